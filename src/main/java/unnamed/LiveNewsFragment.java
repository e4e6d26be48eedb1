/*
 * Builds the expanded live-news screen: a row of topic chips, a news list beneath it and an
 * optional native ad. onAttach stores the context, takes the initial topic id from the
 * activity-scoped view model and registers with NewsManager. onCreateView fills the chip row with
 * placeholders, sets up the list, colours and navigation bar, requests topics and starts ad
 * observation. When the topics arrive, setupUi and setupChips swap in the real chips and load the
 * selected topic, whose items come back through onTopicsListFetchComplete. Chip clicks change
 * selectedChipIndex and post TopicLoadRunnable, which reads topics and selectedChipIndex from this
 * fragment.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.pelririx.adssdk.ads.manager.AvAds;
import com.pelririx.adssdk.ads.model.ads.AdModel;
import com.pelririx.adssdk.ads.model.ads.NoAdAvailable;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.fragments.AfterCallViewModel;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.ExtraSpaceLayoutManager;
import com.calldorado.ui.news.NewsManager;
import com.calldorado.ui.news.data.NewsItemKotlin;
import com.calldorado.ui.news.db.NewsRepositoryKotlin;
import com.calldorado.util.CustomizationUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.ViewUtil;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Expanded live-news screen: a row of topic chips above a news list, with an optional native ad
 * below. Topics are read from the news store when the view is built and arrive through
 * onTopicsComplete, which runs setupUi.
 */
