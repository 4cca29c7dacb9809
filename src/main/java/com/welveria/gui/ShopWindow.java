/*
 * Runs the in-game shop as an overlay game state that lists the player's weapon and ship levels
 * and offers upgrade and weapon purchase buttons. The constructor registers the overlay with its
 * own input handler, and init sets up a camera shifted so the panel's lower-left corner is the
 * drawing origin, then calls guinit to build the widget list from the player's current info. Each
 * frame, update fades the panel in, and draw renders a filled shape pass followed by a text pass
 * over every widget. Touches are converted into panel coordinates and sent to every widget, and a
 * successful purchase calls guinit again, so prices, levels and affordability are rebuilt.
 */
package com.welveria.gui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.welveria.player.Player;
import com.welveria.player.PlayerInfo;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;

import java.util.ArrayList;

public class ShopWindow extends GameState {
	static final float FADE_TIME = 0.5f;
	public float SHOP_MENUX, SHOP_MENUY;
	OrthographicCamera cam;
	ArrayList<GUIObject> guiobjs;

	SpriteBatch sb;
	ShapeRenderer sr;

	float touchXoffset, touchYoffset;

	/**
	 * Scales a screen x into world units, then adds the offset set in init so the result is
	 * relative to the panel's left edge.
	 */
	public float touchToRealX(float x) {
		return Game.SCR2REAL * x + touchXoffset;
	}

	/**
	 * Screen y grows downward, so the scaled value is subtracted from Game.HEIGHT before the panel
	 * offset is applied.
	 */
	public float touchToRealY(float y) {
		return Game.HEIGHT - Game.SCR2REAL * y + touchYoffset;
	}

	public final float SHOP_MARGIN = 10, SHOP_WIDTH = 700, SHOP_HEIGHT = 450;

	public static abstract class GUIObject {
		public abstract void WireDraw(ShapeRenderer sr);

		public abstract void Draw(SpriteBatch sb);

		public abstract boolean onClick(float x, float y);
	}

	public static class LabeledButton extends GUIObject {
		Color clr;
		float x;
		float y;
		protected Label lbl;
		protected Button btn;
		boolean inited = false;

		/**
		 * The button rectangle cannot be sized until the label has been measured, so only the
		 * label is created here and btn stays null until the first Draw.
		 */
		public LabeledButton(float x, float y, String text, BitmapFont fnt, Color clr) {
			this.x = x;
			this.y = y;
			this.clr = clr;
			lbl = new Label(x, y, text, fnt, Color.WHITE);
		}

		/**
		 * The label's y is the top of its text, so the button extends downward from it. For
		 * example, a label 20 high at y 400 gives a margin of 5 and a button from 375 to 405.
		 */
		protected void doInit() {
			if (lbl.bnds != null) {
				float margin = lbl.bnds.height / 4;
				btn = new Button(x - margin, y - margin - lbl.bnds.height, lbl.bnds.width + 2 * margin, lbl.bnds.height
						+ 2 * margin, clr);
				inited = true;
			}
		}

		@Override
		public void WireDraw(ShapeRenderer sr) {
			if (btn != null)
				btn.WireDraw(sr);
			lbl.WireDraw(sr);
		}

		@Override
		public void Draw(SpriteBatch sb) {
			if (btn != null)
				btn.Draw(sb);
			lbl.Draw(sb);
			// This must run after lbl.Draw, because that call is what measures the label and fills
			// lbl.bnds.
			if (!inited)
				doInit();
		}

		@Override
		public boolean onClick(float x, float y) {
			// Returns false until the first Draw has created btn, so a freshly built button cannot
			// be clicked before it has been shown.
			return btn != null && lbl != null && (btn.onClick(x, y) || lbl.onClick(x, y));
		}
	}

	class PricedLabelButton extends LabeledButton {
		String item;
		int itmtype;
		String costtxt;
		Label price;
		Rectangle newbounds;
		BitmapFont prcfnt = Game.res.tex_shopcostfont;
		int cost;
		Player player;
		PlayerInfo pinfo;
		boolean locked;
		Color pricecolor;

