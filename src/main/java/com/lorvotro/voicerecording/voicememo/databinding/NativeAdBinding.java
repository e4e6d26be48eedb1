/*
 * Binds the native_ad layout, whose root is a NativeAdView, to typed fields for the ad body, app
 * icon, attribution, call-to-action button, headline and a text container. The inflate overloads
 * inflate the layout and then call bind. bind looks up each child by id and hands the results to
 * the private constructor. The root is exposed twice, through getRoot and through
 * nativeAdHorizontal, and both refer to the same object.
 */
package com.lorvotro.voicerecording.voicememo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotro.voicerecording.voicememo.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final ImageView hAdAppIcon;

  @NonNull
  public final TextView hAdAttribution;

  @NonNull
  public final Button hAdCallToAction;

  @NonNull
  public final TextView hAdHeadline;

  /**
   * Never looked up by id; bind fills it with the root view itself, so it is always the same
   * object getRoot returns.
   */
  @NonNull
  public final NativeAdView nativeAdHorizontal;

  @NonNull
  public final LinearLayout textContainer;

  private NativeAdBinding(@NonNull NativeAdView rootView, @NonNull TextView adBody,
      @NonNull ImageView hAdAppIcon, @NonNull TextView hAdAttribution,
      @NonNull Button hAdCallToAction, @NonNull TextView hAdHeadline,
      @NonNull NativeAdView nativeAdHorizontal, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.hAdAppIcon = hAdAppIcon;
    this.hAdAttribution = hAdAttribution;
    this.hAdCallToAction = hAdCallToAction;
    this.hAdHeadline = hAdHeadline;
    this.nativeAdHorizontal = nativeAdHorizontal;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached at this point; the parent, when given, only shapes the root's layout
    // params, and bind then works on the layout root.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    // A true flag needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource id.
    int id;
    // Every child lookup that returns null exits this block early, leaving id set to the missing
    // view so the code after the block can report it.
    missingId: {
      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.h_ad_app_icon;
      ImageView hAdAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (hAdAppIcon == null) {
        break missingId;
      }

      id = R.id.h_ad_attribution;
      TextView hAdAttribution = ViewBindings.findChildViewById(rootView, id);
      if (hAdAttribution == null) {
        break missingId;
      }

      id = R.id.h_ad_call_to_action;
      Button hAdCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (hAdCallToAction == null) {
        break missingId;
      }

      id = R.id.h_ad_headline;
      TextView hAdHeadline = ViewBindings.findChildViewById(rootView, id);
      if (hAdHeadline == null) {
        break missingId;
      }

      // The cast runs before the text_container lookup, so a root that is not a NativeAdView fails
      // with ClassCastException even if that child is missing too.
      NativeAdView nativeAdHorizontal = (NativeAdView) rootView;

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as nativeAdHorizontal, so the two fields
      // always agree.
      return new NativeAdBinding((NativeAdView) rootView, adBody, hAdAppIcon, hAdAttribution,
          hAdCallToAction, hAdHeadline, nativeAdHorizontal, textContainer);
    }
    // Only a break reaches here, and id is the first missing child in lookup order, for example
    // R.id.h_ad_attribution when the body and icon were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
