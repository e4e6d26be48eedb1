package com.lorvotro.voicerecording.voicememo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.Calldorado;
import com.calldorado.CallHost;
import com.calldorado.StandInRule;
import com.calldorado.c1o.sdk.framework.VideoDevice;
import com.calldorado.util.LegislationUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command, not a test: runs the app under Robolectric as Android would (the Application,
 * then the launcher MainActivity), plays the host's part for a phone call and prints what the user
 * would see. Arguments: [call NUMBER] [privacy STATE] [png FILE] [video MANIFEST_URL]; see README.md.
 */
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        private final Application app = RuntimeEnvironment.getApplication();
        private Activity current;

        @Test
        public void run() throws Exception {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
            StandInRule.startWorkManager(app, Executors.newFixedThreadPool(2));
            current = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("Started " + app.getClass().getSimpleName() + ", screen " + current.getClass().getSimpleName());
            String[] args = System.getProperty("launcher.args", "").trim().split("\\s+");
            for (int i = 0; i + 1 < args.length; i += 2) {
                if (args[i].equals("call")) call(args[i + 1]);
                if (args[i].equals("privacy")) privacy(args[i + 1]);
                if (args[i].equals("png")) png(args[i + 1]);
                if (args[i].equals("video")) System.out.println("Video ABR test: " + VideoDevice.run(args[i + 1]));
            }
            System.out.println("Screen " + current.getClass().getSimpleName() + ": " + texts(current.getWindow().getDecorView(), new ArrayList<>()));
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (current instanceof MainActivity) {
                for (String message : ((MainActivity) current).getFlutterEngine().getDartExecutor().getSentToDart()) {
                    System.out.println("To Dart: " + message);
                }
            }
        }

        /** An incoming call from the number that is answered and then ends. */
        private void call(String number) {
            CallHost.allowOverlay();
            for (String state : CallHost.ANSWERED) {
                CallHost.phoneState(state, number);
                CallHost.run(() -> false, 1000);
                Notification caller = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11553353);
                System.out.println(state + ": caller notification " + (caller == null ? "none"
                        : caller.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + caller.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
            follow();
        }

        /** The US-state privacy sheet: prints its texts, picks the state, accepts and follows the screen it opens. */
        private void privacy(String state) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Calldorado.showUsaLegislationDialog(host, LegislationUtil.USALegislationUser.USA_LEGISLATION_STATES,
                    accepted -> System.out.println("Data sale accepted: " + accepted));
            shadowOf(Looper.getMainLooper()).idle();
            View sheet = host.getSupportFragmentManager().findFragmentByTag("UsaLegislationBottomSheet").requireView();
            System.out.println("Sheet: " + texts(sheet, new ArrayList<>()));
            RecyclerView list = sheet.findViewById(com.calldorado.android.R.id.cdo_usa_legislation_rv);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i), new ArrayList<>()).contains(state)) list.getChildAt(i).performClick();
            }
            sheet.findViewById(com.calldorado.android.R.id.state_accept_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (sheet.isAttachedToWindow()) System.out.println("Sheet: " + texts(sheet, new ArrayList<>()));
            follow();
        }

        /** Opens the screens that were started, the last one becoming the current screen. */
        private void follow() {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                try {
                    current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        private void png(String file) throws Exception {
            View root = current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file);
        }

        private static List<String> texts(View view, List<String> out) {
            if (view.getVisibility() != View.VISIBLE) return out;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
            }
            return out;
        }
    }
}
