/*
 * Runs the app as a command-line program: main passes its arguments through the launcher.args
 * system property into Run, which JUnitCore runs under Robolectric, then exits 0 or 1. Run grants
 * phone, contacts, notification and audio permissions, starts WorkManager, runs the Application's
 * onCreate again with the clock at real time and opens MainActivity. It then applies the argument
 * pairs in order; call and privacy may replace the current screen through follow, debug sets the
 * shown dialog, and png draws whichever of these is set. Finally it prints the current screen's
 * texts, posted notifications and, for MainActivity, messages sent to Dart.
 */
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
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.Calldorado;
import com.calldorado.CallHost;
import com.calldorado.StandInRule;
import com.calldorado.c1o.sdk.framework.VideoDevice;
import com.calldorado.util.LegislationUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start command, not a test: runs the app under Robolectric as Android would (the Application,
 * then the launcher MainActivity), plays the host's part for a phone call and prints what the user
 * would see. Arguments: [call NUMBER] [privacy STATE] [debug TAB] [png FILE] [video MANIFEST_URL]; see README.md.
 */
public class AppLauncher {

    public static void main(String[] args) {
        // JUnitCore passes no arguments to a test, so they travel joined by spaces in a system
        // property that run() splits again.
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = new JUnitCore().run(Run.class);
        // Failure traces go to stderr, and the exit code is 1 if any failure occurred.
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        private final Application app = RuntimeEnvironment.getApplication();
        /**
         * The screen later steps act on and the final print reads; follow replaces it.
         */
        private Activity current;
        /** The dialog shown over the current screen (debug), which png saves; null after follow. */
        private View shown;

        @Test
        public void run() throws Exception {
            // Granted before the app is started again and before the first screen opens.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_CONTACTS, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
            // WorkManager gets a pool of two threads to run its work on.
            StandInRule.startWorkManager(app, Executors.newFixedThreadPool(2));
            // Robolectric's Android clock starts in 1970: set it to now and start the app again, so
            // that the SDK's once-a-day start (config, news) sees a new day.
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
            app.onCreate();
            current = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("Started " + app.getClass().getSimpleName() + ", screen " + current.getClass().getSimpleName());
            // An empty property splits to a single empty word, so no pair runs; words are read two
            // at a time and a trailing odd word is ignored, e.g. "call 555 png" runs only call.
            String[] args = System.getProperty("launcher.args", "").trim().split("\\s+");
            for (int i = 0; i + 1 < args.length; i += 2) {
                // Each pair is checked against the five keywords, unknown ones do nothing, and
                // steps run in argument order, so png after debug saves the debug dialog.
                if (args[i].equals("call")) call(args[i + 1]);
                if (args[i].equals("privacy")) privacy(args[i + 1]);
                if (args[i].equals("debug")) debug(args[i + 1]);
                if (args[i].equals("png")) png(args[i + 1]);
                if (args[i].equals("video")) System.out.println("Video ABR test: " + VideoDevice.run(args[i + 1]));
            }
            // Walks the current screen's decor view, which is the last followed screen even when a
            // debug dialog was shown.
            System.out.println("Screen " + current.getClass().getSimpleName() + ": " + texts(current.getWindow().getDecorView(), new ArrayList<>()));
            for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            // Only MainActivity has a FlutterEngine, so the Dart messages are printed only when it
            // is still the current screen.
            if (current instanceof MainActivity) {
                for (String message : ((MainActivity) current).getFlutterEngine().getDartExecutor().getSentToDart()) {
                    System.out.println("To Dart: " + message);
                }
            }
        }

        /** An incoming call from the number that is answered and then ends. */
        private void call(String number) {
            CallHost.allowOverlay();
            // Plays each phone state of an answered call in order, then reads the caller
            // notification by its id; none means it was not posted for that state.
            for (String state : CallHost.ANSWERED) {
                CallHost.phoneState(state, number);
                CallHost.run(() -> false, 1000);
                Notification caller = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(11553353);
                System.out.println(state + ": caller notification " + (caller == null ? "none"
                        : caller.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + caller.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
            // Activities started during the call are opened, and the last one becomes current.
            follow();
        }

        /** The US-state privacy sheet: prints its texts, picks the state, accepts and follows the screen it opens. */
        private void privacy(String state) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The callback prints the accepted value when the sheet or the screen it opens reports
            // one.
            Calldorado.showUsaLegislationDialog(host, LegislationUtil.USALegislationUser.USA_LEGISLATION_STATES,
                    accepted -> System.out.println("Data sale accepted: " + accepted));
            shadowOf(Looper.getMainLooper()).idle();
            View sheet = host.getSupportFragmentManager().findFragmentByTag("UsaLegislationBottomSheet").requireView();
            System.out.println("Sheet: " + texts(sheet, new ArrayList<>()));
            RecyclerView list = sheet.findViewById(com.calldorado.android.R.id.cdo_usa_legislation_rv);
            // Clicks every row with a text equal to the word, matched as a whole list element,
            // e.g. "Colorado" but not "Colo".
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i), new ArrayList<>()).contains(state)) list.getChildAt(i).performClick();
            }
            sheet.findViewById(com.calldorado.android.R.id.state_accept_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The sheet is printed again only if it is still attached after accept.
            if (sheet.isAttachedToWindow()) System.out.println("Sheet: " + texts(sheet, new ArrayList<>()));
            follow();
        }

