/*
 * Stand-in for the Cocos engine's bridge to the game scripts. There is no script engine here:
 * what reaches the script side (each evaluated string, each native call, each edit-box result)
 * is logged and kept in order, for a test or a run to read and clear.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> sReached = new ArrayList<>();

    public static void evalString(String script) {
        record(script);
    }

    static synchronized void record(String call) {
        Log.i("script", call);
        sReached.add(call);
    }

    /** What reached the script side so far, oldest first. */
    public static synchronized List<String> reached() {
        return new ArrayList<>(sReached);
    }

    public static synchronized void clear() {
        sReached.clear();
    }
}