public class LiveNewsFragment extends Fragment implements NewsManager.NewsListener,
		LiveNewsAdapter.OnItemClickListener, NewsRepositoryKotlin.OnGetAllTopicsComplete {

	private static final String LOG_TAG = "BottomSheetFragment";

	/**
	 * Index of the checked chip in both topics and chipGroup. The two stay aligned because
	 * setupChips adds one chip per topic, in list order.
	 */
	int selectedChipIndex;
	/**
	 * Null until onTopicsComplete runs, so anything that indexes it must run after topics arrive.
	 */
	List<Topic> topics;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private HorizontalScrollView chipScrollView;
	private RecyclerView recyclerView;
	private ChipGroup chipGroup;
	private boolean darkTheme;
	private View rootView;
	private LiveNewsAdapter newsAdapter;
	private ColorCustomization colorCustomization;
	private String initialTopicId;
	/**
	 * Width of the root view, read when the real chips are added. scrollChipIntoView uses half of
	 * it to centre a chip.
	 */
	private int rootWidth;
	private CalldoradoApplication calldoradoApp;

	private FrameLayout adContainerWrapper;
	private FrameLayout adContainer;
	private AdModel nativeAd;
	/**
	 * Broadcasts the one-second ad-shown stat. It is started when an ad view is added, cancelled
	 * in onPause and resumed in onResume.
	 */
	private DelayedAction impressionTimer;
	private AfterCallViewModel viewModel;
	Context context;
	private ConstraintLayout bottomSheetLayout;

	private ProgressBar adProgressBar;

	/**
	 * A click on an unselected chip moves the text highlight, empties the list, records the new
	 * index, centres the chip, tracks the topic and loads it 100 ms later. A click on the already
	 * selected chip re-checks it so the chip stays checked.
	 */
	View.OnClickListener chipClickListener = (v) -> {
		DebugLogger.log(LOG_TAG, "On Chip clicked: ");
		int clickedIndex = chipGroup.indexOfChild(v);
		if (clickedIndex != selectedChipIndex) {
			((Chip) chipGroup.getChildAt(selectedChipIndex)).setTextColor(colorCustomization.getChipTextColor());
			((Chip) chipGroup.getChildAt(clickedIndex))
					.setTextColor(darkTheme ? Color.parseColor("#121212") : colorCustomization.getTextColor());

			// The list stays empty until onTopicsListFetchComplete delivers the new topic's items.
			newsAdapter.setData(null);

			((Chip) chipGroup.getChildAt(selectedChipIndex)).setChecked(false);
			// Must be set before the posted TopicLoadRunnable runs, because it reads this index to
			// pick the topic to load.
			selectedChipIndex = clickedIndex;
			scrollChipIntoView(clickedIndex);
			TopicTracker.getInstance(context).trackTopic(topics.get(selectedChipIndex).getTopicId().hashCode());
			mainHandler.postDelayed(new TopicLoadRunnable(this), 100);

			StatsReceiver.broadcastLiveNewsStats(context, "live_news_chip_clicked", topics.get(selectedChipIndex).getTopicId());
		} else {
			((Chip) chipGroup.getChildAt(selectedChipIndex)).setChecked(true);
		}
	};

    /**
     * Fills the row with ten blank chips, styled like real ones, so the row has its shape before
     * topics arrive. They have no click listener, and setupChips removes them all.
     */
    private void inflateChipPlaceholders() {
		LayoutInflater layoutInflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ArrayList<Chip> chips = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			final Chip chip = (Chip) layoutInflater.inflate(R.layout.cdo_livenews_chip_layout, null);
			chip.setText("     ");
			// ColorStateList uses the first state set that matches, and the negated attribute
			// means unchecked. So unchecked chips get the background colour and checked chips get
			// the accent colour.
			int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, // unselected
					new int[]{android.R.attr.state_checked} // selected
			};

			int[] colors = new int[]{colorCustomization.getBackgroundColor(), colorCustomization.getAccentColor(context),};

			chip.setChipBackgroundColor(new ColorStateList(states, colors));
			chip.setTextColor(colorCustomization.getChipTextColor());
			chips.add(chip);
		}

		chipGroup.removeAllViews();
		for (View chip : chips) {
			chipGroup.addView(chip);
		}
	}

	/**
	 * Asks for a native ad only when the sequential flag resolves false. In both cases it observes
	 * the ad list for the life of the view.
	 */
	private void observeNativeAds() {
		if (!AdUtils.resolveSequentialFlag(
				calldoradoApp.getConfigs().getDebugConfig(),
				calldoradoApp.getConfigs().getHostAppConfig()
		)) {
			calldoradoApp.getAvAds().loadNativeAd();
		}
		// Observe the list of native ads.
		calldoradoApp.getAvAds().getAdList().observe(getViewLifecycleOwner(), adsList -> {
			// Once nativeAd holds NoAdAvailable, later list updates are ignored.
			if (nativeAd instanceof NoAdAvailable) {
				// No ad available.
				return;
			}
			// Only the first non-empty update is used. After nativeAd is set, later updates skip
			// this block, so the ad view is added only once.
			if (nativeAd == null && !adsList.isEmpty()) {
				nativeAd = calldoradoApp.getAvAds().getNativeAd();
				reportAdFill(nativeAd.getAdUnit());
				AdUtils.AdManagerAd viewManagerAd = AdUtils.createAdManagerAd(context, calldoradoApp.getAvAds(), nativeAd);
				View adView = null;
				if (viewManagerAd != null) {
					adView = viewManagerAd.getAdView();
					StatsReceiver.broadCastAdsSdkAdLoadedEvent(context, viewManagerAd.getProviderName(), nativeAd.getAdUnit());
				}

				if (adView != null) {
					adContainer.removeAllViews();
					adContainer.addView(adView);
					impressionTimer.start(1000L);
				} else {
					// With no view to show, the whole ad area is hidden instead of leaving an
					// empty slot.
					adContainerWrapper.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Runs on the main thread once the topics are non-empty. An initial id that matches no topic
	 * falls back to the first chip.
	 */
	private void setupUi() {
		DebugLogger.log(LOG_TAG, "setupUi: ");

		selectedChipIndex = findTopicIndex(initialTopicId);
		setupChips();
	}

	private void setupAdsIfEnabled() {
		if (calldoradoApp.getConfigs().getAdConfig().isNativeAdEnabled()) {
			observeNativeAds();
		} else {
			adContainerWrapper.setVisibility(View.GONE);
		}
	}

	/**
	 * In a dark theme, both backgrounds get the customization tint. Otherwise they get a fixed
	 * light colour. The list and the ad spinner then take the background and accent colours.
	 */
	private void applyColors() {
//--------------------------- Core colors ---------------------------//
		boolean isThemeDark = CalldoradoApplication.getInstance(context).getConfigs().getThemeConfig().isDarkTheme();
		if (isThemeDark) {
			ViewUtil.changeDrawableColor(bottomSheetLayout.getBackground(),
					colorCustomization.getDrawableTint(false));

			ViewUtil.changeDrawableColor(rootView.getBackground(),
					colorCustomization.getDrawableTint(false));
		} else {
			ViewUtil.changeDrawableColor(bottomSheetLayout.getBackground(),
					Color.parseColor("#e8e8e8"));

			ViewUtil.changeDrawableColor(rootView.getBackground(),
					Color.parseColor("#e8e8e8"));
		}

		recyclerView.setBackgroundColor(colorCustomization.getBackgroundColor());

		// Apply colors to the progress spinner.
		adProgressBar.getIndeterminateDrawable()
				.setColorFilter(
						BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
								colorCustomization.getAccentColor(requireContext()),
								BlendModeCompat.SRC_IN
						));
	}

	/**
	 * The adapter starts with an empty list, which onTopicsListFetchComplete later replaces
	 * through setData.
	 */
	private void setupRecyclerView() {
		newsAdapter = new LiveNewsAdapter(context, recyclerView, new ArrayList<>(), this);
		ExtraSpaceLayoutManager extraSpaceLayoutManager = new ExtraSpaceLayoutManager(context);
		extraSpaceLayoutManager.setItemPrefetchEnabled(true);
		recyclerView.setLayoutManager(extraSpaceLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
		recyclerView.addItemDecoration(new SpaceItemDecoration(CustomizationUtil.convertDpToPixel(8, context)));
		recyclerView.setAdapter(newsAdapter);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept as a field because every other method, and TopicLoadRunnable, use this context.
		this.context = context;

		//Send broadcast shown
		StatsReceiver.broadcastStats(context, "live_news_expanded_shown", null);

		// Scoped to the activity, so the initial topic, item tracking and dismiss all go through
		// the hosting screen's shared view model.
		viewModel = new ViewModelProvider(requireActivity()).get(AfterCallViewModel.class);

		initialTopicId = viewModel.getInitialTopicId();

		NewsManager newsManager = NewsManager.getInstance(context);
		newsManager.addListener(this);

		AppConfig.INSTANCE.init(context);

		// The action returns null because the callback type expects a return value.
		impressionTimer = new DelayedAction(() -> {
			StatsReceiver.broadcastStats(context, "adshown_1sec_news_expanded", null);
			return null;
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLogger.log(LOG_TAG, "setupDialog 1: ");
		rootView = View.inflate(getContext(), R.layout.cdo_live_news_fragment_layout,
				null);

		// Relies on the context stored in onAttach. colorCustomization and calldoradoApp must be
		// set before the helper calls below use them.
		calldoradoApp = CalldoradoApplication.getInstance(context);
		colorCustomization = calldoradoApp.getColorCustomization();
		darkTheme = calldoradoApp.getConfigs().getThemeConfig().isDarkTheme();

		bottomSheetLayout = rootView.findViewById(R.id.cdo_aftercall_bottom_sheet);

		recyclerView = rootView.findViewById(R.id.cdo_livenews_rv);
		chipGroup = rootView.findViewById(R.id.cdo_livenews_chip_group);
		chipScrollView = rootView.findViewById(R.id.cdo_livenews_chip_group_wrapper);
		adContainerWrapper = rootView.findViewById(R.id.ad_container_ll);
		adContainer = rootView.findViewById(R.id.ad_container);
		adProgressBar = rootView.findViewById(R.id.ad_progress_bar);

		// Placeholders go in before the topics request so the chip row is not empty while the
		// request is pending.
		inflateChipPlaceholders();
		setupRecyclerView();
		applyColors();
		setupNavigationBar(rootView);

		// The topics come from the news store; onTopicsComplete runs setupUi once they are read.
		new NewsRepositoryKotlin(context).getAllTopics(this);
		setupAdsIfEnabled();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registered in onAttach; the news manager outlives this screen.
		NewsManager.getInstance(context).removeListener(this);

		// Releases the shown ad and detaches the ad-list observers when the fragment is destroyed.
		AvAds avAds = calldoradoApp.getAvAds();
		if (avAds != null) {
			if (nativeAd != null) {
				avAds.destroyAd(nativeAd);
			}
			avAds.getAdList().removeObservers(this);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		impressionTimer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		calldoradoApp.screenState = CalldoradoApplication.ScreenState.NEWS_SCREEN_EXPANDED;
		impressionTimer.resume();
	}

	/**
	 * Sends four fill-type events, each under a different name, for the same ad unit.
	 */
	private void reportAdFill(String adUnit) {
		StatsReceiver.broadCastFillType(context, "ActivityFillOld", adUnit);
		StatsReceiver.broadCastFillType(context, "ActivityFill", adUnit);
		StatsReceiver.broadCastFillType(context, "ActivityFill_news", adUnit);
		StatsReceiver.broadCastFillType(context, "activityfill_news_expanded", adUnit);
	}

	@Override
	public void onTopicsListFetchComplete(final List list) {
		DebugLogger.log(LOG_TAG, "onTopicsListFetchComplete: ");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				DebugLogger.log(LOG_TAG, "run: " + list.size());
				newsAdapter.setData(list);

				recyclerView.smoothScrollToPosition(0);
			}
		});
	}

	/**
	 * A stored height of 0 counts as unset and becomes WRAP_CONTENT. For example, 0 gives a
	 * wrapping bar, while 120 gives a fixed 120-pixel bar. The right menu is hidden, and the
	 * chevron dismisses through the view model.
	 */
	private void setupNavigationBar(View parentView) {
		final View v = parentView.findViewById(R.id.include_navigation_bar);

		ImageView chevron = v.findViewById(R.id.chevron_left);
		TextView title = v.findViewById(R.id.title);
		ImageView menuRight = v.findViewById(R.id.menu_right);


		boolean isThemeDark = calldoradoApp.getConfigs().getThemeConfig().isDarkTheme();
		final int textColor = colorCustomization.getTextColor();
		final int backgroundColor = isThemeDark
				? colorCustomization.getNavBarColorDark(false)
				: colorCustomization.getNavBarColor(context);

		int navSizePx = AfterCallViewModel.NavBarSize.getHeight();

		if (navSizePx == 0) {
			navSizePx = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		v.setLayoutParams(new ConstraintLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				navSizePx));

		v.setBackgroundColor(backgroundColor);
		title.setTextColor(textColor);
		chevron.setColorFilter(textColor);
		menuRight.setVisibility(View.GONE);

		title.setText(SdkStrings.getInstance(context).title);

		chevron.setOnClickListener(view -> viewModel.dismiss());
	}

	/**
	 * Linear search by topic id. It returns 0 when nothing matches, for example when the initial
	 * id is null, because equals(null) is false for every topic.
	 */
	private int findTopicIndex(String topic) {
		for (int i = 0; i < topics.size(); i++) {
			if (topics.get(i).getTopicId().equals(topic)) {
				return i;
			}
		}
		return 0;
	}

	private void scrollChipIntoView(final int index) {
		// Posted so the chip's position and width are read after layout.
		chipGroup.post(new Runnable() {
			@Override
			public void run() {
				final Chip chip = ((Chip) chipGroup.getChildAt(index));
				// Centres the chip in a view as wide as the root. For example, left 1200, width
				// 200 and rootWidth 1080 give 1200 - 540 + 100 = 760.
				final int scrollTo = chip.getLeft() - rootWidth / 2 + chip.getWidth() / 2;
				chipScrollView.smoothScrollTo(scrollTo, 0);
			}
		});
	}

	@Override
	public void onItemClick(NewsItemKotlin item, int position) {
		DebugLogger.log(LOG_TAG, "onClick: Item clicked " + item.getTitle() + ", " + position);

		// With the in-app browser enabled, the click is handed to the view model along with the
		// current topic. Otherwise the URL opens through an intent, and a toast shows if that
		// throws.
		if (CalldoradoApplication.getInstance(context).getConfigs().getNewsConfig().isInAppBrowser()) {
			viewModel.trackItemClick(item, position);
			String topicId = topics.get(selectedChipIndex).getTopicId();
			viewModel.recordTopic(topicId);
			StatsReceiver.broadcastLiveNewsStats(context, "live_news_list_clicked", topicId);
		} else {
			try {
				IntentUtil.webPageIntent(context, item.getUrl());
			} catch (Exception ex) {
				Toast.makeText(context, "Could not load page.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onTopicsComplete(List<Topic> topics) {
		DebugLogger.log(LOG_TAG, "onComplete: 1");
		// Stores the list; the posted setupUi builds the chips from it in setupChips.
		this.topics = topics;

		mainHandler.post(new Runnable() {
					 @Override
					 public void run() {
						 DebugLogger.log(LOG_TAG, "onComplete: 2");
						 // An empty list never reaches setupUi, so the placeholder chips stay and
						 // no topic loads.
						 if (!topics.isEmpty()) {
							 setupUi();
						 }
					 }
				 }

		); //Topics arrived
	}

	/**
	 * Builds one chip per topic on a new thread. On the main thread it then swaps them in for the
	 * placeholders, checks and highlights the selected chip, centres it and asks NewsManager for
	 * that topic's items.
	 */
	private void setupChips() {
		DebugLogger.log(LOG_TAG, "setupChips: " + topics.size());
		LayoutInflater layoutInflater = (LayoutInflater) context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		new Thread() {
			@Override
			public void run() {
				super.run();
				final ArrayList<Chip> chips = new ArrayList<>();
				for (Topic topic : topics) {
					final Chip chip = (Chip) layoutInflater.inflate(R.layout.cdo_livenews_chip_layout, null);
					chip.setText(topic.getTopicName());

					int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, // unselected
							new int[]{android.R.attr.state_checked} // selected
					};

					int[] colors = new int[]{colorCustomization.getBackgroundColor(), colorCustomization.getAccentColor(context),};

					chip.setChipBackgroundColor(new ColorStateList(states, colors));
					chip.setTextColor(colorCustomization.getChipTextColor());
					chip.setOnClickListener(chipClickListener);
					chips.add(chip);
				}
				mainHandler.post(new Runnable() {

					@Override
					public void run() {
						chipGroup.removeAllViews();
						for (View chip : chips) {
							chipGroup.addView(chip);
						}
						((Chip) chipGroup.getChildAt(selectedChipIndex)).setChecked(true);
						((Chip) chipGroup.getChildAt(selectedChipIndex)).setTextColor(
								darkTheme ? Color.parseColor("#121212") : colorCustomization.getTextColor()
						);

						// Read here because the root has been laid out by the time the real chips
						// are added.
						rootWidth = rootView.getWidth();
						scrollChipIntoView(selectedChipIndex);

						NewsManager newsManager = NewsManager.getInstance(context);
						newsManager.loadTopic(topics.get(selectedChipIndex).getTopicId(), LiveNewsFragment.this);
					}
				});
			}
		}.start();
	}

}
