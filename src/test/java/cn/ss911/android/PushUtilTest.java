/*
 * Tests push. The device token is 32 characters long. Notification clicks send a pushCustom
 * message holding the custom extra, or "-" when there is none. The custom extra of a launch intent
 * can be read once through getPushMsg.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Push. */
public class PushUtilTest extends AppTestBase {

    @Test
    public void aNotificationClickSendsItsCustomExtraOrADash() throws Exception {
        startReady();
        assertEquals(32, PushUtil.getToken().length());
        UmengNotificationClickHandler handler = PushAgent.getInstance(activity).getNotificationClickHandler();
        UMessage message = new UMessage();
        message.extra = Collections.singletonMap("custom", "gift");
        // launchApp sends the custom value, "gift".
        handler.launchApp(activity, message);
        message.extra = null;
        handler.openActivity(activity, message);
        // These two calls have no extra, yet only two messages arrive in all; the second sends "-"
        // and the other sends nothing.
        handler.openUrl(activity, message);

        List<JSONObject> sent = messages();
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("pushCustom", sent.get(i).getString("cmd"));
            assertEquals(i == 0 ? "gift" : "-", sent.get(i).getString("msg"));
        }
    }

    @Test
    public void theLaunchIntentsCustomExtraIsReadOnce() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("custom", "offer");
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals("offer", PushUtil.getPushMsg());
        // The value is cleared once read, so a second read returns an empty string.
        assertTrue(PushUtil.getPushMsg().isEmpty());
    }
}
