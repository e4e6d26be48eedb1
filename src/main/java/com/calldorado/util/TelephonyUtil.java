package com.calldorado.util;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Phone states and numbers. */
public class TelephonyUtil {
    /** Emergency numbers besides 112 and 911, which reach emergency services from any phone. */
    private static final Map<String, List<String>> EMERGENCY_NUMBERS = Map.of(
            "gb", List.of("999"), "au", List.of("000"), "nz", List.of("111"), "jp", List.of("110", "119"),
            "cn", List.of("110", "119", "120"), "in", List.of("100", "101", "102", "108"));

    /** The TelephonyManager.CALL_STATE_* of a PHONE_STATE broadcast; idle without a state. */
    public static int getPhoneState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        }
        return TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)
                ? TelephonyManager.CALL_STATE_OFFHOOK : TelephonyManager.CALL_STATE_IDLE;
    }

    /** The number without separators ("+45 12-34" gives "+451234"); null stays null. */
    public static String normalizePhone(String number) {
        return number == null ? null : PhoneNumberUtils.normalizeNumber(number);
    }

    /** The call log writes a hidden caller as a negative code ("-1", "-2"): that gives "". */
    public static String trimHiddenNumber(String number) {
        return number == null || number.startsWith("-") ? "" : number;
    }

    public static boolean isValidPhoneNumber(String number) {
        return number != null && PhoneNumberUtils.isGlobalPhoneNumber(number);
    }

    public static boolean isEmergencyNumber(String countryIso, String number) {
        if (number == null) {
            return false;
        }
        String digits = number.replace("+", "");
        String country = countryIso == null ? "" : countryIso.toLowerCase(Locale.ROOT);
        return digits.equals("112") || digits.equals("911")
                || EMERGENCY_NUMBERS.getOrDefault(country, List.of()).contains(digits);
    }
}
