/*
 * Checks ClientConfig against the app's stored state: the consent gate, the manifest's EEA mode,
 * an account id kept through a settings export, and the state description. Each config() call
 * takes the SDK's shared instance, while new ClientConfig(app) builds a separate one.
 */
package com.calldorado.configs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ClientConfig config() {
        return CalldoradoApplication.getInstance(app).getConfigs().getClientConfig();
    }

    @Test
    public void consentGateOpensWhenEulaAndPrivacyPolicyAreAccepted() {
        // Neither no condition accepted nor the EULA alone opens the gate; isEulaRequired stays
        // false.
        assertFalse(config().isEulaRequired());
        HashMap<Calldorado.Condition, Boolean> conditions = new HashMap<>();
        conditions.put(Calldorado.Condition.EULA, true);
        Calldorado.acceptConditions(app, conditions);
        assertFalse(config().isEulaRequired());

        conditions.put(Calldorado.Condition.PRIVACY_POLICY, true);
        Calldorado.acceptConditions(app, conditions);
        // With both accepted, a newly built ClientConfig reports true.
        assertTrue(new ClientConfig(app).isEulaRequired());
    }

    @Test
    public void eeaModeDisabledInTheManifestNeedsNoConsent() {
        // Manifest meta-data set to disable opens the gate with nothing accepted.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.calldorado.EEAMode", "disable");
        assertTrue(config().isEulaRequired());
    }

    @Test
    public void accountIdSurvivesASettingsBundleExport() {
        config().setAccountId("account-42");
        Bundle request = new Bundle();
        request.putString("apid", "");
        // The export, given a request holding an apid key, leaves the stored account id in place
        // for a fresh instance.
        new ClientConfig(app).getSettingsBundle(request);
        assertEquals("account-42", new ClientConfig(app).getAccountId());
    }

    @Test
    public void describeStateLabelsThePrivacyPolicyUrl() {
        assertTrue(config().describeState().contains("ppUrlString = https://legal.vendor.example/us_resident/"));
    }
}
