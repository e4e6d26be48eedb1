/*
 * Plays whole phone calls through the SDK under Robolectric: CallHost sends the PHONE_STATE
 * broadcasts and feeds the call service its starts, and StandInRule's stub server names known
 * callers. Tests read the outcome back from what Android recorded: the caller notification, the
 * next started activity, the external broadcasts that end a call and the saved call events.
 * Permissions and the overlay are granted before each test.
 */
package com.calldorado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.calldorado.configs.ClientConfig;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDao;
import com.calldorado.util.IntentUtil;
import com.lorvotro.voicerecording.voicememo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A phone call from the PHONE_STATE broadcasts to the caller notification, the event and the aftercall. */
@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {
    private static final String KNOWN = "+4512345678"; // Anna Jensen in stubs/server/data.properties
    private final Application app = RuntimeEnvironment.getApplication();
    private final ClientConfig clientConfig = CalldoradoApplication.getInstance(app).getConfigs().getClientConfig();
    @Rule
    public final StandInRule standIn = new StandInRule();

    /** The device's contacts: one contact. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers a lookup with one DISPLAY_NAME row only when the URI's last segment is its one
         * number; any other number gets an empty cursor. Only the device-contacts test registers
         * it, and its write methods do nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME});
            if ("+4598765432".equals(uri.getLastPathSegment())) cursor.addRow(new Object[] {"Bo Berg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void grant() {
        // Every call path needs these permissions and overlay drawing, so they are granted before
        // each test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.POST_NOTIFICATIONS);
        CallHost.allowOverlay();
    }

    private void initialise() {
        // Waits, running the looper and the service starts, until the client config reports the
        // SDK initialised; fails after 10 s.
        CalldoradoPermissionHandler.startInitService(app, "test");
        CallHost.await(clientConfig::isSdkInitialized);
    }

    private String callerNotification() {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11553353);
        // Null when no caller notification is posted, as after the call has ended.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private Intent aftercall() {
        // Consumes the next recorded activity start, so a second call sees the one after it; a
        // start of any other activity gives null.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && CallerIdActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
    }

    private List<String> callEnds() {
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Broadcasts other than the SDK's external one count as an empty event and never match
            // the prefix; the order of sending is kept.
            String event = IntentUtil.ACTION_EXTERNAL_BROADCAST.equals(intent.getAction()) ? intent.getStringExtra("event") : "";
            if (event.startsWith("CALL_ENDED_")) events.add(event);
        }
        return events;
    }

    private List<String> savedCalls() {
        List<String> phones = new ArrayList<>();
        // Reads the SDK's event database directly (flags 0, read-write) and lists the phones of
        // type 0 events; the cursor is closed before the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(EventDao.DATABASE_NAME).getPath(), null, 0);
             Cursor cursor = db.rawQuery("select phone from event where type = ?", new String[] {"0"})) {
            while (cursor.moveToNext()) phones.add(cursor.getString(0));
        }
        return phones;
    }

    private void devSetting(String name) {
        // Addressed to the app, since ServerJobsTest shows that an unaddressed DEV_SETTINGS
        // broadcast changes nothing; idling lets the receiver apply it before the call.
        app.sendBroadcast(new Intent("com.calldorado.DEV_SETTINGS").setPackage(app.getPackageName()).putExtra(name, false));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstCallInitialisesTheSdkAndTheNextShowsTheServerNameSavesTheCallAndOpensTheAftercall() {
        // No initialise here: this first call starts the SDK, and the server knows no name for the
        // number, so its search ends in error.
        CallHost.call("+4522222222", CallHost.ANSWERED);
        assertTrue(clientConfig.isSdkInitialized());
        assertEquals(List.of("CALL_ENDED_SEARCHERROR"), callEnds());

        CallHost.phoneState(CallHost.ANSWERED[0], KNOWN);
        CallHost.await(() -> "Anna Jensen +4512345678".equals(callerNotification()));
        CallHost.phoneState(CallHost.ANSWERED[1], KNOWN);
        CallHost.phoneState(CallHost.ANSWERED[2], KNOWN);
        // Both calls are saved, the earlier one first.
        assertEquals(List.of("+4522222222", KNOWN), savedCalls());
        Intent aftercall = aftercall();
        // Robolectric only records the start, so the screen is built from that intent to check it.
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, aftercall).setup().get();
        assertTrue(screen.findViewById(R.id.btn_start_record).isShown());
        assertNull(callerNotification());
    }

    @Test
    public void contactIsNamedFromTheDeviceContacts() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        initialise();
        CallHost.phoneState(CallHost.ANSWERED[0], "+4598765432");
        // Checked at once: phoneState has already run the looper and waited out the search.
        assertEquals("Bo Berg +4598765432", callerNotification());
        CallHost.call("+4598765432", CallHost.ANSWERED[1], CallHost.ANSWERED[2]);
        assertTrue(aftercall() != null);
    }

    @Test
    public void unknownCallerIsNamedUnknownAndItsSettingOffGivesTheNoshowPath() {
        initialise();
        // Unknown-caller setting off; the ringing notification still names the caller unknown.
        devSetting("unknown_caller");
        CallHost.phoneState(CallHost.ANSWERED[0], "+4511111111");
        CallHost.await(() -> "Unknown caller +4511111111".equals(callerNotification()));
        CallHost.call("+4511111111", CallHost.ANSWERED[1], CallHost.ANSWERED[2]);
        // With the setting off the call ends on the noshow path, with no aftercall.
        assertNull(aftercall());
        assertEquals(List.of("CALL_ENDED_UNKNOWN_DISABLED"), callEnds());
    }

    @Test
    public void answeredIncomingCallCountsAsCompleted() {
        initialise();
        // Missed-call setting off: an answered incoming call still gets its aftercall, counting as
        // completed.
        devSetting("missed_call");
        CallHost.call(KNOWN, CallHost.ANSWERED);
        assertTrue(aftercall() != null);
    }

    @Test
    public void emergencyCallEndsTheServiceAndLeavesTheNextCallsAftercall() {
        initialise();
        CallHost.call("112", CallHost.ANSWERED);
        assertNull(callerNotification());
        assertNull(aftercall());
        // The next call still reaches its aftercall, as the second end event shows; CallHost
        // builds a fresh service once the old one has stopped itself.
        CallHost.call(KNOWN, CallHost.ANSWERED);
        assertEquals(List.of("CALL_ENDED_EMERGENCY", "CALL_ENDED_ACTIVITYSTARTED"), callEnds());
    }
}
