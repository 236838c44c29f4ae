package com.bu.taociguan.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bu.taociguan.app.model.CategroyEntity;

/**
 * Abstract binding for R.layout.rv_type. It exposes the type text view and one CategroyEntity
 * variable, item.
 */
public abstract class RvTypeBinding extends ViewDataBinding {
  /**
   * The view with id tvType; bound to item.commonTotle through its binding_1 tag, slot 1.
   */
  @NonNull
  public final TextView tvType;

  @Bindable
  protected CategroyEntity mItem;

  protected RvTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvType = tvType;
  }

  public abstract void setItem(CategroyEntity item);
}
