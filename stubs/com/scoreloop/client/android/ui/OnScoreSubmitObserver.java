/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {
	void onScoreSubmit(int status, Exception error);
}
