/*
 * Default platform layer: every hook is an empty static method, and the class also holds the
 * response names and the helpers that platform code uses to notify the script layer, show toasts
 * and end the app. Static methods are hidden rather than overridden, so a call reaches
 * CommonPlat's version only when made through that class.
 */
package cn.ss911.android;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.belrelin.lib.HYAndroidUtils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class CommonPlatAbs
{
    static public void init(Activity activity)
    {

    }

    static public void beforeQuitGame()
    {

    }

    static public boolean quitGame()
    {
        // Returns false; CommonPlat hides it with a version that returns true.
        return false;
    }

    static public void login()
    {

    }

    static public void loginOut()
    {

    }
    static public void switchAccount()
    {

    }
    static public void pay(String params)
    {

    }

    static public  void onPause(){}
    static public void onResume(){}
    static public void onDestroy(){}

    static public void share(String param){}
    static public void push(){}
    static public void getExtra(String order){}
    static public void showToolbar(){}
    static public void hideToolbar(){}

    static public void getRealNameInfo(){}
    static public void submitExtendData(String key){}
    static public  void reportEvent(String key){}
    static public void reportRoleInfo(String param){}

    static public String RESP_LOGIN = "loginSus";
    static public String RESP_LOOUTSUS = "logoutSus";
    static public String RESP_PAY_SUS = "paySus";
    static public String RESP_EXTRA = "extraSus";
    static public String RESP_EXITSUS = "exitSus";
    static public String RESP_ORDER_FINISH = "orderFinish";
    static public String RESP_REALNAME = "realNameInfo";

    /**
     * Names are shifted: cmd goes out as subCmd and subCmd as msg, under the fixed cmd
     * "onCommonPlat". Events sent before isCanSendToJs is set are logged and dropped, not queued.
     */
    protected static void sendToJs(String cmd, String subCmd){
        if(HYAndroidUtils.isCanSendToJs) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("cmd","onCommonPlat");
            param.put("subCmd", cmd);
            param.put("msg", subCmd);
            HYAndroidUtils.sendToJs(param);
        }
        else{
            Log.e("hy", "not inited, not sendToJs ");
        }
    }

    static public void tip(final String msg){
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Cocos2dxHelper.getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    static public void exsitGame(){
        // finish is followed at once by killing this process, so the exit does not wait for the
        // activity to be torn down.
        Cocos2dxHelper.getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

}
