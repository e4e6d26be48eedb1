package com.calldorado.stats;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks stat names against {@link AutoGenStats}: a name is valid when it is one of its names or
 * starts with one (names built from a stat and a suffix, e.g. a state or a time).
 */
public class StatEventValidator {
    private static final List<String> NAMES = new ArrayList<>();

    static {
        for (Field field : AutoGenStats.class.getFields()) {
            if (field.getType() == String.class) {
                try {
                    NAMES.add((String) field.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    public static boolean isValid(String eventString) {
        if (eventString == null || eventString.isEmpty()) {
            return false;
        }
        for (String name : NAMES) {
            if (eventString.startsWith(name)) {
                return true;
            }
        }
        return false;
    }
}
