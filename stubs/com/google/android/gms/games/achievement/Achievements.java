/*
 * Stand-in for Play Games' achievements API, on the record that Games keeps.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;

public class Achievements {
	public static final String ACTION_SHOW = "games.ACHIEVEMENTS";

	public interface LoadAchievementsResult {
		AchievementBuffer getAchievements();
	}

	/**
	 * The client is ignored and needs no sign-in here, while Play Games needs a connected client.
	 */
	public void unlock(GoogleApiClient client, String id) {
		Games.unlocked.add(id);
	}

	/**
	 * The action is defined only here, so the intent opens no Play Games screen.
	 */
	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW);
	}

	/**
	 * forceReload is ignored and only unlocked achievements are listed, unlike Play Games, which
	 * also returns locked ones.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		final ArrayList<Achievement> list = new ArrayList<Achievement>();
		for (String id : Games.unlocked) list.add(new Achievement(id, Achievement.STATE_UNLOCKED));
		return new PendingResult<LoadAchievementsResult>(() -> new AchievementBuffer(list));
	}
}
