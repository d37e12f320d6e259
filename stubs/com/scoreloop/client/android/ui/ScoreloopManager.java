/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.scoreloop.client.android.core.model.Achievement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreloopManager {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Achievement> achievements = new ArrayList<>();
	private final Map<Integer, List<Double>> scores = new HashMap<>();
	private boolean loaded;
	private OnScoreSubmitObserver scoreObserver;
	private Double lastScore;

	ScoreloopManager(Context context) {
		this.context = context;
		// The award ids are the game's data: the string-array "awards" in its resources.
		int id = context.getResources().getIdentifier("awards", "array", context.getPackageName());
		if (id != 0) {
			for (String awardId : context.getResources().getStringArray(id)) {
				achievements.add(new Achievement(awardId));
			}
		}
	}

	public boolean hasLoadedAchievements() {
		return loaded;
	}

	public void loadAchievements(boolean force, Runnable continuation) {
		loaded = true;
		if (continuation != null) {
			handler.post(continuation);
		}
	}

	public List<Achievement> getAchievements() {
		return achievements;
	}

	public Achievement getAchievement(String awardId) {
		for (Achievement achievement : achievements) {
			if (achievement.getAward().getIdentifier().equals(awardId)) {
				return achievement;
			}
		}
		return null;
	}

	/**
	 * submitNow is ignored in this stub and the award only changes in memory, unlike Scoreloop,
	 * which can send the achievement to its server right away.
	 */
	public void achieveAward(String awardId, boolean showToast, boolean submitNow) {
		Achievement achievement = getAchievement(awardId);
		if (achievement != null && !achievement.isAchieved()) {
			achievement.setAchieved();
			if (showToast) {
				toast("Award achieved: " + awardId, 0);
			}
		}
	}

	public void onGamePlayEnded(Double score, Integer mode) {
		List<Double> list = scores.get(mode);
		if (list == null) {
			scores.put(mode, list = new ArrayList<>());
		}
		list.add(score);
		lastScore = score;
		if (scoreObserver != null) {
			scoreObserver.onScoreSubmit(1, null); // 1: stored
		}
	}

	/** The scores stored for the mode, best first. */
	public List<Double> getScores(int mode) {
		List<Double> stored = scores.get(mode);
		List<Double> list = stored == null ? new ArrayList<Double>() : new ArrayList<Double>(stored);
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}

	/** The last score submitted, or null if none was. */
	public Double getLastScore() {
		return lastScore;
	}

	public void setOnStartGamePlayRequestObserver(OnStartGamePlayRequestObserver observer) {
		// There are no challenges here, so nothing ever asks the observer to start a game.
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		scoreObserver = observer;
	}

	public void showWelcomeBackToast(long delayMs) {
		toast("Welcome back", delayMs);
	}

	private void toast(final String text, long delayMs) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		}, delayMs);
	}
}
