package com.bu.taociguan.app.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bu.taociguan.app.model.ChinaWareEntity;

/**
 * Abstract binding for R.layout.rv_more_img_bind. It has no view fields, only the ChinaWareEntity
 * variable item.
 */
public abstract class RvMoreImgBindBinding extends ViewDataBinding {
  @Bindable
  protected ChinaWareEntity mItem;

  protected RvMoreImgBindBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(ChinaWareEntity item);
}
