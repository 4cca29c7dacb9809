/*
 * Abstract libGDX entry point that sets a fixed virtual height, loads resources and hands each
 * frame to a GameStateManager, while platform subclasses supply resource loading, ads,
 * achievements and scores. create must run before render or pause, since both use the manager it
 * builds.
 */
package com.torbeno.main;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.welveria.resources.ResourceMan;
import com.torbeno.managers.GameStateManager;

import java.util.ArrayList;

public abstract class Game implements ApplicationListener {

	// dimensions
	public static float WIDTH;
	public static float SCR2REAL; // screen units to real units conversion
	public static final float HEIGHT = 500;

	private GameStateManager gsm;

	public static ResourceMan res;

	@Override
	public void create() {
		// The virtual height is fixed at 500 units and the width follows the aspect ratio: a
		// 1600x1000 screen gives SCR2REAL 0.5 and WIDTH 800.
		SCR2REAL = HEIGHT / Gdx.graphics.getHeight();
		WIDTH = Gdx.graphics.getWidth() * SCR2REAL;

		// Runs before the manager is built, because the manager's constructor already creates the
		// menu state.
		resourceInit();

		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(null); 
		// initialize state manager
		gsm = new GameStateManager(this);
	}

	@Override
	public void render() {
		Gdx.gl.glDisable(GL20.GL_DITHER);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// update & draw
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
		gsm.onPause();
	}

	@Override
	public void resume() {
		// Resources are loaded again on resume, while the manager and its states are kept.
		resourceInit();
	}

	@Override
	public void dispose() {
	}
	
	protected abstract void resourceInit();

	public abstract void showAdz();

	/** Reports an unlocked achievement. */
	public abstract void notifyAchievement(String achievementName);

	/** Fills the list with unlocked achievements, then runs the given callback. */
	public abstract void getUnlockedAchievements(
			ArrayList<String> unlockedach, Runnable callback);

	/** Shows unlocked achievements. */
	public abstract void showAchievements();

	/** Post score. */
	public abstract void notifyScore(int score);

	public abstract void showScoreboard();
	
	public abstract int getScore();

}
