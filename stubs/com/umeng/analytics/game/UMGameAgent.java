// Stand-in for Umeng game analytics' UMGameAgent (the served jar needs Umeng's common library,
// which does not load here): it sends nothing and keeps every event id it was given.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {
    private static final List<String> events = new ArrayList<String>();

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** All event ids so far, in order. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
