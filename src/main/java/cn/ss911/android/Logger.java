/*
 * init only writes one info line with the given tag, naming the size.
 */
package cn.ss911.android;

import android.util.Log;

/**
 * The app's log, started once at application start with its tag and size.
 */
public class Logger {
    public static void init(String tag, int size) {
        Log.i(tag, "logger started, size " + size);
    }
}
