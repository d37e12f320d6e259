/*
 * Starts the Scoreloop client when the process starts, and holds static session state: whether
 * play runs as a normal game or a challenge, and the challenge mode. The activity sets CHALLENGE
 * and the mode when a challenge starts, and sets NORMAL again once a score is submitted.
 */
package com.beltetra.android.spider;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class SLDemoUIApplication extends Application {

	public static enum GamePlaySessionStatus {
		NORMAL, CHALLENGE
	}

	private static GamePlaySessionStatus gamePlaySessionStatus = GamePlaySessionStatus.NORMAL;
	/**
	 * This is null until a mode is set.
	 */
	private static Integer gamePlaySessionMode;

	@Override
	public void onCreate() {
		super.onCreate();
		ScoreloopManagerSingleton.init(this);
	}

	public static void setGamePlaySessionStatus(final GamePlaySessionStatus status) {
		gamePlaySessionStatus = status;
	}

	public static GamePlaySessionStatus getGamePlaySessionStatus() {
		return gamePlaySessionStatus;
	}

	public static void setGamePlaySessionMode(final Integer mode) {
		gamePlaySessionMode = mode;
	}

	public static Integer getGamePlaySessionMode() {
		return gamePlaySessionMode;
	}
}
