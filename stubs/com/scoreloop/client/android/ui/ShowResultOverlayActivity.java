/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShowResultOverlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Double score = ScoreloopManagerSingleton.get().getLastScore();
		TextView view = new TextView(this);
		view.setText(score == null ? "No score submitted yet" : "Score submitted: " + score);
		setContentView(view);
	}
}
