/*
 * Connects the game's platform calls, such as login, logout, account switch, floating toolbar,
 * exit and payment, to the Baidu game SDK, and sends login and payment results back to the script
 * layer through sendToJs, with errors shown as toasts. Nothing logs in until init reports success:
 * a login asked for earlier is remembered and replayed then, and only then are the account-switch
 * and session-expiry listeners registered. The SDK calls themselves are posted to the UI thread of
 * the Cocos activity. All members are static and hide the empty defaults in CommonPlatAbs.
 */
package cn.ss911.android;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class CommonPlat extends CommonPlatAbs {
    /**
     * Set by every login call and never cleared, so a login asked for before init finishes is run
     * once init succeeds.
     */
    private static boolean loginClicked = false;
    /**
     * Becomes true only on init result code 0; until then login just records the request.
     */
    private static boolean isInit = false;
    private static int APPID = 0;
    private static String APPKEY = "YOUR_BAIDU_APP_KEY";

    public static void init(final Activity activity) {
        BDGameSDKSetting setting = new BDGameSDKSetting();
        setting.setAppID(APPID);
        setting.setAppKey(APPKEY);
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);


        BDGameSDK.init(activity, setting, new IResponse<Void>() {
            @Override
            public void onResponse(final int resultCode, final String resultDesc,
                                   Void extraData) {
                switch (resultCode) {
                    case 0:
                        //0为成功
                        Log.d("--", "baidu game init sus!");
                        isInit = true;
                        // Registered only after a successful init, so account switches and expired
                        // sessions are handled from then on.
                        CommonPlat.setChangeAccountListener();
                        CommonPlat.sessionInvalid();
                        BDGameSDK.getAnnouncementInfo(Cocos2dxHelper.getActivity());

                        if (loginClicked) {
                            CommonPlat.login();
                        }
                        break;
                    case -10:
                        Log.d("--", "baidu game init failed!");
                        CommonPlatAbs.tip("启动失败" + resultDesc);
                        break;
                    default:
                        Log.d("-", "in baidu game start failed!");
                        CommonPlatAbs.tip("启动失败2" + resultDesc);

                }
            }
        });
    }

    private static void setChangeAccountListener() {
        // A successful switch through the floating window sends the same token and uid payload as
        // a normal login and shows the float view again.
        BDGameSDK.setSuspendWindowChangeAccountListener(Cocos2dxHelper.getActivity(), new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0:
                        //登录成功
                        CommonPlat.showToolbar();

                        try {
                            JSONObject param = new JSONObject();
                            param.put("token", BDGameSDK.getLoginAccessToken());
                            param.put("uid", BDGameSDK.getLoginUid());
                            CommonPlatAbs.sendToJs(RESP_LOGIN, param.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    case -21:
                        Log.d("--", "baidu switch account failed!");
                        CommonPlatAbs.tip("登陆失败," + resultDesc);
                        //登录失败
                    case -20:
                        Log.d("--", "baidu switch account cancel!");
                        //登录取消
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private static void sessionInvalid() {
        // Result code 0 here means the session ended; the player is told and sent straight back to
        // login.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode == 0) {
                    //session失效，重新登录
                    CommonPlatAbs.tip("会话失效请重新登录");
                    CommonPlat.login();
                }
            }
        });
    }

    /**
     * Called before init, this only records the request and returns; the init callback calls it
     * again.
     */
    public static void login() {
        loginClicked = true;
        if (!isInit) {
            return;
        }
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.login(Cocos2dxHelper.getActivity(), new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc, Void extraData) {
                        switch (resultCode) {
                            case 0:
                                //登录成功
                                try {
                                    // Payload sent as RESP_LOGIN, for example
                                    // {"token":"...","uid":"..."}, read from the SDK after the
                                    // login succeeded.
                                    JSONObject param = new JSONObject();
                                    param.put("token", BDGameSDK.getLoginAccessToken());
                                    param.put("uid", BDGameSDK.getLoginUid());
                                    CommonPlatAbs.sendToJs(RESP_LOGIN, param.toString());

                                    CommonPlat.showToolbar();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            case -20:
                                Log.d("--", "baidu login cancel!");
                                // Cancelling the login hides the floating window.
                                CommonPlat.hideToolbar();
                                //登录取消
                                break;
                            default:
                                Log.d("--", "baidu login failed!");
                                CommonPlatAbs.tip("登陆失败," + resultDesc);
                                break;
                        }
                    }
                });
            }
        });
    }


    public static void loginOut() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.logout();
            }
        });
    }

    /**
     * Hide, logout and login run in this order inside one UI runnable; login posts the SDK dialog
     * as a further runnable, so it opens after logout returns.
     */
    public static void switchAccount() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonPlat.hideToolbar();
                BDGameSDK.logout();
                CommonPlat.login();
            }
        });
    }

    public static void showToolbar() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.showFloatView(Cocos2dxHelper.getActivity());
            }
        });
    }

    public static void hideToolbar() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.closeFloatView(Cocos2dxHelper.getActivity());
            }
        });
    }

    /**
     * Returns true at once, before the player answers the SDK exit dialog; the process ends later
     * in onGameExit through exsitGame.
     */
    public static boolean quitGame() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.gameExit(Cocos2dxHelper.getActivity(), new OnGameExitListener() {

                    @Override
                    public void onGameExit() {
                        CommonPlatAbs.exsitGame();
                    }
                });
            }
        });

        return true;
    }

    /**
     * Expects a JSON string with orderId, gold, productName, price and an optional rate, each read
     * as a string.
     */
    public static void pay(final String param) {
        try {
            new JSONObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject(param);
                    PayOrderInfo orderInfo = new PayOrderInfo();

                    // Kept final so the payment callback can send them back: orderId as transNo
                    // and gold unchanged.
                    final String orderId = params.getString("orderId");
                    final String gold = params.getString("gold");

                    orderInfo.setCooperatorOrderSerial(orderId);//订单号
                    orderInfo.setProductName(params.getString("productName"));
                    // price is in whole units: "12" becomes 1200 cents. A value that is not an
                    // integer string, such as "12.5", throws and the order never reaches the SDK.
                    orderInfo.setTotalPriceCent(Long.valueOf(params.getString("price")) * 100 );//价格，以分为单位
                    // rate, when present, must also be an integer string, or the whole order is
                    // dropped in the catch below.
                    orderInfo.setRatio(params.has("rate") ? Integer.valueOf(params.getString("rate")) : 10);//兑换比例，默认 1：10
                    orderInfo.setExtInfo("");
                    orderInfo.setCpUid(BDGameSDK.getLoginUid());
                    BDGameSDK.pay(Cocos2dxHelper.getActivity(), orderInfo, null, new IResponse<PayOrderInfo>() {
                        @Override
                        public void onResponse(int resultCode, String resultDesc, PayOrderInfo orderInfo) {
                            // Only code 0 reports success to the script layer; -31 and -32 just
                            // show a toast and other codes do nothing.
                            switch (resultCode) {
                                case 0:
                                    //支付完成
                                    try {
                                        JSONObject p = new JSONObject();
                                        p.put("transNo", orderId);
                                        p.put("gold", gold);
                                        CommonPlatAbs.sendToJs(RESP_PAY_SUS, p.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case -31:
                                    //支付失败
                                    CommonPlatAbs.tip("支付失败:" + resultDesc);
                                    break;
                                case -32:
                                    //查询超时
                                    CommonPlatAbs.tip("查询超时");
                                    break;
                                default:
                                    break;
                            }

                        }
                    });

                } catch (Exception e) {
                    // Reached when a key is missing or a number is malformed, before
                    // BDGameSDK.pay, so the player sees no message and the error is only logged.
                    e.printStackTrace();
                }


            }
        });
    }
}
