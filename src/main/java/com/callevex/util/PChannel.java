package com.callevex.util;

/**
 * Channel tags; each names the ad network whose ids MySDK.getIdModel returns.
 */
public class PChannel {
    public static final String TAG_OPPO = "oppo";
}
