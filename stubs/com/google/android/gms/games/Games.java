/*
 * Stand-in for Play Games' entry point: a game service is not rebuilt here. Achievements and
 * Leaderboards work on one record kept in memory for the run: the unlocked achievement ids and
 * the best score submitted.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Games {
	public static final Set<String> unlocked = new LinkedHashSet<String>();
	public static Integer bestScore;

	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
}
