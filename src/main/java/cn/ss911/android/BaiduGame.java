/*
 * Wraps the Baidu game SDK for the Lua side. `init` configures the SDK for the release domain and
 * portrait mode. Only when its callback returns 0 does it set `isInit` and register the
 * account-switch and session-invalid listeners. Login results, account switches and session expiry
 * all reach Lua through `sendToLua`, which targets the shared static `luaFun`. A positive callback
 * id passed to `login` or `switchAccount` replaces `luaFun`; any other value keeps the previous
 * one. `login` and the float-window calls run their SDK work on the UI thread.
 */
package cn.ss911.android;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

public class BaiduGame {

	/**
	 * Starts at 0, and 0 is passed to `Utils.sendToLua` until a positive id arrives.
	 */
	public static int luaFun = 0;// 存储当前lua调用的回调函数ID
	/**
	 * Private and set only in `init`'s success branch, so once true it stays true.
	 */
	private static boolean isInit = false;

	/*
	 * 初始化百度SDK
	 */
	static void init(int appId, String appkey) {
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(appId);
		mBDGameSDKSetting.setAppKey(appkey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		BDGameSDK.init(iKillerAndroid.iKA, mBDGameSDKSetting,
				new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// On -10 the failure log is followed by the default log. Any other
						// non-zero code logs only the default line. In both failure paths `isInit`
						// stays false and no listener is registered.
						switch (resultCode) {
						// 初始化失败, 继续输出通用失败日志
						case -10:
							Log.d("--", "baidu game init failed!");
						default:
							Log.d("-", "in baidu game start failed!");
							break;
						case 0:
							Log.d("--", "baidu game init sus!");
							isInit = true;

							// 注册悬浮窗切换账号监听
							setChangeAccountListener();
							// 注册会话失效监听
							sessionInvalid(iKillerAndroid.iKA);
							break;
						}
					}

				});

	}

	/*
	 * 登录
	 */
	public static boolean loginFirst(int luaCallback) {
		// Refuses without touching the SDK while init has not reported 0, for example when called
		// before the asynchronous init callback has run.
		if (!isInit) {
			return false;
		} else {
			login(luaCallback);
			return true;
		}
	}

	public static void login(int luaCallback) {
		// luaCallback大于0时覆盖原来的luaFun
		if (luaCallback > 0) {
			luaFun = luaCallback;
		}
		iKillerAndroid.iKA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BDGameSDK.login(new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						switch (resultCode) {
						// 登录成功
						case 0:
							sendToLua("baiduLoginSus",
									BDGameSDK.getLoginAccessToken());
							break;
						// 取消登录
						case -20:
							Log.d("--", "baidu login cancel!");
							// Only a cancel tells Lua, sending `baiduLoginCancel` with an empty
							// value. Other failures are just logged, so Lua gets no reply.
							closeFloat();
							sendToLua("baiduLoginCancel", "");
							break;
						// 登录失败
						default:
							Log.d("--", "baidu login failed!");
							break;
						}
					}
				});
			}
		});
	}

	/*
	 * 显示悬浮窗
	 */
	public static void showFloat() {
		iKillerAndroid.iKA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BDGameSDK.showFloatView(iKillerAndroid.iKA);
			}
		});
	}

	/*
	 * 隐藏悬浮窗
	 */
	public static void closeFloat() {
		iKillerAndroid.iKA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BDGameSDK.closeFloatView(iKillerAndroid.iKA);
			}
		});
	}

	/*
	 * 切换账号：注销后重新登录，luaCallback大于0时覆盖原来的luaFun
	 */
	public static void switchAccount(int luaCallback) {
		// luaCallback大于0时覆盖原来的luaFun
		if (luaCallback > 0) {
			luaFun = luaCallback;
		}
		closeFloat();
		BDGameSDK.logout();
		// Receives the same `luaCallback`, so a positive id is simply stored twice. `logout` runs
		// on the calling thread, while the new login is posted to the UI thread.
		login(luaCallback);
	}

	/*
	 * 函数说明：设置悬浮窗切换账号的监听事件
	 */
	private static void setChangeAccountListener() {
		BDGameSDK
				.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// Success sends the same `baiduLoginSus` command as `login`, so Lua
						// handles both alike. Cancel and failure only log and do not notify Lua.
						switch (resultCode) {
						case 0:
							sendToLua("baiduLoginSus",
									BDGameSDK.getLoginAccessToken());
							Log.d("--", "baidu switch account sus!");
							break;
						// 切换失败, 继续输出取消日志
						case -21:
							Log.d("--", "baidu switch account failed!");
						case -20:
							Log.d("--", "baidu switch account cancel!");
							break;
						default:
							break;
						}
					}
				});
	}

	/*
	 * 函数说明：会话失效监听
	 */
	private static void sessionInvalid(final Context ctx) {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// 会话失效后，调用登录接口重新登录
				if (resultCode == 0) {
					sendToLua("baiduSessionInvalid", "");
					Toast.makeText(ctx.getApplicationContext(), "会话失效请重新登录",
							Toast.LENGTH_LONG).show();
					// Passing -1 keeps the current `luaFun`, because only positive ids replace it.
					login(-1);
				}

			}
		});
	}

	/**
	 * Both overloads read `luaFun` at call time, so a result arriving after the id was replaced
	 * goes to the newer callback.
	 */
	public static void sendToLua(String cmd, String value1) {
		Utils.sendToLua(luaFun, cmd, value1);
	}

	public static void sendToLua(String cmd, String value1, String value2) {
		Utils.sendToLua(luaFun, cmd, value1, value2);
	}

}
