/*
 * Shows a game-over panel on the overlay stack. init builds a title label and two buttons in
 * panel-local coordinates, update fades alpha in, and draw paints a translucent box with a white
 * border, then the GUI objects. KillProc sends touches through touchToRealX/Y into onClick and
 * handles the Back key. The camera and the touch mapping are both shifted by the panel origin, so
 * drawing and hit tests use the same local space.
 */
package com.welveria.gui;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;

import java.util.ArrayList;

/**
 * Game-over panel that fades in over FADE_TIME. EXIT and Back go to MENU, RESTART goes to PLAY.
 * Each first calls doGetReadyToExit and leaves the overlay.
 */
public class KillOverlay extends GameState {
    OrthographicCamera cam;
    SpriteBatch sb;
    ShapeRenderer sr;
    /**
     * Panel origin, set in init; the camera shift and the touch offsets are derived from it.
     */
    public float KILL_MENUX;
    public float KILL_MENUY;
    public final float KILL_MARGIN = 10;
    public final float KILL_WIDTH = 480;
    public final float KILL_HEIGHT = 150;
    float alpha = 0;
    ArrayList<ShopWindow.GUIObject> guiobjs;
    ShopWindow.LabeledButton buttonrestart;
    ShopWindow.LabeledButton buttonexit;
    static final float FADE_TIME = 0.5f;

    /**
     * Set to minus the panel origin, so mapped touches are relative to the panel's lower-left
     * corner.
     */
    float touchXoffset, touchYoffset;

    public class KillProc extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Keys.BACK) {
                // Same exit sequence as the EXIT button in onClick.
                gsm.getPlayState().doGetReadyToExit();
                gsm.leaveOverlay();
                gsm.setState(GameStateManager.MENU);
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
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            // touchToRealY flips screen y against Game.HEIGHT before adding the offset, because
            // touch y grows downward.
            onClick(touchToRealX(screenX), touchToRealY(screenY));
            // Returns InputAdapter's result, which is false, so the touch is not reported as
            // handled.
            return super.touchDown(screenX, screenY, pointer, button);
        }
    }

    public float touchToRealX(float x) {
        return x * Game.SCR2REAL + touchXoffset;
    }

    public float touchToRealY(float y) {
        return Game.HEIGHT - y * Game.SCR2REAL + touchYoffset;
    }

    public KillOverlay(GameStateManager gsm) {
        super(gsm);
        gsm.enterOverlay(this, new KillProc());
    }

    @Override
    public void init() {
        // Centres the panel horizontally. If Game.WIDTH were 800, KILL_MENUX would be 160.
        KILL_MENUX = (Game.WIDTH - KILL_WIDTH) / 2;
        KILL_MENUY = 175;
        cam = new OrthographicCamera(Game.WIDTH, Game.HEIGHT);
        cam.translate(Game.WIDTH / 2f, 250);
        // The second shift makes panel point (0,0) appear at (KILL_MENUX, KILL_MENUY) in the first
        // view's coordinates.
        cam.translate(-KILL_MENUX, -KILL_MENUY);
        touchXoffset = -KILL_MENUX;
        touchYoffset = -KILL_MENUY;
        cam.update();
        sb = new SpriteBatch();
        sr = new ShapeRenderer();
        alpha = 0;
        guiobjs = new ArrayList<>();
        String sgameover = "GAME OVER";
        // Half the rendered width; subtracting it from KILL_WIDTH/2 centres the title.
        float gameoverw = new GlyphLayout(Game.res.tex_menufont, sgameover).width / 2;
        guiobjs.add(new ShopWindow.Label(KILL_WIDTH / 2 - gameoverw, 125, sgameover,
                Game.res.tex_menufont, Color.WHITE));
        String btntext = "BUTTONTEX";
        // Half the width of this placeholder text is how far each button's centre sits from the
        // panel centre.
        float deltabutton = new GlyphLayout(Game.res.tex_menufont, btntext).width / 2;
        String btnexit = " EXIT ";
        float btnexitw = new GlyphLayout(Game.res.tex_menufont, btnexit).width / 2;
        // EXIT is centred at KILL_WIDTH/2 - deltabutton and RESTART at KILL_WIDTH/2 + deltabutton,
        // both at y=70.
        buttonexit = new ShopWindow.LabeledButton(KILL_WIDTH / 2 - deltabutton - btnexitw,
                70, btnexit, Game.res.tex_menufont, Color.BLACK);
        guiobjs.add(buttonexit);
        String btnrestart = "RESTART";
        float btnrestartw = new GlyphLayout(Game.res.tex_menufont, btnrestart).width / 2;
        buttonrestart = new ShopWindow.LabeledButton(KILL_WIDTH / 2 + deltabutton - btnrestartw,
                70, btnrestart, Game.res.tex_menufont, Color.BLACK);
        guiobjs.add(buttonrestart);

    }

    @Override
    public void update(float dt) {
        if (alpha < 1) {
            // With dt 0.1 and FADE_TIME 0.5, alpha reaches 1 after five frames and is then capped.
            alpha += dt / FADE_TIME;
            if (alpha > 1) alpha = 1;
        }

    }

    @Override
    public void draw() {
        sr.setProjectionMatrix(cam.combined);
        sr.begin(ShapeType.Filled);
        // The background is 85% opaque once fully faded in.
        sr.setColor(0, 0, 0, 0.85f * alpha);
        sr.rect(0, 0, KILL_WIDTH, KILL_HEIGHT);
        sr.setColor(1, 1, 1, 1 * alpha);
        // Four strips make a white border KILL_MARGIN thick. The side strips are taller so they
        // cover the corners.
        sr.rect(-KILL_MARGIN, -KILL_MARGIN, KILL_MARGIN, KILL_HEIGHT + 2 * KILL_MARGIN);
        sr.rect(KILL_WIDTH, -KILL_MARGIN, KILL_MARGIN, KILL_HEIGHT + 2 * KILL_MARGIN);
        sr.rect(0, -KILL_MARGIN, KILL_WIDTH, KILL_MARGIN);
        sr.rect(0, KILL_HEIGHT, KILL_WIDTH, KILL_MARGIN);
        sr.end();
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.enableBlending();
        sb.disableBlending();
        sb.end();
        // WireDraw shapes are drawn in their own pass before the text pass, so labels end up on
        // top.
        sr.begin(ShapeType.Filled);
        for (ShopWindow.GUIObject g : guiobjs)
            g.WireDraw(sr);
        sr.end();
        sb.begin();
        // Blending is on only while the GUI objects draw their text.
        sb.enableBlending();
        for (ShopWindow.GUIObject g : guiobjs)
            g.Draw(sb);
        sb.disableBlending();
        sb.end();
    }

    @Override
    public void dispose() {
        sb.dispose();
        sr.dispose();
    }

    public void onClick(float x, float y) {
        // Every object is tested, not only the first hit.
        for (ShopWindow.GUIObject g : guiobjs)
            if (g.onClick(x, y)) {
                if (g == this.buttonrestart) {
                    // Both buttons call doGetReadyToExit and leave the overlay before switching
                    // state.
                    gsm.getPlayState().doGetReadyToExit();
                    gsm.leaveOverlay();
                    gsm.setState(GameStateManager.PLAY);
                }
                if (g == this.buttonexit) {
                    gsm.getPlayState().doGetReadyToExit();
                    gsm.leaveOverlay();
                    gsm.setState(GameStateManager.MENU);
                }
            }
    }

    @Override
    public void notifyresume() {

    }

    @Override
    public void pause() {

    }

}
