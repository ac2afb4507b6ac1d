package com.callevex.stats;

/**
 * Told each time an online config agent has stored the parameters it received.
 */
public interface ConfigCallback {
	void onUpdate();
}
