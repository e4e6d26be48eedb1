package com.calldorado.util.third_party;

import android.content.Context;

/**
 * The host's cleaner of the data its own third-party libraries keep; the SDK runs it when the user
 * opts out of the sale of their data (see Calldorado.setThirdPartyCleaner).
 */
public abstract class CalldoradoThirdPartyCleaner {
    public abstract void doCleaningWork(Context context, ThirdPartyListener thirdPartyListener);
}
