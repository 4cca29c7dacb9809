/*
 * Drives one MainActivity at a time, keeping its controller and instance in public fields. It
 * reaches into the game through a chain of reflective reads: the activity's game, then its state
 * manager, then the current screen and overlay. Every input method ends by running frames, so an
 * assertion made right after a tap or key already sees the game's reaction. clock counts the game
 * time this Host has run and is never reset. started is reset on each launch and lets status count
 * the cache files made since. Static state (the records and the loaded resource sets) outlives a
 * test, so newInstall must run before start.
 */
package com.velnolin.spacebomber;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.appodeal.ads.Appodeal;
import com.badlogic.gdx.audio.Music;
import com.google.android.gms.games.Games;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;
import com.welveria.entities.Enemy;
import com.welveria.game.Level;
import com.welveria.game.PlayState;
import com.welveria.menu.MenuState;
import com.welveria.player.Player;
import com.welveria.player.PlayerInfo;
import com.welveria.gui.ShopWindow;
import com.welveria.gui.ShopWindow.LabeledButton;
import com.welveria.resources.ResourceMan;
import com.welveria.sfxutils.SfxManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part: starts MainActivity under Robolectric, runs its frames on the main looper's
 * clock, acts as a player (taps, drags, keys, the app sent to the background and back) and reads
 * what the game shows. Used by the tests and by PlayScript.
 */
public class Host {
	/** A landscape phone screen, 800 x 480 pixels. */
	public static final String SCREEN = "w800dp-h480dp-land-mdpi";
	/**
	 * One frame of game time. seconds(1) runs Math.round(1000 / 16) = 63 frames, and seconds(2.2f)
	 * runs 138.
	 */
	static final long FRAME_MS = 16;
	/** What MediaPlayer reports as every track's length. */
	static final int TRACK_MS = 2000;

	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	/**
	 * Game time in ms run by this Host, printed by status as t=; it is not reset by restart.
	 */
	private long clock;
	/** When the app was last launched, to tell the files its launch made. */
	private long started;

	/** The stand-ins' records start empty, as on a new install. */
	public static void newInstall() {
		// These records are static and survive from one test to the next in the same JVM, so they
		// are cleared before each launch.
		Games.unlocked.clear();
		Games.bestScore = null;
		Appodeal.shown = 0;
		SfxManager.current = null;
		loaded.clear();
	}

	/** Launches the activity and runs frames until the game shows its first screen. */
	public Host start() {
		started = System.currentTimeMillis();
		// Every track reports a length of TRACK_MS, so an intro ends after 2 s of game time and
		// the next track can start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		// As on a phone, a file that isn't there decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// setup() takes the activity through create, start and resume before the frames below run.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Waits up to 10 s of game time for the state manager to exist, then runs one more frame
		// so the first screen has been updated.
		runUntil(() -> gsm() != null, 10);
		frames(1);
		return this;
	}

	/** The app closed and opened again; its files and preferences stay. */
	public Host restart() {
		// The old activity is taken down fully before start builds a new one; files and
		// preferences live outside it and stay.
		controller.pause().stop().destroy();
		return start();
	}

	public void pause() {
		controller.pause();
	}

