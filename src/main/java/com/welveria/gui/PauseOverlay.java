/*
 * Shows a pause menu as an overlay on top of the running game, with a "PAUSE" title and EXIT and
 * RESUME buttons in a framed, semi-transparent box that fades in. The constructor hands the
 * overlay and its own input processor to the state manager, and init builds the camera, renderers
 * and GUI objects. Touches are converted into the box's local coordinates and passed through
 * onClick to each GUI object. RESUME and the BACK key both leave the overlay, while EXIT also
 * readies the play state and then switches to the menu state.
 */
package com.welveria.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.welveria.gui.ShopWindow.GUIObject;
import com.welveria.gui.ShopWindow.Label;
import com.welveria.gui.ShopWindow.LabeledButton;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;

import java.util.ArrayList;

public class PauseOverlay extends GameState {
    public float PAUSE_MENUX;
    public float PAUSE_MENUY;

    public final float PAUSE_MARGIN = 10.0f;
    public final float PAUSE_WIDTH = 420.0f;
    public final float PAUSE_HEIGHT = 150.0f;

    static final float FADE_TIME = 0.5f;

    /**
     * Input processor for the overlay; BACK key presses and touches are handled here, and all
     * other events fall through to InputAdapter.
     */
    public class PAUSEProc extends InputAdapter {
        @Override
        public boolean keyDown(int keycode) {
            boolean ret;
            if (keycode == Input.Keys.BACK)
            {
                gsm.leaveOverlay();
                ret = true;
            }
            else
                ret=super.keyDown(keycode);
            return ret;

        }

