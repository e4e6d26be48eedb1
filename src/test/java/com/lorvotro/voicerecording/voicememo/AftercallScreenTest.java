/*
 * Drives the voice memo card on the aftercall screen: recording, pausing, saving and cancelling
 * into the public Music/my_records folder, and what happens when audio recording is not permitted.
 * CallerIdActivity is opened with the from extra "generateIntentToActivity". The DeviceRecorder
 * shadow makes prepare() create the output file, so saved and cancelled recordings show up as
 * files the tests can count.
 */
package com.lorvotro.voicerecording.voicememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.calldorado.ui.aftercall.CallerIdActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The aftercall screen with the app's voice memo card, as WicForegroundService opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AftercallScreenTest.DeviceRecorder.class)
public class AftercallScreenTest {

    /** Robolectric's recorder, made to open its output file at prepare() as a device does. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            try {
                // Creating and closing the output path leaves an empty file there; an IOException
                // is rethrown unchecked because the overridden prepare declares no checked
                // exception.
                new FileOutputStream(getOutputPath()).close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.prepare();
        }
    }

    /**
     * Folder the recordings are expected in, under the public Music directory.
     */
    private final File records = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "my_records");

    private static Activity openAftercall() {
        return Robolectric.buildActivity(CallerIdActivity.class, new Intent().putExtra("from", "generateIntentToActivity")).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private File[] recordings() {
        File[] files = records.listFiles();
        // listFiles returns null while the folder does not exist, which counts as no recordings.
        return files == null ? new File[0] : files;
    }

    @Test
    public void recordPauseSaveKeepsTheFileAndCancelDeletesIt() {
        // With RECORD_AUDIO granted, the start button records on this screen instead of leaving
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity screen = openAftercall();
        click(screen, R.id.btn_start_record);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_recording).getVisibility());
        click(screen, R.id.btnPauseOrResume);
        // Pausing relabels the button Continue; the second press resumes before Save.
        assertEquals("Continue", text(screen, R.id.tv_pause_resume));
        click(screen, R.id.btnPauseOrResume);
        click(screen, R.id.btnSave);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_start_record).getVisibility());
        File[] saved = recordings();
        assertEquals(1, saved.length);
        // A saved file is named MyRec, a space, a number and .m4a.
        assertTrue(saved[0].getName().matches("MyRec \\d+\\.m4a"));

        click(screen, R.id.btn_start_record);
        // Starting a second recording already creates its file, two in all; Cancel while paused
        // deletes it again, leaving the saved one.
        assertEquals(2, recordings().length);
        click(screen, R.id.btnPauseOrResume);
        click(screen, R.id.btnCancel);
        assertEquals(1, recordings().length);
        // Recording again after a stop while paused reads as recording, not paused.
        click(screen, R.id.btn_start_record);
        assertEquals(List.of("Recording audio...", "Pause"), List.of(text(screen, R.id.tv_title), text(screen, R.id.tv_pause_resume)));
        assertTrue(saved[0].exists());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutRecordAudioMainActivityOpensFromAftercall() {
        Activity screen = openAftercall();
        // Without RECORD_AUDIO the start button starts MainActivity, sets its from value to
        // afterCall, finishes the aftercall screen and writes no file.
        click(screen, R.id.btn_start_record);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), Objects.requireNonNull(next.getComponent()).getClassName());
        assertEquals("afterCall", MainActivity.getFrom());
        assertTrue(screen.isFinishing());
        assertEquals(0, recordings().length);
    }
}