		/**
		 * clr is modified in place and is the same Color object the button later fills with.
		 * guinit therefore passes a new Color for each button.
		 */
		PricedLabelButton(float x, float y, String text, Player plr, String item, int type, Color clr) {
			super(x, y, text, Game.res.tex_shopfont, clr);
			player = plr;
			pinfo = plr.getInfo();
			this.item = item;
			itmtype = type;
			cost = pinfo.ItemGetNextPrice(item, type);
			pricecolor = Color.WHITE;
			// A cost of Integer.MAX_VALUE marks an item that is already at its top level: the
			// button is locked, labelled MAX and greyed out.
			if (cost == Integer.MAX_VALUE) {
				locked = true;
				costtxt = "MAX";
				clr.set(Color.GRAY);
			} else if (cost > pinfo.GetMoney()) {
				// mul scales clr itself and returns it, so this halves the red, green and blue
				// channels and keeps alpha; for example, (1, 0, 0, 0.5) becomes (0.5, 0, 0, 0.5).
				clr.set(clr.mul(0.5f, 0.5f, 0.5f, 1f));
				costtxt = "$" + cost;
				locked = true;
				pricecolor = new Color(1f, 0.25f, 0.25f, 1f);
			} else {
				costtxt = "$" + cost;
				locked = false;
			}
		}

		@Override
		protected void doInit() {
			// The price label is placed only once the base class has built btn, centred under the
			// button and overlapping its bottom edge by a tenth of its height.
			super.doInit();
			if (inited) {
				GlyphLayout tmp = new GlyphLayout(prcfnt, costtxt);
				newbounds = new Rectangle(btn.x + btn.w / 2 - tmp.width / 2, btn.y - btn.h * 0.1f, tmp.width,
						tmp.height + tmp.height * 0.2f);
				float dw = newbounds.width / 5;
				float dh = newbounds.height / 5;
				price = new Label(newbounds.x, newbounds.y - tmp.height * 0.3f, costtxt, prcfnt, pricecolor);

				// After the price label is placed, its box grows by a fifth in each direction. The
				// x shift keeps it centred, and the y shift moves it down by half the added
				// height.
				newbounds.x -= dw / 2;
				newbounds.y -= dh / 2;
				newbounds.height += dh;
				newbounds.width += dw;
			}
		}

		@Override
		public void WireDraw(ShapeRenderer sr) {
			super.WireDraw(sr);
			if (newbounds != null) {

				// Draws the left, right and bottom strokes only, leaving the top open where the
				// box meets the button.
				float margin = newbounds.height / 10;
				// draw rect of newbounds
				sr.rect(newbounds.x - margin, newbounds.y - margin - newbounds.height, margin, newbounds.height
						+ 2 * margin);
				sr.rect(newbounds.x + newbounds.width, newbounds.y - margin - newbounds.height, margin, newbounds.height
						+ 2 * margin);
				sr.rect(newbounds.x, newbounds.y - margin - newbounds.height, newbounds.width, margin);
			}
		}

		@Override
		public void Draw(SpriteBatch sb) {
			super.Draw(sb);
			// price is only non-null after doInit, which super.Draw runs on the first call, so
			// this must come after super.Draw.
			price.Draw(sb);
		}

		@Override
		public boolean onClick(float x, float y) {
			// The purchase runs only on a hit of an unlocked button. guinit then replaces guiobjs
			// with widgets that reflect the new money and levels.
			if (btn != null && btn.onClick(x, y) && !locked) {
				pinfo.Withdraw(cost);
				pinfo.UpgradeItem(item, itmtype);
				player.reinitGuns();
				player.notifyShipUpgrade();
				guinit();
			}
			return super.onClick(x, y);
		}
	}

	class BuyGunButton extends LabeledButton {
		Rectangle newbounds;
		BitmapFont prcfnt = Game.res.tex_shopcostfont;
		int cost;
		Player player;
		PlayerInfo pinfo;
		boolean locked;
		String wpn;