	public void resume() {
		controller.resume();
		frames(1);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			// idleFor moves the main looper's clock forward and runs every task due in that span,
			// which is what advances the game by one frame.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			clock += FRAME_MS;
		}
	}

	public void seconds(float s) {
		frames(Math.round(s * 1000 / FRAME_MS));
	}

	/**
	 * Runs frames until the condition holds or the game time runs out. The game also starts work
	 * on its own threads (the welcome message), so each frame leaves them a moment of real time.
	 */
	public boolean runUntil(BooleanSupplier condition, float maxSeconds) {
		// The frame count follows from maxSeconds: for 3 s, i * 16 < 3000 allows 188 frames. The
		// condition is checked before each frame and once more after the last one.
		for (int i = 0; i * FRAME_MS < maxSeconds * 1000; i++) {
			if (condition.getAsBoolean()) return true;
			frames(1);
			sleepReal(2);
		}
		return condition.getAsBoolean();
	}

	static void sleepReal(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Puts the interrupt flag back, so the interrupt is not lost to the caller.
			Thread.currentThread().interrupt();
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta keys; the event goes back to its
		// pool once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up lets the game see the press and the release in separate
		// frames.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** A finger put down at x1 y1, moved to x2 y2 over the seconds, and lifted. */
	public void drag(float x1, float y1, float x2, float y2, float seconds) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// One move per frame, at least one. For 3 s that gives 188 moves; step i lies i/n of the
		// way along the line, so the last move lands on x2 y2. With equal end points the finger is
		// held still.
		int n = Math.max(1, Math.round(seconds * 1000 / FRAME_MS));
		for (int i = 1; i <= n; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Down and up are sent with no frame between them, so the game handles the whole press in
		// one frame.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1);
	}

	/** As if the welcome message had been seen in an earlier game. */
	public void returningPlayer() {
		activity.getSharedPreferences("myprefz", 0).edit().putBoolean("iznoob", false).commit();
	}

	/** A new install launched, and a game started as a player who has seen the welcome. */
	public PlayState startPlaying() {
		newInstall();
		start();
		returningPlayer();
		// The records are cleared before the launch, but the preference can only be written once
		// the activity exists, so it comes after start.
		return newGame();
	}

	/** Taps NEW GAME and runs until play shows. */
	public PlayState newGame() {
		tapButton("buttonnew");
		// The result of runUntil is not checked here; play() is returned even if play did not show
		// within 3 s.
		runUntil(() -> screen() instanceof PlayState && overlay() == null, 3);
		return play();
	}

	/** Ends the current level as play would: its kills counted, or its boss shot down. */
	public void finishLevel() {
		Level l = level();
		Enemy boss;
		try {
			// field throws IllegalStateException when no class in the level's chain declares bozz.
			// Such a level is ended by counting kills until level() returns a different object.
			boss = (Enemy) field(l, "bozz");
		} catch (IllegalStateException noBoss) {
			while (level() == l) l.onKill(null);
			return;
		}
		// Hitting the boss for its full HP and running one frame lets the level move on.
		boss.hit(boss.getHP());
		frames(1);
	}

	/** Thrown instead of exiting the JVM when the game quits. */
	static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/** Runs the steps with System.exit trapped; the exit code, or null if the game didn't quit. */
	public static Integer trapExit(Runnable steps) {
		// checkPermission allows everything, so only exits are stopped: each System.exit becomes
		// an Exit thrown on the exiting thread.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			steps.run();
			return null;
		} catch (RuntimeException e) {
			Throwable c = e;
			while (c != null && !(c instanceof Exit)) c = c.getCause();
			if (c == null) throw e;
			return ((Exit) c).status;
		} finally {
			// Removed in every case, so code run after the steps can exit the JVM as usual.
			System.setSecurityManager(null);
		}
	}

	/**
	 * Taps the middle of a button of the current screen or overlay. Overlays keep their panel's
	 * offset in touchXoffset and touchYoffset; the menu has none.
	 */
	public void tapButton(GameState state, LabeledButton button) {
		ShopWindow.Button b = (ShopWindow.Button) field(button, "btn");
		float offx = 0, offy = 0;
		// A screen that declares neither offset keeps both at 0. One that has touchXoffset but not
		// touchYoffset keeps the x offset only.
		try {
			offx = (Float) field(state, "touchXoffset");
			offy = (Float) field(state, "touchYoffset");
		} catch (IllegalStateException e) {
			// no offset
		}
		float y = (Float) field(b, "y");
		// The button's middle in game units is moved by the panel offset and mirrored against 500
		// in y. Dividing by Game.SCR2REAL gives the touch pixels that tap sends.
		tap((b.x + b.w / 2 - offx) / Game.SCR2REAL, (500 - (y + b.h / 2) + offy) / Game.SCR2REAL);
	}

	/** Taps the named button field of the current overlay, or of the screen when none is open. */
	public void tapButton(String name) {
		// Overlays take the input first, so an open overlay's button is looked up before the
		// screen's.
		GameState state = overlay() != null ? overlay() : screen();
		tapButton(state, (LabeledButton) field(state, name));
	}

	// What the game shows

	static Object field(Object owner, String name) {
		// Searches the owner's class and then each superclass; the first class declaring the name
		// wins. When no class has the field, an IllegalStateException is thrown, and callers take
		// that to mean "no such field".
		try {
			Class<?> c = owner.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return f.get(owner);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
					if (c == null) throw new IllegalStateException(e);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Game game() {
		// Each call reads the chain anew from the current activity, so the accessors follow the
		// new game after restart.
		return (Game) field(activity, "game");
	}

	public GameStateManager gsm() {
		return (GameStateManager) field(game(), "gsm");
	}

	public GameState screen() {
		return (GameState) field(gsm(), "curGameState");
	}

	public GameState overlay() {
		return (GameState) field(gsm(), "curOverlay");
	}

	public PlayState play() {
		return gsm().getPlayState();
	}

	public Level level() {
		return (Level) field(play(), "level");
	}

	public String levelName() {
		try {
			// setAccessible lets getPrintableName be called whatever its access; every reflection
			// failure becomes an IllegalStateException.
			Method m = Level.class.getDeclaredMethod("getPrintableName");
			m.setAccessible(true);
			return (String) m.invoke(level());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Every set of resources the game has loaded: a track of an earlier one may play on. */
	private static final List<ResourceMan> loaded = new ArrayList<ResourceMan>();

	/** The name of the resource field holding the track that plays now, or "-". */
	public static String track() {
		// The current set is registered before the search, so its own tracks are always found.
		if (!loaded.contains(Game.res)) loaded.add(Game.res);
		Music m = SfxManager.current;
		if (m == null || !m.isPlaying()) return "-";
		for (ResourceMan res : loaded)
			for (Field f : ResourceMan.class.getFields())
				try {
					// The match is by identity, over every public field of every set seen. The
					// first match gives the name, and a track that plays but is held by none of
					// them gives "?".
					if (f.get(res) == m) return f.getName();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
		return "?";
	}

	/** The shot and hit sounds playing now, or "-". */
	public static String sounds() {
		StringBuilder s = new StringBuilder();
		if (Game.res.sfx_pew.isPlaying()) s.append("pew");
		for (Music hit : Game.res.sfx_hit)
			if (hit.isPlaying()) s.append(s.length() == 0 ? "hit" : ",hit");
		return s.length() == 0 ? "-" : s.toString();
	}

	/** The screen an activity was last started for (the Play Games screens), or null. */
	public String startedScreen() {
		// Taking the next started activity removes it from the list, so a second call with no new
		// start returns null.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		return started == null ? null : started.intent.getAction();
	}

	private static String name(Object o) {
		return o == null ? "-" : o.getClass().getSimpleName();
	}

	/** One line of what the game shows. */
	public String status() {
		StringBuilder s = new StringBuilder();
		s.append(String.format("t=%.2fs %s %s |", clock / 1000f, name(screen()), name(overlay())));
		if (screen() instanceof MenuState)
			s.append(" continue=").append(field(screen(), "buttoncontinue") == null ? "no" : "yes");
		if (screen() instanceof PlayState) {
			PlayState p = play();
			Player pl = p.getPlayer();
			PlayerInfo info = pl.getInfo();
			// getBossHP is printed times 100 with a percent sign, so a value of 0.4 shows as 40%;
			// for a level without a boss it is null and shows "-".
			Float boss = level().getBossHP();
			// HP is a rounded percent of the maximum, for example 350 of 500 shows 70%. The view's
			// x is the camera centre minus half of Game.WIDTH.
			s.append(String.format(" %s money=$%d hp=%d%% boss=%s enemies=%d bonuses=%d ship=%d,%d view=%d,%d",
					levelName(), info.GetMoney(), Math.round(100 * pl.getHP() / pl.getHPMax()),
					boss == null ? "-" : Math.round(boss * 100) + "%", p.getEnemies().size(),
					((List<?>) field(p, "bonusez")).size(), Math.round(pl.x), Math.round(pl.y),
					Math.round(p.getCamera().position.x - Game.WIDTH / 2), Math.round(p.getCamera().position.y - 250)));
			s.append(" guns=laser").append(levels(info.GetLaserLevels()));
			if (info.GetPlasmaLevels() != null) s.append(",plasma").append(levels(info.GetPlasmaLevels()));
			if (info.GetRocketLevels() != null) s.append(",rocket").append(levels(info.GetRocketLevels()));
			s.append(String.format(" ship-levels=%d/%d/%d frozen=%s shophint=%s", info.GetEngineLevel(),
					info.GetArmorLevel(), info.GetLuckLevel(), pl.isFrozen ? "yes" : "no",
					(Boolean) field(p, "USERISANOOB") ? "yes" : "no"));
		}
		int made = 0;
		File[] cached = activity.getCacheDir().listFiles();
		for (File f : cached)
			if (f.lastModified() >= started) made++;
		s.append(String.format(" | track=%s sfx=%s | ads=%d gpgs=%s achievements=%d best=%s | save=%s cache=%d(%d new)"
				+ " resource-loads=%d", track(), sounds(), Appodeal.shown, activity.getSignedInGPGS() ? "in" : "out",
				Games.unlocked.size(), Games.bestScore == null ? "-" : "$" + Games.bestScore,
				PlayState.canLoad() ? "yes" : "no", cached.length, made, loaded.size()));
		return s.toString();
	}

	private static String levels(int[] l) {
		// Only the first three levels are printed: {2, 3, 4, 0} gives "2/3/4".
		return l[0] + "/" + l[1] + "/" + l[2];
	}
}
