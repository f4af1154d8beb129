/*
 * Static helpers that let Lua scripts reach Android: copying text to the clipboard, sending
 * command/value pairs back to Lua callbacks as JSON, and running a WeChat login. registerToWeixin
 * must run before weixinLogin, because the login dereferences weixinApi. weixinLogin stores the
 * Lua handler that sendWeixinCode later reads, so the login call must come before the auth code is
 * delivered.
 */
package cn.ss911.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Lua function handle set by weixinLogin and read by sendWeixinCode; it stays 0 until a login
	 * is requested.
	 */
	private static int luaHandler = 0;
	
	public static IWXAPI weixinApi;
	
	public static void copyToPasteboard(final String content)
	{
		final Activity ctx = iKillerAndroid.iKA;
		
		// The clipboard is set on the UI thread. From Honeycomb on it uses the ClipData API; older
		// devices use the text-only clipboard service.
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) { 
					ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("label", content);
					clipboard.setPrimaryClip(clip);
				} else {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(content);
				}
			}
		});
		
	}
	
	public static void sendToLua(int luaFun,String cmd,String v1)
	{
		sendToLua(luaFun, cmd, v1, null);
	}
	
	public static void sendToLua(final int luaFun,String cmd,String v1,String v2)
	{
		// A handle of 0 or below means no callback, so the call is dropped. Otherwise the payload
		// looks like {"cmd":cmd,"obj":v1}, with "obj2" added only when v2 is non-null.
		if(luaFun>0)
		{
			final JSONObject jObj = new JSONObject();
			try {
				jObj.put("cmd", cmd);
				jObj.put("obj", v1);
				if(v2!=null)
				{
					jObj.put("obj2", v2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The Lua callback is invoked on the GL thread rather than the caller's thread.
			iKillerAndroid.iKA.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFun, jObj.toString());
				}
			});
		}
	}
	
	public static void registerToWeixin(String appid)
	{
		weixinApi = WXAPIFactory.createWXAPI(iKillerAndroid.iKA, appid, false);
		weixinApi.registerApp(appid);
	}
	
	public static void weixinLogin(final int luafun)
	{
		// Saved before the request so that sendWeixinCode can reach this callback when the auth
		// code comes back.
		luaHandler = luafun;
		
		iKillerAndroid.iKA.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread because it may show a Toast; no request is sent when the
				// WeChat app is missing.
				if(!weixinApi.isWXAppInstalled())
				{
					Toast.makeText(iKillerAndroid.iKA, "请先安装微信app.", Toast.LENGTH_LONG).show();
				}else
				{
					SendAuth.Req req = new SendAuth.Req();
			        req.scope = "snsapi_userinfo";
			        req.state = "ss911";
			        weixinApi.sendReq(req);
				}
			}
		});
	}
	
	/**
	 * Posts {"cmd":"WeixinCode","obj":code} on the GL thread to the handler that weixinLogin last
	 * stored.
	 */
	public static void sendWeixinCode(final String code){
		iKillerAndroid.iKA.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("cmd", "WeixinCode");
					jObj.put("obj", code);
					
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaHandler, jObj.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("--", e.getMessage());
				}
			}
		});
	}
}
