/*
 * Stand-in for the engine's native side of HYAudioRecorderHelper: a Robolectric shadow, listed in
 * robolectric.properties, that hands the calls to the script side.
 */
package org.cocos2dx.lib;

import cn.belrelin.lib.HYAudioRecorderHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HYAudioRecorderHelper.class, isInAndroidSdk = false)
public class ShadowHYAudioRecorderHelper {
    @Implementation
    protected static void onFinish(int recordId, String filePath) {
        Cocos2dxJavascriptJavaBridge.record("HYAudioRecorderHelper.onFinish(" + recordId + ", " + filePath + ")");
    }

    @Implementation
    protected static void onVolumeNum(int recordId, float volume) {
        Cocos2dxJavascriptJavaBridge.record("HYAudioRecorderHelper.onVolumeNum(" + recordId + ", " + volume + ")");
    }
}
