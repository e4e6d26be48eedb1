package com.calldorado.util;

import android.content.Context;

import com.calldorado.android.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** US-state privacy legislation: the states that have it and their default legal texts. */
public class LegislationUtil {

    public enum UsaStates {
        CALIFORNIA("California"),
        COLORADO("Colorado"),
        CONNECTICUT("Connecticut"),
        UTAH("Utah"),
        VIRGINIA("Virginia"),
        NON_LEGISLATION_STATE("Other");

        private final String value;

        UsaStates(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The state with this value; any other value is NON_LEGISLATION_STATE. */
        public static UsaStates fromString(String value) {
            for (UsaStates state : values()) {
                if (state.value.equals(value)) {
                    return state;
                }
            }
            return NON_LEGISLATION_STATE;
        }
    }

    /** The US privacy laws a user comes under: no state law of their own (USA), or the states' laws. */
    public enum USALegislationUser {
        USA,
        USA_LEGISLATION_STATES
    }

    /** The states a user picks from; Other stands for a state without such a law. */
    public static List<UsaStates> getStateListFromUSALegislationUser(USALegislationUser user) {
        return user == USALegislationUser.USA ? Collections.emptyList() : Arrays.asList(UsaStates.values());
    }

    public static String getDefaultTitleText(Context context, UsaStates state) {
        return context.getString(R.string.cdo_usa_legislation_title, state.getValue());
    }

    public static String getDefaultBodyText(Context context, UsaStates state) {
        return context.getString(R.string.cdo_usa_legislation_body, state.getValue());
    }
}
