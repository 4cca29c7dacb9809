/*
 * Defines the lifecycle GameStateManager calls on every screen: per-frame update and draw, pause
 * and notifyresume, and dispose.
 */
package com.torbeno.gamestates;

import com.torbeno.managers.GameStateManager;

/**
 * A screen or overlay that GameStateManager drives. Every state builds itself in init(), which the
 * constructor calls once gsm is kept.
 */
public abstract class GameState {

	protected GameStateManager gsm;

	protected GameState(GameStateManager gsm) {
		this.gsm = gsm;
		// init() runs inside this constructor, before the subclass's own field initializers, so a
		// subclass builds its state in init and not in field declarations, which would overwrite
		// it.
		init();
	}

	public abstract void init();

	public abstract void update(float dt);

	public abstract void draw();

	public abstract void dispose();

	/** Called each time the state becomes the current one again. */
	public abstract void notifyresume();

	/** Called when the application is paused while this state is current. */
	public abstract void pause();

}
