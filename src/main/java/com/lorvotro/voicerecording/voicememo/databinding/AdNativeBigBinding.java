/*
 * Binds the ad_native_big layout, whose root is a NativeAdView, to typed fields for its app icon,
 * body, call-to-action, headline and media views. Callers either inflate the layout through an
 * inflate overload or pass an already inflated view to bind. Both paths end in bind, which looks
 * up each child by id and builds the instance through the private constructor. All fields are
 * final and set once, so an instance keeps referring to the view tree it was bound to.
 */
package com.lorvotro.voicerecording.voicememo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvotro.voicerecording.voicememo.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdNativeBigBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final ImageView adAppIcon;

    @NonNull
    public final TextView adBody;

    @NonNull
    public final TextView adCallToAction;

    @NonNull
    public final TextView adHeadline;

    @NonNull
    public final MediaView adMedia;

    private AdNativeBigBinding(@NonNull NativeAdView rootView, @NonNull ImageView adAppIcon,
                               @NonNull TextView adBody, @NonNull TextView adCallToAction,
                               @NonNull TextView adHeadline, @NonNull MediaView adMedia) {
        this.rootView = rootView;
        this.adAppIcon = adAppIcon;
        this.adBody = adBody;
        this.adCallToAction = adCallToAction;
        this.adHeadline = adHeadline;
        this.adMedia = adMedia;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static AdNativeBigBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdNativeBigBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the parent only supplies matching layout params, so bind
        // always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.ad_native_big, parent, false);
        // With attachToParent true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdNativeBigBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource id.
        int id;
        // Each failed lookup breaks out of this block with id still holding the view it was
        // searching for; if ad_app_icon is found but ad_body is not, id equals R.id.ad_body on
        // exit.
        missingId: {
            id = R.id.ad_app_icon;
            ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (adAppIcon == null) {
                break missingId;
            }

            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody == null) {
                break missingId;
            }

            id = R.id.ad_call_to_action;
            TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
            if (adCallToAction == null) {
                break missingId;
            }

            id = R.id.ad_headline;
            TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
            if (adHeadline == null) {
                break missingId;
            }

            id = R.id.ad_media;
            MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
            if (adMedia == null) {
                break missingId;
            }

            // The cast assumes the bound view is a NativeAdView; any other root type throws
            // ClassCastException.
            return new AdNativeBigBinding((NativeAdView) rootView, adAppIcon, adBody,
                    adCallToAction, adHeadline, adMedia);
        }
        // Reached only through a break, so id names the first missing view in the lookup order
        // above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
