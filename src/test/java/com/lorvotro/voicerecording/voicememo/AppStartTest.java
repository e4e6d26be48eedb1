/*
 * Checks app start-up under Robolectric in three ways: a repeated application onCreate turns on
 * the ad privacy do-not-sell flag once the stored permissions config says data selling was not
 * accepted; phone-state broadcasts sent after MainActivity starts reach Dart as calls on
 * MainActivity.CALL_CHANNEL; and the "ragnarok_flutter" channel answers a device-info call and
 * throws on a crash call. Two helpers share the setup: one starts MainActivity and returns its
 * engine's DartExecutor, through which the tests read what was sent to Dart and call in as Dart
 * would, and the other broadcasts a phone state and drains the main looper.
 */
package com.lorvotro.voicerecording.voicememo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.calldorado.CalldoradoApplication;
import com.lorvotro.flutter.ragnarok.ragnarok_flutter.MethodKey;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * setup() takes the activity to resumed, so the Flutter engine and its channels exist by the
     * time the executor is returned.
     */
    private static DartExecutor startMainActivity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    private static void phoneState(String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        // Broadcasts are delivered on the main looper, so idling it makes the receivers run before
        // the next state is sent, keeping the states in order.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsAdsDoNotSellFromStoredConsent() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Precondition: a fresh application starts with do-not-sell off, so a true later on can
        // only come from the stored consent.
        assertFalse(AppLovinPrivacySettings.isDoNotSell(app));

        CalldoradoApplication.getInstance(app).getConfigs().getPermissionsConfig().setDataSellAccepted(false);
        // onCreate is run again by hand after the consent is stored, so start-up reads the new
        // value.
        app.onCreate();
        assertTrue(AppLovinPrivacySettings.isDoNotSell(app));
    }

    @Test
    public void callEventsReachDartThroughTheChannelMainActivityHandsOver() {
        DartExecutor dart = startMainActivity();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // Ringing gives onIncomingCall and the idle after off-hook gives onCallEnded, while
        // off-hook alone sends nothing, so three broadcasts give two calls, each as "channel:
        // method".
        assertEquals(Arrays.asList(MainActivity.CALL_CHANNEL + ": onIncomingCall", MainActivity.CALL_CHANNEL + ": onCallEnded"),
                dart.getSentToDart());
    }

    @Test
    public void ragnarokPluginAnswersDeviceInfoAndCrashes() {
        DartExecutor dart = startMainActivity();
        List<Object> answers = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object value) { answers.add(value); }
            @Override public void error(String code, String message, Object details) { answers.add(code); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        };
        // True means a handler took the call on that channel; the map it answers is the first
        // entry in answers.
        assertTrue(dart.callFromDart("ragnarok_flutter", new MethodCall(MethodKey.getDeviceInfo, null), result));
        Map<?, ?> info = (Map<?, ?>) answers.get(0);
        assertEquals(Build.MODEL, info.get("model"));
        assertEquals(Build.VERSION.SDK_INT, info.get("sdkInt"));

        // The crash call throws out of callFromDart with its argument as the message, and answers
        // nothing, so answers still holds only the device-info map.
        try {
            dart.callFromDart("ragnarok_flutter", new MethodCall(MethodKey.crash, "test crash"), result);
            throw new AssertionError("crash did not throw");
        } catch (RuntimeException e) {
            assertEquals("test crash", e.getMessage());
        }
        assertEquals(1, answers.size());
    }
}
