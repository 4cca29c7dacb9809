/*
 * Stand-in for Play Games' Achievement: an id and its state.
 */
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int STATE_UNLOCKED = 0;

	private final String id;
	private final int state;

	Achievement(String id, int state) {
		this.id = id;
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public String getAchievementId() {
		return id;
	}
}
