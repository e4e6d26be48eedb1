package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calldorado.android.R;

/** The SDK's icon over other apps during a call (needs the overlay permission). */
public class OverlayIconManager {
    private View icon;

    /** Shows the icon at the top of the screen, then runs onShown. */
    public void create(Context context, Runnable onShown) {
        remove();
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.cdo_ic_overlay_notification);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        context.getSystemService(WindowManager.class).addView(view, params);
        icon = view;
        onShown.run();
    }

    public void remove() {
        if (icon != null) {
            icon.getContext().getSystemService(WindowManager.class).removeView(icon);
            icon = null;
        }
    }
}
