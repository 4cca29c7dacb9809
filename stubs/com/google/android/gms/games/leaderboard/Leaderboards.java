/*
 * Stand-in for Play Games' leaderboards API, on the record that Games keeps: the best score.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class Leaderboards {
	public static final String ACTION_SHOW = "games.LEADERBOARD";

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		// One best score is kept for every leaderboard id here, while Play Games ranks each
		// leaderboard on its own.
		if (Games.bestScore == null || score > Games.bestScore) Games.bestScore = (int) score;
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent(ACTION_SHOW).putExtra("leaderboard", leaderboardId);
	}
}
