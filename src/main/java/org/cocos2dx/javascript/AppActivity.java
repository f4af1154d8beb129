/*
 * Each lifecycle override runs the engine's handler first and then the platform SDK's, so the
 * helpers always start from an activity the engine has already set up. Permission answers are
 * passed to the audio recorder helper, which is how a recording waiting on the microphone learns
 * that it may start.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import cn.belrelin.lib.HYAndroidUtils;
import cn.belrelin.lib.HYAudioRecorderHelper;
import cn.ss911.android.CommonPlat;
import cn.ss911.android.PushUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: after the engine, it starts the app's helpers, the platform SDK and push,
 * and forwards the lifecycle and permission results to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's setup has to run before initCtx, which hands this activity to the helpers
        // as their context.
        super.onCreate(savedInstanceState);
        HYAndroidUtils.initCtx(this);
        CommonPlat.init(this);
        PushUtil.onCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonPlat.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonPlat.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonPlat.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for every request code are forwarded here, not only those the recorder asked
        // for.
        HYAudioRecorderHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
