package com.callevex.util;

import android.content.Context;

import com.callevex.manager.UIUtils;

/**
 * The layout helpers and resource id look-ups of UIUtils, plus string look-up by id.
 */
public class Utils extends UIUtils {

    public static String getString(Context ctx, int id) {
        return ctx.getResources().getString(id);
    }
}
