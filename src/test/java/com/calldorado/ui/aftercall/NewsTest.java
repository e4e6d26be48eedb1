package com.calldorado.ui.aftercall;

import static org.junit.Assert.assertEquals;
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

import com.calldorado.Calldorado;
import com.calldorado.StandInRule;
import com.calldorado.android.R;
import com.calldorado.ui.views.GameZopCardLayout;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DelayedAction;

/** The news and the game card of the aftercall screen, on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final StandInRule standIn = new StandInRule();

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
        StandInRule.await(() -> stored("topics") == 2 && stored("headlines") == 6);
    }

    private static Activity openAftercall() {
        return Robolectric.buildActivity(CallerIdActivity.class).setup().get();
    }

    @Test
    public void theServersNewsIsStored() throws Exception {
        startAndFetchNews();
        StandInRule.await(() -> app.getSharedPreferences("news_removal_preferences", 0).getLong("num-topic-news", 0) == 10);
    }

    @Test
    public void gameCardClickSendsItsStatAndOpensTheGamesPage() throws Exception {
        startAndFetchNews();
        Activity screen = openAftercall();
        ViewGroup cards = screen.findViewById(R.id.cdo_aftercall_cards);
        View card = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof GameZopCardLayout) card = cards.getChildAt(i);
        }
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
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
        action.start(150);
        action.cancel();
        Thread.sleep(300);
        assertEquals(0, fired.get());

        action.resume();
        Thread.sleep(300);
        assertEquals(1, fired.get());
        action.cancel();
        action.resume();
        Thread.sleep(300);
        assertEquals(1, fired.get());
    }
}
