/*
 * Holds direct references to the article screen's views, each looked up once by id when the
 * binding is built from the inflated root. The layout has no variables or observed fields, so
 * every binding-lifecycle override does nothing. setVariable rejects every variable, nothing is
 * ever pending, and executeBindings has no expressions to run. Callers use only the view fields.
 */
package com.calldorado.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calldorado.android.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The binding of the data-binding layout cdo_livenews_item_layout (the article screen), which the
 * data-binding compiler writes in a Gradle build; the layout binds no variables.
 */
public class CdoLivenewsItemLayoutBinding extends ViewDataBinding {
  public final ProgressBar adProgressBar;
  public final TextView cdoLivenewsItemDate;
  public final TextView cdoLivenewsItemDateSeperator;
  public final TextView cdoLivenewsItemDescription;
  public final TextView cdoLivenewsItemMore;
  public final LinearLayout cdoLivenewsItemMoreContainer;
  public final View cdoLivenewsItemMoreSeperator;
  public final TextView cdoLivenewsItemSourceLink;
  public final TextView cdoLivenewsItemSourceName;
  public final ScrollView cdoLivenewsItemSv;
  public final TextView cdoLivenewsItemTitle;
  public final ShimmerFrameLayout cdoNewsShimmerLayout1;
  public final LinearLayout paragrahpHolder;

  public CdoLivenewsItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The 0 is the number of observable local fields to track; none are tracked, and onFieldChange
    // ignores every change.
    super(bindingComponent, root, 0);
    // Each lookup searches the tree under root. A view missing from the layout leaves its field
    // null rather than throwing, unlike the bind methods of the view-binding classes.
    adProgressBar = root.findViewById(R.id.ad_progress_bar);
    cdoLivenewsItemDate = root.findViewById(R.id.cdo_livenews_item_date);
    cdoLivenewsItemDateSeperator = root.findViewById(R.id.cdo_livenews_item_date_seperator);
    cdoLivenewsItemDescription = root.findViewById(R.id.cdo_livenews_item_description);
    cdoLivenewsItemMore = root.findViewById(R.id.cdo_livenews_item_more);
    cdoLivenewsItemMoreContainer = root.findViewById(R.id.cdo_livenews_item_more_container);
    cdoLivenewsItemMoreSeperator = root.findViewById(R.id.cdo_livenews_item_more_seperator);
    cdoLivenewsItemSourceLink = root.findViewById(R.id.cdo_livenews_item_source_link);
    cdoLivenewsItemSourceName = root.findViewById(R.id.cdo_livenews_item_source_name);
    cdoLivenewsItemSv = root.findViewById(R.id.cdo_livenews_item_sv);
    cdoLivenewsItemTitle = root.findViewById(R.id.cdo_livenews_item_title);
    cdoNewsShimmerLayout1 = root.findViewById(R.id.cdo_news_shimmer_layout_1);
    paragrahpHolder = root.findViewById(R.id.paragrahp_holder);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returning false tells the runtime that the id is not one of this layout's variables, and
    // this holds for every id.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // With nothing bound there is never anything to flush, so this is always false.
    return false;
  }
}
