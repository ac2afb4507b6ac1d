// Stand-in for Umeng analytics' MobclickAgent (the served jar needs Umeng's common library, which
// does not load here): it sends nothing and keeps what it was told, for the example and tests.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<Context> resumed = new ArrayList<Context>();
    private static final List<Context> paused = new ArrayList<Context>();
    private static boolean debugMode;

    public static synchronized void onResume(Context context) {
        resumed.add(context);
    }

    public static synchronized void onPause(Context context) {
        paused.add(context);
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Every context passed to onResume so far, in order. */
    public static synchronized List<Context> getResumed() {
        return new ArrayList<Context>(resumed);
    }

    /** Every context passed to onPause so far, in order. */
    public static synchronized List<Context> getPaused() {
        return new ArrayList<Context>(paused);
    }

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }
}
