/*
 * Tests the device helpers. The clipboard round-trips through readPasteboard, and device facts
 * come from system properties and the build brand. Vivo and OPPO builds keep their status bar, and
 * the app's file provider serves files from its files directory through a content URI.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.WindowManager;

import cn.belrelin.lib.HYAndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** Clipboard, device facts, file provider. */
public class DeviceTest extends AppTestBase {

    @Test
    public void pasteboardReturnsWhatWasCopied() {
        start();
        // getClipboardString returns what the last readPasteboard read; an empty clipboard reads
        // as "".
        HYAndroidUtils.readPasteboard();
        assertEquals("", HYAndroidUtils.getClipboardString());
        HYAndroidUtils.copyToPasteboard("invite 8848");
        // The copy becomes visible only after readPasteboard runs again.
        HYAndroidUtils.readPasteboard();
        assertEquals("invite 8848", HYAndroidUtils.getClipboardString());
    }

    @Test
    public void deviceFacts() {
        start();
        // System properties are read by name; the SDK property matches Build.VERSION.SDK_INT.
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), HYAndroidUtils.getSystemProperty("ro.build.version.sdk"));
        assertFalse(HYAndroidUtils.isVivoOppo());
        // No notch is reported in the test environment.
        assertEquals(0, HYAndroidUtils.getNotchHeight());
        ShadowBuild.setBrand("vivo");
        assertTrue(HYAndroidUtils.isVivoOppo());
    }

    @Test
    public void oppoAndVivoKeepTheStatusBar() {
        // The brand is set before start because the fullscreen choice is made while the activity
        // is created.
        ShadowBuild.setBrand("OPPO");
        start();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void providerServesTheAppsFiles() throws Exception {
        start();
        File file = new File(activity.getFilesDir(), "voice/a.amr");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("amr".getBytes());
        }
        // The authority has to match the provider the app declares, or no URI is built for the
        // file.
        Uri uri = FileProvider.getUriForFile(activity, "cn.ss911.android.baidu.s.fileprovider", file);
        assertEquals("content", uri.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // The content URI reads back exactly the bytes written to the file.
            assertEquals("amr", new String(in.readAllBytes()));
        }
    }
}
