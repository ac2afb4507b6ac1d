/*
 * Returns a new UmengStatsProvider on every call; nothing is cached.
 */
package com.callevex.stats;

public class StatsFactory {

	public static StatsProvider getAnalytics() {
		return new UmengStatsProvider();
	}
	
}
