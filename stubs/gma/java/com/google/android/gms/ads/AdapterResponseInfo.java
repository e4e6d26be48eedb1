// Stand-in for Google Mobile Ads' AdapterResponseInfo (play-services-ads 20+ is not served here):
// one ad source's answer to an ad request.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceName;

    public AdapterResponseInfo(String adSourceName) {
        this.adSourceName = adSourceName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }
}
