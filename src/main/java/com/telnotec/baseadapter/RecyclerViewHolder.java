package com.telnotec.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holder that finds an item's views by id once and keeps them. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    /** The view as a plain View, for the caller to cast to its own type. */
    public View getTView(int id) {
        return getView(id);
    }

    /** Hands clicks on the item and on the child views with the given ids to the listeners, at the current position. */
    void setClicks(final ViewOnItemClick itemClick, final ViewOnItemChildClick childClick, int[] childIds) {
        if (itemClick != null) {
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) itemClick.setOnItemClickListener(v, position);
            });
        }
        if (childClick == null || childIds == null) return;
        for (int id : childIds) {
            View child = getView(id);
            if (child == null) continue;
            child.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) childClick.setOnChildClick(v, position);
            });
            child.setOnLongClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) childClick.setOnChildLongClick(v, position);
                return true;
            });
        }
    }
}