		BuyGunButton(float x, float y, String text, Player plr, String wpn, Color clr) {
			// The price is put into the label text itself, so this button has no separate price
			// label.
			super(x, y, text + "(" + "$" + plr.getInfo().WeaponGetPrice(wpn) + ")", Game.res.tex_shopfont, clr);
			player = plr;
			pinfo = plr.getInfo();
			this.wpn = wpn;
			cost = pinfo.WeaponGetPrice(wpn);
			// Unlike upgrades, there is no MAX case here; the button is only darkened and locked
			// when the price exceeds the player's money.
			if (cost > pinfo.GetMoney()) {
				clr.set(clr.mul(0.5f, 0.5f, 0.5f, 1f));
				locked = true;
			} else {
				locked = false;
			}
		}

		@Override
		public void Draw(SpriteBatch sb) {
			super.Draw(sb);
		}

		@Override
		public boolean onClick(float x, float y) {
			if (btn != null && btn.onClick(x, y) && !locked) {
				pinfo.Withdraw(cost);
				pinfo.BuyWeapon(wpn);
				player.reinitGuns();
				guinit();
			}
			return super.onClick(x, y);
		}
	}

	public static class Button extends GUIObject {
		public float x, w, h;
		float y;
		Color clr;

		Button(float x, float y, float w, float h, Color clr) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.clr = clr;
		}

		@Override
		public void Draw(SpriteBatch sb) {
		}

		@Override
		public boolean onClick(float x, float y) {
			// Unlike Label, the hit box starts at y and extends upward.
			Rectangle bnds = new Rectangle(this.x, this.y, w, h);
			return bnds.contains(x, y);
		}

