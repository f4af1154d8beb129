/*
 * Stand-in for the Cocos engine's activity. The engine is not part of this project: this only
 * hands the activity to Cocos2dxHelper and runs the "GL thread" on the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    /** Gives the input focus back to the game. */
    public void focus() {
        getWindow().getDecorView().requestFocus();
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
