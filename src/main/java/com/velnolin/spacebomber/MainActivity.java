/*
 * Hosts the libGDX game on Android and connects it to Google Play Games and Appodeal ads. onCreate
 * initializes Appodeal, builds the GL configuration and creates a MyGame that holds this activity,
 * so the game's score, achievement, board and ad callbacks reach the activity methods below. A
 * GameHelper handles sign-in. If its setup throws, the helper is set to null, and the submit,
 * unlock, show and load methods then do nothing because each checks getSignedInGPGS first.
 * Lifecycle events and activity results are passed on to the helper.
 */
package com.velnolin.spacebomber;

import android.content.Intent;

import com.appodeal.ads.Appodeal;
import com.caverock.androidsvg.SVGParseException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.example.games.basegameutils.GameHelper;
import com.welveria.socialstuff.SocialManager;
import com.torbeno.main.Game;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends com.badlogic.gdx.backends.android.AndroidApplication implements GameHelper.GameHelperListener
{
    private GameHelper gameHelper;
	private Game game;
	@Override
	public void onCreate (android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        String myAppKey = "YOUR_APPODEAL_APP_KEY";
        Appodeal.initialize(this, myAppKey);
		com.badlogic.gdx.backends.android.AndroidApplicationConfiguration cfg = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
        // Asks for 8 bits on each of the red, green, blue and alpha channels.
        cfg.b = 8;
        cfg.r = 8;
        cfg.g = 8;
        cfg.a = 8;
        cfg.useGLSurfaceView20API18 = true;
        cfg.hideStatusBar = true;
        cfg.useImmersiveMode = true;
		// The game must exist before initialize, which starts it with this configuration.
		game = new MyGame(this);
        initialize(game, cfg);
		try {
			gameHelper = new GameHelper(this, 15);
			gameHelper.enableDebugLog(true, "GPGS");
			gameHelper.setup(this);
		} catch (Exception ex) {
			// Null marks Play Games as unavailable, and each later use checks for it.
			gameHelper = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (gameHelper != null) {
			gameHelper.onStart(this);
		}
		// Starts sign-in on every start while the user is signed out, once the helper has received
		// onStart.
		if (gameHelper != null) {
			pleaseLogin();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (gameHelper != null) {
			gameHelper.onStop();
		}
	}

	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		if (gameHelper != null) {
			gameHelper.onActivityResult(request, response, data);
		}
	}

	public void pleaseLogin()
	{
		// Sign-in starts only when the user is signed out, so repeated calls while signed in do
		// nothing.
		if (!getSignedInGPGS()) {
			loginGPGS();
		}
	}

	public boolean getSignedInGPGS()
	{
		// False when the helper is null, so callers need no separate null check.
		return (gameHelper != null) ? gameHelper.isSignedIn() : false;
	}

	public void loginGPGS()
	{
		try {
			// The sign-in flow is posted to the UI thread, because game code may call this from
			// another thread.
			runOnUiThread(new Runnable() {
				public void run() {
					gameHelper.beginUserInitiatedSignIn();
				}
			});
		} catch (Exception ex) {
		}
	}

	public void submitScoreGPGS(int score)
	{
		if (getSignedInGPGS()) {
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), "YOUR_LEADERBOARD_ID", score);
		}
	}

	public void unlockAchievementGPGS(String achievementId)
	{
		if (getSignedInGPGS()) {
			Games.Achievements.unlock(gameHelper.getApiClient(), achievementId);
		}
	}

	public void getLeaderboardGPGS()
	{
		if (getSignedInGPGS()) {
			// Request code 100 comes back through onActivityResult, which passes it to the helper.
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(), "YOUR_LEADERBOARD_ID"), 100);
		}
	}

	public void getAchievementsGPGS()
	{
		if (getSignedInGPGS()) {
			startActivityForResult(Games.Achievements.getAchievementsIntent(gameHelper.getApiClient()), 100);
		}
	}


	public void getAchievements(ArrayList<String> output, Runnable callback)
	{
		// When the user is signed out, no load is started, so the callback never runs and output
		// stays unchanged.
		if (getSignedInGPGS()) {
			Games.Achievements.load(gameHelper.getApiClient(), false)
					.setResultCallback(new AchievementsX(output, callback));
		}
	}
	/**
	 * Collects the IDs of unlocked achievements into the caller's list, then runs the caller's
	 * callback.
	 */
	class AchievementsX implements ResultCallback<Achievements.LoadAchievementsResult>
	{
		Runnable cb;
		ArrayList<String> out;
		public AchievementsX(ArrayList<String> _out, Runnable _cb)
		{
			cb = _cb; out = _out;
		}
		@Override
		public void onResult(Achievements.LoadAchievementsResult result)
		{
			AchievementBuffer aBuffer = result.getAchievements();

			Iterator<Achievement> aIterator = aBuffer.iterator();
			while (aIterator.hasNext()) {
				Achievement ach = aIterator.next();
				if (ach.getState() == Achievement.STATE_UNLOCKED)
				{
					out.add(ach.getAchievementId());
				}
			}
			// The buffer is closed only after every ID has been copied, because the entries come
			// from the buffer.
			aBuffer.close();
			// The callback runs after the list is filled, so the caller can read the complete
			// result.
			cb.run();
		}
	}

	@Override
	public void onSignInFailed() {
		// ignore
	}

	@Override
	public void onSignInSucceeded() {
		// A new SocialManager is created for the game on each successful sign-in.
		new SocialManager(game);
	}
	
		class MyGame extends Game
	{
		MainActivity cnt;
		MyGame(MainActivity ctx) { cnt = ctx; }
		protected void resourceInit()
		{
			try {
				// If either exception is thrown, res is not assigned here.
				res = new AndResMan(cnt);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SVGParseException e) {
				e.printStackTrace();
			}
		}

        @Override
        public void notifyAchievement(String name)
        {
            cnt.unlockAchievementGPGS(name);
        }

		@Override
		public void notifyScore(int score) {
			cnt.submitScoreGPGS(score);
		}

		@Override
		public void showAchievements() {
			cnt.getAchievementsGPGS();
		}

		@Override
		public void showScoreboard() {
			cnt.getLeaderboardGPGS();
		}

		@Override
		public int getScore()
		{
			// Always returns 0.
			return 0;
		}


		public void getUnlockedAchievements(ArrayList<String> out, Runnable callback)
		{
			cnt.getAchievements(out, callback);
		}

        @Override
        public void showAdz() {
            Appodeal.show(cnt, 3);
        }
    }
}
