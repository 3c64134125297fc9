// Stand-in for com.loopeer:cardstack (CardStackView), which no registry serves: cards laid over one another with
// only their tops showing; a tap opens a card in full (the others stack at the bottom) and a second tap closes it.
// Only the members the app calls.
package com.loopeer.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends FrameLayout {
    private final int overlap;    // how much of each closed card shows
    private final int collapsed;  // how much of each card shows at the bottom while one is open
    private StackAdapter<?> adapter;
    private ItemExpendListener expendListener;
    private final List<ViewHolder> holders = new ArrayList<>();
    private int selected = -1;

    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) { this.itemView = itemView; }

        public abstract void onItemExpand(boolean b);
    }

    public CardStackView(Context context) { this(context, null); }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        overlap = (int) (60 * dp);
        collapsed = (int) (20 * dp);
    }

    public void setItemExpendListener(ItemExpendListener listener) { expendListener = listener; }

    public void setAdapter(StackAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.view = this;
        dataChanged();
    }

    /** Rebuilds the cards from the adapter (it calls this when its data change). */
    void dataChanged() {
        removeAllViews();
        holders.clear();
        selected = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateView(this, adapter.getItemViewType(i));
            adapter.bind(i, holder);
            final int position = i;
            holder.itemView.setOnClickListener(v -> select(selected == position ? -1 : position));
            addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holders.add(holder);
        }
        place();
    }

    private void select(int position) {
        int was = selected;
        selected = position;
        if (was >= 0) holders.get(was).onItemExpand(false);
        if (position >= 0) holders.get(position).onItemExpand(true);
        if (expendListener != null && (was >= 0) != (position >= 0)) expendListener.onItemExpend(position >= 0);
        place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Puts each card at its offset: stacked from the top, or the open card on top and the rest at the bottom. */
    private void place() {
        int others = 0;
        for (int i = 0; i < holders.size(); i++) {
            View v = holders.get(i).itemView;
            float y;
            if (selected < 0) y = i * overlap;
            else if (i == selected) y = 0;
            else y = Math.max(0, getHeight() - (holders.size() - 1 - others++) * collapsed);
            v.animate().translationY(y).setDuration(300).start();
        }
    }

}
