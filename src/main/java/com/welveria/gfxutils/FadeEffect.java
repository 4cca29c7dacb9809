/*
 * Puts a full-screen black overlay on the stack that fades in and then out over FADE_TIME. It runs
 * its callback once at the midpoint, when the screen is fully black, and leaves the overlay after
 * the full time. Its FadeProc input handler overrides nothing.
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

public class FadeEffect extends GameState {
	OrthographicCamera cam;
	SpriteBatch sb;
	ShapeRenderer sr;
	Runnable callback;
	float time;
	float alpha;
	static final float FADE_TIME=1f;

	public class FadeProc extends InputAdapter {		

	}

	public FadeEffect(GameStateManager gsm, Runnable whatafter) {
		super(gsm);
		gsm.enterOverlay(this,new FadeProc());
		callback=whatafter;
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
		// Capping dt limits how far the fade can jump after one long frame.
		if(dt>0.1f) dt=0.1f;
		time+=dt;
		// Traces a triangle: time=0.25 gives 1-|0.25-0.5|*2=0.5, time=0.5 gives 1, and time=1
		// gives 0.
		alpha=1f-Math.abs(time/FADE_TIME-0.5f)*2;
		if(time>FADE_TIME/2 && callback!=null) {
			callback.run();
			// Clearing the field means later frames past the midpoint do not run it again.
			callback=null;
		}
		if(time>FADE_TIME) { 
			gsm.leaveOverlay();			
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
