/*
 * Tests CommonPlat against a fake BDGameSDK whose login and pay result codes are set per test.
 * Successes reach the scripts as one onCommonPlat message whose subCmd names the event and whose
 * msg is itself JSON text; failures show a toast and send nothing. The fake SDK also records the
 * float view state, the login uid and token, and the last order.
 */
package cn.ss911.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign-in, sign-out and switch, float toolbar, payment, quit. */
public class CommonPlatTest extends AppTestBase {
    /**
     * Left without its closing brace so that tests can add "}" or an extra field. With price 6 and
     * gold 60, the order comes to 600 cents at a ratio of 60 / 6 = 10.
     */
    private static final String ORDER = "{\"orderId\":\"o1\",\"gold\":\"60\",\"productName\":\"gold\",\"price\":\"6\"";

    /** The one platform message sent, checked for its sub-command; returns its msg. */
    private static JSONObject onlyPlatformMessage(String subCmd) throws Exception {
        List<JSONObject> messages = messages();
        assertEquals(1, messages.size());
        assertEquals("onCommonPlat", messages.get(0).getString("cmd"));
        assertEquals(subCmd, messages.get(0).getString("subCmd"));
        // msg arrives as a string and is parsed a second time to reach its fields.
        return new JSONObject(messages.get(0).getString("msg"));
    }

    private static void assertSignedIn() throws Exception {
        JSONObject login = onlyPlatformMessage("loginSus");
        assertEquals(BDGameSDK.getLoginAccessToken(), login.getString("token"));
        assertEquals(BDGameSDK.getLoginUid(), login.getString("uid"));
        // A successful sign-in also shows the float view.
        assertTrue(BDGameSDK.isFloatViewShown());
    }

    @Test
    public void loginSendsTokenAndUidAndShowsTheFloatView() throws Exception {
        startReady();
        CommonPlat.login();
        assertSignedIn();
    }

    @Test
    public void loginBeforeInitIsReplayedAfterIt() throws Exception {
        startReady();
        // Clearing isInit makes this login arrive before init; init then replays it, and the
        // sign-in message appears only after init.
        ReflectionHelpers.setStaticField(CommonPlat.class, "isInit", false);
        CommonPlat.login();
        assertTrue(messages().isEmpty());
        CommonPlat.init(activity);
        assertSignedIn();
    }

    @Test
    public void cancelHidesTheFloatViewAndOtherCodesToast() throws Exception {
        startReady();
        CommonPlat.showToolbar();
        BDGameSDK.setLoginResultCode(-20);
        CommonPlat.login();
        // The first code hides the float view that was shown above; the second only toasts, with
        // the code in the text.
        assertFalse(BDGameSDK.isFloatViewShown());
        BDGameSDK.setLoginResultCode(-21);
        CommonPlat.login();
        idle();
        assertEquals("登陆失败,login -21", ShadowToast.getTextOfLatestToast());
        assertTrue(messages().isEmpty());
    }

    @Test
    public void sessionInvalidLogsInAgainAndAccountSwitchSendsLogin() throws Exception {
        startReady();
        // An invalid session starts a new sign-in at once and toasts as well.
        BDGameSDK.fireSessionInvalid();
        assertSignedIn();
        idle();
        assertEquals("会话失效请重新登录", ShadowToast.getTextOfLatestToast());

        // Clears the earlier sign-in so that assertSignedIn finds only the one from the switch.
        forgetReached();
        BDGameSDK.fireAccountSwitch();
        assertSignedIn();
    }

    @Test
    public void signOutThenSwitchAccountSignsInAnother() throws Exception {
        startReady();
        CommonPlat.login();
        String firstUid = BDGameSDK.getLoginUid();
        CommonPlat.loginOut();
        // Signing out clears the uid in the SDK.
        assertNull(BDGameSDK.getLoginUid());

        forgetReached();
        CommonPlat.switchAccount();
        assertSignedIn();
        // Switching signs in a different account, so the uid changes.
        assertNotEquals(firstUid, BDGameSDK.getLoginUid());
    }

    @Test
    public void toolbarShowsAndHides() {
        start();
        CommonPlat.showToolbar();
        assertTrue(BDGameSDK.isFloatViewShown());
        CommonPlat.hideToolbar();
        assertFalse(BDGameSDK.isFloatViewShown());
    }

    @Test
    public void unpaidOrderToastsAndSendsNothing() throws Exception {
        startReady();
        CommonPlat.login();
        forgetReached();
        CommonPlat.pay(ORDER + "}");
        PayOrderInfo order = BDGameSDK.getLastOrder();
        // Price "6" gives 600 cents, and gold 60 over price 6 gives the ratio 10; the cp uid is
        // the signed-in uid.
        assertEquals(600, order.getTotalPriceCent());
        assertEquals(10, order.getRatio());
        assertEquals(BDGameSDK.getLoginUid(), order.getCpUid());
        idle();
        // The default pay result gives this toast and sends no message.
        assertEquals("支付失败:unpaid", ShadowToast.getTextOfLatestToast());
        assertTrue(messages().isEmpty());

        BDGameSDK.setPayResultCode(-32);
        CommonPlat.pay(ORDER + "}");
        idle();
        // This second code gives a different toast.
        assertEquals("查询超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderSendsTransNoAndGold() throws Exception {
        startReady();
        BDGameSDK.setPayResultCode(0);
        // A rate field takes the place of the ratio worked out from gold and price: 20 instead of
        // 10.
        CommonPlat.pay(ORDER + ",\"rate\":\"20\"}");
        assertEquals(20, BDGameSDK.getLastOrder().getRatio());
        JSONObject paid = onlyPlatformMessage("paySus");
        // The order id is returned as transNo, next to the gold amount.
        assertEquals("o1", paid.getString("transNo"));
        assertEquals("60", paid.getString("gold"));
    }

    @Test
    public void badOrderStartsNoPayment() {
        start();
        PayOrderInfo before = BDGameSDK.getLastOrder();
        CommonPlat.pay("not json");
        // Text that is not JSON and a price that is not a whole number both stop before an order
        // reaches the SDK, so the last order is unchanged.
        CommonPlat.pay(ORDER.replace("\"6\"", "\"6.5\"") + "}");
        assertEquals(before, BDGameSDK.getLastOrder());
    }

    @Test
    public void quitFinishesTheActivityAndEndsTheProcess() {
        start();
        // quitGame returns true, finishes the activity and ends the process, and the process
        // shadow records the kill.
        assertTrue(CommonPlat.quitGame());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
