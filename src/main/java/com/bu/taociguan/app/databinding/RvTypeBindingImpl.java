/*
 * Binds one category row: the commonTotle of a CategroyEntity item is written into tvType, the
 * text view that the base class exposes. setItem stores the item, sets dirty bit 0x1 and asks for
 * a rebind, while invalidateAll sets bit 0x2. executeBindings swaps the bits out under the lock
 * and rewrites the text whenever either bit was set.
 */
package com.bu.taociguan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bu.taociguan.app.BR;
import com.bu.taociguan.app.model.CategroyEntity;

public class RvTypeBindingImpl extends RvTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // tvType carries an expression, so it is found by its binding_1 tag, not by its id.
        sViewsWithIds = null;
    }
    @NonNull
    private final FrameLayout mboundView0;

    public RvTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root frame and slot 1 is tvType, which is passed on to the base
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private RvTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvType.setTag(null);
        setRootTag(root);
        // Bit 0x2 alone forces a first pass, and with no item that pass clears the text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and leaves the item as it was.
        if (BR.item == variableId) {
            setItem((CategroyEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CategroyEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // An item set after this clear sets a new bit and is bound on the next pass.
            mDirtyFlags = 0;
        }
        String itemCommonTotle = null;
        CategroyEntity item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {

                if (item != null) {
                    // read item.commonTotle
                    itemCommonTotle = item.getCommonTotle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null item and a null commonTotle both arrive here as null, which clears the text.
            TextViewBindingAdapter.setText(this.tvType, itemCommonTotle);
        }
    }
    /**
     * Every bit stays set until the constructor's invalidateAll replaces them with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
