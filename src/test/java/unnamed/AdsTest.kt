/*
 * Tests the ad code in four areas. Native ads become views whose template is picked by media ratio
 * and read back from the "AdUtils" log tag. A load can end in NoAdAvailable with no view. Ad
 * configs are built from server zones, and debug overrides count only in debug mode. Impression
 * and click reporting is checked both as external broadcasts and as JSON bodies posted to
 * "/stats". MaxAd is faked with a dynamic proxy and the Google NativeAd with an anonymous
 * subclass, so each test sets only the getters the code reads. Looper time, moved by idleFor, is
 * what the click-return timing measures.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.calldorado.CalldoradoApplication
import com.calldorado.StandInRule
import com.calldorado.android.R
import com.calldorado.util.IntentUtil
import com.calldorado.util.UpgradeUtil
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdValue
import com.pelririx.adssdk.ads.model.ads.ADMOB_NATIVE
import com.pelririx.adssdk.ads.model.ads.APPLOVIN_NATIVE
import com.pelririx.adssdk.ads.model.ads.AdMobNativeAdModel
import com.pelririx.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.pelririx.adssdk.ads.model.ads.GAM_MREC
import com.pelririx.adssdk.ads.model.ads.GAM_NATIVE
import com.pelririx.adssdk.ads.model.ads.GamNativeAdModel
import com.pelririx.adssdk.ads.model.ads.NoAdAvailable
import com.pelririx.adssdk.ads.model.ads.Parallel
import com.pelririx.adssdk.ads.model.logs.adclicked.AdClickedLog
import com.pelririx.adssdk.ads.model.logs.adshown.AdMobAdLog
import com.pelririx.adssdk.ads.model.logs.adshown.ApplovinAdLog
import com.pelririx.adssdk.ads.model.logs.adshown.GamAdLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.time.Duration

/** The ads jobs: native ad views (J21), ad zones and configs (J22), ad reporting (J23). */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.calldorado.util"]) // its clock is the looper's
class AdsTest {
    /**
     * New per test instance, like the other fields, since JUnit builds one instance per test
     * method.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val sdk = CalldoradoApplication.getInstance(app)

    /**
     * The rule's server answers the config request and records bodies posted to a path, which
     * received("/stats") lists.
     */
    @get:Rule
    val standIn = StandInRule()

