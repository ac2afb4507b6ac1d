package com.callevex.stats;

import android.app.Activity;

/**
 * An analytics service as the game uses it: activity lifecycle and debug mode.
 */
public interface StatsProvider {
	void onResume(Activity activity);

	void disableDebugMode(Activity activity, ConfigCallback call);

	void onPause(Activity activity);
}
