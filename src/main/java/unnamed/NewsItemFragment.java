/*
 * Shows one news article in detail. A result under the registered key, or a tap on a related card,
 * calls showNewsItem, which stores the item and position; bindData then fills the header fields,
 * splits the body into paragraph views with the article image after the first, and requests two
 * related headlines. When the body is empty it is fetched, and the text comes back through
 * onTextFetched, which redraws the paragraphs. When the config enables native ads, the first ad to
 * reach the observed ad list fills the container and starts the impression timer, which onPause
 * cancels and onResume resumes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelririx.adssdk.ads.manager.AvAds;
import com.pelririx.adssdk.ads.model.ads.AdModel;
import com.pelririx.adssdk.ads.model.ads.NoAdAvailable;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.databinding.CdoLivenewsItemLayoutBinding;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.NewsCardLayout;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.DeviceUtil;
import com.calldorado.util.IntentUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Objects;

public class NewsItemFragment extends Fragment implements com.calldorado.ui.news.ArticleText.Callback {

    /**
     * Inflated in onCreateView; every later view update, including result and fetch callbacks,
     * reads it.
     */
    private CdoLivenewsItemLayoutBinding binding;
    private Context context;
    private CalldoradoApplication app;
    /**
     * Null until the first showNewsItem call, then replaced on each result or card tap.
     */
    private NewsItemKotlin newsItem;
    private FrameLayout adContainerLayout, adContainer;
    /**
     * Set by the first ad-list update that finds a non-empty list; once set, later updates skip
     * loading, and onDestroy hands it back to the ad manager.
     */
    private AdModel currentAd;
    /**
     * Related cards are placed at this value plus 1 and plus 2. At position 2 the cards get 3 and
     * 4, and tapping the second makes this 4.
     */
    private int newsPosition = 0;

    private LinearLayout.LayoutParams imageParams;
    private LinearLayout.LayoutParams textParams;
    /**
     * Rebuilt by each setupTexts call, holding the first paragraph, the image, then each later
     * paragraph in display order.
     */
    ArrayList paragraphViews;
    /**
     * Started once an ad view is shown, cancelled in onPause and resumed in onResume.
     */
    private DelayedAction impressionTimer;

    /**
     * Fragment Lifecycle Methods
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        app = CalldoradoApplication.getInstance(context);


        // Sent on every attach, before any article is bound.
        StatsReceiver.broadcastStats(context,
                "live_news_detailed_shown", null);
        // Built here rather than when the ad shows, so onPause and onResume always have a timer to
        // act on.
        impressionTimer = new DelayedAction(() -> {
            StatsReceiver.broadcastStats(context,
                    "adshown_1sec_news_detailed", null);
            return null;
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Results under this key must carry a serializable item at "newsItemKey" and an int at
        // "newsPositionKey". Results arrive only once this fragment is started, so the binding and
        // layout params set up in onCreateView already exist. Any failure is printed and the
        // fragment removed, which destroys it.
        getParentFragmentManager().setFragmentResultListener("newsItemBundleKey", this, (requestKey, result) -> {
            try {
                showNewsItem((NewsItemKotlin) result.getSerializable("newsItemKey"), result.getInt("newsPositionKey"));
            } catch (Exception e) {
                e.printStackTrace();
                getParentFragmentManager().beginTransaction().remove(NewsItemFragment.this).commit();
            }
        });
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLogger.log("NewsItemFragment", "setupDialog 1: ");

        // Inflated with no parent and not attached; the fragment returns the root view itself.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.cdo_livenews_item_layout, null, false);
        // Images get only a top margin of this size, while text gets it on top and half of it on
        // each side, so at 32 px this is 16 px left and right.
        int px16 = CustomizationUtil.convertDpToPixel(16, context);
        imageParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(0, px16, 0, 0);
        textParams.setMargins(px16 / 2, px16, px16 / 2, 0);

        // The outer layout is hidden when no ad can be shown; the inner container holds the ad
        // view.
        adContainerLayout = binding.getRoot().findViewById(R.id.ad_container_ll);
        adContainer = binding.getRoot().findViewById(R.id.ad_container);

        // Runs after the containers are found, because setupAd may hide the outer ad layout.
        applyColors();
        setupAd();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The held ad is released only when the manager exists.
        AvAds manager = app.getAvAds();
        if (manager != null) {
            if (currentAd != null) {
                manager.destroyAd(currentAd);
            }
            manager.getAdList().removeObservers(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending impression stat while the screen is not in front.
        impressionTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the detailed news screen as current each time the fragment resumes.
        app.screenState = CalldoradoApplication.ScreenState.NEWS_SCREEN_DETAILED;
        impressionTimer.resume();
    }

    @Override
    public void onTextFetched(String text) {
        // The body is stored before the redraw is queued, so setupTexts reads the fetched text;
        // posting to the main looper keeps the view work on the UI thread whatever thread reports
        // the text.
        newsItem.setBody(text);
        new Handler(Looper.getMainLooper()).post(this::setupTexts);
    }

    @Override
    public void onTextMissing() {
    }

    private void applyColors() {
        // initializing colors
        ColorCustomization colorCustomization = CalldoradoApplication
                .getInstance(context).getColorCustomization();

        // applying background colour
        binding.getRoot().setBackgroundColor(colorCustomization.getBackgroundColor());

        // applying header text color
        binding.cdoLivenewsItemTitle.setTextColor(colorCustomization.getTextColor());

        // applying body text colours
        binding.cdoLivenewsItemDescription.setTextColor(colorCustomization.getTextColor());
        binding.cdoLivenewsItemDate.setTextColor(colorCustomization.getTextColor());
        binding.cdoLivenewsItemSourceName.setTextColor(colorCustomization.getTextColor());
        binding.cdoLivenewsItemSourceLink.setTextColor(colorCustomization.getTextColor());
        binding.cdoLivenewsItemDateSeperator.setTextColor(colorCustomization.getTextColor());

        binding.cdoLivenewsItemMore.setTextColor(colorCustomization.getAccentColor(context));
        binding.cdoLivenewsItemMoreSeperator.setBackgroundColor(colorCustomization.getAccentColor(context));

        // applying progressbar loading color
        binding.adProgressBar.getIndeterminateDrawable().setColorFilter(
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        colorCustomization.getAccentColor(requireContext()),
                        BlendModeCompat.SRC_IN));
    }

    // Broadcasts the fill type to all activity fill stats
    private void broadcastFillStats(String fill) {
        // The same fill value is sent under four stat names.
        StatsReceiver.broadCastFillType(context, "ActivityFillOld", fill);
        StatsReceiver.broadCastFillType(context, "ActivityFill", fill);
        StatsReceiver.broadCastFillType(context, "ActivityFill_news", fill);
        StatsReceiver.broadCastFillType(context, "activityfill_news_detailed", fill);
    }

    private void setupAd() {

        if (app.getConfigs().getAdConfig().isNativeAdEnabled()) {
            loadNativeAd();
        } else {
            // With native ads off, the ad area is hidden and no ad is requested.
            adContainerLayout.setVisibility(View.GONE);
        }
    }

    private void loadRelatedNews() {
        NewsRepositoryKotlin newsRepository = new NewsRepositoryKotlin(context);

        // Posted rather than run directly so it stays queued ahead of the two card posts the
        // callbacks below add to the same looper.
        new Handler(Looper.getMainLooper()).post(() -> binding.cdoLivenewsItemMoreContainer.removeAllViews());

        // first related news card
        newsRepository.getRandomHeadline(Objects.requireNonNull(newsItem.getTop_id()),
                (NewsRepositoryKotlin.OnGetTopicComplete) h -> new Handler(Looper.getMainLooper()).post(() -> {

                    // Tapping this card shows its item in this same fragment at the next position.
                    // From position 5 the card is 6, and after the tap the new cards are 7 and 8.
                    NewsCardLayout cardLayout = new NewsCardLayout(h, false, newsPosition + 1, context);
                    cardLayout.setOnCardClicked(origin -> {
                        showNewsItem(cardLayout.getNewsItem(), newsPosition + 1);
                        // The origin reported by the card is passed through to the stat.
                        StatsReceiver.broadcastLiveNewsStats(context, "live_news_more_clicked", origin);
                    });
                    // Cards are appended in the order their callbacks post, so the two may appear
                    // in either order.
                    binding.cdoLivenewsItemMoreContainer.addView(cardLayout);
                }));

        // second related news card
        newsRepository.getRandomHeadline(newsItem.getTop_id(),
                (NewsRepositoryKotlin.OnGetTopicComplete) h -> new Handler(Looper.getMainLooper()).post(() -> {

                    NewsCardLayout cardLayout = new NewsCardLayout(h, false, newsPosition + 2, context);
                    cardLayout.setOnCardClicked(origin -> {
                        showNewsItem(cardLayout.getNewsItem(), newsPosition + 2);
                        StatsReceiver.broadcastLiveNewsStats(context, "live_news_more_clicked", origin);
                    });
                    binding.cdoLivenewsItemMoreContainer.addView(cardLayout);
                }));
    }

    private void setupTexts() {
        // Clears earlier paragraphs so a new item or a fetched body does not stack views.
        binding.paragrahpHolder.removeAllViews();
        paragraphViews = new ArrayList();
        ArrayList<Integer> parIds = new ArrayList<>();
        // Paragraphs are separated by " \n \n", which is 4 characters. For "A \n \nB \n \nC",
        // parIds becomes [1, 6, 11].
        parIds.add(parIds.size(), newsItem.getBody().indexOf(" \n \n"));
        // Each search starts 4 past the last separator found, past its full length. With no
        // separator the first entry is -1, the search from 3 also finds nothing, and the loop ends
        // at once.
        while (newsItem.getBody().indexOf(" \n \n", parIds.get(parIds.size() - 1) + 4) != -1) {
            int index = newsItem.getBody().indexOf(" \n \n", parIds.get(parIds.size() - 1) + 4);
            parIds.add(parIds.size(), index);
        }
        // The text after the last separator is a paragraph too (the whole text when there is none).
        if (parIds.get(0) == -1) {
            parIds.remove(0);
        }
        // Every entry marks where a paragraph ends, so the body length closes the last one. With
        // no separator the list is just [length], and an empty body gives [0], which makes an
        // empty first paragraph followed by the image.
        parIds.add(newsItem.getBody().length());
        for (int i = 0; i < parIds.size(); i++) {
            // A failure is logged and skips only that paragraph; the loop goes on with the next.
            try {
                // Only the first paragraph is followed by the article image.
                if (i == 0) {
                    int startPar = parIds.get(0);

                    // adding paragraph at index 0
                    TextView textView = createParagraphView();
                    textView.setText(newsItem.getBody().substring(0, startPar).replace(" \n \n", ""));
                    binding.paragrahpHolder.addView(textView, textParams);

                    // adding image right after paragraph index 0
                    ImageView imageView = new ImageView(context);
                    binding.paragrahpHolder.addView(imageView, imageParams);

                    // The height is 0.5625 of the screen width, a 16:9 frame: at 1080 px wide it
                    // is 607 px.
                    imageView.setLayoutParams(new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getScreenWidth(context) * 0.5625)));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // Picasso refuses an empty URL, which shows the fallback image.
                    String imgUrl = newsItem.getImage_url();
                    try {
                        // onlyScaleDown shrinks images larger than 1080x720 and leaves smaller
                        // ones at their own size.
                        Picasso.get().load(imgUrl).resize(1080, 720).onlyScaleDown().into(imageView);
                    } catch (Exception e) {
                        UiHelper.loadFallbackImage(context, imageView);
                    }

                    // keeping references to the created text and image views
                    paragraphViews.add(textView);
                    paragraphViews.add(imageView);

                } else {
                    // The slice runs from the previous separator to the next one, so it starts
                    // with the separator, and replace removes it.
                    int startPar = parIds.get(i - 1);
                    int endPar = parIds.get(i);
                    TextView textView = createParagraphView();
                    // With parIds [1, 6, 11], this slices " \n \nB", and stripping the separator
                    // leaves "B".
                    textView.setText(newsItem.getBody().substring(startPar, endPar).replace(" \n \n", ""));
                    binding.paragrahpHolder.addView(textView, textParams);

                    // keeping a reference to the created paragraph view
                    paragraphViews.add(textView);
                    DebugLogger.log("NewsItemFragment", "setupTexts: " + i);
                }
            } catch (Exception e) {
                DebugLogger.log("NewsItemFragment", "setupTexts: " + e.getMessage());
            }
        }

        // Set on each call; opens the current item's URL in a web page.
        binding.cdoLivenewsItemSourceLink.setOnClickListener(v -> IntentUtil.webPageIntent(context, newsItem.getUrl()));

        // With an empty body the placeholder stays visible until the fetched text arrives through
        // onTextFetched(String).
        if (!newsItem.getBody().isEmpty()) {
            // The placeholder is hidden only once there is text to show.
            binding.cdoNewsShimmerLayout1.setVisibility(View.GONE);
        }
    }

    private void loadNativeAd() {

        // requesting a native ad if needed
        if (!AdUtils.resolveSequentialFlag(app.getConfigs().getDebugConfig(), app.getConfigs().getHostAppConfig())) {
            // Requested only when the resolved sequential flag is false; otherwise no request is
            // made here and the observer waits on the list as it is.
            app.getAvAds().loadNativeAd();
        }
        // Runs on each ad-list update; the checks below let only the first non-empty update load
        // an ad.
        app.getAvAds().getAdList().observe(getViewLifecycleOwner(), adModels -> {

            // canceling ad load if no ad was available before
            if (currentAd instanceof NoAdAvailable) {
                // An ad already fetched as no-ad stops any further handling.
                return;
            }

            // checking if a new ad was added
            if (currentAd == null && !adModels.isEmpty()) {

                // native ad model to load
                currentAd = app.getAvAds().getNativeAd();

                // broadcasting fill stats for ad sdk unit
                broadcastFillStats(currentAd.getAdUnit());

                // loading native ad
                AdUtils.AdManagerAd nativeAd = AdUtils.createAdManagerAd(
                        context, app.getAvAds(), currentAd);

                // using retrieved native view to check fill state and fill layout
                View view = nativeAd != null ? nativeAd.getAdView() : null;
                // The loaded event is sent whenever an ad wrapper was created, even when its view
                // is null.
                if (nativeAd != null) {
                    StatsReceiver.broadCastAdsSdkAdLoadedEvent(context,
                            nativeAd.getProviderName(),
                            currentAd.getAdUnit());
                }

                // hiding ad when view is null (no fill)
                if (view != null) {
                    // Cleared first so the container holds one ad view.
                    adContainer.removeAllViews();
                    adContainer.addView(view);
                    // The impression timer starts only when an ad view is actually shown.
                    impressionTimer.start(1000);
                } else {
                    adContainerLayout.setVisibility(View.GONE);

                }
            }
        });
    }

    private void bindData() {
        binding.cdoLivenewsItemTitle.setText(newsItem.getTitle());
        binding.cdoLivenewsItemDescription.setText(newsItem.getDescription());
        // A null source throws here. When the call comes from a fragment result, the listener's
        // catch removes the fragment; a card tap has no such catch.
        binding.cdoLivenewsItemSourceName.setText(Objects.requireNonNull(newsItem.getSource()).getSourceName());
        binding.cdoLivenewsItemDate.setText(UiHelper.formatDate(context, newsItem.getPublished_timestamp()));
        binding.cdoLivenewsItemSourceLink.setText(newsItem.getUrl());

        // Restarted on every bind; setupTexts hides the placeholder when the body has text.
        binding.cdoNewsShimmerLayout1.startShimmer();

        // Runs before the fetch check, so an empty body first draws an empty paragraph and the
        // image.
        setupTexts();
        loadRelatedNews();
        // An empty body triggers a fetch with this fragment as callback. The text returns through
        // onTextFetched(String), which redraws the paragraphs.
        if (Objects.requireNonNull(newsItem.getBody()).isEmpty()) {
            DebugLogger.log("NewsItemFragment", "setData: ");
            com.calldorado.receivers.chain.ArticleTextFetcher.fetch(context, newsItem.getUrl(), this);
        }
    }

    private TextView createParagraphView() {
        TextView paragraphTextView = new TextView(context);
        // Paragraphs are 18 sp, with web addresses turned into links.
        paragraphTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        paragraphTextView.setAutoLinkMask(Linkify.WEB_URLS);
        // Adds 6 dp between lines with a multiplier of 1, so spacing grows by a fixed amount
        // instead of a proportion.
        paragraphTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()), 1);
        int padding16 = CustomizationUtil.convertDpToPixel(16, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(padding16, 0, padding16, 0);
        paragraphTextView.setLayoutParams(layoutParams);
        paragraphTextView.setTextColor(CalldoradoApplication.getInstance(context)
                .getColorCustomization().getTextColor());
        return paragraphTextView;
    }

    private void showNewsItem(NewsItemKotlin newsItem, int newsPosition) {
        // Scrolls to the top so a tapped related article starts from its title.
        binding.cdoLivenewsItemSv.scrollTo(0, 0);
        this.newsItem = newsItem;
        this.newsPosition = newsPosition;
        // Shows the placeholder again for the new item; setupTexts hides it if the body is not
        // empty.
        binding.cdoNewsShimmerLayout1.setVisibility(View.VISIBLE);
        bindData();
    }

}
