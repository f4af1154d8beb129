/*
 * Stand-in for the engine's native side of SocketClientHelper: a Robolectric shadow, listed in
 * robolectric.properties, that hands the call to the script side.
 */
package org.cocos2dx.lib;

import cn.belrelin.lib.socket.SocketClientHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SocketClientHelper.class, isInAndroidSdk = false)
public class ShadowSocketClientHelper {
    @Implementation
    protected static void onCallback(final int index, final String callback, final String msg) {
        Cocos2dxJavascriptJavaBridge.record("SocketClientHelper.onCallback(" + index + ", " + callback + ", " + msg + ")");
    }
}
