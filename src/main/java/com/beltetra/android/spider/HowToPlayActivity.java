/*
 * An activity that shows the howtoplay layout and keeps no state of its own.
 */
package com.beltetra.android.spider;

import android.app.Activity;
import android.os.Bundle;

/** Shows the rules as scrollable text. */
public class HowToPlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtoplay);
	}
}
