/*
 * Forwards Activity resume and pause to MobclickAgent and switches its debug mode off;
 * disableDebugMode does not use its arguments.
 */
package com.callevex.stats;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class UmengStatsProvider implements StatsProvider {

	@Override
	public void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	@Override
	public void disableDebugMode(Activity activity, ConfigCallback call) {
		MobclickAgent.setDebugMode(false);
	}

	@Override
	public void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

}
