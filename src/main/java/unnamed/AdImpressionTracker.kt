/*
 * Turns paid-ad callbacks from AppLovin MAX and Google (GAM or AdMob) into one shared impression
 * bundle and reports it. reportPaidAdImpression picks the handler by log subtype, and both
 * handlers build their bundle through buildAdImpressionBundle. When revenue data is usable, the
 * full bundle goes out as five Firebase events and a copy without the version key goes to
 * StatsReceiver as "av_ad_impression". Otherwise only the "av_ad_impression_error" stat is
 * broadcast and no Firebase event is sent. sendMaxImpressionToFirebase is a separate, simpler path
 * that sends a single "ad_impression" event.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.applovin.mediation.MaxAd
import com.pelririx.adssdk.ads.model.logs.adshown.AdMobAdLog
import com.pelririx.adssdk.ads.model.logs.adshown.AdRevenuePaidLog
import com.pelririx.adssdk.ads.model.logs.adshown.ApplovinAdLog
import com.pelririx.adssdk.ads.model.logs.adshown.GamAdLog
import com.calldorado.stats.StatsReceiver
import com.calldorado.util.IntentUtil
import com.google.android.gms.ads.AdValue

object AdImpressionTracker {

    //region MAX

    fun reportMaxImpression(context: Context, ad: MaxAd) {
        // Revenue is used as it arrives, so a negative value reaches the bundle unchanged and then
        // sends the impression down the error path below.
        val revenue: Double = ad.revenue
        val revenuePrecision: String? = ad.revenuePrecision

        val rawSource: String = ad.networkName

        // The check ignores case, so a network name such as "Google AdMob" collapses to "admob",
        // while any other name passes through as reported.
        val source: String = if (rawSource.contains("admob", true)) "admob" else ad.networkName

        val bundle = buildAdImpressionBundle(
            adPlatform = "appLovin",
            adSource = source,
            adFormat = ad.format.label,
            adUnit = ad.adUnitId,
            value = revenue,
            precision = ad.revenuePrecision,
            currency = "USD"
        )

        // Any one of these conditions is enough: a null, blank or "undefined" precision, or
        // revenue below zero. In that case only the error stat goes out and the Firebase events
        // are skipped.
        if (revenuePrecision.isNullOrBlank() || revenuePrecision == "undefined" || revenue < 0) {
            StatsReceiver.broadcastStatWithBundle(
                context,
                "av_ad_impression_error",
                copyBundleWithoutVersion(bundle)
            )
        } else {
            sendImpressionEvents(context, bundle)
            StatsReceiver.broadcastStatWithBundle(
                context,
                "av_ad_impression",
                copyBundleWithoutVersion(bundle)
            )
        }
    }

    /** Sends the MAX impression as a Firebase "ad_impression" event. */
    fun sendMaxImpressionToFirebase(context: Context, ad: MaxAd) {
        val revenue: Double = ad.revenue
        // This path never drops an impression, so a negative revenue is sent as 0.0 instead of
        // being routed to an error event.
        val value: Double = if (revenue < 0) 0.0 else revenue

        val rawSource: String = ad.networkName

        val source: String = if (rawSource.contains("admob", true)) "admob" else ad.networkName
        val bundle = bundleOf(
            "ad_platform" to "appLovin",
            "ad_source" to source,
            "ad_format" to ad.format.label,
            "ad_unit_name" to ad.adUnitId,
            "value" to value,
            "currency" to "USD"
        )

        IntentUtil.sendFirebaseEventIfPossibleExtended(
            context, "ad_impression",
            IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
            null,
            bundle
        )

    }


    //endregion

    private fun copyBundleWithoutVersion(oldBundle: Bundle): Bundle {
        // Bundle's copy constructor makes a new bundle, so removing the key here leaves the
        // caller's bundle, which still feeds the Firebase events, untouched.
        return Bundle(oldBundle).apply {
            remove(BundleKeys.PELRIRIX_VERSION) // Remove pelririx version key from the new bundle
        }
    }

    /**
     * Fires the base event + 4 suffixed variants (total 5 Firebase events with the same bundle).
     */
    private fun sendImpressionEvents(context: Context, eventBundle: Bundle) {
        // The index runs from 0 to 4. Index 0 sends "av_ad_impression", and indexes 1 to 4 add the
        // offset of 1, giving "av_ad_impression_2" through "av_ad_impression_5".
        repeat(EVENT_COUNT) { index ->
            val eventName = if (index == 0) EVENT_BASE else "$EVENT_BASE_PREFIX${index + BundleKeys.EVENT_VERSION_OFFSET}"
            IntentUtil.sendFirebaseEventIfPossibleExtended(
                context, eventName,
                IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase,
                null,
                eventBundle
            )
        }
    }

    /**
     * These keys are shared by the builder and by copyBundleWithoutVersion, so renaming one
     * changes both the emitted events and which key is stripped.
     */
    private object BundleKeys {
        const val AD_PLATFORM = "ad_platform"
        const val AD_SOURCE = "ad_source"
        const val AD_FORMAT = "ad_format"
        const val AD_UNIT = "ad_unit_name"
        const val VALUE = "value"
        const val PRECISION = "precision"
        const val CURRENCY = "currency"
        const val AV_REVENUE = "av_revenue"
        const val AV_CURRENCY = "av_currency"
        const val PELRIRIX_SOURCE = "pelririx_source"
        const val PELRIRIX_VERSION = "pelririx_version"
        const val EVENT_VERSION_OFFSET = 1
    }

    private const val EVENT_BASE = "av_ad_impression"
    private const val EVENT_BASE_PREFIX = "${EVENT_BASE}_"
    private const val EVENT_COUNT = 5

    /**
     * The value and the currency are each written under two keys ("value"/"av_revenue" and
     * "currency"/"av_currency"), so both key names carry identical data.
     */
    fun buildAdImpressionBundle(
        adPlatform: String,
        adSource: String,
        adFormat: String,
        adUnit: String,
        value: Double,
        precision: String,
        currency: String
    ): Bundle = bundleOf(
        BundleKeys.AD_PLATFORM to adPlatform,
        BundleKeys.AD_SOURCE to adSource,
        BundleKeys.AD_FORMAT to adFormat,
        BundleKeys.AD_UNIT to adUnit,
        BundleKeys.VALUE to value,
        BundleKeys.AV_REVENUE to value,
        BundleKeys.PRECISION to precision,
        BundleKeys.CURRENCY to currency,
        BundleKeys.AV_CURRENCY to currency,
        BundleKeys.PELRIRIX_SOURCE to "caller_sdk", // Hardcoded value
        BundleKeys.PELRIRIX_VERSION to "8.8.2.4026"
    )
    //region GAM / AdMob

    fun reportGoogleImpression(
        context: Context,
        adProvider: GoogleAdType,
        adValue: AdValue?,
        googleNativeAd: com.google.android.gms.ads.nativead.NativeAd?,
        filledAdUnitId: String?,
        type: String?
    ) {
        // Without an AdValue there is no revenue to report, so nothing is sent at all, not even
        // the error stat.
        adValue ?: return
        // The source name comes from the adapter that actually loaded the native ad. When the ad
        // or its response info is null, a fixed network label per provider is used instead.
        val adSourceName = when (adProvider) {
            GoogleAdType.GAM ->
                googleNativeAd?.responseInfo
                    ?.loadedAdapterResponseInfo
                    ?.adSourceName
                    ?: "Gam Network"

            GoogleAdType.ADMOB ->
                googleNativeAd?.responseInfo
                    ?.loadedAdapterResponseInfo
                    ?.adSourceName
                    ?: "AdMob Network"

        }
        val precisionType = precisionTypeName(adValue.precisionType)

        val bundle = buildAdImpressionBundle(
            adPlatform = adProvider.value, // Use provider name as platform
            adSource = adSourceName,
            adFormat = type ?: "",
            adUnit = filledAdUnitId ?: "",
            value = adValue.valueMicros / 1_000_000.0,
            precision = precisionType,
            currency = adValue.currencyCode
        )

        // Only an unmapped precision code leads to the error stat. A valid code with zero revenue
        // is still reported as a normal impression.
        if (precisionType == "UNKNOWN") {
            StatsReceiver.broadcastStatWithBundle(
                context,
                "av_ad_impression_error",
                copyBundleWithoutVersion(bundle)
            )
        } else {
            sendImpressionEvents(context, bundle)
            StatsReceiver.broadcastStatWithBundle(
                context,
                "av_ad_impression",
                copyBundleWithoutVersion(bundle)
            )
        }
    }

    //endregion

    //region PaidAdLog dispatcher

    fun reportPaidAdImpression(context: Context, adRevenuePaidLog: AdRevenuePaidLog?) {
        // Each log subtype is sent to its matching handler. A null log reports nothing.
        when (adRevenuePaidLog) {
            is ApplovinAdLog -> reportMaxImpression(context, adRevenuePaidLog.data)
            is GamAdLog -> reportGoogleImpression(
                context,
                GoogleAdType.GAM,
                adRevenuePaidLog.adValue,
                adRevenuePaidLog.ad,
                adRevenuePaidLog.adUnit,
                adRevenuePaidLog.format
            )

            is AdMobAdLog -> reportGoogleImpression(
                context,
                GoogleAdType.ADMOB,
                adRevenuePaidLog.adValue,
                adRevenuePaidLog.ad,
                adRevenuePaidLog.adUnit,
                adRevenuePaidLog.format
            )

            null -> Unit
        }
    }

    // Maps an AdValue precision type code to its name
    fun precisionTypeName(value: Int): String = when (value) {
        // Codes 1 to 3 get fixed names, and every other code, including 0, maps to "UNKNOWN",
        // which reportGoogleImpression treats as an error.
        3 -> "PRECISE"
        1 -> "ESTIMATED"
        2 -> "PUBLISHER_PROVIDED"

        else -> "UNKNOWN"
    }

    //endregion
}
