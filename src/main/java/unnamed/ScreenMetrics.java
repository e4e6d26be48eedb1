/*
 * Caches, in static fields, the window manager, display metrics and default display taken from a
 * given context; init fills all three and each later call replaces them.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenMetrics {

    private static WindowManager windowManager;
    private static DisplayMetrics displayMetrics;
    private static Display display;

    public static void init(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = context.getResources().getDisplayMetrics();
        display = windowManager.getDefaultDisplay();
    }

}