        /** The SDK's debug screen: picks the tab whose title starts with the word (Ads, In-app) and prints it. */
        private void debug(String tab) {
            ShadowChoreographer.setPaused(true); // frames as the clock moves, so animations end
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Calldorado.showDebugDialog(host);
            settle();
            // The debug dialog is found by its fragment tag "DebugDialog".
            View screen = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("DebugDialog")).requireView();
            // Walks up from the found node to the first ancestor with an OnClick action and
            // invokes it, since the text node itself may carry none; if find returns null nothing
            // is clicked.
            for (SemanticsNode node = find(screen, tab); node != null; node = node.getParent()) {
                AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
                if (click != null) {
                    click.getAction().invoke();
                    break;
                }
            }
            settle();
            // Keeps the dialog's root view so png draws the dialog instead of the host activity
            // under it.
            shown = screen.getRootView();
            System.out.println("Debug screen: " + texts(screen, new ArrayList<>()));
        }

        /** A second of frames, one clock step (a frame or more) at a time. */
        private static void settle() {
            // Ten steps of 100 ms make one second; with the choreographer paused, frames run as
            // each step moves the clock.
            for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        /** The first node of the Compose screen in the view whose text starts with the word. */
        private static SemanticsNode find(View view, String word) {
            if (view instanceof ViewRootForTest) {
                // Breadth-first over the unmerged semantics tree: children are appended while the
                // index walks the list, so nodes are visited level by level.
                List<SemanticsNode> nodes = new ArrayList<>(List.of(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode()));
                for (int i = 0; i < nodes.size(); i++) {
                    List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(nodes.get(i).getConfig(), SemanticsProperties.INSTANCE.getText());
                    // Only the first text of a node is compared with the word.
                    if (text != null && !text.isEmpty() && text.get(0).getText().startsWith(word)) return nodes.get(i);
                    nodes.addAll(nodes.get(i).getChildren());
                }
            }
            // Otherwise recurses into child views and returns the first match in child order.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) return found;
            }
            return null;
        }

        /** Opens the screens that were started, the last one becoming the current screen. */
        private void follow() {
            Intent next;
            // Drains every started intent, building each one's activity, so only the last stays
            // current; shown is cleared because the dialog no longer covers the new screen.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                try {
                    shown = null;
                    current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        private void png(String file) throws Exception {
            View root = shown != null ? shown : current.getWindow().getDecorView();
            // Math.max(1, ...) keeps the bitmap at least 1 by 1, since createBitmap rejects a zero
            // width or height from a view not yet laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + file);
        }

        private static List<String> texts(View view, List<String> out) {
            // A view that is not VISIBLE is skipped with its whole subtree, and an empty TextView
            // adds nothing.
            if (view.getVisibility() != View.VISIBLE) return out;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
            // A Compose host adds its semantics texts before the texts of its child views.
            if (view instanceof ViewRootForTest) texts(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
            }
            return out;
        }

        /** The texts of a Compose screen: its texts, [fields] and check boxes ([x] or [ ]). */
        private static void texts(SemanticsNode node, List<String> out) {
            AnnotatedString field = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getEditableText());
            List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
            ToggleableState box = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getToggleableState());
            // An editable field is printed in brackets in place of its text list; a toggle adds
            // [x] for On and [ ] for any other state, Indeterminate included.
            if (field != null) out.add("[" + field.getText() + "]");
            else if (text != null) text.forEach(t -> out.add(t.getText()));
            if (box != null) out.add(box == ToggleableState.On ? "[x]" : "[ ]");
            // Children's texts follow their parent's, depth first.
            node.getChildren().forEach(child -> texts(child, out));
        }
    }
}
