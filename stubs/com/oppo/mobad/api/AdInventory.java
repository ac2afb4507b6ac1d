// Part of the stand-in for the OPPO ad SDK: the ads it has to give, by position id (stand-in only).
package com.oppo.mobad.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * The stand-in serves only what a test or the example offered here: each load of a position id
 * takes the next fill offered for it, and fails with code 1003 when there is none.
 */
public final class AdInventory {
    /** The code a load fails with when nothing was offered for its position id. */
    public static final int NO_AD = 1003;

    private static final Map<String, Queue<Object>> fills = new HashMap<>();

    private AdInventory() {
    }

    public static synchronized void offer(String posId, Object fill) {
        Queue<Object> queue = fills.get(posId);
        if (queue == null) {
            queue = new ArrayDeque<>();
            fills.put(posId, queue);
        }
        queue.add(fill);
    }

    public static synchronized void clear() {
        fills.clear();
    }

    /** The next fill offered for posId, or null when there is none. */
    public static synchronized Object take(String posId) {
        Queue<Object> queue = fills.get(posId);
        return queue == null ? null : queue.poll();
    }

    /** The message of a failed load, as the String listeners get it. */
    public static String noAdMessage(String posId) {
        return "code:" + NO_AD + " msg:" + noAd(posId);
    }

    public static String noAd(String posId) {
        return "no ad for " + posId;
    }

    /** Every callback of the SDK comes this way, on the main looper. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
