/*
 * Application subclass that, after the base SDK setup in `super.onCreate`, initialises logging and
 * push support.
 */
package cn.ss911.android;

import com.baidu.gamesdk.BDGameApplication;

public class IKillerApplication extends BDGameApplication {
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.init("iKiller", 1000);
		PushUtil.applInit(this);
	}
}
