/*
 * Static forwarders to Baidu's statistics SDK, each passing the fixed `APP_KEY` and, where the API
 * needs it, `CTX`. `init` enables crash reporting, starts game statistics, sets the channel and
 * turns debug output off. Several methods receive numbers as strings and parse them first. Any
 * exception in those methods, including a parse failure or one thrown by the SDK call, is logged
 * and the event is not reported.
 */
package cn.ss911.android;

import android.content.Context;
import android.util.Log;

import com.baidu.mtjstatsdk.StatSDKService;
import com.baidu.mtjstatsdk.game.BDGameSDK;

public class BaiduStat {
	public static final String APP_KEY = "YOUR_BAIDU_STAT_APP_KEY";
	/**
	 * Captured once, when the class is initialised. Because it is final, `iKillerAndroid.iKA` must
	 * already be set before `BaiduStat` is first used, or `CTX` keeps the earlier value.
	 */
	final static Context CTX = iKillerAndroid.iKA;

	// 初始化
	public static void init(final String channelId) {
		BDGameSDK.setOn(CTX, 1, APP_KEY); // 启用crash上报
		BDGameSDK.initGame(CTX, APP_KEY); // 闪屏初始化统计

		StatSDKService.setAppChannel(CTX, channelId, true, APP_KEY); // 设置渠道,
																		// 对于Android程序应该将此参数设为true。
		// 关闭Debug信息
		StatSDKService.setDebugOn(false, APP_KEY);

	}

	public static void setAppVersionName(String versionName) {
		// 设置版本号
		StatSDKService.setAppVersionName(versionName, APP_KEY);
	}

	public static void setLogSenderDelayed(int seconds) {
		// 设置发送周期
		StatSDKService.setLogSenderDelayed(seconds, APP_KEY);
	}

	public static void setAccountID(String accountID) {
		// 账号接口
		BDGameSDK.setAccount(CTX, accountID, APP_KEY);
	}

	public static void setAccountName(String accountName) {
		// 账号接口
		BDGameSDK.setAccountName(CTX, accountName, APP_KEY);
	}

	/**
	 * No range check is made; values outside the listed 1–4 reach the SDK unchanged.
	 */
	public static void setAccountType(int type) {
		// 账号接口 type:账号类型：1, 注册用户;2, 临时用户;3, 游客;4, 其他
		BDGameSDK.setAccountType(CTX, type, APP_KEY);
	}

	public static void setLevel(int level) {
		// 账号等级
		BDGameSDK.setLevel(CTX, level, APP_KEY);
	}

	/**
	 * Passed through unchecked like `type`.
	 */
	public static void setGender(int gender) {
		// 性别： 0 男 ； 1 女 ； 2 不表态
		BDGameSDK.setGender(CTX, gender, APP_KEY);
	}

	public static void setAge(int age) {
		// 年龄
		BDGameSDK.setAge(CTX, age, APP_KEY);
	}

	public static void setServer(String server) {
		// 区服
		BDGameSDK.setServer(CTX, server, APP_KEY);
	}

	public static void onRecharegeRequest(String orderId, String iapId, String amountStr,
			String virtualAmountStr, String paymentTypeStr) {
		try {
			// The amount may be decimal text ("6.00" becomes 6.0), but the virtual amount must be
			// integer text. For example "60.0" throws, and then nothing is recorded and the debug
			// log is skipped.
			double amount = Double.parseDouble(amountStr);
			int virtualAmount = Integer.parseInt(virtualAmountStr);
			BDGameSDK.onRechargeRequest(orderId, iapId, amount, virtualAmount, paymentTypeStr,
					APP_KEY);
			Log.d("--", "###################onRecharegeRequest orderid:"
					+ orderId);
		} catch (Exception e) {
			// Logs an empty message with the stack trace and does not rethrow, so callers cannot
			// tell that the recharge request was dropped.
			Log.d("--", "", e);
		}
	}

	public static void onRechargeSuccess(String orderId) {
		Log.d("--", "###################onRechargeSuccess orderid:" + orderId);
		BDGameSDK.onRechargeSuccess(orderId, APP_KEY);
	}

	public static void onPurchase(String ppoint, String ppointNumberStr, String unitPriceStr) {
		try {
			// Both strings must be integer text; a unit price of "1.5" throws and the purchase is
			// not recorded.
			int ppointNumber = Integer.parseInt(ppointNumberStr);
			int unitPrice = Integer.parseInt(unitPriceStr);
			BDGameSDK.onPurchase(ppoint, ppointNumber, unitPrice, APP_KEY);
		} catch (Exception e) {
			Log.d("--", "", e);
		}
	}

	public static void onUse(String ppoint, String numberStr) {
		try {
			// Non-integer text such as "" or "2.0" throws, so the use is not recorded.
			int number = Integer.parseInt(numberStr);
			BDGameSDK.onUse(ppoint, number, APP_KEY);
		} catch (Exception e) {
			Log.d("--", "", e);
		}
	}

	public static void onTaskStart(String taskId) {
		BDGameSDK.onTaskStart(taskId, APP_KEY);
	}

	public static void onTaskFinished(String taskId) {
		BDGameSDK.onTaskFinished(taskId, APP_KEY);
	}

	public static void onTaskFailed(String taskId, String reason) {
		BDGameSDK.onTaskFailed(taskId, reason, APP_KEY);
	}

	// page

	public static void onPageStart(String pageName) {
		StatSDKService.onPageStart(CTX, pageName, APP_KEY);
	}

	public static void onPageEnd(String pageName) {
		StatSDKService.onPageEnd(CTX, pageName, APP_KEY);
	}

	// event
	public static void onEvent(String event_id, String label) {
		StatSDKService.onEvent(CTX, event_id, label, APP_KEY);
	}

	public static void onEvent(String event_id, String label,String aacStr) {
		try {
			// Same parsing rule: "3" becomes 3 and is passed as the extra integer argument, while
			// text that is not an integer drops the event.
			int aac = Integer.parseInt(aacStr);
			StatSDKService.onEvent(CTX, event_id, label, aac, APP_KEY);
		} catch (Exception e) {
			Log.d("--", "", e);
		}
	}

	public static void onEventStart(String event_id, String label) {
		StatSDKService.onEventStart(CTX, event_id, label, APP_KEY);
	}

	public static void onEventEnd(String event_id, String label) {
		StatSDKService.onEventEnd(CTX, event_id, label, APP_KEY);
	}

	public static void onEventDuration(String event_id, String label,String millisecondsStr) {
		try {
			// Parsed into an int, so a duration above 2147483647 ms, or text that is not an
			// integer, fails and the event is dropped.
			int milliseconds = Integer.parseInt(millisecondsStr);
			StatSDKService.onEventDuration(CTX, event_id, label,
					milliseconds, APP_KEY);
		} catch (Exception e) {
			Log.d("--", "", e);
		}
	}

	// cuid
	public static String getCuid() {
		return StatSDKService.getCuid(CTX);
	}

}
