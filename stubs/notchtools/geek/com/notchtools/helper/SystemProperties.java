/*
 * Small working replacement for the notch helper library's system properties (see NotchTools):
 * reads them through android.os.SystemProperties, which apps reach only by reflection.
 */
package notchtools.geek.com.notchtools.helper;

public class SystemProperties {
    private static final SystemProperties sInstance = new SystemProperties();

    public static SystemProperties getInstance() {
        return sInstance;
    }

    /** The property's value, or "" when it is not set or cannot be read. */
    public String get(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
