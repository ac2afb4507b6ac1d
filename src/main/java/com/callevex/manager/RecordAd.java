/*
 * Each record call sends one event whose id joins the enum constant names, so renaming a constant
 * changes the reported event id.
 */
package com.callevex.manager;

import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

/**
 * Reports ad events to analytics as "ad_<Type>_<Action>", e.g. "ad_SpotNat_show".
 */
public class RecordAd {
    public enum Type {
        Splash, Banner, Spot, SpotNat, SpotVideo
    }

    public enum Action {
        req, show, fail, click, ready
    }

    public static void record(Context context, Type type, Action action) {
        UMGameAgent.onEvent(context, "ad_" + type.name() + "_" + action.name());
    }
}
