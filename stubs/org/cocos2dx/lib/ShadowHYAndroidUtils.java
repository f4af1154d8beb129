/*
 * Stand-in for the engine's native side of HYAndroidUtils: a Robolectric shadow, listed in
 * robolectric.properties, that hands the call to the script side.
 */
package org.cocos2dx.lib;

import android.content.Context;

import cn.belrelin.lib.HYAndroidUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HYAndroidUtils.class, isInAndroidSdk = false)
public class ShadowHYAndroidUtils {
    @Implementation
    protected static void nativeInitCtx(Context ctx) {
        Cocos2dxJavascriptJavaBridge.record("HYAndroidUtils.nativeInitCtx(" + ctx.getClass().getSimpleName() + ")");
    }
}