        @Override
        public boolean keyUp(int keycode) {
            // The BACK release is consumed as well as its press, so the key-up is not passed on.
            if (keycode == Input.Keys.BACK)
            {
                return true;
            }
            return super.keyUp(keycode);
        }

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            PauseOverlay.this.onClick(touchToRealX(screenX), touchToRealY(screenY));
            return super.touchDown(screenX, screenY, pointer, button);
        }
    }


    float touchXoffset;
    float touchYoffset;

    /**
     * Converts a screen x into menu-local x by scaling it with SCR2REAL and subtracting the box's
     * left edge, which init stores as touchXoffset.
     */
    public float touchToRealX(float x)
    {
        return Game.SCR2REAL*x + touchXoffset;
    }

    /**
     * Flips the y axis and shifts it into menu-local coordinates. For example, with Game.HEIGHT
     * 480 and SCR2REAL 1, a touch at y 100 gives 480 - 100 - 175 = 205.
     */
    public float touchToRealY(float y)
    {
        return Game.HEIGHT- Game.SCR2REAL*y + touchYoffset;
    }


    OrthographicCamera cam;
    SpriteBatch sb;
    ShapeRenderer sr;

    ArrayList<GUIObject> guiobjs;
    LabeledButton buttonexit;
    LabeledButton buttonresume;


    /**
     * Fade factor from 0 to 1 that scales every colour alpha in draw.
     */
    float alpha = 0.0f;

    public PauseOverlay(GameStateManager gsm) {
        super(gsm);

        gsm.enterOverlay(this, new PAUSEProc());
    }

    @Override
    public void init() {
        PAUSE_MENUX=(Game.WIDTH-PAUSE_WIDTH)/2;
        PAUSE_MENUY=175;
        cam = new OrthographicCamera(Game.WIDTH, Game.HEIGHT);
        cam.translate(Game.WIDTH / 2f, 250);
        // Shifts the view by the menu origin so that drawing at (0,0) places it at the box's
        // bottom-left corner, the same origin the touch offsets use.
        cam.translate(-PAUSE_MENUX, -PAUSE_MENUY);
        touchXoffset = -PAUSE_MENUX;
        touchYoffset = -PAUSE_MENUY;
        cam.update();
        sb = new SpriteBatch();
        sr = new ShapeRenderer();

        alpha=0.0f;

        guiobjs = new ArrayList<GUIObject>();

        String spause = "PAUSE";
        float pausew = new GlyphLayout(Game.res.tex_menufont, spause).width/2;
        guiobjs.add(new Label(PAUSE_WIDTH/2f -pausew, PAUSE_MENUY-50, spause, Game.res.tex_menufont, Color.WHITE));

        String btntext="BUTTONTE";
        // Half the width of this sample text sets the spacing. EXIT is centred that far left of
        // the box's middle, and RESUME that far right.
        float deltabutton = new GlyphLayout(Game.res.tex_menufont, btntext).width/2;

        String btnexit=" EXIT ";
        float btnexitw = new GlyphLayout(Game.res.tex_menufont, btnexit).width/2;
        buttonexit = new LabeledButton(PAUSE_WIDTH/2f - deltabutton - btnexitw, PAUSE_MENUY-105, btnexit, Game.res.tex_menufont, Color.BLACK);
        guiobjs.add(buttonexit);

        String btnresume="RESUME";
        float btnresumew = new GlyphLayout(Game.res.tex_menufont, btnresume).width/2;
        buttonresume = new LabeledButton(PAUSE_WIDTH/2f + deltabutton - btnresumew, PAUSE_MENUY-105, btnresume, Game.res.tex_menufont, Color.BLACK);
        guiobjs.add(buttonresume);
    }

    @Override
    public void update(float dt) {
        // Raises alpha linearly over FADE_TIME seconds and clamps it at 1. With dt 0.1, each frame
        // adds 0.2, so the fade is complete after five frames.
        if (alpha < 1.0f)
        {
            alpha += dt / FADE_TIME;
            if (alpha > 1.0f)
                alpha = 1.0f;
        }
    }

    @Override
    public void draw() {
        sr.setProjectionMatrix(cam.combined);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        // The background stays slightly see-through, at 0.85 times the fade.
        sr.setColor(0, 0, 0, 0.85f*alpha);
        sr.rect(0, 0, PAUSE_WIDTH, PAUSE_HEIGHT);
        sr.setColor(1f,1f,1f, alpha*1.0f);
        // white frame around the menu box
        sr.rect(-PAUSE_MARGIN, -PAUSE_MARGIN, (PAUSE_MARGIN), PAUSE_HEIGHT + 2 * PAUSE_MARGIN);
        // The right, bottom and top strips, together with the left one above, enclose the box with
        // a border PAUSE_MARGIN thick. The side strips span the height plus both margins so that
        // the corners are covered.
        sr.rect(PAUSE_WIDTH, -PAUSE_MARGIN, (PAUSE_MARGIN), PAUSE_HEIGHT + 2 * PAUSE_MARGIN);
        sr.rect(0, -PAUSE_MARGIN, PAUSE_WIDTH, PAUSE_MARGIN);
        sr.rect(0, PAUSE_HEIGHT, PAUSE_WIDTH, PAUSE_MARGIN);
        sr.end();

        sb.setProjectionMatrix(cam.combined);
        sb.begin();

        sb.enableBlending();
        sb.disableBlending();

        sb.end();

        sr.begin(ShapeRenderer.ShapeType.Filled);

        // Outlines for the GUI objects are drawn with the shape renderer before their text is
        // drawn with the sprite batch.
        for(GUIObject g : guiobjs)
            g.WireDraw(sr);

        sr.end();

        sb.begin();
        sb.enableBlending();

        for(GUIObject g : guiobjs)
            g.Draw(sb);

        sb.disableBlending();
        sb.end();
    }


    @Override
    public void pause() {

    }

    @Override
    public void notifyresume() {

    }

    @Override
    public void dispose() {
        sb.dispose();
        sr.dispose();
    }

    public void onClick(float x, float y) {
        for (GUIObject g : guiobjs)
        {
            // Each GUI object tests the click itself, and the overlay acts only if the object
            // reports a hit on RESUME or EXIT.
            if (g.onClick(x, y))
            {
                if (g == buttonresume)
                {
                    this.gsm.leaveOverlay();
                }

                if (g == buttonexit)
                {
                    // Readies the play state for exit, removes the overlay, then switches to MENU,
                    // in that order.
                    this.gsm.getPlayState().doGetReadyToExit();
                    this.gsm.leaveOverlay();
                    // back to the menu state
                    this.gsm.setState(GameStateManager.MENU);
                }
            }
        }
    }
}
