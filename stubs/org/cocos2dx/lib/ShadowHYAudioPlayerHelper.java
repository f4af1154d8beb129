/*
 * Stand-in for the engine's native side of HYAudioPlayerHelper: a Robolectric shadow, listed in
 * robolectric.properties, that hands the call to the script side.
 */
package org.cocos2dx.lib;

import cn.belrelin.lib.HYAudioPlayerHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HYAudioPlayerHelper.class, isInAndroidSdk = false)
public class ShadowHYAudioPlayerHelper {
    @Implementation
    protected static void onFinish(int playerId) {
        Cocos2dxJavascriptJavaBridge.record("HYAudioPlayerHelper.onFinish(" + playerId + ")");
    }
}
