package unnamed;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.Setting;

/**
 * The aftercall settings as the call flow reads them: the user's call settings (SettingsConfig)
 * and the server's overlay switch.
 */
public class OverlayPreferences {
    private final Configs configs;

    private OverlayPreferences(Context context) {
        configs = CalldoradoApplication.getInstance(context).getConfigs();
    }

    public static OverlayPreferences getInstance(Context context) {
        return new OverlayPreferences(context);
    }

    private Setting setting() {
        return configs.getSettingsConfig().getSetting();
    }

    public boolean isUnknownEnabled() {
        return setting().isUnknownCaller();
    }

    public boolean isNoAnswerInContacts() {
        return setting().isNoAnswer();
    }

    public boolean isCompletedCallEnabled() {
        return setting().isCompletedCall();
    }

    public boolean isMissedCallInContacts() {
        return setting().isMissedCall();
    }

    public boolean isAllSettingsDisabled() {
        Setting setting = setting();
        return !setting.isUnknownCaller() && !setting.isNoAnswer() && !setting.isCompletedCall() && !setting.isMissedCall();
    }

    /** The SDK shows nothing over other apps during and after calls. */
    public boolean isOverlayDisabled() {
        return configs.getClientConfig().isOverlayDisabled();
    }

    @Override
    public String toString() {
        return setting().toString();
    }
}
