/*
 * Builds the menu's buttons and icons into one guiobjs list, draws them through a fixed camera,
 * and turns taps into state changes. Taps arrive from MenuInputProcessor already converted;
 * onClick asks each object whether it was hit and compares it by identity with the three kept
 * buttons. NEW GAME and CONTINUE switch state after a fade, and EXIT switches at once. The list is
 * rebuilt on every resume, so CONTINUE follows whether a save exists.
 */
package com.welveria.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.welveria.game.PlayState;
import com.welveria.gfxutils.FadeEffect;
import com.welveria.gui.ShopWindow.GUIObject;
import com.welveria.gui.ShopWindow.IMGButton;
import com.welveria.gui.ShopWindow.LabeledButton;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;

import java.util.ArrayList;

/**
 * The main menu: NEW GAME, CONTINUE while a save exists, EXIT, and the achievements, leaderboard
 * and ad icons. It is built before gsm.game is set, so the icons read gsm.game only when tapped.
 */
public class MenuState extends GameState {
    static final float ICON_SIZE = 64;
    static final float ICON_MARGIN = 10;

    OrthographicCamera cam;
    SpriteBatch sb;
    ShapeRenderer sr;

    ArrayList<GUIObject> guiobjs;
    LabeledButton buttonnew;
    LabeledButton buttoncontinue;
    LabeledButton buttonexit;

    public MenuState(GameStateManager gsm) {
        super(gsm);
    }

    public float touchToRealX(float x) {
        // Only a scale is needed on x, because screen x and menu x both start at the left edge.
        return x * Game.SCR2REAL;
    }

    public float touchToRealY(float y) {
        // Screen y runs downward; the menu's runs upward over the 500-unit view.
        return Game.HEIGHT - y * Game.SCR2REAL;
    }

    @Override
    public void init() {
        cam = new OrthographicCamera(Game.WIDTH, Game.HEIGHT);
        // The camera is centred at x WIDTH/2 and y 250, which puts the view's left edge at x 0,
        // where the button positions are measured from.
        cam.translate(Game.WIDTH / 2f, 250);
        cam.update();
        sb = new SpriteBatch();
        sr = new ShapeRenderer();
        guinit();
    }

    /** CONTINUE is there only while a save exists. */
    void guinit() {
        guiobjs = new ArrayList<GUIObject>();
        buttonnew = addButton("NEW GAME", 330);
        // A null buttoncontinue never matches any GUI object, so onClick needs no separate check
        // for it.
        buttoncontinue = PlayState.canLoad() ? addButton("CONTINUE", 250) : null;
        buttonexit = addButton(" EXIT ", 170);

        // The three icons and their gaps end ICON_MARGIN short of the right edge: the last one
        // starts at WIDTH − 74 and ends at WIDTH − 10.
        float iconx = Game.WIDTH - 3 * (ICON_SIZE + ICON_MARGIN);
        guiobjs.add(new IMGButton(iconx, ICON_MARGIN, ICON_SIZE, ICON_SIZE, Game.res.tex_gui_achievements,
                new Runnable() {
                    @Override
                    public void run() {
                        gsm.game.showAchievements();
                    }
                }));
        guiobjs.add(new IMGButton(iconx + ICON_SIZE + ICON_MARGIN, ICON_MARGIN, ICON_SIZE, ICON_SIZE,
                Game.res.tex_gui_leaderboard, new Runnable() {
                    @Override
                    public void run() {
                        gsm.game.showScoreboard();
                    }
                }));
        guiobjs.add(new IMGButton(iconx + 2 * (ICON_SIZE + ICON_MARGIN), ICON_MARGIN, ICON_SIZE, ICON_SIZE,
                Game.res.tex_gui_spam, new Runnable() {
                    @Override
                    public void run() {
                        gsm.game.showAdz();
                    }
                }));
    }

    /** A button centred on the screen with its text's top at y. */
    private LabeledButton addButton(String text, float y) {
        float w = new GlyphLayout(Game.res.tex_menufont, text).width;
        // x starts half the measured text width left of centre, and y is passed on unchanged.
        LabeledButton btn = new LabeledButton(Game.WIDTH / 2f - w / 2, y, text, Game.res.tex_menufont, Color.BLACK);
        guiobjs.add(btn);
        return btn;
    }

    @Override
    public void update(float dt) {

    }

    @Override
    public void draw() {
        // Outlines first, then text and icons on top, as the overlays draw.
        sr.setProjectionMatrix(cam.combined);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(Color.WHITE);
        for (GUIObject g : guiobjs)
            g.WireDraw(sr);
        sr.end();

        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.enableBlending();
        for (GUIObject g : guiobjs)
            g.Draw(sb);
        sb.disableBlending();
        sb.end();
    }

    @Override
    public void dispose() {

    }

    public void onClick(float x, float y) {
        // The loop does not stop at the first hit, so every object under the tap is told.
        for (GUIObject g : guiobjs) {
            if (!g.onClick(x, y))
                continue;
            if (g == buttonnew)
                fadeTo(GameStateManager.PLAY);
            if (g == buttoncontinue)
                fadeTo(GameStateManager.PLAYRESUME);
            if (g == buttonexit)
                quit();
        }
    }

    private void fadeTo(final int state) {
        // FadeEffect receives gsm and the Runnable; setState runs only from that Runnable.
        new FadeEffect(gsm, new Runnable() {
            @Override
            public void run() {
                gsm.setState(state);
            }
        });
    }

    public void quit() {
        gsm.setState(GameStateManager.QUIT);
    }

    @Override
    public void notifyresume() {
        // Rebuilding picks up a save written since the menu was built, so CONTINUE is shown or
        // hidden to match.
        guinit();
    }

    @Override
    public void pause() {

    }
}
