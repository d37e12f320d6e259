/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.core.model;

public class Achievement {
	private final Award award;
	private boolean achieved;

	public Achievement(String awardId) {
		award = new Award(awardId);
	}

	public Award getAward() {
		return award;
	}

	public boolean isAchieved() {
		return achieved;
	}

	public void setAchieved() {
		achieved = true;
	}
}
