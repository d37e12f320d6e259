/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.core.model;

public class Award {
	private final String identifier;

	public Award(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
