/*
 * Sets up Umeng push when the application starts, keeps the device token once registration
 * succeeds, and captures the "custom" extra of a notification. The extra comes either from the
 * launching intent in onCreate or from the click handler, which also sends it to the script layer
 * at once. getPushMsg returns the held value and clears it, so each value is read once.
 */
package cn.ss911.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.belrelin.lib.HYAndroidUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class PushUtil {
    protected static String APPKEY =  "YOUR_UMENG_APP_KEY";
    protected static String KEY_CUSTOM = "pushCustom";
    protected static String APPSECRET = "YOUR_UMENG_MESSAGE_SECRET";
    protected static String TAG = "ss911";

    /**
     * Stays empty until registration succeeds, so getToken called earlier returns "".
     */
    private static String deviceToken = "";
    private static String custom = "";

    public static void applInit(final Application application) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(application, APPKEY, TAG,UMConfigure.DEVICE_TYPE_PHONE,APPSECRET);
        PushAgent mPushAgent = PushAgent.getInstance(application);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                PushUtil.deviceToken =deviceToken;
            }
            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        // Opening the app or an activity from a notification captures its extra; URL and
        // custom-action clicks do not.
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                PushUtil.getCustom(uMessage.extra);
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                PushUtil.getCustom(uMessage.extra);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {

            }
        });

    }


    public static  void onCreate(Activity activity){
        PushAgent.getInstance(activity).onAppStart();
        Intent intent = activity.getIntent();
        // Only a "custom" extra in the launching intent replaces the held value; other launches
        // leave it as it was.
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if ("custom".equals(key)) {
                        custom = bundle.getString(key);
                    }
                }
            }
        }
    }

    public static String getToken(){
        return deviceToken;
    }
    public static String getPushMsg(){
        // Read-and-clear: a second call without a new notification returns "".
        String c = custom;
        custom = "";
        return c;
    }

    protected  static void getCustom(Map<String, String> map){
        Log.d("ss911push", "getCustom");
        // Starts at "-", so a click whose extras lack "custom" yields "-" rather than an older
        // value, and the result is sent under "pushCustom" either way.
        custom = "-";
        if(map != null && map.keySet().contains("custom")){
            custom = map.get("custom");
        }
        HYAndroidUtils.sendToJs(KEY_CUSTOM, custom);
    }
}
