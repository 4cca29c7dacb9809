/*
 * Static sound control shared by the whole game: setMusic swaps the single current track,
 * notifyVol applies the volume to it, and each effect restarts from the beginning whenever it
 * plays.
 */
package com.welveria.sfxutils;

import com.badlogic.gdx.audio.Music;
import com.torbeno.main.Game;

/**
 * Plays one music track at a time and the shot and hit sounds.
 */
public class SfxManager {
	/** The track playing now; the intros' completion listeners move it on to their loops. */
	public static Music current;

	static float volume = 1f;
	static int nexthit = 0;

	/**
	 * 0 is the menu (no music), 1 play (intro, then its loop), 2 the first boss (intro, then its
	 * loop), 3 the second boss, 4 the third boss.
	 */
	public static void setMusic(int track) {
		// The old track is stopped before the switch, and track 0 or any unknown number leaves
		// silence.
		if (current != null)
			current.stop();
		current = null;
		switch (track) {
			case 1:
				current = Game.res.mus_intro;
				break;
			case 2:
				current = Game.res.mus_boss1_intro;
				break;
			case 3:
				current = Game.res.mus_boss2;
				break;
			case 4:
				current = Game.res.mus_boss3;
				break;
		}
		// The volume is set before play, so a new track starts at the chosen level.
		notifyVol();
		if (current != null)
			current.play();
	}

	/** Applies the volume to the track playing. */
	public static void notifyVol() {
		if (current != null)
			current.setVolume(volume);
	}

	public static void playShot() {
		restart(Game.res.sfx_pew);
	}

	/** The hit sounds are taken in turn, so a hit can sound while the last one still plays. */
	public static void playHit() {
		restart(Game.res.sfx_hit[nexthit]);
		// With three hit sounds, the order is 0, 1, 2, 0.
		nexthit = (nexthit + 1) % Game.res.sfx_hit.length;
	}

	private static void restart(Music sfx) {
		sfx.stop();
		sfx.setVolume(volume);
		sfx.play();
	}
}
