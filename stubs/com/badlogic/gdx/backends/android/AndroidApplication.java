/*
 * Stand-in for libGDX's Android backend (com.badlogic.gdx.backends.android.AndroidApplication).
 * The machines this project is built and tested on have no GPU or EGL, so this Activity runs the
 * game's ApplicationListener on the main looper, one frame every 16 ms, and hands libGDX a GL20
 * that draws nothing but hands out ids and reports shaders compiled and linked. Touches and keys
 * of its view go to the InputProcessor, internal files are the app's assets, local files live in
 * its files dir, music plays on android.media.MediaPlayer and preferences are SharedPreferences.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class AndroidApplication extends Activity implements Application {
	private static final long FRAME_MS = 16;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	private final ArrayList<MediaMusic> musics = new ArrayList<MediaMusic>();
	private final ArrayList<MediaMusic> pausedMusics = new ArrayList<MediaMusic>();
	private final boolean[] touched = new boolean[20];

	private ApplicationListener listener;
	private View view;
	private InputProcessor processor;
	private boolean created, resumedOnce, catchBack;
	private long lastFrame, frameId;
	private float deltaTime;
	private int ids;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, FRAME_MS);
			long now = SystemClock.uptimeMillis();
			deltaTime = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (!created) {
				if (view.getWidth() == 0 || view.getHeight() == 0) return;
				created = true;
				listener.create();
				listener.resize(view.getWidth(), view.getHeight());
				return;
			}
			ArrayList<Runnable> pending = new ArrayList<Runnable>();
			synchronized (runnables) {
				pending.addAll(runnables);
				runnables.clear();
			}
			for (Runnable r : pending) r.run();
			listener.render();
			frameId++;
		}
	};

	/**
	 * The config is never read here, unlike libGDX, which builds its GL surface from it.
	 */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		GdxNativesLoader.load();
		this.listener = listener;
		Gdx.app = this;
		Gdx.graphics = proxy(Graphics.class, (p, m, a) -> {
			switch (m.getName()) {
				case "getWidth": case "getBackBufferWidth": return view.getWidth();
				case "getHeight": case "getBackBufferHeight": return view.getHeight();
				case "getDeltaTime": return deltaTime;
				case "getFrameId": return frameId;
				case "getGL20": return Gdx.gl20;
			}
			return null;
		});
		Gdx.gl = Gdx.gl20 = proxy(GL20.class, (p, m, a) -> {
			String name = m.getName();
			if (name.startsWith("glGen") || name.startsWith("glCreate")) return ++ids;
			if ((name.equals("glGetShaderiv") && (Integer) a[1] == GL20.GL_COMPILE_STATUS)
					|| (name.equals("glGetProgramiv") && (Integer) a[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) a[2]).put(0, 1);
			return name.startsWith("glGet") && m.getReturnType() == String.class ? "" : null;
		});
		// Only these four methods answer; getX, getY, justTouched and the rest give 0, false or
		// null here, unlike libGDX.
		Gdx.input = proxy(Input.class, (p, m, a) -> {
			switch (m.getName()) {
				case "setInputProcessor": processor = (InputProcessor) a[0]; return null;
				case "getInputProcessor": return processor;
				case "setCatchBackKey": catchBack = (Boolean) a[0]; return null;
				// isTouched() reads pointer 0 only here, while libGDX's answers true when any
				// pointer is down.
				case "isTouched": return a == null ? touched[0] : touched[(Integer) a[0]];
			}
			return null;
		});
		// Only internal and local give handles; classpath, external and absolute give null here,
		// where libGDX returns a handle.
		Gdx.files = proxy(Files.class, (p, m, a) -> {
			switch (m.getName()) {
				case "internal": return new AssetHandle((String) a[0]);
				case "local": return new FileHandle(new File(getFilesDir(), (String) a[0]));
			}
			return null;
		});
		Gdx.audio = proxy(Audio.class, (p, m, a) ->
				m.getName().equals("newMusic") ? new MediaMusic(((FileHandle) a[0]).path()) : null);
		view = new View(this);
		view.setOnTouchListener((v, e) -> onTouch(e));
		setContentView(view);
	}

	/** An interface whose methods answer from the handler, or with zero, false or null. */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
			switch (m.getName()) {
				case "equals": if (m.getParameterCount() == 1) return p == a[0]; break;
				case "hashCode": if (m.getParameterCount() == 0) return System.identityHashCode(p); break;
				case "toString": if (m.getParameterCount() == 0) return type.getSimpleName(); break;
			}
			Object answer = answers.invoke(p, m, a);
			Class<?> r = m.getReturnType();
			if (answer == null && r.isPrimitive() && r != void.class) return Array.get(Array.newInstance(r, 1), 0);
			return answer;
		});
	}

	/**
	 * Touches reach the InputProcessor as they happen, not queued for the start of the next frame
	 * as in libGDX.
	 */
	private boolean onTouch(MotionEvent e) {
		int index = e.getActionIndex();
		int pointer = e.getPointerId(index);
		if (pointer >= touched.length) return true;
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: case MotionEvent.ACTION_POINTER_DOWN:
				touched[pointer] = true;
				if (processor != null) processor.touchDown((int) e.getX(index), (int) e.getY(index), pointer, Input.Buttons.LEFT);
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < e.getPointerCount(); i++)
					if (processor != null) processor.touchDragged((int) e.getX(i), (int) e.getY(i), e.getPointerId(i));
				break;
			case MotionEvent.ACTION_UP: case MotionEvent.ACTION_POINTER_UP: case MotionEvent.ACTION_CANCEL:
				touched[pointer] = false;
				if (processor != null) processor.touchUp((int) e.getX(index), (int) e.getY(index), pointer, Input.Buttons.LEFT);
				break;
		}
		return true;
	}

	// libGDX's key codes are Android's, so keys pass on unchanged; a caught Back stays in the game.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processor != null) processor.keyDown(keyCode);
		return (keyCode == KeyEvent.KEYCODE_BACK && catchBack) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (processor != null) processor.keyUp(keyCode);
		return (keyCode == KeyEvent.KEYCODE_BACK && catchBack) || super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(frame);
		if (created) listener.pause();
		for (MediaMusic m : musics)
			if (m.isPlaying()) {
				m.pause();
				pausedMusics.add(m);
			}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (MediaMusic m : pausedMusics) m.play();
		pausedMusics.clear();
		if (created && resumedOnce) listener.resume();
		resumedOnce = true;
		lastFrame = SystemClock.uptimeMillis();
		if (listener != null) handler.post(frame);
	}

	/** An asset of the app, read through its AssetManager. */
	private class AssetHandle extends FileHandle {
		AssetHandle(String path) {
			super(path, Files.FileType.Internal);
		}

		@Override
		public InputStream read() {
			try {
				return getAssets().open(path());
			} catch (IOException e) {
				throw new GdxRuntimeException("Error reading asset: " + path(), e);
			}
		}
	}

	/**
	 * Music on android.media.MediaPlayer, prepared again after a stop as libGDX's own is. A looping
	 * track is started again here when it ends.
	 */
	private class MediaMusic implements Music {
		private final MediaPlayer player = new MediaPlayer();
		private boolean prepared, looping;
		private float volume = 1;
		private OnCompletionListener listener;

		MediaMusic(String path) {
			player.setOnCompletionListener(mp -> {
				if (looping) player.start();
				else if (listener != null) listener.onCompletion(this);
			});
			// The path is always opened as an app asset, so music from a local file fails here,
			// while libGDX plays other file types by path.
			try (AssetFileDescriptor fd = getAssets().openFd(path)) {
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				player.prepare();
				prepared = true;
			} catch (IOException e) {
				throw new GdxRuntimeException("Error loading music: " + path, e);
			}
			musics.add(this);
		}

		@Override
		public void play() {
			try {
				// A stopped track starts again from its beginning.
				if (!prepared) {
					player.prepare();
					player.seekTo(0);
				}
				prepared = true;
				if (!player.isPlaying()) player.start();
			} catch (IOException e) {
				throw new GdxRuntimeException(e);
			}
		}

		@Override
		public void pause() {
			if (player.isPlaying()) player.pause();
		}

		@Override
		public void stop() {
			if (prepared) player.stop();
			prepared = false;
		}

		@Override
		public boolean isPlaying() {
			return prepared && player.isPlaying();
		}

		@Override
		public void setLooping(boolean isLooping) {
			looping = isLooping;
		}

		@Override
		public boolean isLooping() {
			return looping;
		}

		@Override
		public void setVolume(float volume) {
			this.volume = volume;
			player.setVolume(volume, volume);
		}

		@Override
		public float getVolume() {
			return volume;
		}

		/**
		 * pan is ignored and both channels get the same volume, unlike libGDX, which splits the
		 * volume between left and right.
		 */
		@Override
		public void setPan(float pan, float volume) {
			setVolume(volume);
		}

		@Override
		public void setPosition(float position) {
			player.seekTo((int) (position * 1000));
		}

		@Override
		public float getPosition() {
			return player.getCurrentPosition() / 1000f;
		}

		@Override
		public void dispose() {
			player.release();
			musics.remove(this);
		}

		@Override
		public void setOnCompletionListener(OnCompletionListener listener) {
			this.listener = listener;
		}
	}

	@Override
	public ApplicationListener getApplicationListener() { return listener; }
	@Override
	public Graphics getGraphics() { return Gdx.graphics; }
	@Override
	public Audio getAudio() { return Gdx.audio; }
	@Override
	public Input getInput() { return Gdx.input; }
	@Override
	public Files getFiles() { return Gdx.files; }
	/**
	 * null here, where libGDX returns a working Net.
	 */
	@Override
	public Net getNet() { return null; }
	/**
	 * Logs go to standard output and standard error, not to Logcat as in libGDX.
	 */
	@Override
	public void log(String tag, String message) { System.out.println(tag + ": " + message); }
	@Override
	public void log(String tag, String message, Throwable exception) { log(tag, message + " " + exception); }
	@Override
	public void error(String tag, String message) { System.err.println(tag + ": " + message); }
	@Override
	public void error(String tag, String message, Throwable exception) { error(tag, message + " " + exception); }
	/**
	 * Debug output is dropped and the level stays LOG_INFO whatever setLogLevel is given, unlike
	 * libGDX.
	 */
	@Override
	public void debug(String tag, String message) { }
	@Override
	public void debug(String tag, String message, Throwable exception) { }
	@Override
	public void setLogLevel(int logLevel) { }
	@Override
	public int getLogLevel() { return LOG_INFO; }
	@Override
	public void setApplicationLogger(ApplicationLogger applicationLogger) { }
	@Override
	public ApplicationLogger getApplicationLogger() { return null; }
	@Override
	public ApplicationType getType() { return ApplicationType.Android; }
	@Override
	public int getVersion() { return android.os.Build.VERSION.SDK_INT; }
	@Override
	public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
	/**
	 * Always 0 here, while libGDX reports the allocated native heap.
	 */
	@Override
	public long getNativeHeap() { return 0; }
	@Override
	public Clipboard getClipboard() { return null; }
	@Override
	public void exit() { finish(); }
	/**
	 * Listeners are never stored or called here, while libGDX calls them on pause, resume and
	 * dispose.
	 */
	@Override
	public void addLifecycleListener(LifecycleListener listener) { }
	@Override
	public void removeLifecycleListener(LifecycleListener listener) { }

	@Override
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	/** The app's SharedPreferences under that name; what is put shows after flush, as in libGDX. */
	@Override
	public Preferences getPreferences(String name) {
		final SharedPreferences prefs = getSharedPreferences(name, MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		// Only boolean, integer and string gets and puts and flush work; getFloat, getLong,
		// contains, remove and clear give 0, false or null here, unlike libGDX.
		return proxy(Preferences.class, (p, m, a) -> {
			switch (m.getName()) {
				case "getBoolean": return prefs.getBoolean((String) a[0], a.length > 1 && (Boolean) a[1]);
				case "getInteger": return prefs.getInt((String) a[0], a.length > 1 ? (Integer) a[1] : 0);
				case "getString": return prefs.getString((String) a[0], a.length > 1 ? (String) a[1] : "");
				case "putBoolean": editor.putBoolean((String) a[0], (Boolean) a[1]); return p;
				case "putInteger": editor.putInt((String) a[0], (Integer) a[1]); return p;
				case "putString": editor.putString((String) a[0], (String) a[1]); return p;
				case "flush": editor.commit(); return null;
			}
			return null;
		});
	}
}
