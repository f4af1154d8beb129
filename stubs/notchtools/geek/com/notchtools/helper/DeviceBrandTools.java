/*
 * Small working replacement for the notch helper library's brand check (see NotchTools): the
 * brand comes from Build.
 */
package notchtools.geek.com.notchtools.helper;

import android.os.Build;

public class DeviceBrandTools {
    private static final DeviceBrandTools sInstance = new DeviceBrandTools();

    public static DeviceBrandTools getInstance() {
        return sInstance;
    }

    public boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
