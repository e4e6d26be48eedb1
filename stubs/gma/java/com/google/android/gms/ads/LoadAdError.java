// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads 20+ is not served here): the
// error of a failed ad load, which AdMobFailedLog keeps.
package com.google.android.gms.ads;

public class LoadAdError {
}
