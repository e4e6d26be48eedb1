package com.calldorado.util.crypt;

import android.content.Context;

import java.io.File;

/** The SDK's preference files. */
public class CalldoradoPreferences {

    /** Whether a preferences file of this name has been written. */
    public static boolean doesSharedPrefExist(Context context, String name) {
        return new File(context.getDataDir(), "shared_prefs/" + name + ".xml").exists();
    }
}
