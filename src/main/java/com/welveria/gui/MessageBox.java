/*
 * Shows a modal text box on the overlay stack. The constructor stores the text and registers
 * MsgProc, init places a 700 by 200 panel on screen, update fades it in, and draw paints a
 * translucent box, a white border and the wrapped, centred text. Any touch or the Back key leaves
 * the overlay.
 */
package com.welveria.gui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;

public class MessageBox extends GameState {
    OrthographicCamera cam;
    SpriteBatch sb;
    ShapeRenderer sr;
    public float MSG_MENUX;
    public float MSG_MENUY;
    public final float MSG_MARGIN = 5;
    public final float TXT_MARGIN = 7;
    public final float MSG_WIDTH = 700;
    public final float MSG_HEIGHT = 200;
    float alpha = 0;
    static final float FADE_TIME = 0.5f;
    /**
     * Wrapped inside the box on every draw; only its length decides how many lines appear.
     */
    public String msgtxt;

    public class MsgProc extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Keys.BACK) {
                gsm.leaveOverlay();
                return true;
            }
            return super.keyDown(keycode);
        }
        @Override
        public boolean keyUp(int keycode) {
            // Reports the release of Back as handled, matching keyDown.
            if (keycode == Keys.BACK)
                return true;
            return super.keyUp(keycode);
        }
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer,
                                 int button) {
            // The touch position is ignored; a tap anywhere closes the box and reports the touch
            // as handled.
            gsm.leaveOverlay();
            return true;
        }
    }

    public float touchToRealX(float x) {
        return x * Game.SCR2REAL;
    }

    public float touchToRealY(float y) {
        return Game.HEIGHT - y * Game.SCR2REAL;
    }

    public MessageBox(String text, GameStateManager gsm) {
        super(gsm);
        msgtxt = text;
        gsm.enterOverlay(this, new MsgProc());
    }

    @Override
    public void init() {
        // If Game.WIDTH were 800, MSG_MENUX would be 50.
        MSG_MENUX = (Game.WIDTH - MSG_WIDTH) / 2;
        MSG_MENUY = 150;
        cam = new OrthographicCamera(Game.WIDTH, Game.HEIGHT);
        cam.translate(Game.WIDTH / 2f, 250);
        // Moves the view so panel point (0,0) lands at the panel origin; touches need no matching
        // offset because MsgProc ignores their position.
        cam.translate(-MSG_MENUX, -MSG_MENUY);
        cam.update();
        sb = new SpriteBatch();
        sr = new ShapeRenderer();
        alpha = 0;
    }

    @Override
    public void update(float dt) {
        if (alpha < 1) {
            // Linear fade-in over FADE_TIME, capped at 1.
            alpha += dt / FADE_TIME;
            if (alpha > 1) alpha = 1;
        }

    }

    @Override
    public void draw() {
        sr.setProjectionMatrix(cam.combined);
        sr.begin(ShapeType.Filled);
        sr.setColor(0, 0, 0, 0.85f * alpha);
        sr.rect(0, 0, MSG_WIDTH, MSG_HEIGHT);
        sr.setColor(1, 1, 1, 1 * alpha);
        // Border strips are MSG_MARGIN thick; the side strips are taller so they cover the
        // corners.
        sr.rect(-MSG_MARGIN, -MSG_MARGIN, MSG_MARGIN, MSG_HEIGHT + 2 * MSG_MARGIN);
        sr.rect(MSG_WIDTH, -MSG_MARGIN, MSG_MARGIN, MSG_HEIGHT + 2 * MSG_MARGIN);
        sr.rect(0, -MSG_MARGIN, MSG_WIDTH, MSG_MARGIN);
        sr.rect(0, MSG_HEIGHT, MSG_WIDTH, MSG_MARGIN);
        sr.end();
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.enableBlending();
        // The alpha is set on the shared font's colour and stays set after this draw.
        Game.res.tex_msgfont.setColor(1, 1, 1, alpha);
        // 700 minus two text margins of 7 leaves 686 units for the wrapped text.
        float wrapWidth = MSG_WIDTH - 2 * TXT_MARGIN;
        // vertically center the wrapped text in the box
        float textY = MSG_HEIGHT / 2 + new GlyphLayout(Game.res.tex_msgfont, msgtxt, Game.res.tex_msgfont.getColor(), wrapWidth, Align.center, true).height / 2;
        // Starting at TXT_MARGIN with width wrapWidth centres each line within equal side margins.
        Game.res.tex_msgfont.draw(sb, msgtxt,
                TXT_MARGIN,
                textY,
                wrapWidth,
                Align.center, true);
        sb.disableBlending();
        sb.end();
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
