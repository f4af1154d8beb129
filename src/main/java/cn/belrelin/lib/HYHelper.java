/*
 * Runtime permission checks happen in three steps: checkPermission asks whether everything is
 * already granted, requestPermissions asks the user, and isPermissionsGranted reads the answer
 * that arrives with the same request code.
 */
package cn.belrelin.lib;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks and requests. Answers reach the activity's onRequestPermissionsResult.
 */
public class HYHelper {
    /**
     * Stops at the first permission that is not granted; an empty array returns true because
     * nothing is missing.
     */
    public static boolean checkPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * The request code comes back with the answer, and that is how the receiving handler tells its
     * own request from others.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True only when there is an answer and every permission was granted. An empty answer means
     * the request was cancelled.
     */
    public static boolean isPermissionsGranted(String[] permissions, int[] grantResults) {
        if (grantResults.length == 0)
            return false;
        // Only the results are read; the permissions array is not used, so one denial in any
        // position gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
