package com.callevex.sdk;

import android.content.Context;
import android.util.DisplayMetrics;

import com.callevex.stats.OnlineConfigHelper;

/**
 * Typed reads of the online configuration (see OnlineConfigHelper) and the screen size.
 */
public class Configure {

    /**
     * "" when neither online config store holds the key.
     */
    public static String getConfigParams(Context context, String key) {
        return OnlineConfigHelper.getOnlineConfigValue(context, key);
    }

    /**
     * 0 when the value is absent or not a whole number.
     */
    public static int getInt(Context context, String key) {
        try {
            return Integer.parseInt(getConfigParams(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only the exact value "true" opens a switch.
     */
    public static boolean isOpen(Context context, String key) {
        return "true".equals(getConfigParams(context, key));
    }

    public static int getSwidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getSheight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
