/*
 * Applies four boolean settings passed as intent extras, but only when the intent targets this
 * app's own package and configs are available. Each extra falls back to the current value, so a
 * missing extra leaves that setting unchanged. hasSettingsChanged decides whether to store the new
 * settings, raise the settings version and call UpgradeUtil.configRequest. Logging runs either
 * way.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.util.UpgradeUtil;

public abstract class DevSettingsHandler {

    private static final String logTag = "T66";

    public static void applyDevSettings(Context context, Intent intent) {
        String intentPackageName = intent.getPackage();
        Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

        // A null package, which an intent has when no package was set on it, fails this check, as
        // does any other app's package.
        if (intentPackageName != null && configs != null && intentPackageName.equals(context.getPackageName())) {
            Setting currentSettings = configs.getSettingsConfig().getSetting();
            // The "redial" extra maps to isNoAnswer; the other three extras match their getters.
            Setting newSettings = new Setting(
                    intent.getBooleanExtra("redial", currentSettings.isNoAnswer()),
                    intent.getBooleanExtra("missed_call", currentSettings.isMissedCall()),
                    intent.getBooleanExtra("completed_call", currentSettings.isCompletedCall()),
                    intent.getBooleanExtra("unknown_caller", currentSettings.isUnknownCaller())
            );

            if (hasSettingsChanged(currentSettings, newSettings)) {
                configs.getSettingsConfig().setSetting(newSettings, new SettingFlag(3));
                // The version rises by one only on a real change, for example from 4 to 5.
                configs.getClientConfig().setSettingsVersion(configs.getClientConfig().getSettingsVersion() + 1);
                UpgradeUtil.configRequest(context, logTag);
            }

            DebugLogger.d(logTag, "New settings from dev: " + newSettings.toString());
            DebugLogger.d(logTag, "Current settings: " + currentSettings.toString());
        }

        DebugLogger.d(logTag, "Packagename from intent: " + intentPackageName + ", current context packagename: " + context.getPackageName());
    }

    public static boolean hasSettingsChanged(Setting currentSettings, Setting newSettings) {
        // Compares the four flags through their string forms, so the result is true when any one
        // of them differs.
        boolean hasChanged = !String.valueOf(currentSettings.isCompletedCall()).equals(String.valueOf(newSettings.isCompletedCall())) ||
                !String.valueOf(currentSettings.isMissedCall()).equals(String.valueOf(newSettings.isMissedCall())) ||
                !String.valueOf(currentSettings.isNoAnswer()).equals(String.valueOf(newSettings.isNoAnswer())) ||
                !String.valueOf(currentSettings.isUnknownCaller()).equals(String.valueOf(newSettings.isUnknownCaller()));

        DebugLogger.d(logTag, "Changes detected = " + hasChanged);

        return hasChanged;
    }
}
