package com.calldorado.c1o.sdk.framework;

/**
 * Marker values of the tests' results: "default" is a value that was not measured, "unset" one
 * that nobody gave (a setting that keeps the library's own default, a time not taken yet).
 */
final class Defaults {

    static int integerDefault() {
        return -1;
    }

    static int integerUnset() {
        return Integer.MIN_VALUE;
    }

    static String stringDefault() {
        return "-";
    }

    static String stringUnset() {
        return "";
    }
}
