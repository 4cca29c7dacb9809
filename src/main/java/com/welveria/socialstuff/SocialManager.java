/*
 * Kill and boss events go through unlock(), which records each id once and reports it to the game.
 * saveChanges writes the kill count and the ids to the preferences as one comma-joined string. At
 * creation, the stored list and the service's list are merged inside the Runnable passed to
 * getUnlockedAchievements together with held.
 */
package com.welveria.socialstuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.torbeno.main.Game;

import java.util.ArrayList;

/**
 * Achievements for kills and bosses, the start money they bring and the score. The kill count and
 * the unlocked ids are kept in the preferences; on creation the ids the game service holds are
 * taken in, and those it lacks are sent to it again.
 */
public class SocialManager {
	static final String ACH_KILLS_1 = "YOUR_ACHIEVEMENT_ID_KILLS_1";
	static final String ACH_KILLS_100 = "YOUR_ACHIEVEMENT_ID_KILLS_100";
	static final String ACH_KILLS_1000 = "YOUR_ACHIEVEMENT_ID_KILLS_1000";
	static final String ACH_FIRST_BOSS = "YOUR_ACHIEVEMENT_ID_FIRST_BOSS";
	static final String ACH_SECOND_BOSS = "YOUR_ACHIEVEMENT_ID_SECOND_BOSS";
	static final String ACH_THIRD_BOSS = "YOUR_ACHIEVEMENT_ID_THIRD_BOSS";
	static final String[] KILL_ACHIEVEMENTS = {ACH_KILLS_1, ACH_KILLS_100, ACH_KILLS_1000};
	static final int[] KILL_COUNTS = {1, 100, 1000};

	static final int START_MONEY = 100;
	static final int START_MONEY_PERACHIEVEMENT = 50;

	static final String PREFS = "myprefz";
	static final String PREF_KILLS = "kills";
	static final String PREF_ACHIEVEMENTS = "achievements";

	private Game game;
	private int kills;
	private ArrayList<String> unlocked = new ArrayList<String>();

	public SocialManager(Game game) {
		this.game = game;
		Preferences pfs = Gdx.app.getPreferences(PREFS);
		kills = pfs.getInteger(PREF_KILLS, 0);
		// Ids are stored comma-joined, and blank entries are skipped.
		for (String id : pfs.getString(PREF_ACHIEVEMENTS, "").split(","))
			if (!id.isEmpty())
				unlocked.add(id);

		final ArrayList<String> held = new ArrayList<String>();
		game.getUnlockedAchievements(held, new Runnable() {
			@Override
			public void run() {
				for (String id : unlocked)
					if (!held.contains(id))
						SocialManager.this.game.notifyAchievement(id);
				for (String id : held)
					if (!unlocked.contains(id))
						unlocked.add(id);
				// The merged list is written back at once, so the preferences also hold the
				// service's ids.
				saveChanges();
			}
		});
	}

	private void unlock(String id) {
		// Repeated unlocks do nothing, so notifyKilled can call this on every kill past a
		// threshold.
		if (unlocked.contains(id))
			return;
		unlocked.add(id);
		game.notifyAchievement(id);
	}

	public void notifyKilled() {
		// kills stays in memory until saveChanges writes it.
		kills++;
		// The 100th kill unlocks the 100-kill id; the 1-kill id is already held and is skipped.
		for (int i = 0; i < KILL_COUNTS.length; i++)
			if (kills >= KILL_COUNTS[i])
				unlock(KILL_ACHIEVEMENTS[i]);
	}

	public void notifyFirstBoss() {
		unlock(ACH_FIRST_BOSS);
	}

	public void notifySecondBoss() {
		unlock(ACH_SECOND_BOSS);
	}

	public void notifyThirdBoss() {
		unlock(ACH_THIRD_BOSS);
	}

	public void saveChanges() {
		Preferences pfs = Gdx.app.getPreferences(PREFS);
		pfs.putInteger(PREF_KILLS, kills);
		pfs.putString(PREF_ACHIEVEMENTS, String.join(",", unlocked));
		pfs.flush();
	}

	/** Each unlocked achievement adds to the money a new game starts with. */
	public int getStartMoney() {
		// Three unlocked achievements give 100 + 3 × 50 = 250.
		return START_MONEY + START_MONEY_PERACHIEVEMENT * unlocked.size();
	}

	public void postScore(int score) {
		game.notifyScore(score);
	}
}
