/*
 * Base for the Robolectric tests. Before each test it resets the statics that outlive a single
 * activity and the state of the fake SDK and bridge, then starts MainActivity the way the host
 * does. Helpers run what waits on the main looper and then read what reached the script bridge, so
 * a test's usual order is start or startReady, act, then messages.
 */
package cn.ss911.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.belrelin.lib.HYAndroidUtils;

import com.baidu.gamesdk.BDGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the host does; statics live on across tests, so they are reset first. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every sendToJs message reaches the bridge as this call with a single JSON argument.
     */
    static final String CALLBACK = "window.NativeCallback.onStaticNativeCallback(";
    protected MainActivity activity;

    @Before
    public void resetStatics() {
        // Closes the send gate so every test starts with sendToJs dropping messages.
        HYAndroidUtils.isCanSendToJs = false;
        ReflectionHelpers.setStaticField(CommonPlat.class, "isInit", false);
        ReflectionHelpers.setStaticField(CommonPlat.class, "loginClicked", false);
        // Makes the fake SDK log in successfully by default and return the pay result that
        // CommonPlatTest expects to toast as unpaid.
        BDGameSDK.setLoginResultCode(0);
        BDGameSDK.setPayResultCode(-31);
        // Hides the float view, so isFloatViewShown starts false in every test.
        BDGameSDK.closeFloatView(null);
        Cocos2dxJavascriptJavaBridge.clear();
    }

    protected MainActivity start() {
        // setup takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** Starts the app with the script side ready (it has read the channel). */
    protected MainActivity startReady() {
        start();
        // Reading the channel opens the send gate; forgetReached then drops the calls made during
        // start, so a test sees only its own calls.
        HYAndroidUtils.getChannel();
        forgetReached();
        return activity;
    }

    /** Forgets what reached the script side so far, once what is queued for it has run. */
    protected static void forgetReached() {
        // Idling first lets queued calls reach the bridge before it is cleared, so they cannot
        // show up later in a test.
        idle();
        Cocos2dxJavascriptJavaBridge.clear();
    }

    /** Runs what waits on the main looper, which is the UI and the GL thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages that reached the scripts through sendToJs, as JSON. */
    protected static List<JSONObject> messages() throws Exception {
        // Idling first delivers sendToJs calls still queued on the looper.
        idle();
        List<JSONObject> result = new ArrayList<>();
        for (String call : Cocos2dxJavascriptJavaBridge.reached()) {
            if (call.startsWith(CALLBACK))
                result.add(new JSONObject(call.substring(CALLBACK.length(), call.length() - 1)));
        }
        return result;
    }
}
