package com.callevex.stats;

import android.content.Context;

import org.apache.onlineconfig.OnlineConfigListener;
import org.json.JSONObject;

/**
 * Stores the parameters OnlineCfgAgent received in "ly_online_config", the store
 * OnlineConfigHelper.getOnlineConfigValue reads first, then tells the callback.
 */
public class OnlineCfgListener implements OnlineConfigListener {
	private final ConfigCallback callback;
	private final Context context;

	public OnlineCfgListener(ConfigCallback callback, Context context) {
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onDataReceived(JSONObject json) {
		UmengConfigListener.store(context, "ly_online_config", json);
		if (callback != null)
			callback.onUpdate();
	}
}
