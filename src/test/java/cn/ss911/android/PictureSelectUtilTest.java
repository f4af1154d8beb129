/*
 * Tests picture selection. selectPicture takes a JSON request and opens a GET_CONTENT picker with
 * request code 188, and the tests answer it through the activity shadow. The chosen paths reach
 * the scripts as a pictureSelectRT message. Also covers downsizing to a maximum size and emptying
 * the caches.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import cn.ss911.android.pictureselector.PictureSelectUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Pictures, downsize, cache. Real images need Robolectric's native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSelectUtilTest extends AppTestBase {

    /**
     * Writes a blank PNG of the given size into the app's files directory.
     */
    private File image(String name, int width, int height) throws Exception {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opens the picker and answers it with the given files; returns what reached the scripts. */
    private String pick(String request, Intent answer) throws Exception {
        PictureSelectUtil.selectPicture(request);
        // The picker is launched from the main looper, so it has to be idled before the started
        // activity appears.
        idle();
        IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, opened.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, opened.intent.getAction());
        // Answering here delivers the result to the activity as an OK result for request 188.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, answer);
        JSONObject message = messages().get(0);
        assertEquals("pictureSelectRT", message.getString("cmd"));
        return message.getString("msg");
    }

    @Test
    public void chosenFilesReachTheScriptsCommaJoined() throws Exception {
        startReady();
        Intent answer = new Intent();
        // Several picks arrive as ClipData; their paths reach the scripts comma-joined, in clip
        // order.
        ClipData clip = ClipData.newRawUri("", Uri.parse("file:///data/a.jpg"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///data/b.jpg")));
        answer.setClipData(clip);
        assertEquals("/data/a.jpg,/data/b.jpg", pick("{\"maxNum\":2}", answer));
    }

    @Test
    public void withMaxSizeALargePictureComesBackDownsized() throws Exception {
        startReady();
        File large = image("large.png", 400, 300);
        // With maxW and maxH of 100, a 400x300 image comes back as a copy beside it, named with
        // _ds and saved as JPEG.
        String path = pick("{\"maxW\":100,\"maxH\":100}", new Intent().setData(Uri.fromFile(large)));
        assertEquals(large.getPath().replace(".png", "_ds.jpeg"), path);
        // The maximum width is back to 0 after the pick, so the next pick starts without a limit.
        assertEquals(0, PictureSelectUtil.maxWidth);
    }

    @Test
    public void downsizeWritesAFittingCopyOrKeepsASmallPicture() throws Exception {
        start();
        // 800x200 into 100x100 is scaled by 100 / 800, giving 100x25, which keeps the aspect
        // ratio.
        String path = PictureSelectUtil.donwSize(image("wide.png", 800, 200).getPath(), 100, 100);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(25, bounds.outHeight);

        String small = image("small.png", 50, 40).getPath();
        // A 50x40 image already fits, so its own path comes back and no copy is made.
        assertEquals(small, PictureSelectUtil.donwSize(small, 100, 100));
    }

    @Test
    public void cacheIsEmptied() throws Exception {
        start();
        File[] dirs = {activity.getCacheDir(), activity.getExternalCacheDir(), activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)};
        for (File dir : dirs) {
            new File(dir, "sub").mkdirs();
            assertTrue(new File(dir, "sub/x.jpg").createNewFile());
        }
        PictureSelectUtil.delCache();
        // The cache is emptied through the main looper, so it is idled before checking.
        idle();
        for (File dir : dirs)
            assertFalse(new File(dir, "sub").exists());
    }
}
