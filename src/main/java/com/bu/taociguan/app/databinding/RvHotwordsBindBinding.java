/*
 * Abstract binding for R.layout.rv_hotwords_bind with one bindable LabelEntity named item and no
 * views exposed as fields. The inflate and bind overloads that take no component add
 * DataBindingUtil's default component. They forward to deprecated overloads that inflate or bind
 * through ViewDataBinding with this layout id.
 */
package com.bu.taociguan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bu.taociguan.app.R;
import com.bu.taociguan.app.model.LabelEntity;

public abstract class RvHotwordsBindBinding extends ViewDataBinding {
  @Bindable
  protected LabelEntity mItem;

  protected RvHotwordsBindBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * A subclass implements this, and getItem returns whatever that subclass stored in mItem.
   */
  public abstract void setItem(LabelEntity item);

  public LabelEntity getItem() {
    return mItem;
  }

  public static RvHotwordsBindBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHotwordsBindBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<RvHotwordsBindBinding>inflateInternal(inflater, R.layout.rv_hotwords_bind, root, attachToRoot, component);
  }

  public static RvHotwordsBindBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHotwordsBindBinding inflate(LayoutInflater inflater, Object component) {
    // A null root with attach set to false returns a detached view, the same as the other inflate
    // overload with attachToRoot false.
    return ViewDataBinding.<RvHotwordsBindBinding>inflateInternal(inflater, R.layout.rv_hotwords_bind, null, false, component);
  }

  public static RvHotwordsBindBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHotwordsBindBinding bind(View view, Object component) {
    // Throws if the view's tag does not match rv_hotwords_bind, because of the mapper's tag check.
    return (RvHotwordsBindBinding)bind(component, view, R.layout.rv_hotwords_bind);
  }
}
