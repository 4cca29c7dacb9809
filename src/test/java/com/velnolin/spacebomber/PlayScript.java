/*
 * Reads the whole script before launching and clears the static records. Each step then runs
 * inside trapExit, so a quit from the game ends the run with its code printed instead of stopping
 * the JVM. After every step the game's threads get real time, one frame runs, and the step is
 * printed with Host.status and any Play Games screen that was opened. An unknown step or a bad
 * number throws and ends the run.
 */
package com.velnolin.spacebomber;

import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: launches the game under Robolectric and plays the script named by -Dscript, one line
 * a step, printing after each what the game shows. Steps, in screen pixels (y down) and seconds of
 * game time: tap X Y, drag X1 Y1 X2 Y2 SECONDS, key BACK, wait SECONDS, pause, resume, restart.
 * Its name keeps surefire's default patterns from taking it for a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class PlayScript {
	/** The game's own threads get this much real time before a step's line is printed. */
	static final long SETTLE_MS = 200;

	@Test
	public void play() throws Exception {
		String script = System.getProperty("script");
		assertNotNull("name the script with -Dscript=FILE", script);
		List<String> steps = Files.readAllLines(Paths.get(script));
		Host.newInstall();
		Host host = new Host();
		Integer exit = Host.trapExit(() -> {
			host.start();
			System.out.println("start | " + host.status());
			for (String step : steps) {
				step = step.trim();
				// Blank lines and lines that start with # are skipped, so a script can hold
				// comments.
				if (step.isEmpty() || step.startsWith("#")) continue;
				// The words are split on any whitespace, for example "drag 790 240 790 240 3"
				// gives six words.
				run(host, step.split("\\s+"));
				// The real sleep lets the game's threads finish, and the frame after it brings
				// their results into the printed line; each step therefore adds 16 ms of game
				// time.
				Host.sleepReal(SETTLE_MS);
				host.frames(1);
				String opened = host.startedScreen();
				System.out.println(step + " | " + host.status() + (opened == null ? "" : " opened=" + opened));
			}
		});
		if (exit != null) System.out.println("game exited with code " + exit);
	}

	private static void run(Host host, String[] w) {
		switch (w[0]) {
			case "tap": host.tap(f(w[1]), f(w[2])); break;
			case "drag": host.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]), f(w[5])); break;
			case "key":
				// BACK is the only key a script can name; any other word throws.
				if (!w[1].equals("BACK")) throw new IllegalArgumentException("unknown key: " + w[1]);
				host.key(KeyEvent.KEYCODE_BACK);
				break;
			case "wait": host.seconds(f(w[1])); break;
			case "pause": host.pause(); break;
			case "resume": host.resume(); break;
			case "restart": host.restart(); break;
			// trapExit throws this again because it holds no Exit, so the run stops at the first
			// step it does not know.
			default: throw new IllegalArgumentException("unknown step: " + String.join(" ", w));
		}
	}

	private static float f(String s) {
		// A word that is not a number throws NumberFormatException, which ends the run like an
		// unknown step.
		return Float.parseFloat(s);
	}
}
