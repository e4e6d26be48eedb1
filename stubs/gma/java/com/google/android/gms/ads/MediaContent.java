// Stand-in for Google Mobile Ads' MediaContent (play-services-ads 20+ is not served here): the
// image or video of a native ad.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
