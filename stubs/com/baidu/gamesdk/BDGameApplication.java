/*
 * Stand-in for the Baidu game SDK's application class (see BDGameSDK): the stand-in SDK needs no
 * set-up at application start.
 */
package com.baidu.gamesdk;

import android.app.Application;

public class BDGameApplication extends Application {
}
