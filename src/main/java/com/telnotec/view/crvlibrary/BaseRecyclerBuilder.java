package com.telnotec.view.crvlibrary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Sets a RecyclerView up with an adapter and a layout manager chosen by type: RECYCLER_VERTICAL,
 * RECYCLER_HORIZONTAL, or a grid of that many spans.
 */
public class BaseRecyclerBuilder {
    private final RecyclerView recyclerView;
    private final RecyclerOperation recyclerOperation;
    private EmptyView emptyView;

    public BaseRecyclerBuilder(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter, int type) {
        this.recyclerView = recyclerView;
        Context context = recyclerView.getContext();
        if (type == RecyclerHelperKt.RECYCLER_VERTICAL) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else if (type == RecyclerHelperKt.RECYCLER_HORIZONTAL) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, type));
        }
        recyclerView.setAdapter(adapter);
        recyclerOperation = new RecyclerOperation(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public RecyclerOperation getRecyclerOperation() {
        return recyclerOperation;
    }

    /** Puts the empty view over the list, in the list's parent. */
    public void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
        ((ViewGroup) recyclerView.getParent()).addView(emptyView.view);
        boolean empty = recyclerView.getAdapter().getItemCount() == 0;
        emptyView.view.setVisibility(EmptyView.emptyViewShow && empty ? View.VISIBLE : View.GONE);
    }

    /** Hands the list to the adapter, which must be a RecyclerData. */
    public void setData(List<?> list) {
        ((RecyclerData) recyclerView.getAdapter()).update(list);
        if (emptyView != null) emptyView.view.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
