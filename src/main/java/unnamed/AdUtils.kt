/*
 * Turns loaded AppLovin MAX and Google Mobile Ads native and banner ads into views, picking a
 * layout from the media aspect ratio, and converts ad zone and profile data between JSON, shared
 * preferences and model objects. Parsed zones feed buildAdManagerConfig, which reads the
 * in_app_one, in_app_splash, in_app_open_app and in_app_interstitial zones and resolves each ad
 * unit key, counter, timeout and toggle. Most resolvers share one pattern: a null config gives a
 * fixed default, a debug gate decides whether a debug override is consulted, and a blank,
 * unparsable or null override falls back to the normal config value. The object holds no state,
 * and the advertising ID lookup is its only asynchronous work.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.pelririx.adssdk.ads.manager.AvAds
import com.pelririx.adssdk.ads.model.ads.ADMOB_NATIVE
import com.pelririx.adssdk.ads.model.ads.APPLOVIN_MREC
import com.pelririx.adssdk.ads.model.ads.APPLOVIN_NATIVE
import com.pelririx.adssdk.ads.model.ads.AdMobBannerAdModel
import com.pelririx.adssdk.ads.model.ads.AdMobNativeAdModel
import com.pelririx.adssdk.ads.model.ads.AdModel
import com.pelririx.adssdk.ads.model.ads.AdProvider
import com.pelririx.adssdk.ads.model.ads.ApplovinMrecAdModel
import com.pelririx.adssdk.ads.model.ads.ApplovinNativeAdModel
import com.pelririx.adssdk.ads.model.ads.GAM_MREC
import com.pelririx.adssdk.ads.model.ads.GAM_NATIVE
import com.pelririx.adssdk.ads.model.ads.GamMrecAdModel
import com.pelririx.adssdk.ads.model.ads.GamNativeAdModel
import com.pelririx.adssdk.ads.model.ads.Parallel
import com.pelririx.adssdk.ads.model.ads.Sequential
import com.pelririx.adssdk.ads.model.config.AdManagerConfig
import com.pelririx.adssdk.ads.model.config.BackFillDelayConfig
import com.pelririx.adssdk.ads.model.config.providers.AdMobConfig
import com.pelririx.adssdk.ads.model.config.providers.ApplovinConfig
import com.pelririx.adssdk.ads.model.config.providers.GamConfig
import com.pelririx.adssdk.ads.model.config.providers.interconfigs.InterConfig
import com.calldorado.CalldoradoApplication
import com.calldorado.android.R
import com.calldorado.configs.AdConfig
import com.calldorado.configs.AftercallConfig
import com.calldorado.configs.DebugConfig
import com.calldorado.configs.HostAppConfig
import com.calldorado.util.CustomizationUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AdUtils {

    /**
     * Pairs a ready view with the provider label that createAdManagerAd attaches:
     * "applovin_open_bidding", "dfp" or "admob". The view can be null when the model carried none
     * or when GAM inflation returned null.
     */
    data class AdManagerAd(val adView: View?, val providerName: String)

    /**
     * Maps a loaded ad model to a view by its concrete type. Banner and MREC models already own a
     * view, while native models are rendered here. Returns null for any null argument or an
     * unknown model type. It also returns null for an AppLovin native model that has neither a
     * view nor an ad, or whose view cannot be built.
     */
    @JvmStatic
    fun createAdManagerAd(context: Context?, adManager: AvAds?, adModel: AdModel?): AdManagerAd? {
        if (context == null || adManager == null || adModel == null) return null

        val inflater = LayoutInflater.from(context)
        return when (adModel) {
            is ApplovinNativeAdModel -> {
                // A prebuilt view is reused as is. Otherwise the MAX ad is bound into the layout
                // chosen by createApplovinNativeView and then handed to the ad manager's
                // renderCustomTemplate, so the ad must be present before either step.
                if (adModel.view == null) {
                    val ad = adModel.ad ?: return null
                    val nativeAdView2 = createApplovinNativeView(context, ad) ?: return null
                    adManager.renderCustomTemplate(nativeAdView2, ad)
                    AdManagerAd(nativeAdView2, "applovin_open_bidding")

                } else {
                    AdManagerAd(adModel.view, "applovin_open_bidding")
                }
            }
            is ApplovinMrecAdModel -> {
                AdManagerAd(adModel.adView, "applovin_open_bidding")
            }
            is GamNativeAdModel -> {
                AdManagerAd(inflateGamNativeView(inflater, adModel.ad), "dfp")
            }
            is GamMrecAdModel -> {
                AdManagerAd(adModel.adManagerAdView, "dfp")
            }
            is AdMobNativeAdModel -> {
                // AdMob native ads reuse the GAM layouts because both arrive as Google NativeAd
                // objects; only the provider label differs.
                AdManagerAd(inflateGamNativeView(inflater, adModel.ad), "admob")
            }
            is AdMobBannerAdModel -> {
                AdManagerAd(adModel.adView, "admob")
            }
            else -> { null }
        }
    }


    /**
     * Names the four AppLovin native layouts. LineSpacingListener receives the chosen one so that
     * fitsLineCount can judge the body's line count for that layout.
     */
    internal enum class LayoutTemplate {
        TEMPLATE1,
        TEMPLATE05,
        TEMPLATE13,
        TEMPLATE19,
    }

    /**
     * Selects which ad unit key resolveProviderKey looks up, and with it the provider prefix, the
     * ad size and the debug override that apply.
     */
    enum class InAppProviderKey {
        APPLOVIN_NATIVE,
        APPLOVIN_BANNER,
        APPLOVIN_MREC,
        APPLOVIN_INTERSTITIAL,
        GAM_NATIVE,
        GAM_MREC,
        GAM_BANNER,
        GAM_INTERSTITIAL,
        ADMOB_NATIVE,
        ADMOB_SPLASH,
        ADMOB_APP_OPEN
    }

    /**
     * Aftercall placements, each paired with the zone string it is stored under in zoneValue.
     */
    enum class AftercallZone(val zoneValue: String) {
        WEATHER_PLACEMENT("weather_placement"),
        NEWS_PLACEMENT("live_news_placement"),
        INCOMING("completed_in_phonebook_business_bottom"),
        OTHER("missed_not_in_phonebook_unknown_bottom")
    }


    /**
     * Builds a MaxNativeAdView for a loaded MAX native ad, choosing one of four layouts by the
     * media aspect ratio rounded to three decimals, then adjusting the text, stars, icon and media
     * ratio. Returns null when the ad or its native ad is missing.
     */
    @JvmStatic
    fun createApplovinNativeView(context: Context?, maxAd: MaxAd?): MaxNativeAdView? {
        if (maxAd == null) return null
        val nativeAd = maxAd.nativeAd ?: return null

        var mediaRatio = nativeAd.mediaContentAspectRatio
        // A NaN or zero ratio is rebuilt from the main image's intrinsic size (width / height).
        // Without a usable drawable it becomes 1.9, which lands in the default layout.
        if (mediaRatio.isNaN() || mediaRatio == 0.0f) {
            val mainImage = nativeAd.mainImage
            val drawable = mainImage?.drawable
            mediaRatio = if (drawable != null) {
                val height = drawable.intrinsicHeight.toFloat()
                val width = drawable.intrinsicWidth.toFloat()
                if (height > 0f && width > 0f) (width / height) else 1.9f
            } else {
                1.9f
            }
        }

        // Rounding to three decimals closes the gaps between ranges, so each ratio falls in
        // exactly one branch. For example, 1.2 (a 300x250 image) gives template 1.3, 1.0 gives
        // template 1, and 0.5625 gives template 0.5. A ratio of 1.911 (1200x628), anything from
        // 1.5 upward, zero and negative ratios all go to the 1.91 layout.
        val roundedRatio = Math.round(mediaRatio * 1000.0) / 1000.0
        val (tpl, layoutId) = when {
            roundedRatio in 1.001..1.499 -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template 1.3")
                LayoutTemplate.TEMPLATE13 to R.layout.cdo_applovin_native_template_1_3
            }
            roundedRatio in 0.7..1.0 -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template 1")
                LayoutTemplate.TEMPLATE1 to R.layout.cdo_applovin_native_template_1
            }
            roundedRatio in 0.001..0.699 -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template 0.5")
                LayoutTemplate.TEMPLATE05 to R.layout.cdo_applovin_native_template_0_5
            }
            else -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template default, 1.91")
                LayoutTemplate.TEMPLATE19 to R.layout.cdo_applovin_native_custom_ad_view_1_91
            }
        }
        // The binder tells MAX which view ids in the chosen layout receive the title, body,
        // advertiser, icon, media, call to action, star rating and options content. Every layout
        // picked above must contain these ids, because the lookups below also use them directly.
        val binder = MaxNativeAdViewBinder.Builder(layoutId)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setTitleTextViewId(R.id.title_text_view)
            .setBodyTextViewId(R.id.body_text_view)
            .setAdvertiserTextViewId(R.id.advertiser_textView)
            .setIconImageViewId(R.id.icon_image_view)
            .setMediaContentViewGroupId(R.id.media_view_container)
            .setCallToActionButtonId(R.id.cta_button)
            .setStarRatingContentViewGroupId(R.id.star_rating_view)
            .build()

        val adView = MaxNativeAdView(binder, context)
        val body = nativeAd.body
        val stars = nativeAd.starRating
        val iconImage = nativeAd.icon

        val mediaViewContainer = adView.findViewById<LinearLayout>(R.id.media_view_container)
        val starContent = adView.findViewById<View>(R.id.star_rating_view)
        val guideline = adView.findViewById<Guideline>(R.id.guideline)

        val bodyTxt = adView.findViewById<TextView>(R.id.body_text_view)
        val titleTxt = adView.findViewById<TextView>(R.id.title_text_view)
        val iconImageView = adView.findViewById<ImageView>(R.id.icon_image_view)

        // Title and body colors are forced to black only when a context is available.
        if (context != null) {
            titleTxt.setTextColor(context.getColor(R.color.black))
            bodyTxt.setTextColor(context.getColor(R.color.black))
        }

        // There are three cases. A blank body with a rating of at least 3 swaps the body for the
        // star view. A blank body otherwise hides the body and moves the guideline to 0 so the
        // freed space collapses. A present body keeps its text and gets a one-shot layout listener
        // that may add spacing and trim it. A null rating, or one below 3 such as 2.5, takes the
        // second case.
        if ((body == null || body.isBlank()) && stars != null && stars >= 3.0) {
            bodyTxt.visibility = View.GONE
            starContent.visibility = View.VISIBLE
            // In template 1 the old top constraints of the stars and the icon are dropped. The
            // icon's bottom is then tied to the top of the star view with a 10 dp gap, so the icon
            // sits above the rating.
            if (layoutId == R.layout.cdo_applovin_native_template_1) {
                val rootLayout = adView.findViewById<ConstraintLayout>(R.id.root_layout)
                val set = ConstraintSet().apply {
                    clone(rootLayout)
                    clear(R.id.star_rating_view, ConstraintSet.TOP)
                    clear(R.id.icon_image_view, ConstraintSet.TOP)
                    connect(
                        R.id.icon_image_view,
                        ConstraintSet.BOTTOM,
                        R.id.star_rating_view,
                        ConstraintSet.TOP,
                        CustomizationUtil.convertDpToPixel(10, context)
                    )
                }
                set.applyTo(rootLayout)
            }
        } else if (body == null || body.isBlank()) {
            bodyTxt.visibility = View.GONE
            guideline.setGuidelinePercent(0.0f)
            // With the body gone, template 1 ties the icon's bottom to the top of the
            // call-to-action button with a 10 dp gap, after dropping the icon's top constraint.
            if (layoutId == R.layout.cdo_applovin_native_template_1) {
                val rootLayout = adView.findViewById<ConstraintLayout>(R.id.root_layout)
                val set = ConstraintSet().apply {
                    clone(rootLayout)
                    clear(R.id.icon_image_view, ConstraintSet.TOP)
                    connect(
                        R.id.icon_image_view,
                        ConstraintSet.BOTTOM,
                        R.id.cta_button,
                        ConstraintSet.TOP,
                        CustomizationUtil.convertDpToPixel(10, context)
                    )
                }
                set.applyTo(rootLayout)
            }
        } else {
            addLayoutListener(bodyTxt, tpl, context)
        }

        // Hiding the icon view when the ad has no icon keeps an empty placeholder from taking
        // space.
        if (iconImage == null) {
            iconImageView.visibility = View.GONE
        }

        // The media container takes the rounded ratio as its ConstraintLayout dimension ratio, for
        // example "1.333", so its height follows its width. This cast requires the container's
        // parent in every layout to be a ConstraintLayout.
        val lp = mediaViewContainer.layoutParams as ConstraintLayout.LayoutParams
        lp.dimensionRatio = roundedRatio.toString()
        mediaViewContainer.layoutParams = lp

        return adView
    }

    /**
     * Attaches a LineSpacingListener so the body's line count can be read after the first layout
     * pass. Does nothing when the view or the context is null.
     */
    private fun addLayoutListener(bodyTextView: TextView?, selectedLayout: LayoutTemplate, context: Context?) {
        if (context == null || bodyTextView == null) return
        bodyTextView.viewTreeObserver.addOnGlobalLayoutListener(LineSpacingListener(bodyTextView, selectedLayout, context))
    }

    /**
     * Tells LineSpacingListener whether the measured body fits the chosen layout: two or three
     * lines for templates 1 and 1.3, exactly two for 0.5 and 1.91. For example, three lines pass
     * under TEMPLATE13 but fail under TEMPLATE19.
     */
    internal fun fitsLineCount(lineCount: Int, selectedLayout: LayoutTemplate): Boolean{
        return when(selectedLayout){
            LayoutTemplate.TEMPLATE1, LayoutTemplate.TEMPLATE13 -> lineCount in 2..3
            LayoutTemplate.TEMPLATE05, LayoutTemplate.TEMPLATE19-> lineCount == 2
        }
    }



    /**
     * Inflates a Google native ad into one of four GAM layouts picked from the media aspect ratio,
     * registers the asset views with the NativeAdView and binds the ad. Returns null when the
     * inflater or the ad is null. Missing media content gives a ratio of 0.0 and the 1.91 layout.
     */
    @JvmStatic
    fun inflateGamNativeView(layoutInflater: LayoutInflater?, gamNativeAdModel: NativeAd?): View? {
        if (layoutInflater == null || gamNativeAdModel == null) return null

        val ratio = gamNativeAdModel.mediaContent?.aspectRatio?.toDouble()?.let {
            Math.round(it * 1000.0) / 1000.0
        } ?: 0.0
        DebugLogger.log("AdUtils", "setGamAd: rounded ratio = $ratio")

        // These ranges differ from the AppLovin ones: 1.2 falls in template 1 here but in template
        // 1.3 there, and only ratios from 1.201 to 1.4 reach 1.3. For example, 1.333 gives the 1.3
        // layout, 0.8 gives template 1 and 1.5 gives the default.
        val layoutRes = when {
            ratio in 1.201..1.4 -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template 1.3")
                R.layout.cdo_gam_native_custom_ad_view_1_3
            }
            ratio in 0.7..1.2 -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template 1")
                R.layout.cdo_gam_native_custom_ad_view_1
            }
            ratio in 0.001..0.699 -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template 0.5")
                R.layout.cdo_gam_native_custom_ad_view_0_5
            }
            else -> {
                DebugLogger.log("AdUtils", "getDynamicAdViewFromRation: template default, 1.91")
                R.layout.cdo_gam_native_custom_ad_view_1_91
            }
        }

        // The layout is inflated without a parent, so the caller must attach the returned root to
        // its own container.
        val inflaterNativeContent = layoutInflater.inflate(layoutRes, null)

        val nativeAdView = inflaterNativeContent.findViewById<NativeAdView>(R.id.native_ad_view_container)
        val iconImageView = inflaterNativeContent.findViewById<ImageView>(R.id.icon_image_view)
        val headlineTextView = inflaterNativeContent.findViewById<TextView>(R.id.title_text_view)
        val bodyTextView = inflaterNativeContent.findViewById<TextView>(R.id.body_text_view)
        val callToActionButton = inflaterNativeContent.findViewById<Button>(R.id.cta_button)
        val mediaView = inflaterNativeContent.findViewById<MediaView>(R.id.media_view_container)

        // The ratio is applied only when the media view sits in a ConstraintLayout; otherwise the
        // layout keeps its own sizing. With a ratio of 0.0, the string "0.0" is written.
        val lp = mediaView.layoutParams as? ConstraintLayout.LayoutParams
        if (lp != null) {
            lp.dimensionRatio = ratio.toString()
            mediaView.layoutParams = lp
        }

        gamNativeAdModel.icon?.let { ic ->
            iconImageView.visibility = View.VISIBLE
            iconImageView.setImageDrawable(ic.drawable)
        } ?: run {
            hideImageView(iconImageView)
        }

        // The asset views are registered before setNativeAd so the SDK knows which views hold the
        // headline, call to action, media and body. Their text is then copied in directly from the
        // ad.
        nativeAdView.headlineView = headlineTextView
        nativeAdView.callToActionView = callToActionButton
        nativeAdView.mediaView = mediaView
        nativeAdView.bodyView = bodyTextView

        headlineTextView.text = gamNativeAdModel.headline
        callToActionButton.text = gamNativeAdModel.callToAction
        bodyTextView.text = gamNativeAdModel.body

        nativeAdView.setNativeAd(gamNativeAdModel)

        return inflaterNativeContent
    }

    private fun hideImageView(iconImageView: ImageView) {
        iconImageView.visibility = View.GONE
    }

    /**
     * Rebuilds ad zones from the JSON array cached under "adZones" in the private banners
     * preferences and hands them to the ad config manager. Each zone needs a non-blank name and a
     * profiles array. Each profile needs a config string of semicolon-separated key=value pairs
     * with a non-blank adunitid. Malformed JSON, a blank entry or a result with no zones leaves
     * the current zones untouched.
     */
    @JvmStatic
    fun loadAdZonesFromPrefs(context: Context) {
        val prefsBanners = context.getSharedPreferences("calldorado.banners", Context.MODE_PRIVATE)
        val savedZonesJsonArray = prefsBanners.getString("adZones", "")
        if (savedZonesJsonArray.isNullOrBlank()) return

        val jsonArray = try {
            JSONArray(savedZonesJsonArray)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        val fetched = mutableListOf<AdZone>()
        for (i in 0 until jsonArray.length()) {
            val zObj = jsonArray.optJSONObject(i) ?: continue
            val zProfiles = zObj.optJSONArray("profiles") ?: continue
            val zName = zObj.optString("name")?.takeIf { it.isNotBlank() } ?: continue

            val profileList = mutableListOf<AdProfile>()
            for (j in 0 until zProfiles.length()) {
                val pObj = zProfiles.optJSONObject(j) ?: continue
                val confString = pObj.optString("config") ?: continue
                val provider = pObj.optString("sdk-provider") ?: continue
                val zone = pObj.optString("zone") ?: continue

                var adSize = ""; var adUnitId = ""
                // For example, "adunitid=abc;adsize=NATIVE" gives adUnitId "abc" and adSize
                // "NATIVE". A part with no '=' or with a second '=' does not split into two pieces
                // and is ignored, and unknown keys are skipped. A later duplicate key overwrites
                // an earlier one.
                confString.split(";").forEach { part ->
                    val kv = part.split("=")
                    if (kv.size == 2) {
                        val k = kv[0]
                        val v = kv[1]
                        if (k == "adunitid") adUnitId = v
                        else if (k == "adsize") adSize = v
                    }
                }
                if (adUnitId.isBlank()) continue
                val name = pObj.optString("name", "") ?: ""
                // the ad timeout keeps its default value
                profileList.add(AdProfile(name, provider, adSize, adUnitId, zone))
            }
            // Zones whose profiles were all dropped are left out, and nothing is stored unless at
            // least one zone survives.
            if (profileList.isNotEmpty()) {
                fetched.add(AdZone().apply { name = zName; adProfileList = profileList })
            }
        }
        if (fetched.isNotEmpty()) {
            CalldoradoApplication.getInstance(context).getAdConfigManager().setAdZones(fetched)
        }
    }

    /**
     * Decides between sequential and parallel aftercall loading; missing configs default to
     * sequential. With the debug flag on, an explicit SEQUENTIAL or PARALLEL debug mode wins, and
     * a null mode falls back to the aftercall config.
     */
    @JvmStatic
    fun isSequentialMode(debugConfig: DebugConfig?, aftercallConfig: AftercallConfig?): Boolean {
        debugConfig ?: return true
        aftercallConfig ?: return true

        return if (isDebugFlagEnabled(debugConfig)) {
            when (debugConfig.aftercallLoadMode()) {
                SegmentMode.SEQUENTIAL -> true
                SegmentMode.PARALLEL -> false
                null -> aftercallConfig.isSequential()
            }
        } else aftercallConfig.isSequential()
    }

    /**
     * Applies the same override pattern as isSequentialMode to the aftercall toggle, but missing
     * configs give false. A null debug state defers to the aftercall config.
     */
    @JvmStatic
    fun isAftercallToggleEnabled(debugConfig: DebugConfig?, aftercallConfig: AftercallConfig?): Boolean {
        debugConfig ?: return false
        aftercallConfig ?: return false
        return if (isDebugFlagEnabled(debugConfig)) {
            when (debugConfig.aftercallToggleState()) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
                null -> aftercallConfig.isToggleEnabled()
            }
        } else {
            aftercallConfig.isToggleEnabled()
        }
    }

    /**
     * A numeric override is read as a string and used only when the debug flag is on and the
     * string parses as an Int. For example, "5" gives 5, while "" or "five" falls back to the
     * aftercall retry count. Missing configs give 1.
     */
    @JvmStatic
    fun resolveAftercallRetryCount(debugConfig: DebugConfig?, aftercallConfig: AftercallConfig?): Int {
        debugConfig ?: return 1
        aftercallConfig ?: return 1
        return if (isDebugFlagEnabled(debugConfig)) {
            debugConfig.aftercallRetryCountOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: aftercallConfig.retryCount()
        } else {
            aftercallConfig.retryCount()
        }
    }

    /**
     * Follows the same numeric override rule as the retry count; missing configs give 3000.
     */
    @JvmStatic
    fun resolveAftercallRequestTimeout(debugConfig: DebugConfig?, aftercallConfig: AftercallConfig?): Int {
        debugConfig ?: return 3000
        aftercallConfig ?: return 3000
        return if (isDebugFlagEnabled(debugConfig)) {
            debugConfig.aftercallRequestTimeoutOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: aftercallConfig.requestTimeout()
        } else {
            aftercallConfig.requestTimeout()
        }
    }

    /**
     * Resolves the aftercall max impressions count by the same numeric override rule; missing
     * configs give 2.
     */
    @JvmStatic
    fun resolveAftercallIntSetting(debugConfig: DebugConfig?, aftercallConfig: AftercallConfig?): Int {
        debugConfig ?: return 2
        aftercallConfig ?: return 2
        return if (isDebugFlagEnabled(debugConfig)) {
            debugConfig.aftercallMaxImpressionsCountOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: aftercallConfig.maxImpressionsCount()
        } else {
            aftercallConfig.maxImpressionsCount()
        }
    }

    /**
     * Resolves the aftercall max retries by the same numeric override rule; missing configs give
     * 1000.
     */
    @JvmStatic
    fun resolveAftercallMaxRetries(debugConfig: DebugConfig?, aftercallConfig: AftercallConfig?): Int {
        debugConfig ?: return 1000
        aftercallConfig ?: return 1000
        return if (isDebugFlagEnabled(debugConfig)) {
            debugConfig.aftercallMaxRetriesOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: aftercallConfig.maxRetries()
        } else {
            aftercallConfig.maxRetries()
        }
    }

    /**
     * The ad config toggle is gated by isDebugFlagEnabled like the aftercall settings; missing
     * configs give false.
     */
    @JvmStatic
    fun isAdConfigToggleEnabled(debugConfig: DebugConfig?, adConfig: AdConfig?): Boolean {
        debugConfig ?: return false
        adConfig ?: return false
        return if (isDebugFlagEnabled(debugConfig)) {
            when (debugConfig.adConfigToggleState()) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
                null -> adConfig.isToggleEnabled()
            }
        } else {
            adConfig.isToggleEnabled()
        }
    }

    /**
     * Resolves the ad config timeout by the numeric override rule; missing configs give 60000.
     */
    @JvmStatic
    fun resolveAdConfigTimeout(debugConfig: DebugConfig?, adConfig: AdConfig?): Int {
        debugConfig ?: return 60000
        adConfig ?: return 60000
        return if (isDebugFlagEnabled(debugConfig)) {
            debugConfig.adConfigTimeoutOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: adConfig.timeout()
        } else {
            adConfig.timeout()
        }
    }


    /**
     * Serializes zones with zoneToJson. Null or empty input gives an empty array, and null entries
     * are skipped. parseAdZones reads this output back; it is not the config-string format that
     * loadAdZonesFromPrefs expects.
     */
    @JvmStatic
    fun zonesToJsonArray(adZoneList: List<AdZone>?): JSONArray {
        val jsonArray = JSONArray()

        if (adZoneList.isNullOrEmpty()) {
            return jsonArray
        }

        for (adZone in adZoneList.filterNotNull()) {
            jsonArray.put(zoneToJson(adZone))
        }

        return jsonArray
    }


    /**
     * Reads an object that holds a "zones" array and a shared "profiles" array; each zone lists
     * profile names that parseZoneWithProfiles resolves against the shared profiles. Missing
     * arrays give an empty list. A zone entry that is not a JSON object makes getJSONObject throw
     * a JSONException, and it is not caught here.
     */
    @JvmStatic
    fun parseAdZonesFromObject(zoneAndProfileObject:JSONObject?) : List<AdZone> {
        val adZones = mutableListOf<AdZone>()
        zoneAndProfileObject?.let { zoneAndProfile ->
            val zonesArray = zoneAndProfile.optJSONArray("zones")
            val profilesObj = zoneAndProfile.optJSONArray("profiles")
            if (zonesArray != null && profilesObj != null) {
                for (i in 0 until zonesArray.length()) {
                    val zoneObj = zonesArray.getJSONObject(i)
                    val adZone = parseZoneWithProfiles(zoneObj, profilesObj)
                    adZones.add(adZone)
                }
            }
        }
        return adZones
    }



    /**
     * Serializes each profile with profileToJson; a null list gives an empty array.
     */
    @JvmStatic
    fun profilesToJsonArray(adProfileList: List<AdProfile>?): JSONArray {
        val jsonArray = JSONArray()

        adProfileList?.forEach { adProfile ->
            jsonArray.put(profileToJson(adProfile))
        }

        return jsonArray
    }

    /**
     * Writes the profile's id under "name" along with its provider, size, unit id, zone and
     * timeout. This is the flat shape that parseAdProfile reads. A null profile gives an empty
     * object.
     */
    @JvmStatic
    fun profileToJson(adProfile: AdProfile?): JSONObject {
        return JSONObject().apply {
            adProfile?.let {
                put("name", it.id)
                put("sdk-provider", it.provider)
                put("adsize", it.adSize)
                put("adunitid", it.adUnitId)
                put("zone", it.zone)
                put("ad-timeout", it.adTimeout)
            }
        }
    }

    /**
     * Writes the zone name and its profiles as nested objects; a null zone gives an empty object.
     */
    @JvmStatic
    fun zoneToJson(adZone: AdZone?): JSONObject {
        return JSONObject().apply {
            adZone?.let {
                put("name", it.name)
                put("profiles", profilesToJsonArray(it.adProfileList))
            }
        }
    }


    /**
     * Parses flat profile objects in order. A JSONException stops the loop but keeps the profiles
     * parsed so far, and a null array gives an empty list.
     */
    @JvmStatic
    fun parseAdProfiles(jsonArray: JSONArray?): List<AdProfile> {
        val adProfiles = mutableListOf<AdProfile>()
        try {
            jsonArray?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.getJSONObject(i)
                    val adProfile = parseAdProfile(jsonObject)
                    adProfiles.add(adProfile)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return adProfiles
    }

    /**
     * Reads a flat profile, turning missing string keys into empty strings. The timeout is 3600000
     * only for a null object; for a present object without "ad-timeout", optLong yields 0.
     */
    @JvmStatic
    fun parseAdProfile(jsonObject: JSONObject?): AdProfile {
        return AdProfile(
                jsonObject?.optString("name","") ?: "",
                jsonObject?.optString("sdk-provider", "") ?: "",
                jsonObject?.optString("adsize","") ?: "",
                jsonObject?.optString("adunitid","") ?: "",
                jsonObject?.optString("zone","") ?: "",
               if(jsonObject != null) jsonObject.optLong("ad-timeout")  else 3600000L
                )
    }

    // Parses JSONArray into a list of AdZone objects
    @JvmStatic
    fun parseAdZones(jsonArray: JSONArray?): List<AdZone> {
        val adZones = mutableListOf<AdZone>()
        // As in parseAdProfiles, a malformed entry ends parsing, but the zones parsed before it
        // are still returned.
        try {
            jsonArray?.let {
                for (i in 0 until it.length()) {
                    val jsonObject = it.getJSONObject(i)
                    val adZone = parseAdZone(jsonObject)
                    adZones.add(adZone)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return adZones
    }

    // Parses a single AdZone from a JSONObject
    @JvmStatic
    fun parseAdZone(jsonObject: JSONObject?): AdZone {
        return AdZone().apply {
            // A null object leaves the AdZone with its default name and profile list. A missing
            // "profiles" key gives an empty list through parseAdProfiles.
            jsonObject?.let { zoneObj ->
                name = zoneObj.optString("name")
                val profilesArray = zoneObj.optJSONArray("profiles")
                adProfileList = parseAdProfiles(profilesArray)
            }
        }
    }

    /**
     * Builds a zone from the shared profiles named in the zone's own "profiles" list, kept in that
     * list's order. The order matters because buildAdManagerConfig takes the first two in_app_one
     * profiles as the primary and secondary providers. Names with no match are skipped, a name
     * listed twice adds its profile twice, and when two shared profiles have the same name the
     * first wins. For example, a zone listing ["b","a"] against shared profiles a, b and c gives
     * [b, a].
     */
    @JvmStatic
    fun parseZoneWithProfiles(zonesObject: JSONObject?, profilesArray: JSONArray?): AdZone {
        val adZone = AdZone()
        adZone.name = zonesObject?.optString("name") ?: ""
        val profileNames = mutableListOf<String>()

        zonesObject?.let { zoneObj ->
            val profileArrayInZone = zoneObj.optJSONArray("profiles")
            profileArrayInZone?.let { array ->
                for (i in 0 until array.length()) {
                    val profileName = array.optString(i)
                    if (profileName.isNotBlank()) {
                        profileNames.add(profileName)
                    }
                }
            }
        }

        val allProfiles = mutableListOf<AdProfile>()
        profilesArray?.let { array ->
            for (i in 0 until array.length()) {
                // Every shared profile is parsed and stamped with this zone's name before
                // filtering. An entry that is not an object makes getJSONObject throw.
                val profileObj = array.getJSONObject(i)
                val adProfile = parseAdProfileFromZone(profileObj, adZone.name)
                allProfiles.add(adProfile)
            }
        }

        val filteredProfiles = mutableListOf<AdProfile>()
        for (profileName in profileNames) {
            val matchingProfile = allProfiles.find { it.id == profileName }
            matchingProfile?.let { filteredProfiles.add(it) }
        }

        adZone.adProfileList = filteredProfiles
        return adZone
    }

    /**
     * Parses a profile whose ad size and unit id live in a "config" string such as
     * "adunitid=abc;adsize=NATIVE". The zone comes from the caller, not from the JSON. A null
     * object gives a default AdProfile, and a missing timeout gives 3600000.
     */
    @JvmStatic
    fun parseAdProfileFromZone(jsonObject: JSONObject?, zoneName: String?): AdProfile {
        val configArg = jsonObject?.optString("config") ?: return AdProfile()
        var adSize = ""
        var adUnitId = ""

        configArg.split(";").forEach { key ->
            val split = key.split("=")
            if (split.size == 2) {
                val theKey = split[0]
                val theValue = split[1]
                when (theKey) {
                    "adunitid" -> adUnitId = theValue
                    "adsize" -> adSize = theValue
                }
            }
        }

        return AdProfile(
            jsonObject.optString("name", ""),
            jsonObject.optString("sdk-provider", ""),
            adSize,
            adUnitId,
            zoneName ?: "",
           jsonObject.optLong("ad-timeout", 3600000L)
        )
    }

    /**
     * Maps a profile to a provider by the prefix of its provider name and by its ad size. For
     * example, "applovin_open_bidding" with NATIVE gives APPLOVIN_NATIVE, and "dfp" with
     * MEDIUM_RECTANGLE gives GAM_MREC. Other sizes such as BANNER give null for those two
     * prefixes, while any "admob" profile maps to ADMOB_NATIVE whatever its size.
     */
    @JvmStatic
    fun mapProfileToProvider(adProfileModel: AdProfile?): AdProvider? {
        val provider = adProfileModel?.provider ?: return null

        if (provider.startsWith("applovin")) {
            return when (adProfileModel.adSize) {
                "NATIVE" -> APPLOVIN_NATIVE
                "MEDIUM_RECTANGLE" -> APPLOVIN_MREC
                else -> null
            }
        }

        if (provider.startsWith("dfp")) {
            return when (adProfileModel.adSize) {
                "NATIVE" -> GAM_NATIVE
                "MEDIUM_RECTANGLE" -> GAM_MREC
                else -> null
            }
        }

        if (provider.startsWith("admob")) {
            return ADMOB_NATIVE
        }

        return null
    }

    /**
     * Maps each listed network to its provider; null and any other value give null.
     */
    @JvmStatic
    fun mapAdNetworkToProvider(adProviderType: AdNetwork?): AdProvider? {
        return when (adProviderType) {
            AdNetwork.APPLOVIN_NATIVE -> APPLOVIN_NATIVE
            AdNetwork.APPLOVIN_MREC -> APPLOVIN_MREC
            AdNetwork.GAM_NATIVE -> GAM_NATIVE
            AdNetwork.GAM_MREC -> GAM_MREC
            AdNetwork.AdMob -> ADMOB_NATIVE
            else -> null
        }
    }

    /**
     * Maps debug override types to providers, folding banner types into the native provider of the
     * same network. Interstitial and other types give null.
     */
    private fun mapProviderType(adProviderType: AdUnitType?): AdProvider? {
        return when (adProviderType) {
            AdUnitType.APPLOVIN_NATIVE -> APPLOVIN_NATIVE
            AdUnitType.APPLOVIN_MREC -> APPLOVIN_MREC
            AdUnitType.APPLOVIN_BANNER -> APPLOVIN_NATIVE
            AdUnitType.GAM_NATIVE -> GAM_NATIVE
            AdUnitType.GAM_MREC -> GAM_MREC
            AdUnitType.GAM_BANNER -> GAM_NATIVE
            AdUnitType.ADMOB_NATIVE -> ADMOB_NATIVE
            else -> null
        }
    }

    // Debug overrides for the in-app configuration
    @JvmStatic
    fun isDebugOverrideActive(debugConfig: DebugConfig): Boolean {
        return debugConfig.isDebugMode() && debugConfig.isDebugActive()
    }

    // Debug overrides for the aftercall and ad configuration
    @JvmStatic
    fun isDebugFlagEnabled(debugConfig: DebugConfig): Boolean {
        return debugConfig.isDebugMode() && debugConfig.isModified()
    }


    /**
     * This is the host-app counterpart of the aftercall resolvers, gated by isDebugOverrideActive
     * instead. Missing configs give 1000; otherwise a parsable in-app max retries override wins
     * over the host value.
     */
    private fun resolveMaxRetries(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?): Int {
        debugConfig ?: return 1000
        hostAppConfig ?: return 1000

        return if (isDebugOverrideActive(debugConfig)) {
            debugConfig.inAppMaxRetriesOverride().takeIf { it.isNotBlank() }?.toIntOrNull()
                ?: hostAppConfig.maxRetries()
        } else {
            hostAppConfig.maxRetries()
        }
    }

    /**
     * Resolves the retry count by the same rule; missing configs give 1.
     */
    private fun resolveRetryCount(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?): Int {
        debugConfig ?: return 1
        hostAppConfig ?: return 1
        return if (isDebugOverrideActive(debugConfig)) {
            debugConfig.inAppRetryCountOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: hostAppConfig.retryCount()
        } else {
            hostAppConfig.retryCount()
        }
    }

    /**
     * Resolves the max impressions count by the same rule; missing configs give 2.
     */
    private fun resolveHostIntSetting(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?): Int {
        debugConfig ?: return 2
        hostAppConfig ?: return 2
        return if (isDebugOverrideActive(debugConfig)) {
            debugConfig.inAppMaxImpressionsCountOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: hostAppConfig.maxImpressionsCount()
        } else {
            hostAppConfig.maxImpressionsCount()
        }
    }

    /**
     * Resolves the request timeout by the same rule; missing configs give 3000.
     */
    private fun resolveHostRequestTimeout(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?): Int {
        debugConfig ?: return 3000
        hostAppConfig ?: return 3000
        return if (isDebugOverrideActive(debugConfig)) {
            debugConfig.inAppRequestTimeoutOverride().takeIf { it.isNotBlank() }?.toIntOrNull() ?: hostAppConfig.requestTimeout()
        } else {
            hostAppConfig.requestTimeout()
        }
    }


    /**
     * Under the override, an explicit debug ENABLED or DISABLED state wins and null defers to the
     * host config. Missing configs give false.
     */
    private fun resolveEnabledToggle(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?): Boolean {
        debugConfig ?: return false
        hostAppConfig ?: return false
        return if (isDebugOverrideActive(debugConfig)) {
            when (debugConfig.inAppEnabledState()) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
                null -> hostAppConfig.isEnabled()
            }
        } else {
            hostAppConfig.isEnabled()
        }
    }

    /**
     * Feeds InterConfig.isSequential from the interstitial sequential setting, using the same
     * toggle pattern; missing configs give false.
     */
    private fun resolveOptionalToggle(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?): Boolean {
        debugConfig ?: return false
        hostAppConfig ?: return false
        return if (isDebugOverrideActive(debugConfig)) {
            when (debugConfig.inAppInterstitialSequentialState()) {
                ToggleState.ENABLED -> true
                ToggleState.DISABLED -> false
                null -> hostAppConfig.isInterstitialSequential()
            }
        } else {
            hostAppConfig.isInterstitialSequential()
        }
    }

    /**
     * Sets the loading mode for the in-app config. Missing configs give sequential, and an
     * explicit debug mode wins under the override; otherwise the host config decides.
     */
    @JvmStatic
    fun resolveSequentialFlag(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?): Boolean {
        debugConfig ?: return true
        hostAppConfig ?: return true
        return if (isDebugOverrideActive(debugConfig)) {
            when (debugConfig.inAppLoadMode()) {
                SegmentMode.SEQUENTIAL -> true
                SegmentMode.PARALLEL -> false
                null -> hostAppConfig.isSequential()
            }
        } else {
            hostAppConfig.isSequential()
        }
    }

    /**
     * A second provider needs a second in_app_one profile. Outside a debug override, a single
     * profile gives null.
     */
    private fun resolveProviderForZoneCount(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?, zoneListSize: Int, profile: AdProfile?): AdProvider? {
        // Under the override, a non-null second provider override wins even when there is only one
        // profile.
        debugConfig ?: return null
        hostAppConfig ?: return null
        return if (isDebugOverrideActive(debugConfig)) {
            val override = debugConfig.inAppSecondProviderOverride()
            if (override != null) mapProviderType(override) else if (zoneListSize > 1) mapProfileToProvider(profile) else null
        } else {
            if (zoneListSize > 1) mapProfileToProvider(profile) else null
        }
    }

    /**
     * Under the debug override, a set first-provider override supplies the first provider;
     * otherwise the profile itself does. Missing configs give null.
     */
    private fun resolveProviderForProfile(debugConfig: DebugConfig?, hostAppConfig: HostAppConfig?, profile: AdProfile?): AdProvider? {
        debugConfig ?: return null
        hostAppConfig ?: return null
        return if (isDebugOverrideActive(debugConfig)) {
            val override = debugConfig.inAppFirstProviderOverride()
            if (override != null) mapProviderType(override) else mapProfileToProvider(profile)
        } else {
            mapProfileToProvider(profile)
        }
    }

    /**
     * Returns the ad unit id for one key type. Under the debug override, a disabled fill for that
     * type returns "nofilll" before any key is checked, and a non-empty override key is returned
     * as is. Otherwise the profiles are scanned for the first whose provider starts with the
     * type's prefix and whose ad size matches; types with no size match on the prefix alone. Null
     * inputs or no match give an empty string.
     */
    @JvmStatic
    fun resolveProviderKey(
        debugConfig: DebugConfig?,
        hostAppConfig: HostAppConfig?,
        adProfileModelList: List<AdProfile>?,
        inAppAdProviderKeyType: InAppProviderKey?
    ): String {
        if (adProfileModelList == null || inAppAdProviderKeyType == null || debugConfig == null || hostAppConfig == null) {
            return ""
        }

        // The AppLovin branches keep the "applovin" prefix, while the interstitial, app open and
        // splash branches leave the size blank.
        var sdkProvider = "applovin"
        var adSize = ""
        val isDebugOverride = isDebugOverrideActive(debugConfig)

        when (inAppAdProviderKeyType) {
            InAppProviderKey.APPLOVIN_NATIVE -> {
                adSize = "NATIVE"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.applovinNativeKeyOverride()
                    if (!debugConfig.isApplovinNativeFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.APPLOVIN_MREC -> {
                adSize = "MEDIUM_RECTANGLE"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.applovinMrecKeyOverride()
                    if (!debugConfig.isApplovinMrecFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.APPLOVIN_BANNER -> {
                adSize = "BANNER"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.applovinBannerKeyOverride()
                    if (!debugConfig.isApplovinBannerFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.APPLOVIN_INTERSTITIAL -> {
                if (isDebugOverride) {
                    val adIvKey = debugConfig.applovinInterstitialKeyOverride()
                    if (!debugConfig.isApplovinInterstitialFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.ADMOB_NATIVE -> {
                sdkProvider = "admob"
                adSize = "NATIVE"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.admobNativeKeyOverride()
                    if (!debugConfig.isAdmobNativeFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            // The app open and splash keys are looked up under the "dfp" prefix with no size, so
            // the first dfp profile in the given list supplies them.
            InAppProviderKey.ADMOB_APP_OPEN -> {
                sdkProvider = "dfp"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.admobAppOpenKeyOverride()
                    if (!debugConfig.isAdmobAppOpenFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.ADMOB_SPLASH -> {
                sdkProvider = "dfp"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.admobSplashKeyOverride()
                    if (!debugConfig.isAdmobSplashFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.GAM_NATIVE -> {
                sdkProvider = "dfp"
                adSize = "NATIVE"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.gamNativeKeyOverride()
                    if (!debugConfig.isGamNativeFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.GAM_MREC -> {
                sdkProvider = "dfp"
                adSize = "MEDIUM_RECTANGLE"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.gamMrecKeyOverride()
                    if (!debugConfig.isGamMrecFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.GAM_BANNER -> {
                sdkProvider = "dfp"
                adSize = "BANNER"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.gamBannerKeyOverride()
                    if (!debugConfig.isGamBannerFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
            InAppProviderKey.GAM_INTERSTITIAL -> {
                sdkProvider = "dfp"
                if (isDebugOverride) {
                    val adIvKey = debugConfig.gamInterstitialKeyOverride()
                    if (!debugConfig.isGamInterstitialFillEnabled()) return "nofilll"
                    if (adIvKey.isNotEmpty()) return adIvKey
                }
            }
        }

        // For example, profiles [dfp NATIVE "a", dfp MEDIUM_RECTANGLE "b"] give "b" for GAM_MREC
        // and "a" for GAM_INTERSTITIAL, because a blank size accepts the first dfp profile. Null
        // entries are skipped.
        return adProfileModelList
                .filterNotNull()
                .find { it.provider.startsWith(sdkProvider) && (adSize.isBlank() || adSize == it.adSize) }
                ?.adUnitId ?: ""
    }

    /**
     * Assembles the in-app ad manager config from four zones. The native, banner and MREC keys and
     * the provider priority come from in_app_one, the splash key from in_app_splash, the app open
     * key from in_app_open_app, and both interstitial keys from in_app_interstitial. Returns null
     * when there is no host config, no zones or no in_app_one profiles. A null debugConfig makes
     * every resolver return its fixed default.
     */
    @JvmStatic
    fun buildAdManagerConfig(
        debugConfig: DebugConfig?,
        adZoneList: List<AdZone>?,
        hostAppConfig: HostAppConfig?
    ): AdManagerConfig? {
        val adProfileListOneZone = adZoneList?.find { it.name == "in_app_one" }?.adProfileList ?: emptyList()
        val adProfileListSplashZone = adZoneList?.find { it.name == "in_app_splash" }?.adProfileList ?: emptyList()
        val oAdListAppOpen = adZoneList?.find { it.name == "in_app_open_app" }?.adProfileList ?: emptyList()
        val oAdListInter = adZoneList?.find { it.name == "in_app_interstitial" }?.adProfileList ?: emptyList()

        if (hostAppConfig == null || adZoneList.isNullOrEmpty() || adProfileListOneZone.isEmpty()) {
            return null
        }

        // The backfill delay takes requestTimeoutInSeconds from the max retries resolver and
        // defaultTimeout from the request timeout resolver. Indexing profile 0 is safe because the
        // list was checked to be non-empty; profile 1 is optional through getOrNull.
        val adManagerConfig = AdManagerConfig(
            numberOfOptional = resolveRetryCount(debugConfig, hostAppConfig),
            maxImpressionsCount = resolveHostIntSetting(debugConfig, hostAppConfig),
            backfillDelayConfig = BackFillDelayConfig(
                requestTimeoutInSeconds = resolveMaxRetries(debugConfig, hostAppConfig),
                defaultTimeout = resolveHostRequestTimeout(debugConfig, hostAppConfig)
            ),
            applovinConfig = ApplovinConfig(
                applicationCode = "YOUR_APPLOVIN_SDK_KEY",
                nativeAdUnitId = resolveProviderKey(debugConfig, hostAppConfig, adProfileListOneZone, InAppProviderKey.APPLOVIN_NATIVE),
                bannerAdUnitId = resolveProviderKey(debugConfig, hostAppConfig, adProfileListOneZone, InAppProviderKey.APPLOVIN_BANNER),
                mrecAdUnitId = resolveProviderKey(debugConfig, hostAppConfig, adProfileListOneZone, InAppProviderKey.APPLOVIN_MREC),
            ),
            gamConfig = GamConfig(
                nativeAdUnitId = resolveProviderKey(debugConfig, hostAppConfig, adProfileListOneZone, InAppProviderKey.GAM_NATIVE),
                bannerAdUnitId = resolveProviderKey(debugConfig, hostAppConfig, adProfileListOneZone, InAppProviderKey.GAM_BANNER),
                mrecAdUnitId = resolveProviderKey(debugConfig, hostAppConfig, adProfileListOneZone, InAppProviderKey.GAM_MREC)
            ),
            admobConfig = AdMobConfig(
                resolveProviderKey(debugConfig, hostAppConfig, adProfileListOneZone, InAppProviderKey.ADMOB_NATIVE),
                resolveProviderKey(debugConfig, hostAppConfig, adProfileListSplashZone, InAppProviderKey.ADMOB_SPLASH),
                null,
                null,
                null
            ),
            appOpenKey = resolveProviderKey(debugConfig, hostAppConfig, oAdListAppOpen, InAppProviderKey.ADMOB_APP_OPEN),
            interConfig = InterConfig(
                applovinInterKey = resolveProviderKey(debugConfig, hostAppConfig, oAdListInter, InAppProviderKey.APPLOVIN_INTERSTITIAL),
                gamInterKey = resolveProviderKey(debugConfig, hostAppConfig, oAdListInter, InAppProviderKey.GAM_INTERSTITIAL),
                isSequential = resolveOptionalToggle(debugConfig, hostAppConfig)
            ),
            cacheTime = hostAppConfig.cacheTime(),
            isDebugMode = debugConfig != null && debugConfig.isDebugMode(),
            enabled = resolveEnabledToggle(debugConfig, hostAppConfig),
            primaryPriorityProvider = resolveProviderForProfile(debugConfig, hostAppConfig, adProfileListOneZone[0]),
            secondaryPriorityProvider = resolveProviderForZoneCount(
                debugConfig = debugConfig,
                hostAppConfig = hostAppConfig,
                zoneListSize = adProfileListOneZone.size,
                profile = adProfileListOneZone.getOrNull(1)
            ),
            loadingMode = if (resolveSequentialFlag(debugConfig, hostAppConfig)) Sequential else Parallel,
            logTag = "in app config",
        )

        return adManagerConfig
    }

    /**
     * Reads the advertising ID info on the IO dispatcher and passes it to the callback, or passes
     * null when the lookup throws. The callback runs on that background thread, so UI work must
     * switch threads. The scope is created per call and is not tied to any lifecycle. Nothing
     * happens when either argument is null.
     */
    @JvmStatic
    fun fetchAdvertisingId(
        context: Context?,
        callback: ((AdvertisingIdClient.Info?) -> Unit)?
    ) {
        if (context == null || callback == null) {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            val info = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            callback(info)
        }
    }

    /**
     * Finds a zone by exact name and never returns null. Null, empty or blank input, or no match,
     * gives a fresh empty AdZone, so callers should check its profile list instead.
     */
    @JvmStatic
    fun findAdZone(adZoneList: List<AdZone>?, name: String?): AdZone {
        if (adZoneList.isNullOrEmpty() || name.isNullOrBlank()) {
            return AdZone()
        }
        return adZoneList.find { it.name == name } ?: AdZone()
    }
}
