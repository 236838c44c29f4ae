/*
 * Concrete binding for rv_history_bind that shows the item's word in a CustomTextView. setItem
 * marks flag 0 and asks for a rebind. executeBindings later takes the flags under the lock. If
 * either the item bit or the full-refresh bit is set, it reads getWord from the item and writes it
 * to the text view.
 */
package com.bu.taociguan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.bu.taociguan.app.BR;
import com.bu.taociguan.app.R;
import com.bu.taociguan.app.model.LabelEntity;
import com.bu.taociguan.app.ui.view.custom.CustomTextView;

public class RvHistoryBindBindingImpl extends RvHistoryBindBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only iv_delete is found by id, in slot 2; slots 0 and 1, the root and the text view, are
        // found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_delete, 2);
    }
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final CustomTextView mboundView1;

    public RvHistoryBindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root FrameLayout, 1 is the CustomTextView and 2 is ivDelete.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RvHistoryBindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CustomTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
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
        if (BR.item == variableId) {
            setItem((LabelEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable LabelEntity Item) {
        this.mItem = Item;
        synchronized(this) {
            // Marks flag 0 so the next executeBindings refreshes the text, and
            // notifyPropertyChanged tells registered observers about BR.item.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemWord = null;
        LabelEntity item = mItem;

        // Mask 0x3 covers both flags: after setItem alone the flags are 0x1, after invalidateAll
        // they are 0x2, and either value passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemWord null, so the text view is set to null text rather
                // than skipped.
                if (item != null) {
                    // read item.word
                    itemWord = item.getWord();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, itemWord);
        }
    }
    /**
     * All bits are set until the constructor's invalidateAll sets 0x2, and executeBindings then
     * clears them.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
