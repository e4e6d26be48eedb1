// Stand-in for Google Mobile Ads' NativeAd (play-services-ads 20+ is not served here): a loaded
// native ad's assets, which the network's loader fills in.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract MediaContent getMediaContent();

    public abstract ResponseInfo getResponseInfo();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