		@Override
		public void WireDraw(ShapeRenderer sr) {
			// The fill uses the button colour, but the border strokes, each a tenth of the height
			// thick, use whatever colour the renderer currently holds. draw() leaves that colour
			// as the frame's white.
			sr.rect(x, y, w, h, clr, clr, clr, clr);
			float margin = h / 10;
			// draw rect of button
			sr.rect(x - margin, y - margin, margin, h + 2 * margin);
			sr.rect(x + w, y - margin, margin, h + 2 * margin);
			sr.rect(x, y - margin, w, margin);
			sr.rect(x, y + h, w, margin);
		}

	}

	public static class Label extends GUIObject {
		String txt;
		float x, y;
		GlyphLayout bnds = null;
		Color color;
		BitmapFont fnt;

		boolean inited = false;

		public Label(float x, float y, String text, BitmapFont fnt, Color clr) {
			this.x = x;
			this.y = y;
			this.fnt = fnt;
			this.color = clr;
			this.txt = text;
		}

		/**
		 * Measuring happens on the first Draw, and onClick reports no hit until then.
		 */
		private void doInit(SpriteBatch sb) {
			// The layout measures every line.
			bnds = new GlyphLayout(fnt, txt);
			inited = true;
		}

		@Override
		public void Draw(SpriteBatch sb) {
			if (!inited)
				doInit(sb);
			
			fnt.setColor(color);
			// draw treats y as the top of the text. Hit boxes therefore extend downward
			// from y.
			fnt.draw(sb, txt, x, y);
		}

		@Override
		public boolean onClick(float x, float y) {
			if (bnds == null)
				return false;
			// The hit box runs from y minus the text height up to y, matching the top-anchored
			// drawing.
			Rectangle bounds = new Rectangle(this.x, this.y - bnds.height, bnds.width, bnds.height);
			return bounds.contains(x, y);
		}

		@Override
		public void WireDraw(ShapeRenderer sr) {
		}
	}

	class ExitButton extends Label {
		ExitButton(float x, float y) {
			super(x, y, "x", Game.res.tex_shopfont, Color.WHITE);
		}

		float margin = 2f;
		float h = 30f, w = 30f;

		@Override
		public void WireDraw(ShapeRenderer sr) {
			// Draws only the left and bottom strokes of a 30 by 30 frame placed to the lower-left
			// of the "x".
			sr.rect(x - 2 * margin, y - h - 3 * margin, margin, h + 3 * margin);
			sr.rect(x - 2 * margin, y - h - 3 * margin, w + 1 * margin, margin);
			super.WireDraw(sr);
		}

		@Override
		public boolean onClick(float x, float y) {
			// Leaving the overlay is the only action. The second hit test returns the same result
			// for the caller.
			if (super.onClick(x, y))
				ShopWindow.this.gsm.leaveOverlay();
			return super.onClick(x, y);
		}
	}

	/**
	 * Baseline heights of the laser, plasma, rocket and ship rows in panel coordinates, 100 units
	 * apart.
	 */
	final int LINE1Y = 400;
	final int LINE2Y = 300;
	final int LINE3Y = 200;
	final int LINE4Y = 100;

	public static class IMGButton extends GUIObject {
		public float x, w, h;
		float y;
		Texture tex;
		Sprite spr;
		Runnable act;

		public IMGButton(float x, float y, float w, float h, Texture tex, Runnable action) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			this.tex = tex;
			// Scaling is applied around the sprite's centre, which is placed at the middle of the
			// w by h box, so the texture fills exactly that box.
			spr = new Sprite(tex);
			spr.setOriginCenter();
			spr.setCenter(w / 2 + x, h / 2 + y);
			spr.setScale(w / spr.getWidth(), h / spr.getHeight());

			act = action;
		}

		@Override
		public void Draw(SpriteBatch sb) {
			spr.draw(sb);
		}

		@Override
		public boolean onClick(float x, float y) {
			Rectangle bnds = new Rectangle(this.x, this.y, w, h);
			boolean ret;
			if (bnds.contains(x, y)) {
				// The action runs only when the point lies inside the box, and the return value
				// reports whether it did.
				act.run();
				ret = true;
			} else
				ret = false;
			return ret;
		}

		@Override
		public void WireDraw(ShapeRenderer sr) {
		}

	}

	/**
	 * Fade-in progress from 0 to 1, used to scale the background and frame alpha.
	 */
	float alpha = 0;

	public ShopWindow(GameStateManager gsm) {
		super(gsm);
		// Registers this state with ShopProc as the overlay's input handler.
		gsm.enterOverlay(this, new ShopProc());
	}

	public class ShopProc extends InputAdapter {
		@Override
		public boolean keyDown(int keycode) {
			if (keycode == Input.Keys.BACK) {
				ShopWindow.this.gsm.leaveOverlay();
				return true;
			}
			return super.keyDown(keycode);
		}

		@Override
		public boolean keyUp(int keycode) {
			// BACK is also reported as handled on release, to match keyDown.
			if (keycode == Input.Keys.BACK)
				return true;
			return super.keyUp(keycode);
		}

		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			// Converts screen coordinates to panel coordinates before hit testing. The touch is
			// then passed on to the default handler, whose result is returned.
			ShopWindow.this.onClick(touchToRealX(screenX), touchToRealY(screenY));
			return super.touchDown(screenX, screenY, pointer, button);
		}
	}

	@Override
	public void init() {
		// Centres the panel horizontally; for example, a Game.WIDTH of 800 gives a SHOP_MENUX of
		// 50.
		SHOP_MENUX = (Game.WIDTH - SHOP_WIDTH) / 2;
		SHOP_MENUY = 25;
		cam = new OrthographicCamera(Game.WIDTH, Game.HEIGHT);
		cam.translate(Game.WIDTH / 2, 250);
		// Moving the camera back by the panel position moves the drawn origin forward by the same
		// amount. The touch offsets below subtract the same amounts, so clicks and drawing share
		// panel coordinates.
		cam.translate(-SHOP_MENUX, -SHOP_MENUY);
		touchXoffset = -SHOP_MENUX;
		touchYoffset = -SHOP_MENUY;
		cam.update();
		sb = new SpriteBatch();
		sr = new ShapeRenderer();
		alpha = 0f;
		guinit();
	}

	public void guinit() {
		PlayerInfo pinfo = gsm.getPlayState().getPlayer().getInfo();
		Player plr = gsm.getPlayState().getPlayer();
		// The list is replaced rather than cleared, so an onClick loop already running over the
		// old list finishes on that list.
		guiobjs = new ArrayList<GUIObject>();
		String laserlevels, plasmalevels, rocketlevels, shiplevels;

		guiobjs.add(new Label(40, LINE1Y, "LASER", Game.res.tex_shopfont, Color.WHITE));
		// A null level array means the weapon is not owned; it is shown as N/A and gets a buy
		// button instead of upgrades. Otherwise the first three entries are shown, separated by
		// slashes.
		if (pinfo.GetLaserLevels() == null)
			laserlevels = "N/A";
		else
			laserlevels = pinfo.GetLaserLevels()[0] + "/" + pinfo.GetLaserLevels()[1] + "/" + pinfo.GetLaserLevels()[2];
		guiobjs.add(new Label(40, LINE1Y - 40, "Levels:" + laserlevels, Game.res.tex_shoplvlfont, Color.WHITE));

		guiobjs.add(new Label(40, LINE2Y, "PLASMA", Game.res.tex_shopfont, Color.WHITE));
		if (pinfo.GetPlasmaLevels() == null)
			plasmalevels = "N/A";
		else
			plasmalevels = pinfo.GetPlasmaLevels()[0] + "/" + pinfo.GetPlasmaLevels()[1] + "/"
					+ pinfo.GetPlasmaLevels()[2];
		guiobjs.add(new Label(40, LINE2Y - 40, "Levels:" + plasmalevels, Game.res.tex_shoplvlfont, Color.WHITE));

		guiobjs.add(new Label(40, LINE3Y, "ROCKET", Game.res.tex_shopfont, Color.WHITE));
		if (pinfo.GetRocketLevels() == null)
			rocketlevels = "N/A";
		else
			rocketlevels = pinfo.GetRocketLevels()[0] + "/" + pinfo.GetRocketLevels()[1] + "/"
					+ pinfo.GetRocketLevels()[2];
		guiobjs.add(new Label(40, LINE3Y - 40, "Levels:" + rocketlevels, Game.res.tex_shoplvlfont, Color.WHITE));

		guiobjs.add(new Label(40, LINE4Y, "SHIP", Game.res.tex_shopfont, Color.WHITE));
		shiplevels = pinfo.GetEngineLevel() + "/" + pinfo.GetArmorLevel();
		guiobjs.add(new Label(40, LINE4Y - 40, "Levels:" + shiplevels, Game.res.tex_shoplvlfont, Color.WHITE));

		// laser btns
		if (pinfo.GetLaserLevels() != null) {
			// The integer passed to each upgrade button picks the upgrade slot, from 0 to 2 across
			// the row's SPD, DMG and RATE columns.
			guiobjs.add(new PricedLabelButton(250, LINE1Y, "SPD+", plr, "laser", 0, new Color(1f, 0f, 0f, 0.5f)));
			guiobjs.add(new PricedLabelButton(390, LINE1Y, "DMG+", plr, "laser", 1, new Color(1f, 0f, 0f, 0.5f)));
			guiobjs.add(new PricedLabelButton(530, LINE1Y, "RATE+", plr, "laser", 2, new Color(1f, 0f, 0f, 0.5f)));
		}

		// plasma btns
		if (pinfo.GetPlasmaLevels() != null) {
			guiobjs.add(new PricedLabelButton(250, LINE2Y, "SPD+", plr, "plasma", 0, new Color(0f, 1f, 1f, 0.5f)));
			guiobjs.add(new PricedLabelButton(390, LINE2Y, "DMG+", plr, "plasma", 1, new Color(0f, 1f, 1f, 0.5f)));
			guiobjs.add(new PricedLabelButton(530, LINE2Y, "RATE+", plr, "plasma", 2, new Color(0f, 1f, 1f, 0.5f)));
		}

		// rocket btns
		if (pinfo.GetRocketLevels() != null) {
			guiobjs.add(new PricedLabelButton(250, LINE3Y, "SPD+", plr, "rocket", 0, new Color(1f, 1f, 0f, 0.5f)));
			guiobjs.add(new PricedLabelButton(390, LINE3Y, "DMG+", plr, "rocket", 1, new Color(1f, 1f, 0f, 0.5f)));
			guiobjs.add(new PricedLabelButton(530, LINE3Y, "RATE+", plr, "rocket", 2, new Color(1f, 1f, 0f, 0.5f)));
		}

		// buy plasma / rocket
		if (pinfo.GetPlasmaLevels() == null) {
			guiobjs.add(new BuyGunButton(250, LINE2Y - 10, "BUY PLASMA", plr, "plasma", new Color(0f, 1f, 1f, 0.5f)));
		}
		if (pinfo.GetRocketLevels() == null) {
			guiobjs.add(new BuyGunButton(250, LINE3Y - 10, "BUY ROCKET", plr, "rocket", new Color(1f, 1f, 0f, 0.5f)));
		}

		// ship btns
		guiobjs.add(new PricedLabelButton(250, LINE4Y, "SPD+", plr, "ship", 0, new Color(0f, 0f, 1f, 0.5f)));
		guiobjs.add(new PricedLabelButton(390, LINE4Y, "DEF+", plr, "ship", 1, new Color(0f, 0f, 1f, 0.5f)));
		guiobjs.add(new PricedLabelButton(530, LINE4Y, "LUCK+",plr, "ship", 2, new Color(0f, 0f, 1f, 0.5f)));

		// Sits in the top-right corner of the panel, since labels hang down from their y.
		guiobjs.add(new ExitButton(SHOP_WIDTH - 27, SHOP_HEIGHT));
	}

	@Override
	public void update(float dt) {
		// Alpha increases by dt / FADE_TIME each frame; at 60 frames per second that is 1/30 per
		// frame, so the fade completes in 30 frames.
		if (alpha < 1) {
			alpha += dt / FADE_TIME;
			if (alpha > 1)
				alpha = 1;
		}
	}

	@Override
	public void draw() {
		// draw the shop menu background and wireframe
		sr.setProjectionMatrix(cam.combined);
		sr.begin(ShapeRenderer.ShapeType.Filled);
		sr.setColor(0, 0, 0, alpha * 0.85f);
		sr.rect(0, 0, SHOP_WIDTH, SHOP_HEIGHT);
		sr.setColor(1, 1, 1, alpha * 1f);
		// The frame strokes are SHOP_MARGIN thick and lie just outside the panel rectangle.
		sr.rect(-SHOP_MARGIN, -SHOP_MARGIN, SHOP_MARGIN, SHOP_HEIGHT + SHOP_MARGIN * 2);
		sr.rect(SHOP_WIDTH, -SHOP_MARGIN, SHOP_MARGIN, SHOP_HEIGHT + SHOP_MARGIN * 2);
		sr.rect(0, -SHOP_MARGIN, SHOP_WIDTH, SHOP_MARGIN);
		sr.rect(0, SHOP_HEIGHT, SHOP_WIDTH, SHOP_MARGIN);
		sr.end();
		sb.setProjectionMatrix(cam.combined);
		sb.begin();
		sb.enableBlending();
		sb.disableBlending();
		sb.end();
		// All shapes are drawn in one renderer pass before the batch pass, so text appears on top
		// of button fills.
		sr.begin(ShapeRenderer.ShapeType.Filled);
		for (GUIObject g : guiobjs)
			g.WireDraw(sr);
		sr.end();

		sb.begin();
		sb.enableBlending();
		for (GUIObject g : guiobjs)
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
		// Every widget is hit-tested, not just the first match; any result is ignored.
		for (GUIObject g : guiobjs)
			g.onClick(x, y);
	}

	@Override
	public void notifyresume() {

	}

	@Override
	public void pause() {

	}

}
