/*
 * An adapter for data-binding item layouts. Items are inflated through DataBindingUtil so each
 * root keeps its binding. convert finds that binding again and sets the item's entity on the item
 * variable. The base class supplies the data list and click wiring.
 */
package com.telnotec.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** Adapter over a data-binding item layout: each item's entity is bound to the layout's "item" variable. */
public class RecyclerBindAdapter extends RecyclerAdapter {
    /** Id of the binding layouts' "item" variable (BR.item). */
    private static final int BR_ITEM = 1;

    private final int mLayoutResId;

    public RecyclerBindAdapter(Object any, int layoutResId) {
        super(any);
        mLayoutResId = layoutResId;
    }

    @Override
    public int getLayoutResId() {
        return mLayoutResId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil attaches the binding to the root, which convert
        // recovers with getBinding; the layout must therefore be a data-binding layout.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), mLayoutResId, parent, false);
        return new RecyclerViewHolder(binding.getRoot(), mContext);
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, Context context) {
        ViewDataBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // The entity comes from the base adapter's list at this position.
        binding.setVariable(BR_ITEM, getEntity(position));
        // Running the bindings now updates the views before the item is shown, not on a later
        // frame.
        binding.executePendingBindings();
    }
}
