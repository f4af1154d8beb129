/*
 * Starts the app through MainActivity and checks what the start leaves behind. The engine holds
 * the activity, and the helpers' context reaches the scripts first. The window is fullscreen, and
 * a single permission request with code 1092 covers only the permissions not yet granted. The
 * channel is read from the assets, and sendToJs stays silent until the scripts have read the
 * channel.
 */
package cn.ss911.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.WindowManager;

import cn.belrelin.lib.HYAndroidUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Start, channel, messages to the scripts. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startHandsTheActivityToTheEngineAndAsksForPermissions() {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof IKillerApplication);
        // A non-empty token shows that push registration ran during start.
        assertFalse(PushUtil.getToken().isEmpty());
        assertEquals(activity, Cocos2dxHelper.getActivity());
        // The first bridge call after start is the context handed to the scripts.
        assertEquals("HYAndroidUtils.nativeInitCtx(MainActivity)", Cocos2dxJavascriptJavaBridge.reached().get(0));
        // Fullscreen is the default; DeviceTest shows that some brands keep the status bar.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1092, request.requestCode);
        // All four permissions go in one request, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    }

    @Test
    public void onlyPermissionsNotYetGrantedAreAskedFor() {
        // Two of the four are granted before start, so the request holds only the other two, still
        // in their original order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        start();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start();
        // Once all four are granted, a fresh start makes no request at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void channelComesFromTheAssets() {
        start();
        // These values come from the app's assets, not from code.
        assertEquals("baidu", HYAndroidUtils.getChannel());
        assertEquals("1001", HYAndroidUtils.getChannelId());
    }

    @Test
    public void messagesAreDroppedUntilTheScriptsReadTheChannel() throws Exception {
        start();
        HYAndroidUtils.sendToJs("early", "dropped");
        // resetStatics closed the gate, so this early message is dropped rather than queued.
        assertTrue(messages().isEmpty());

        // Reading the channel id is what opens the gate; only messages sent after it reach the
        // scripts.
        HYAndroidUtils.getChannelId();
        HYAndroidUtils.sendToJs("late", "delivered");
        JSONObject message = messages().get(0);
        assertEquals("late", message.getString("cmd"));
        assertEquals("delivered", message.getString("msg"));
    }
}
