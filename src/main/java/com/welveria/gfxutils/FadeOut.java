/*
 * Puts a black overlay on the stack whose alpha rises linearly from 0 to 1 over FADE_TIME. Once
 * that time has passed, it leaves the overlay, runs its callback at most once and holds alpha at
 * 1. FadeProc is passed as its input handler and overrides nothing.
 */
package com.welveria.gfxutils;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;

public class FadeOut extends GameState {
	OrthographicCamera cam;
	SpriteBatch sb;
	ShapeRenderer sr;
	Runnable callback;
	float time;
	float alpha;
	static final float FADE_TIME=.5f;

	public class FadeProc extends InputAdapter {		

	}

	public FadeOut(GameStateManager gsm, Runnable whatafter) {
		super(gsm);
		callback=whatafter;
		gsm.enterOverlay(this,new FadeProc());
	}

	@Override
	public void init() {
		cam = new OrthographicCamera(Game.WIDTH,Game.HEIGHT);
		cam.translate(Game.WIDTH/2f,250);
		cam.update();
		sb=new SpriteBatch();
		sr=new ShapeRenderer();
		alpha=0;
		time=0;
	}

	@Override
	public void update(float dt) {
		if(dt>0.1f) dt=0.1f;
		time+=dt;
		// After 0.25 s of the 0.5 s fade, alpha is 0.5.
		alpha=time/FADE_TIME;
		if(time>FADE_TIME) { 
			// The overlay is left first and the callback runs after it; the callback is then
			// cleared so it cannot fire again.
			gsm.leaveOverlay();
			if(callback!=null) {
				callback.run();
				callback=null;
			}
			// Holds alpha at 1, because time is now past FADE_TIME and time/FADE_TIME would exceed
			// 1.
			alpha=1;
		}
	}

	@Override
	public void draw() {
		sr.setProjectionMatrix(cam.combined);
		sr.begin(ShapeType.Filled);
		sr.setColor(0,0,0,alpha);
		sr.rect(0,0,Game.WIDTH,Game.HEIGHT);
		sr.end();
	}

	@Override
	public void dispose() {
		sb.dispose();
		sr.dispose();
	}

	@Override
	public void notifyresume() {

	}

	@Override
	public void pause() {

	}

}
