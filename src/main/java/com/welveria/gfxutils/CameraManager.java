/*
 * Keeps an orthographic camera inside a rectangle FIELD_WSIZE by FIELD_HSIZE viewports in size,
 * centred on the world origin, and scrolls two sky sprites along with it. trytranslate is the
 * movement path: it clamps the step to the limits and to a per-axis maximum, then updates
 * curx/cury, shifts the sprites' texture coordinates and moves the camera. The coordinate helpers
 * add curx/cury to map screen, touch and start-relative positions to world positions.
 */
package com.welveria.gfxutils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.torbeno.main.Game;

public class CameraManager extends OrthographicCamera {
	private float curx = 0;
	private float cury = 0;
	/**
	 * Order is min X, max X, min Y, max Y; the constructor fills them.
	 */
	private float[] limits = new float[4];
	static final int FIELD_WSIZE=5;
	static final int FIELD_HSIZE=5;	
	public CameraManager(float w, float h) {
		super(w,h);
		// With w=800 the X limits come out as -2000 and 2000.
		limits[0]=-w*FIELD_WSIZE/2;
		limits[1]=w*FIELD_WSIZE/2;
		limits[2]=-h*FIELD_HSIZE/2;
		limits[3]=h*FIELD_HSIZE/2;
		// Places the view's lower-left corner at the origin while curx and cury are still 0.
		translate(w/2,h/2);
		update();
	}
	
	public float getMinX() {
		return limits[0];
	}
	public float getMaxX() {
		return limits[1];
	}
	public float getMinY() {
		return limits[2];
	}
	public float getMaxY() {
		return limits[3];
	}
	
	public boolean trytranslate(float dx, float dy, float dmax, Sprite sky, Sprite skyparallax) {
		// The bounds are applied before the dmax clamp, and that clamp only shortens a step, so
		// the result never crosses a limit.
		if(curx+dx>getMaxX()) dx=getMaxX()-curx;
		if(curx+dx<getMinX()) dx=getMinX()-curx;
		if(cury+dy>getMaxY()) dy=getMaxY()-cury;
		if(cury+dy<getMinY()) dy=getMinY()-cury;
		if(dx==0 && dy==0)
			return false;
		// Keeps the sign: dx=-30 with dmax=10 becomes -10.
		if(Math.abs(dx)>dmax) dx=dx*dmax/Math.abs(dx);
		if(Math.abs(dy)>dmax) dy=dy*dmax/Math.abs(dy);
		curx+=dx;
		cury+=dy;
		// scroll the sky texture coordinates, wrapping into [0,1]
		float ux=sky.getU()+dx/Game.WIDTH*2/3;
		// One wrap is enough only while a single step moves the coordinate by less than 1.
		if(ux>1) ux-=1;
		if(ux<0) ux+=1;
		float uy=sky.getV()-dy/Game.HEIGHT*2/3;
		if(uy>1) uy-=1;
		if(uy<0) uy+=1;
		sky.setU(ux);
		// U2 and V2 stay exactly 1 ahead, so the sprite always spans one full texture repeat.
		sky.setU2(1+ux);
		sky.setV(uy);
		sky.setV2(1+uy);
		
		// The parallax layer moves by a slightly smaller fraction than the sky, so the two layers
		// drift apart as the camera moves.
		float pux=skyparallax.getU()+dx/Game.WIDTH*0.6166667f;
		if(pux>1) pux-=1;
		if(pux<0) pux+=1;
		float puy=skyparallax.getV()-dy/Game.HEIGHT*0.6166667f;
		if(puy>1) puy-=1;
		if(puy<0) puy+=1;
		skyparallax.setU(pux);
		skyparallax.setU2(1+pux);
		skyparallax.setV(puy);
		skyparallax.setV2(1+puy);
		
		translate(dx,dy);
		curxsum+=dx;
		curysum+=dy;
		update();
		return true;
	}
	
	private float curxsum,curysum;
	public float getScreenX(float x) {
		return x-curx;
	}
	public float getScreenY(float y) {
		return y-cury;
	}
	
	public float InitToRealX(float x) {
		return getWidth()/2+x+curx;
	}
	
	public float InitToRealY(float y) {
		return getHeight()/2+y+cury;
	}
	
	public float touchToRealX(float x) {
		return x*Game.SCR2REAL+curx;
	}

	public float touchToRealY(float y) {
		return Game.HEIGHT-y*Game.SCR2REAL+cury;
	}
	
	public float getWidth() {
		return viewportWidth;
	}

	public float getHeight() {
		return viewportHeight;
	}
	
}
