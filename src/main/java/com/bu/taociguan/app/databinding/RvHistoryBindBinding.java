/*
 * Abstract binding for R.layout.rv_history_bind that exposes the delete ImageView and a bindable
 * LabelEntity named item. The inflate and bind overloads that take no component supply
 * DataBindingUtil's default component. The deprecated overloads then do the work through
 * ViewDataBinding.
 */
package com.bu.taociguan.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bu.taociguan.app.R;
import com.bu.taociguan.app.model.LabelEntity;

public abstract class RvHistoryBindBinding extends ViewDataBinding {
  /**
   * It is public so callers can attach listeners, and it is filled from binding slot 2, the view
   * with id iv_delete.
   */
  @NonNull
  public final ImageView ivDelete;

  @Bindable
  protected LabelEntity mItem;

  /**
   * Subclasses pass in the ImageView they have already mapped, so this class never looks it up
   * itself.
   */
  protected RvHistoryBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
  }

  public abstract void setItem(LabelEntity item);

  public LabelEntity getItem() {
    return mItem;
  }

  public static RvHistoryBindBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHistoryBindBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root is used only for
    // layout params.
    return ViewDataBinding.<RvHistoryBindBinding>inflateInternal(inflater, R.layout.rv_history_bind, root, attachToRoot, component);
  }

  public static RvHistoryBindBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHistoryBindBinding inflate(LayoutInflater inflater, Object component) {
    return ViewDataBinding.<RvHistoryBindBinding>inflateInternal(inflater, R.layout.rv_history_bind, null, false, component);
  }

  public static RvHistoryBindBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RvHistoryBindBinding bind(View view, Object component) {
    return (RvHistoryBindBinding)bind(component, view, R.layout.rv_history_bind);
  }
}
