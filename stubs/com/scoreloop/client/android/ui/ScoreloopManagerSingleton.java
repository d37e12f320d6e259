/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.ui;

import android.content.Context;

public final class ScoreloopManagerSingleton {
	private static ScoreloopManager manager;

	private ScoreloopManagerSingleton() {
	}

	public static void init(Context context) {
		manager = new ScoreloopManager(context);
	}

	public static ScoreloopManager get() {
		return manager;
	}
}
