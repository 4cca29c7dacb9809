/*
 * Switches between a menu state, a play state and a quit fade, and can lay an overlay over the
 * current state. The overlay takes all updates and input while the state beneath it is still
 * drawn. Menu and play states are created on first use and reused after that, and every switch
 * goes through the shared Gdx input processor.
 */
package com.torbeno.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.welveria.game.PlayState;
import com.welveria.gfxutils.FadeOut;
import com.welveria.gui.MessageBox;
import com.welveria.menu.MenuInputProcessor;
import com.welveria.menu.MenuState;
import com.welveria.sfxutils.SfxManager;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;

public class GameStateManager {

	// current game state
	private GameState curGameState;
	private GameState curOverlay;
	private MenuState menuState;
	private PlayState playState;
	private InputProcessor oldinputproc=null;
	
	
	// game states
	public static final int MENU = 0;
	public static final int PLAY = 1;
	public static final int PLAYRESUME = 1001;
	public static final int QUIT = 2;

	public Game game;
	
	/**
	 * setState runs before game is assigned, so game is still null while the first menu state is
	 * built.
	 */
	public GameStateManager(Game game) {
		setState(MENU);
		this.game=game;
	}

	public void setState(int state) {
		// Captured before the branches replace it, so an overlay that was open keeps its own input
		// handler after the switch.
		InputProcessor overlayProc=Gdx.input.getInputProcessor();
		boolean hadoverlay=curOverlay!=null;
		SfxManager.notifyVol();
		if(state==MENU)
		{
			if(menuState==null)menuState=new MenuState(this);
			Gdx.input.setInputProcessor(new MenuInputProcessor(menuState));
			curGameState=menuState;
			curGameState.notifyresume();
		}
		// PLAYRESUME shares this branch because 1001 % 1000 is 1, and only PLAYRESUME attempts to
		// load a save.
		if(state%1000==PLAY)
		{
			if(playState==null)playState=new PlayState(this);
			playState.catchInput();
			// A failed load is printed and a new game starts in its place.
			if(state==PLAYRESUME)try{playState.doLoad();}catch(Exception e){e.printStackTrace();playState.doEmptyLoad();}
			else playState.doEmptyLoad();
			curGameState=playState;
			curGameState.notifyresume();
			
			// first launch: show the welcome message once
			if(Gdx.app.getPreferences("myprefz").getBoolean("iznoob", true))
			{
				// The message waits through a short sleep and is then posted to the render thread,
				// where any open overlay is closed first.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{Thread.sleep(100);}catch (Exception ie){}
						Gdx.app.postRunnable(
								new Runnable() {
									
									@Override
									public void run() {
										if(curOverlay!=null)leaveOverlay();
										new MessageBox("Hi user, welcome to the Space Bomber game."+
											"\nUse touchscreen to control the spaceship."+
											"\nShip always attacks the nearest enemy."+
											"\nClick the cash/score to enter the shop."+
											"\nUnlock achievements and start with more money!"+
											"\n\nGood luck!",GameStateManager.this);
									}
								});
					}
				}).start();
				
				// The flag is cleared right away rather than after the message appears, so the
				// message shows at most once.
				Preferences pfs=Gdx.app.getPreferences("myprefz");
				pfs.putBoolean("iznoob", false);
				pfs.flush();
			}
		}
		if(state==QUIT)
		{
			new FadeOut(this, new Runnable() {
				@Override
				public void run() {
					System.exit(0);
				}
			});
		}
		// Re-entering saves the new state's processor, so leaving the overlay later returns input
		// to the new state rather than the old one.
		if(hadoverlay&&curOverlay!=null)enterOverlay(curOverlay,overlayProc);
	}

	public PlayState getPlayState()
	{
		return playState;
	}

	public void enterOverlay(GameState overlay, InputProcessor iproc){
		oldinputproc=Gdx.input.getInputProcessor();
		curOverlay=overlay;
		Gdx.input.setInputProcessor(iproc);
	}

	public void leaveOverlay(){
		if(curOverlay!=null)curOverlay.dispose();
		Gdx.input.setInputProcessor(oldinputproc);
		curOverlay=null;
	}
	
	public void update(float dt) {
		// While an overlay is open the state below it is frozen, but draw still renders that state
		// beneath the overlay.
		if(curOverlay!=null)curOverlay.update(dt);
		else curGameState.update(dt);
	}

	public void draw() {
		curGameState.draw();
		if(curOverlay!=null)curOverlay.draw();
	}

	public boolean isInsideOverlay()
	{
		return curOverlay!=null;

	}

	public void onPause() {
		if(curGameState!=null)curGameState.pause();
	}

}
