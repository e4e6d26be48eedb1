/*
 * Resolves the SDK module's single data-binding layout for the data-binding runtime. getLayoutId
 * turns a root tag into the layout's resource id, and getDataBinder turns that id and the inflated
 * root view back into a binding once the tag is checked. Any other tag gives 0 and any other
 * layout id gives null.
 */
package com.calldorado.android;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.android.databinding.CdoLivenewsItemLayoutBinding;

/**
 * The SDK module's data-binding mapper, which the data-binding compiler writes in a Gradle build.
 * It maps the SDK's data-binding layout cdo_livenews_item_layout (root tag
 * "layout/cdo_livenews_item_layout_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String LIVENEWS_ITEM_TAG = "layout/cdo_livenews_item_layout_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (layoutId != R.layout.cdo_livenews_item_layout) {
      return null;
    }
    // The tag is checked as well as the id, so a mismatched or null tag throws instead of binding
    // views that belong to another layout.
    if (!LIVENEWS_ITEM_TAG.equals(view.getTag())) {
      throw new IllegalArgumentException("The tag for cdo_livenews_item_layout is invalid. Received: " + view.getTag());
    }
    return new CdoLivenewsItemLayoutBinding(bindingComponent, view);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The multi-root form matches nothing here and always returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return LIVENEWS_ITEM_TAG.equals(tag) ? R.layout.cdo_livenews_item_layout : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
