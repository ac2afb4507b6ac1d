/*
 * Reads online config values and starts fetching them through two config agents that share one
 * callback. Values come from the "ly_online_config" preferences, falling back to
 * "um_online_config".
 */
package com.callevex.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.onlineconfig.OnlineConfigAgent;

import org.apache.onlineconfig.OnlineCfgAgent;

public class OnlineConfigHelper {
	public static String getOnlineConfigValue(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("ly_online_config", Context.MODE_PRIVATE);
		String value = sp.getString(key, "");
		// A missing key and an empty value are treated alike; when both stores lack the key the
		// result is "".
		if ("".equals(value)) {
			sp = context.getSharedPreferences("um_online_config", Context.MODE_PRIVATE);
			value = sp.getString(key, "");
		}
		return value;
	}
	
	/**
	 * The ad_log check reads values already in preferences before either update runs, so debug
	 * mode follows the saved config.
	 */
	public static void initOnlineConfig(Context context, ConfigCallback callback) {
		if("true".equals(getOnlineConfigValue(context, "ad_log"))){
			OnlineCfgAgent.getInstance().setDebugMode(true);
		}
		OnlineCfgAgent.getInstance().setOnlineConfigListener(new OnlineCfgListener(callback, context));
		OnlineCfgAgent.getInstance().updateOnlineConfig(context, "param");
		
		OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengConfigListener(callback, context));
		if("true".equals(getOnlineConfigValue(context, "ad_log"))){
			OnlineConfigAgent.getInstance().setDebugMode(true);
		}
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
	}
}
