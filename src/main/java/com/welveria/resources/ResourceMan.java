/*
 * A shared holder for every loaded asset, read through Game.res by the guns, ship, menu and sound
 * code. The public fields are filled by a platform subclass and stay null until its constructor
 * sets them.
 */
package com.welveria.resources;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Textures, music, sounds and fonts of the game. A platform subclass loads them in its
 * constructor.
 */
public abstract class ResourceMan {
	// player ship and its parts
	public Texture tex_player, tex_player_engine1, tex_player_engine2;
	public Texture tex_player_guns1, tex_player_guns2, tex_player_guns3;
	public Texture tex_player_flame1, tex_player_flame2, tex_player_flame3;
	// player bullets
	public Texture tex_laser, tex_plasma, tex_rocket;
	// enemies, their bullets and the bosses
	public Texture tex_enemy1, tex_enemy2, tex_enemy3;
	public Texture tex_enemy4, tex_enemy4gun, tex_enemy5, tex_enemy5gun, tex_enemy6, tex_enemy6gun;
	public Texture tex_boss1, tex_boss2, tex_boss3, tex_boss3gate;
	public Texture tex_bonus_hp, tex_bonus_cash;
	// menu icons
	public Texture tex_gui_achievements, tex_gui_leaderboard, tex_gui_spam;
	// starfields
	public Texture tex_sky, tex_skyparallax;

	public Music mus_intro, mus_cycle, mus_boss1_intro, mus_boss1, mus_boss2, mus_boss3;
	/**
	 * The sound effects are Music objects too, which SfxManager stops and replays on each use.
	 */
	public Music sfx_pew;
	/**
	 * This is an array so that SfxManager can rotate through several hit sounds.
	 */
	public Music[] sfx_hit;

	public BitmapFont tex_font, tex_menufont, tex_msgfont, tex_shopfont, tex_shopcostfont, tex_shoplvlfont;
}
