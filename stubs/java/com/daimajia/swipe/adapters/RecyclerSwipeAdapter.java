// Stand-in for com.daimajia.swipe:library (RecyclerSwipeAdapter): the registry serves no version of it. A
// RecyclerView adapter whose rows hold a SwipeLayout (found by getSwipeLayoutResourceId); a row shuts when it
// leaves the screen, so a recycled view never comes back open.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) position = holder.getLayoutPosition();
        if (position < 0) return;
        View v = holder.itemView.findViewById(getSwipeLayoutResourceId(position));
        if (v instanceof SwipeLayout) ((SwipeLayout) v).close();
    }
}
