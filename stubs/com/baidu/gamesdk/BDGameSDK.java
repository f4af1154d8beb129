/*
 * Stand-in for the Baidu game SDK's sign-in and billing service, which is not part of this
 * project. Init answers 0. Login answers 0 and signs in a local account whose uid and token are
 * made here; a test's own call may set another result code. Pay answers unpaid (-31) unless a
 * test's own call sets paid. The exit dialog answers exit. The float view keeps a shown state,
 * and the session-invalid and account-switch listeners are kept for a test to fire.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    private static int loginResultCode = 0;
    private static int payResultCode = -31;
    private static int accounts = 0;
    private static String loginUid;
    private static String loginAccessToken;
    private static boolean floatViewShown;
    private static PayOrderInfo lastOrder;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        response.onResponse(0, "init", null);
    }

    /** There are no announcements here. */
    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void login(Activity activity, IResponse<Void> response) {
        if (loginResultCode == 0) {
            signIn();
        }
        // The answer comes back on the caller's thread before login returns, where the Baidu SDK
        // first shows its own sign-in screen and answers only after the player acts.
        response.onResponse(loginResultCode, "login " + loginResultCode, null);
    }

    private static void signIn() {
        accounts++;
        loginUid = String.valueOf(100000 + accounts);
        loginAccessToken = UUID.randomUUID().toString();
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void showFloatView(Activity activity) {
        floatViewShown = true;
    }

    public static void closeFloatView(Activity activity) {
        floatViewShown = false;
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void pay(Activity activity, PayOrderInfo orderInfo, String notifyUrl, IResponse<PayOrderInfo> response) {
        lastOrder = orderInfo;
        // Likewise the order is answered at once with no payment screen, and the order is kept
        // only for getLastOrder.
        response.onResponse(payResultCode, payResultCode == 0 ? "paid" : "unpaid", orderInfo);
    }

    // What a test may set, fire or read.

    public static void setLoginResultCode(int resultCode) {
        loginResultCode = resultCode;
    }

    public static void setPayResultCode(int resultCode) {
        payResultCode = resultCode;
    }

    public static boolean isFloatViewShown() {
        return floatViewShown;
    }

    public static PayOrderInfo getLastOrder() {
        return lastOrder;
    }

    public static void fireSessionInvalid() {
        sessionInvalidListener.onResponse(0, "session invalid", null);
    }

    /** The float view's account switch: another local account signs in. */
    public static void fireAccountSwitch() {
        signIn();
        changeAccountListener.onResponse(0, "account switched", null);
    }
}
