// Stand-in for com.loopeer:cardstack (StackAdapter), which no registry serves: holds the cards' data and makes
// and binds their views for CardStackView. Only the members the app calls or overrides.
package com.loopeer.cardstack;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class StackAdapter<T> {
    private final List<T> data = new ArrayList<>();
    CardStackView view;

    public StackAdapter(Context context) {}

    public void updateData(List<T> data) {
        this.data.clear();
        if (data != null) this.data.addAll(data);
        if (view != null) view.dataChanged();
    }

    public int getItemCount() { return data.size(); }

    public int getItemViewType(int position) { return 0; }

    protected abstract CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void bindView(T data, int position, CardStackView.ViewHolder holder);

    void bind(int position, CardStackView.ViewHolder holder) { bindView(data.get(position), position, holder); }
}
