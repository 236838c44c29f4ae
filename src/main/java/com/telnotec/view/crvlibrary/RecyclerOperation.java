/*
 * Changes settings of the one RecyclerView a builder holds. Each setter returns this so calls can
 * be chained, and the package-private constructor keeps creation inside this package.
 */
package com.telnotec.view.crvlibrary;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** Chained settings of a builder's RecyclerView. */
public class RecyclerOperation {
    private final RecyclerView recyclerView;

    RecyclerOperation(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public RecyclerOperation setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public RecyclerOperation setDivider(RecyclerView.ItemDecoration decoration) {
        // Adds rather than replaces, so calling this twice draws both decorations.
        recyclerView.addItemDecoration(decoration);
        return this;
    }

    /** The list takes the size of its items in both directions. */
    public RecyclerOperation setGlobalWrapContent() {
        // Requires the list to already have layout params, from a parent or set directly, because
        // getLayoutParams returns null otherwise.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(params);
        return this;
    }
}
