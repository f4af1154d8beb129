/*
 * Bridges the Android host activity and the Cocos2d-x JavaScript layer with static helpers.
 * Startup reads channel settings from an asset and applies a full-screen mode chosen by device
 * brand, and the two getters hand those settings to the script side. sendToJs pushes cmd/msg pairs
 * into JavaScript on the GL thread, but only after either channel getter has raised isCanSendToJs.
 * Clipboard writes and reads are posted to the UI thread; readPasteboard fills clipboardString
 * asynchronously, and getClipboardString only returns that cached value.
 */
package cn.belrelin.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.helper.DeviceBrandTools;
import notchtools.geek.com.notchtools.helper.SystemProperties;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class HYAndroidUtils {
    /**
     * Defaults that stay in place when channelid.properties cannot be opened or loaded.
     */
    private static String channel = "ss911";
    private static String channelId = "-10000";
    public static boolean isCanSendToJs = false; //引擎初始化完成
    private static String clipboardString = "";
    /**
     * readChannel reads the asset through Cocos2dxHelper.getActivity() rather than ctx; if that
     * returns null the failure is caught and the default channel stays.
     */
    public static void initCtx(Activity ctx) {
        readChannel();
        nativeInitCtx(ctx);
        //此处只写了oppo和vivo的适配，如果其他设备有适配，可以在下方拓展
        if (isVivoOppo()) {
            NotchTools.getFullScreenTools().fullScreenUseStatus(ctx);
        } else {
            NotchTools.getFullScreenTools().fullScreenDontUseStatus(ctx);
        }
    }

    /**
     * Reading the channel also arms sendToJs; a message sent before this or getChannelId is called
     * is logged and dropped, not queued.
     */
    public static String getChannel() {
        isCanSendToJs = true;
        return channel;
    }

    public static String getChannelId() {
        isCanSendToJs = true;
        return channelId;
    }

    private static native void nativeInitCtx(Context ctx);

    /**
     * Loads channelid and channelname from the assets file. A key absent from the file sets its
     * field to null, because Properties.getProperty returns null for missing keys, while a failure
     * to open or parse leaves the earlier values untouched. The stream is closed in finally
     * whether or not loading succeeded.
     */
    private static void readChannel() {
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = Cocos2dxHelper.getActivity().getAssets().open("channelid.properties");
            properties.load(inputStream);
            channelId = properties.getProperty("channelid");
            channel = properties.getProperty("channelname");
            Log.d("--", "channel id:" + channelId);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Runtime failures are caught as well, so startup continues with whatever channel
            // values were already set.
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getSystemProperty(String property){
        return SystemProperties.getInstance().get(property);
    }

    public static boolean isVivoOppo(){
        return (DeviceBrandTools.getInstance().isOppo() || DeviceBrandTools.getInstance().isVivo());
    }

    /**
     * Measures against the window of the activity held by Cocos2dxHelper, not an activity passed
     * in.
     */
    public static int getNotchHeight(){
        Log.e("ss911", "--getNotchHeight--");
        return NotchTools.getFullScreenTools().getNotchHeight(Cocos2dxHelper.getActivity().getWindow());
    }

    /**
     * For cmd "login" and msg "ok" the script receives one object whose cmd is "login" and whose
     * msg is "ok".
     */
    public static void sendToJs(String cmd, String msg){
        Map<String, String> dict = new HashMap<>();
        dict.put("cmd", cmd);
        dict.put("msg", msg);
        sendToJs(dict);
    }

    public static void sendToJs(final Map<String, String> dict){
        // The flag is checked on the calling thread; evaluation itself is posted so it happens on
        // the GL thread rather than the caller's.
        if (isCanSendToJs){
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // JSONObject quotes and escapes each value, so a msg containing quotes
                        // still forms one valid object literal inside the evaluated string.
                        String format = String.format("window.NativeCallback.onStaticNativeCallback(%s)", new JSONObject(dict).toString());
                        Cocos2dxJavascriptJavaBridge.evalString(format);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Log.d("ss911", "can not send js!");
        }
    }

    /**
     * Posted to the UI thread, so the clipboard is written after this returns. API 11 and above
     * use ClipData with a fixed label; older versions fall back to the text-only clipboard
     * manager.
     */
    public static void copyToPasteboard(final String content){
        Activity ctx = Cocos2dxHelper.getActivity();
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);  //得到剪贴板管理器
                    ClipData mClipData = ClipData.newPlainText("label", content);
                    cmb.setPrimaryClip(mClipData);
                }
                else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);  //得到剪贴板管理器
                    cmb.setText(content);
                }
            }
        });
    }

    /**
     * Clears clipboardString at once, then fills it on the UI thread; a getClipboardString call
     * made before that runnable runs returns "".
     */
    public static void readPasteboard(){
        Activity ctx = Cocos2dxHelper.getActivity();
        clipboardString = "";
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)  //如果当前版本不低于11
                {
                    ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    int index = 0;
                    if (clipboard.getPrimaryClip() != null)
                        index = clipboard.getPrimaryClip().getItemCount();
                    // Takes the last item of the primary clip: with three items, index is 3 and
                    // getItemAt(2) is read. An item without text leaves the string empty.
                    if (index > 0) {
                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(index - 1);
                        if (item != null && item.getText() != null) {
                            clipboardString = item.getText().toString();
                        }
                    }
                }else{
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard.getText() != null)
                    {
                        clipboardString = clipboard.getText().toString();
                    }
                }
            }
        });
    }

    /**
     * Returns whatever the latest readPasteboard has stored so far, not a fresh read.
     */
    public static String getClipboardString(){
        return clipboardString;
    }
}
