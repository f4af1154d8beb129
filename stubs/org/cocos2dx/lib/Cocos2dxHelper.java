/*
 * Stand-in for the Cocos engine's helper: keeps the engine's activity, runs work on the "GL
 * thread" (the main looper) and hands edit-box results to the script side.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Cocos2dxActivity sActivity;

    static void init(Cocos2dxActivity activity) {
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void runOnGLThread(Runnable runnable) {
        sActivity.runOnGLThread(runnable);
    }

    public static void setEditTextDialogResult(String text, boolean submitted, boolean closed) {
        Cocos2dxJavascriptJavaBridge.record("setEditTextDialogResult(" + text + ", " + submitted + ", " + closed + ")");
    }
}
