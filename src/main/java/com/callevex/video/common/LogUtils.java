package com.callevex.video.common;

/**
 * The video containers' log, the same as the in-house SDK's.
 */
public class LogUtils extends com.ly.common.utils.LogUtils {
}