    /**
     * The proxy answers each MaxAd getter by method name. equals is identity and hashCode is
     * constant, so the fake can be compared and used as a key. Any other call gets the string
     * "MaxAd".
     */
    private fun maxAd(native: MaxNativeAd?, revenue: Double = 0.0, precision: String = "exact", network: String = "AppLovin") =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MaxAd::class.java)) { proxy, method, args ->
            when (method.name) {
                "getNativeAd" -> native
                "getAdUnitId" -> "max-unit"
                "getRevenue" -> revenue
                "getRevenuePrecision" -> precision
                "getNetworkName" -> network
                "getFormat" -> MaxAdFormat.NATIVE
                "equals" -> proxy === args[0]
                "hashCode" -> 0
                else -> "MaxAd"
            }
        } as MaxAd

    /**
     * The template name is whatever follows "template " in the newest message under "AdUtils", so
     * it always reflects the ad created last.
     */
    private fun template() = ShadowLog.getLogsForTag("AdUtils").last().msg.substringAfter("template ")

    // J21: native ad views

    @Test
    fun applovinNativeAdsAreRenderedIntoTheTemplateOfTheirMediaRatio() {
        // Each pair is a case: 1.2 gives "1.3", 0.8 gives "1", 0.5 gives "0.5", and 1.91 gives
        // "default, 1.91".
        for ((ratio, template) in listOf(1.2f to "1.3", 0.8f to "1", 0.5f to "0.5", 1.91f to "default, 1.91")) {
            val native = MaxNativeAd.Builder().setAdFormat(MaxAdFormat.NATIVE).setTitle("Title $ratio")
                .setBody("Body").setMediaContentAspectRatio(ratio).build()
            // createAdManagerAd returns null when no ad can be built; !! turns that into a test
            // failure.
            val ad = AdUtils.createAdManagerAd(app, sdk.avAds, ApplovinNativeAdModel(null, maxAd(native)))!!
            assertEquals("applovin_open_bidding", ad.providerName)
            assertEquals(template, template())
            val view = ad.adView!!
            assertEquals("Title $ratio", view.findViewById<TextView>(R.id.title_text_view).text.toString())
            val media = view.findViewById<View>(R.id.media_view_container).layoutParams as ConstraintLayout.LayoutParams
            // The media container takes the ad's ratio as its ConstraintLayout dimension ratio,
            // e.g. "1.2".
            assertEquals(ratio.toString(), media.dimensionRatio)
            // No icon is set on the builder, so the icon view is hidden.
            assertEquals(View.GONE, view.findViewById<View>(R.id.icon_image_view).visibility)
        }
    }

    @Test
    fun aLandscapeImageWithoutRatioGetsALandscapeTemplateAndStarsStandInForABlankBody() {
        // 240 by 200 is 1.2 wide per high, the same ratio that gave "1.3" above, but here it comes
        // only from the image.
        val image = BitmapDrawable(app.resources, Bitmap.createBitmap(240, 200, Bitmap.Config.ARGB_8888))
        val native = MaxNativeAd.Builder().setAdFormat(MaxAdFormat.NATIVE).setTitle("T").setBody(" ")
            .setStarRating(4.0).setMainImage(MaxNativeAd.MaxNativeAdImage(image)).build()
        val view = AdUtils.createAdManagerAd(app, sdk.avAds, ApplovinNativeAdModel(null, maxAd(native)))!!.adView!!
        assertEquals("1.3", template())
        // A body of only whitespace is hidden, and the star rating shows in its place.
        assertEquals(View.GONE, view.findViewById<View>(R.id.body_text_view).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.star_rating_view).visibility)
    }

    /**
     * MediaContent is built from a lambda that returns the aspect ratio; response info exists only
     * when a source is given, and that source names its adapter.
     */
    private fun googleAd(ratio: Float, source: String? = null) = object : NativeAd() {
        override fun getHeadline() = "Headline $ratio"
        override fun getBody() = "Body"
        override fun getCallToAction() = "Open"
        override fun getIcon(): Image? = null
        override fun getMediaContent() = MediaContent { ratio }
        override fun getResponseInfo() = source?.let { ResponseInfo(com.google.android.gms.ads.AdapterResponseInfo(it)) }
    }

    @Test
    fun gamAndAdMobNativeAdsAreBoundToTheTemplateOfTheirMediaRatio() {
        // Here 1.3 and 1 are given exactly, unlike the AppLovin cases.
        for ((ratio, template) in listOf(1.3f to "1.3", 1f to "1", 0.5f to "0.5", 1.91f to "default, 1.91")) {
            val ad = AdUtils.createAdManagerAd(app, sdk.avAds, GamNativeAdModel("gam-unit", googleAd(ratio)))!!
            assertEquals("dfp", ad.providerName)
            assertEquals(template, template())
            // Google ads are bound to a NativeAdView found inside the ad view, whose headline and
            // call-to-action views receive the texts.
            val adView = ad.adView!!.findViewById<NativeAdView>(R.id.native_ad_view_container)
            assertEquals("Headline $ratio", (adView.headlineView as TextView).text.toString())
            assertEquals("Open", (adView.callToActionView as TextView).text.toString())
            assertEquals(View.GONE, adView.findViewById<View>(R.id.icon_image_view).visibility)
        }
        // The same Google ad wrapped in an AdMob model reports "admob" instead of "dfp".
        assertEquals("admob", AdUtils.createAdManagerAd(app, sdk.avAds, AdMobNativeAdModel("u", googleAd(1f)))!!.providerName)
    }

    @Test
    fun aLoadEndsInNoAdWhichGivesNoViewAndIsInTheDebugLog() {
        val avAds = sdk.avAds
        avAds.loadNativeAd()
        // The load finishes on the main looper, so it must be drained before reading the result.
        shadowOf(Looper.getMainLooper()).idle()
        val ad = avAds.getNativeAd()
        assertTrue(ad is NoAdAvailable)
        // NoAdAvailable gives no ad view, only null.
        assertNull(AdUtils.createAdManagerAd(app, avAds, ad))
        // The debug log lives in the "cdo_config_debug" preferences under "adSdkDebugLog"; passing
        // it as the message shows the whole log if the check fails.
        val log = app.getSharedPreferences("cdo_config_debug", 0).getString("adSdkDebugLog", "")!!
        assertTrue(log, log.contains(" : Failed \nprovider: none\nformat: native"))
    }

    // J22: ad zones and configs

    @Test
    fun zonesOfTheServerConfigAreStoredAndGiveTheAdConfigsDebugOverridesFirst() {
        // The zones come back asynchronously; the test blocks until adZonesReady is done before
        // reading any config.
        UpgradeUtil.configRequest(app, "test")
        StandInRule.await { sdk.adZonesReady.isDone }
        val configs = sdk.configs
        val debug = configs.debugConfig
        // Local functions rebuild the config on each call, so each assertion sees the debug
        // settings as they are now.
        fun aftercall() = sdk.adConfigManager.buildAdManagerConfig()
        fun inApp() = AdUtils.buildAdManagerConfig(debug, sdk.adConfigManager.getInAppAdZones(), configs.hostAppConfig)!!
        assertEquals("stub-applovin-native", aftercall().applovinConfig.nativeAdUnitId)
        assertEquals("/stub/dfp-native", aftercall().gamConfig.nativeAdUnitId)
        // From the server zones, aftercall ads go AppLovin native first and GAM native second.
        assertEquals(listOf(APPLOVIN_NATIVE, GAM_NATIVE), aftercall().run { listOf(primaryPriorityProvider, secondaryPriorityProvider) })
        assertEquals("stub-admob-native", inApp().admobConfig.nativeAdUnitId)
        assertEquals("stub-applovin-interstitial", inApp().interConfig!!.applovinInterKey)
        // In-app ads go AppLovin native first and AdMob native second.
        assertEquals(listOf(APPLOVIN_NATIVE, ADMOB_NATIVE), inApp().run { listOf(primaryPriorityProvider, secondaryPriorityProvider) })

        // Every override is set here, including isModified and isDebugActive, yet the next two
        // checks show the zone values still win.
        debug.isModified = true
        debug.applovinNativeKey = "debug-native"
        debug.isGamNativeEnabled = false
        debug.primaryAdNetwork = AdNetwork.GAM_MREC
        debug.setAftercallLoadMode(SegmentMode.PARALLEL)
        debug.setAftercallRetryCountOverride("4")
        debug.isDebugActive = true
        debug.setAdmobNativeKeyOverride("debug-admob")
        debug.setInAppFirstProviderOverride(AdUnitType.GAM_BANNER)
        assertEquals("stub-applovin-native", aftercall().applovinConfig.nativeAdUnitId)
        assertEquals("stub-admob-native", inApp().admobConfig.nativeAdUnitId)
        // Only debug mode makes the overrides count.
        debug.isDebugMode = true
        aftercall().run {
            // Disabling GAM native gives "nofilll", and the retry override "4" becomes
            // numberOfOptional 4.
            assertEquals(listOf("debug-native", "nofilll", 4), listOf(applovinConfig.nativeAdUnitId, gamConfig.nativeAdUnitId, numberOfOptional))
            assertEquals(listOf(GAM_MREC, Parallel), listOf(primaryPriorityProvider, loadingMode))
        }
        // The GAM_BANNER in-app override shows as GAM_NATIVE for the primary provider.
        assertEquals(listOf("debug-admob", GAM_NATIVE), inApp().run { listOf(admobConfig.nativeAdUnitId, primaryPriorityProvider) })
    }

    @Test
    fun theSecondInAppProviderComesFromTheSecondProfileOfTheZone() {
        // The second profile, admob native, becomes the secondary provider.
        val zone = AdZone("in_app_one", listOf(AdProfile("a", "applovin", "NATIVE", "u1"), AdProfile("b", "admob", "NATIVE", "u2")))
        val configs = sdk.configs
        assertEquals(ADMOB_NATIVE, AdUtils.buildAdManagerConfig(configs.debugConfig, listOf(zone), configs.hostAppConfig)!!.secondaryPriorityProvider)
    }

    // J23: ad reporting

    private fun events() = shadowOf(app).broadcastIntents.filter { it.action == IntentUtil.ACTION_EXTERNAL_BROADCAST }

    /**
     * Waits until every name appears quoted in some posted body, then joins all bodies, so later
     * checks search across every post.
     */
    private fun awaitStats(vararg names: String): String {
        StandInRule.await { names.all { name -> standIn.server.received("/stats").any { it.contains("\"$name\"") } } }
        return standIn.server.received("/stats").joinToString()
    }

    @Test
    fun aPaidImpressionSendsItsEventsAndStat() {
        // A revenue of 0.002 from the network "Google AdMob" is reported with ad_source "admob".
        sdk.avAds.callbacks.onAdRevenuePaid(ApplovinAdLog(maxAd(null, 0.002, network = "Google AdMob")))
        // One paid impression gives five broadcasts: av_ad_impression and then _2 to _5.
        assertEquals(listOf("", "_2", "_3", "_4", "_5").map { "av_ad_impression$it" }, events().map { it.getStringExtra("event") })
        val parameters = events()[0].getBundleExtra("parameters")!!
        assertEquals(listOf("admob", 0.002, "8.8.2.4026"), listOf("ad_source", "value", "pelririx_version").map { parameters.get(it) })
        val stats = awaitStats("av_ad_impression")
        // The stat carries ad_source, but the version key goes only into the broadcast parameters.
        assertTrue(stats.contains("\"ad_source\":\"admob\"") && !stats.contains("pelririx_version"))
        val log = app.getSharedPreferences("cdo_config_debug", 0).getString("adSdkDebugLog", "")!!
        assertTrue(log, log.contains(" : Success \nprovider: applovin\nnetwork name: Google AdMob"))
    }

    @Test
    fun googleImpressionsReportTheirPlatformAndAnUnknownPrecisionOnlyTheError() {
        val callbacks = sdk.avAds.callbacks
        // AdValue holds micros, so 1,500,000 becomes a value of 1.5; the test expects precision
        // type 3 to report as "PRECISE".
        callbacks.onAdRevenuePaid(GamAdLog(AdValue(3, "EUR", 1_500_000), googleAd(1f, "Src"), "gam-unit", "native"))
        val parameters = events()[0].getBundleExtra("parameters")!!
        assertEquals(listOf("gam", "Src", 1.5, "PRECISE"), listOf("ad_platform", "ad_source", "value", "precision").map { parameters.get(it) })
        // A precision of 0 adds no broadcast, so the count stays at 5; only the error stat is
        // posted.
        callbacks.onAdRevenuePaid(AdMobAdLog(AdValue(0, "EUR", 1), null, "admob-unit", "native"))
        assertEquals(5, events().size)
        assertTrue(awaitStats("av_ad_impression_error").contains("\"ad_platform\":\"admob\""))
    }

    @Test
    fun aFastReturnFromAClickedAdSendsTheAccidentalClickStats() {
        // Time between the click and the dismissal is looper time, so each call measures exactly
        // ms milliseconds.
        fun clickAndReturnAfter(ms: Long) {
            sdk.avAds.callbacks.onAdClicked(AdClickedLog())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
            sdk.fastReturnLogPointHelper.onScreenWithAdDismissed()
        }
        // With the detailed news screen set, every accidental-click stat also has a news-detailed
        // twin.
        sdk.screenState = CalldoradoApplication.ScreenState.NEWS_SCREEN_DETAILED
        clickAndReturnAfter(2500)
        clickAndReturnAfter(400)
        // Split counting: a name found once splits the text into 2 parts, so size - 1 = 1 means
        // "aftercall_click_add_accidental" was sent once over both returns.
        val stats = awaitStats("aftercall_click_ad_accidental_1000", "aftercall_click_news_detailed_ad_accidental_1000", "aftercall_click_add_accidental")
        assertEquals(1, stats.split("\"aftercall_click_add_accidental\"").size - 1)
        // A 1000 ms return must bring the _2000 variants of both stats.
        clickAndReturnAfter(1000)
        awaitStats("aftercall_click_ad_accidental_2000", "aftercall_click_news_detailed_ad_accidental_2000")
    }
}
