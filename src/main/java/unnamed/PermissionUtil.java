/*
 * Permission helpers: checkPermission and isPermissionGranted test runtime grants,
 * hasRequestedPermission and hasLocationPermission scan the permissions the manifest requests,
 * canDrawOverlays wraps the overlay check, and addImpliedPermissions widens a permission list.
 * Lookup failures are caught and turned into a default result.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public abstract class PermissionUtil {
    private final static String logTag = "RcS";

    public static int checkPermission(Context context, String permission) {
        try {
            return PermissionChecker.checkSelfPermission(context, permission);
        } catch (NoClassDefFoundError e1) {
            // If PermissionChecker's class cannot be loaded, the permission is reported as
            // granted.
            return PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * True when the permission string appears among the app's manifest requests, whether or not it
     * is granted; an unknown package or an absent request list gives false.
     */
    public static boolean hasRequestedPermission(Context context, String permission) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi != null) {
            final String[] permissions = pi.requestedPermissions;
            if (permissions != null) {
                for (String p : pi.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean canDrawOverlays(Context context) {
        boolean result = false;
        try {
            // Any exception from the check leaves the result false.
            result = Settings.canDrawOverlays(context);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Changes the list in place. Each implied permission is added only when it is not there yet.
     */
    public static void addImpliedPermissions(ArrayList<String> arrayList) {

        // READ_PHONE_STATE brings in CALL_PHONE, READ_CALL_LOG and, on API 26 and up,
        // ANSWER_PHONE_CALLS; for example, [READ_PHONE_STATE] on API 30 ends with four entries.
        if (arrayList.contains(Manifest.permission.READ_PHONE_STATE)) {
            if (!arrayList.contains(Manifest.permission.CALL_PHONE)) {
                arrayList.add(Manifest.permission.CALL_PHONE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!arrayList.contains(Manifest.permission.ANSWER_PHONE_CALLS)) {
                    arrayList.add(Manifest.permission.ANSWER_PHONE_CALLS);
                }
            }

            if (!arrayList.contains(Manifest.permission.READ_CALL_LOG)) {
                arrayList.add(Manifest.permission.READ_CALL_LOG);
            }

        }

        // Only the write-to-read and coarse-to-fine directions are added, so READ_CONTACTS alone
        // adds nothing.
        if (arrayList.contains(Manifest.permission.WRITE_CONTACTS)) {
            if (!arrayList.contains(Manifest.permission.READ_CONTACTS)) {
                arrayList.add(Manifest.permission.READ_CONTACTS);
            }
        }

        if (arrayList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (!arrayList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                arrayList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * Logs the outcome, at verbose level when granted and at error level when denied.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            DebugLogger.v(logTag, "GRANTED " + permission);
            return true;
        }
        DebugLogger.e(logTag, "DENIED " + permission);
        return false;
    }

    /**
     * Checks manifest requests, not grants, so it can be true while both location permissions are
     * denied.
     */
    public static boolean hasLocationPermission(Context context) {
        return PermissionUtil.hasRequestedPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION) || PermissionUtil.hasRequestedPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
