/*
 * Abstract binding for R.layout.bind_layout that holds one bindable UserEntity named item. The
 * inflate and bind overloads that take no component fill in DataBindingUtil's default component.
 * They then forward to the deprecated overloads, which create the concrete binding through
 * ViewDataBinding.
 */
package com.bu.taociguan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bu.taociguan.app.R;
import com.bu.taociguan.app.model.UserEntity;

public abstract class BindLayoutBinding extends ViewDataBinding {
  /**
   * It is set only through the subclass's setItem, and getItem returns it unchanged, which may be
   * null.
   */
  @Bindable
  protected UserEntity mItem;

  protected BindLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(UserEntity item);

  public UserEntity getItem() {
    return mItem;
  }

  public static BindLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<BindLayoutBinding>inflateInternal(inflater, R.layout.bind_layout, root, attachToRoot, component);
  }

  public static BindLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindLayoutBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied.
    return ViewDataBinding.<BindLayoutBinding>inflateInternal(inflater, R.layout.bind_layout, null, false, component);
  }

  public static BindLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BindLayoutBinding bind(View view, Object component) {
    // Throws if the view is not a bind_layout root carrying the expected tag, because the lookup
    // goes through the mapper's tag check.
    return (BindLayoutBinding)bind(component, view, R.layout.bind_layout);
  }
}
