/*
 * `checkUpdate` stores the Lua callback and starts an update check on the UI thread. The check
 * callback reports "1" (no update) or "2" (update available) under `CMD_BAIDU_CHECKUPDATE`. When
 * an update exists, it either installs a package that is already present or downloads one.
 * Download status is reported under `CMD_BAIDU_UPDATE_DOWNLOAD`, and installation starts on
 * completion. Both callback classes read the static `luaFun`, so a later `checkUpdate` sends an
 * earlier download's progress to the new callback.
 */
package cn.ss911.android;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;

public class BaiduUpdate {

	private static String CMD_BAIDU_CHECKUPDATE = "BaiduCheckUpdateResult";
	private static String CMD_BAIDU_UPDATE_DOWNLOAD = "BaiduUpdateDwonload";
	private static int luaFun = 0;

	// 检测更新
	public static void checkUpdate(int luaCallback) {
		// Replaced on every call, including with 0 or a negative id.
		luaFun = luaCallback;
		iKillerAndroid.iKA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BDAutoUpdateSDK.cpUpdateCheck(iKillerAndroid.iKA,
						new MyCPCheckUpdateCallback());
			}
		});
	}

	// 下载状态: -1 开始, -2 停止, -3 失败, -4 完成, 其余为下载百分比
	private static class UpdateDownloadCallback implements
			CPUpdateDownloadCallback {

		@Override
		public void onDownloadComplete(String apkPath) {
			Utils.sendToLua(luaFun, CMD_BAIDU_UPDATE_DOWNLOAD, "-4");
			BDAutoUpdateSDK.cpUpdateInstall(iKillerAndroid.iKA, apkPath);
		}

		@Override
		public void onStart() {
			Utils.sendToLua(luaFun, CMD_BAIDU_UPDATE_DOWNLOAD, "-1");
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			// The percentage goes out as decimal text, for example 42 becomes "42". Lua can tell
			// it apart from the negative status codes by its sign.
			Utils.sendToLua(luaFun, CMD_BAIDU_UPDATE_DOWNLOAD, "" + percent);
		}

		@Override
		public void onFail(Throwable error, String content) {
			// Sends `content` as a second value; the `Throwable` is not forwarded.
			Utils.sendToLua(luaFun, CMD_BAIDU_UPDATE_DOWNLOAD, "-3",
					content);
		}

		@Override
		public void onStop() {
			Utils.sendToLua(luaFun, CMD_BAIDU_UPDATE_DOWNLOAD, "-2");
		}

	}

	// 检测结果: 2 有新版本, 1 已是最新版本
	private static class MyCPCheckUpdateCallback implements
			CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info,
				AppUpdateInfoForInstall infoForInstall) {
			
			// Checked first, so a package that is already present is installed directly with no
			// download. Both update paths report "2", so Lua cannot tell them apart.
			if (infoForInstall != null) {
				Utils.sendToLua(luaFun, CMD_BAIDU_CHECKUPDATE,
						"2");
				BDAutoUpdateSDK.cpUpdateInstall(iKillerAndroid.iKA,
						infoForInstall.getInstallPath());

			} else if (info != null) {
				Utils.sendToLua(luaFun, CMD_BAIDU_CHECKUPDATE,
						"2");
				BDAutoUpdateSDK.cpUpdateDownload(iKillerAndroid.iKA, info,
						new UpdateDownloadCallback());
			} else {
				Utils.sendToLua(luaFun, CMD_BAIDU_CHECKUPDATE,
						"1");
			}
		}

	}
}
