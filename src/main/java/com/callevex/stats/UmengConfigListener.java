package com.callevex.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.onlineconfig.OnlineConfigListener;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stores the parameters OnlineConfigAgent received in "um_online_config", the store
 * OnlineConfigHelper.getOnlineConfigValue falls back to, then tells the callback.
 */
public class UmengConfigListener implements OnlineConfigListener {
	private final ConfigCallback callback;
	private final Context context;

	public UmengConfigListener(ConfigCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onDataReceived(JSONObject json) {
		store(context, "um_online_config", json);
		if (callback != null)
			callback.onUpdate();
	}

	/**
	 * Every parameter is kept as a string; parameters not received keep their stored value.
	 */
	static void store(Context context, String name, JSONObject json) {
		if (json == null)
			return;
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			editor.putString(key, json.optString(key));
		}
		editor.apply();
	}
}
