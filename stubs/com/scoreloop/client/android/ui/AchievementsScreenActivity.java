/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.scoreloop.client.android.core.model.Achievement;

public class AchievementsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("Achievements");
		for (Achievement achievement : ScoreloopManagerSingleton.get().getAchievements()) {
			text.append('\n').append(achievement.getAward().getIdentifier())
					.append(achievement.isAchieved() ? ": achieved" : ": not achieved");
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
