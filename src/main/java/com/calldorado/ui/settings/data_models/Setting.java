/*
 * Holds four flags, one per call case (no answer, missed, completed, unknown caller), fixed at
 * construction.
 */
package com.calldorado.ui.settings.data_models;

/** The user's call settings: after which calls the aftercall screen shows. */
public class Setting {
    private final boolean noAnswer;
    private final boolean missedCall;
    private final boolean completedCall;
    private final boolean unknownCaller;

    /**
     * The argument order is noAnswer, missedCall, completedCall, unknownCaller. All four are
     * booleans, so swapped arguments still compile.
     */
    public Setting(boolean noAnswer, boolean missedCall, boolean completedCall, boolean unknownCaller) {
        this.noAnswer = noAnswer;
        this.missedCall = missedCall;
        this.completedCall = completedCall;
        this.unknownCaller = unknownCaller;
    }

    public boolean isNoAnswer() {
        return noAnswer;
    }

    public boolean isMissedCall() {
        return missedCall;
    }

    public boolean isCompletedCall() {
        return completedCall;
    }

    public boolean isUnknownCaller() {
        return unknownCaller;
    }

    /**
     * Prints every flag by name, e.g. Setting{noAnswer=true, missedCall=false, completedCall=true,
     * unknownCaller=false}.
     */
    @Override
    public String toString() {
        return "Setting{noAnswer=" + noAnswer + ", missedCall=" + missedCall + ", completedCall=" + completedCall
                + ", unknownCaller=" + unknownCaller + "}";
    }
}
