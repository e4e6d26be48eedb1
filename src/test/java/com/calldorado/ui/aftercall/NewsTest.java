/*
 * Drives the aftercall screen's news section and game card against the data the StandInRule server
 * serves, and a DelayedAction on its own. Tests start the SDK and wait until news.db holds the
 * topics and headlines before opening CallerIdActivity, so the screen reads stored news instead of
 * an empty database. Helpers read chip labels and row titles back from the view tree, and stats
 * the screen sends are checked in the server's /stats log. The last test checks start, cancel and
 * resume timing with real sleeps.
 */
package com.calldorado.ui.aftercall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.StandInRule;
import com.calldorado.android.R;
import com.calldorado.configs.DebugConfig;
import com.calldorado.ui.views.GameZopCardLayout;
import com.google.android.material.chip.Chip;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DelayedAction;
import unnamed.SegmentMode;

/** The news and the game card of the aftercall screen, on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Counts rows by opening news.db read-only; a database or table that does not exist yet raises
     * SQLiteException and counts as 0, so await can poll before the first fetch has created
     * anything.
     */
    private long stored(String table) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("news.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, table);
        } catch (SQLiteException e) {
            return 0;
        }
    }

    /** The SDK's start asks for the config, whose topics are stored and then the headlines fetched. */
    private void startAndFetchNews() throws InterruptedException {
        Calldorado.start(app);
        // The tests below see three rows for each of the two topics, World and Sports, so 3 + 3 =
        // 6 headlines.
        StandInRule.await(() -> stored("topics") == 2 && stored("headlines") == 6);
    }

    private static Activity openAftercall() {
        // setup() runs create, start, resume and visible, so the screen's views exist when it
        // returns.
        return Robolectric.buildActivity(CallerIdActivity.class).setup().get();
    }

    private static List<String> texts(ViewGroup group, int textId) {
        List<String> texts = new ArrayList<>();
        // A null group yields an empty list, so await can call this before the view is inflated;
        // textId 0 takes each child itself, any other id looks the text up inside each child, and
        // children without a matching TextView are skipped.
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View view = textId == 0 ? group.getChildAt(i) : group.getChildAt(i).findViewById(textId);
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static List<String> rows(Activity screen) {
        return texts(screen.findViewById(R.id.cdo_livenews_rv), R.id.cdo_news_card_title);
    }

    private static final List<String> WORLD = List.of("Harbour city opens its new tide barrier",
            "Rail link between two capitals reopens", "Old lighthouse becomes a public library");

    @Test
    public void theServersNewsShowsAsTopicChipsAndRowsAndAChipShowsItsTopic() throws Exception {
        startAndFetchNews();
        // Loading in parallel (the ads debug panel's choice), the news screen asks for its own ad.
        DebugConfig debug = CalldoradoApplication.getInstance(app).getConfigs().getDebugConfig();
        debug.setDebugMode(true);
        debug.setDebugActive(true);
        debug.setInAppLoadMode(SegmentMode.PARALLEL);
        Activity screen = openAftercall();
        ViewGroup chips = screen.findViewById(R.id.cdo_livenews_chip_group);
        // Chips and rows fill in separately, so both are awaited together; after that the first
        // chip, World, must be the checked one.
        StandInRule.await(() -> texts(chips, 0).equals(List.of("World", "Sports")) && rows(screen).equals(WORLD));
        assertTrue(((Chip) chips.getChildAt(0)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ad_container_ll).getVisibility());

        chips.getChildAt(1).performClick();
        // Advances the main looper's clock by 100 ms so work posted by the chip click runs before
        // the rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandInRule.await(() -> rows(screen).size() == 3 && rows(screen).get(0).equals("Local club wins the cup on penalties"));
        assertTrue(((Chip) chips.getChildAt(1)).isChecked());
        assertFalse(((Chip) chips.getChildAt(0)).isChecked());
    }

    @Test
    public void anItemOpensItsArticleWithItsParagraphsAndTwoRelatedCards() throws Exception {
        startAndFetchNews();
        CalldoradoApplication.getInstance(app).preloadAd(); // as the call does, for the screens loading in sequence
        Activity screen = openAftercall();
        StandInRule.await(() -> rows(screen).equals(WORLD));
        ((ViewGroup) screen.findViewById(R.id.cdo_livenews_rv)).getChildAt(0).performClick();
        // paragrahp_holder holds the paragraph TextViews and an ImageView at index 1, which
        // texts() skips, so three texts are expected alongside a loaded image.
        StandInRule.await(() -> texts(screen.findViewById(R.id.paragrahp_holder), 0).size() == 3);
        ViewGroup paragraphs = screen.findViewById(R.id.paragrahp_holder);
        assertEquals(List.of("The new barrier closed for the first time on Monday.",
                "It took four minutes to seal the harbour.", "Engineers will test it again in spring."), texts(paragraphs, 0));
        assertNotNull(((ImageView) paragraphs.getChildAt(1)).getDrawable());
        assertEquals(WORLD.get(0), ((TextView) screen.findViewById(R.id.cdo_livenews_item_title)).getText().toString());
        // The related cards fill in after the article, hence the separate wait; containsAll checks
        // both titles come from the World list without fixing their order.
        StandInRule.await(() -> ((ViewGroup) screen.findViewById(R.id.cdo_livenews_item_more_container)).getChildCount() == 2);
        assertTrue(WORLD.containsAll(texts(screen.findViewById(R.id.cdo_livenews_item_more_container), R.id.cdo_news_card_title)));

        ((ComponentActivity) screen).getOnBackPressedDispatcher().onBackPressed();
        // Back leaves the article for the list, which must show the World rows again before the
        // third row can be clicked.
        StandInRule.await(() -> rows(screen).equals(WORLD));
        ((ViewGroup) screen.findViewById(R.id.cdo_livenews_rv)).getChildAt(2).performClick();
        // The third row, the library article, has a single paragraph.
        StandInRule.await(() -> texts(screen.findViewById(R.id.paragrahp_holder), 0)
                .equals(List.of("The library opens every day but Sunday.")));
        // The third screen since the call still gets the ad manager's no-ad answer and hides its ad area.
        StandInRule.await(() -> screen.findViewById(R.id.ad_container_ll).getVisibility() == View.GONE);
    }

    @Test
    public void gameCardClickSendsItsStatAndOpensTheGamesPage() throws Exception {
        startAndFetchNews();
        Activity screen = openAftercall();
        ViewGroup cards = screen.findViewById(R.id.cdo_aftercall_cards);
        View card = null;
        // Keeps the last GameZopCardLayout found among the aftercall cards.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof GameZopCardLayout) card = cards.getChildAt(i);
        }
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms apart at (20, 20) are dispatched as a tap through
        // dispatchTouchEvent instead of performClick.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // Runs the handling the tap posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://games.example/", page.getDataString());
        StandInRule.await(() -> standIn.server.received("/stats").toString().contains("aftercall_click_gamezop"));
    }

    @Test
    public void delayedActionFiresOnceAndACancelRightAfterStartHoldsIt() throws Exception {
        AtomicInteger fired = new AtomicInteger();
        DelayedAction action = new DelayedAction(() -> {
            fired.incrementAndGet();
            return null;
        });
        // start(150) followed at once by cancel(): after 300 ms, twice the delay, nothing has
        // fired.
        action.start(150);
        action.cancel();
        Thread.sleep(300);
        assertEquals(0, fired.get());

        // resume() lets the held action fire once; after it has fired, a further cancel and resume
        // must not fire it again, so the count stays 1 after another 300 ms.
        action.resume();
        StandInRule.await(() -> fired.get() == 1);
        action.cancel();
        action.resume();
        Thread.sleep(300);
        assertEquals(1, fired.get());
    }
}
