/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LeaderboardsScreenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mode = getIntent().getIntExtra("mode", 0);
		StringBuilder text = new StringBuilder("Leaderboard, mode " + mode);
		for (Double score : ScoreloopManagerSingleton.get().getScores(mode)) {
			text.append('\n').append(score);
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
