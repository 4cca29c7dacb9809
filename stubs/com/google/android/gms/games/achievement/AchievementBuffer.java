/*
 * Stand-in for Play Games' AchievementBuffer: the loaded achievements, readable until closed.
 */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;

public class AchievementBuffer {
	private final ArrayList<Achievement> achievements;

	AchievementBuffer(ArrayList<Achievement> achievements) {
		this.achievements = achievements;
	}

	public Iterator<Achievement> iterator() {
		return achievements.iterator();
	}

	/**
	 * Only an iterator is offered here, with no getCount or get by index as the real buffer has.
	 */
	public void close() {
		achievements.clear();
	}
}
