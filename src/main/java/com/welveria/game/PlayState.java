/*
 * Runs the in-game screen. init builds the render batches, sky sprites, entity lists and player,
 * and installs an input processor that stores touch positions and sends taps on the money text to
 * the shop. Each frame, update advances the level, player, camera, bullets, bonuses and enemies,
 * pays out for removed enemies and then resolves collisions; draw renders the world through the
 * scrolling camera, then the HUD through a fixed camera. Saves hold the level index, PlayerInfo
 * and HP, written on every SetLevel and deleted on gameover. init must run before doLoad or
 * doEmptyLoad, and a level must be set before update or draw.
 */
package com.welveria.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.welveria.bonuses.BaseBonus;
import com.welveria.enemies.guns.FreezeGun;
import com.welveria.entities.Bullet;
import com.welveria.entities.Enemy;
import com.welveria.game.levels.Level1;
import com.welveria.gfxutils.CameraManager;
import com.welveria.gui.KillOverlay;
import com.welveria.gui.PauseOverlay;
import com.welveria.gui.ShopWindow;
import com.welveria.player.Player;
import com.welveria.player.PlayerInfo;
import com.welveria.sfxutils.SfxManager;
import com.welveria.socialstuff.SocialManager;
import com.torbeno.gamestates.GameState;
import com.torbeno.main.Game;
import com.torbeno.managers.GameStateManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PlayState extends GameState
{
    /**
     * Dead-zone box in screen units: the camera pans only when the player's screen position leaves
     * it, giving a vertical band of 125 to 375 and a horizontal band from a quarter to three
     * quarters of Game.WIDTH.
     */
    static final float CAMERA_MINY = 125;
    static final float CAMERA_MAXY = CAMERA_MINY + 250;
    static final float CAMERA_MINX = Game.WIDTH / 4f;
    static final float CAMERA_MAXX = Game.WIDTH * 3 / 4f;

    /**
     * Raw screen pixels as libGDX delivers them, with y growing downward; touchpr stays true while
     * any finger is down.
     */
    public float touchx = 0;
    public float touchy = 0;
    public boolean touchpr = false;
    GameInputProcessor inproc = null;

    private static final String savename="currentstate.save";
    private SpriteBatch sb;
    private ShapeRenderer sr;
    public CameraManager cam;
    private Player player;
    private Level level;
    private ArrayList<Bullet> bullets;
    private ArrayList<Enemy> enemies;
    private ArrayList<BaseBonus> bonusez;
    /**
     * Drives the shop hint in drawHUD; it stays on until the player first taps the money text.
     */
    private boolean USERISANOOB;

    /**
     * When true, updatePlayerCamera leaves the camera where it is.
     */
    private boolean isLocked;

    /**
     * One shared instance reused by ColorFromHPCoeff each frame, so the returned object is
     * overwritten on the next call.
     */
    static Color colorhp = new Color();

    private SpriteBatch hudsb;
    public ShapeRenderer hudsr;
    public OrthographicCamera hudcam;

    public float touchToRealX(float x) {
      return (x) * Game.SCR2REAL;
    }
    /**
     * Flips the axis, because touch y grows downward and HUD y grows upward; a touch at y=0 maps
     * to Game.HEIGHT.
     */
    public float touchToRealY(float y) {
      return Game.HEIGHT - y * Game.SCR2REAL;
    }

    public SocialManager socialManager;

    public PlayState(GameStateManager gsm) {
        super(gsm);
        socialManager = new SocialManager(gsm.game);
    }

    public class GameInputProcessor extends InputAdapter {
        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
           // Taps on the HUD still reach the base handler, but they leave the touch fields
           // unchanged, so opening the shop does not register as a game touch.
           if (handleHUDClick(screenX, screenY))
             return super.touchDown(screenX, screenY, pointer, button);
           else {
             touchx = screenX;
                touchy = screenY;
            touchpr = true;
             return super.touchDown(screenX, screenY, pointer, button);
           }
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            touchx = screenX;
            touchy = screenY;
             return super.touchDragged(screenX, screenY, pointer);
        }

      @Override
      public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            touchx = screenX;
               touchy = screenY;

        // Checks the first 20 pointers, so lifting one finger while another stays down keeps
        // touchpr true.
        int touchcount = 0;

        for (int i = 0; i < 20; i++) {
          if (Gdx.app.getInput().isTouched(i))
            touchcount++;
        }

        if (touchcount == 0)
          touchpr = false;

        return super.touchUp(screenX, screenY, pointer, button);
      }

      @Override
        public boolean keyDown(int keycode) {
            boolean consumed;

            switch(keycode) {
                // BACK button pauses the game.
                case Input.Keys.BACK: {
                    // Saves social data before showing the pause overlay, so quitting from there
                    // loses nothing.
                    socialManager.saveChanges();
                    new PauseOverlay(gsm);
                    consumed = true;
                    break;
                }
                default: {
                    consumed = super.keyDown(keycode);
                    break;
                }
            }

            return consumed;
        }

        @Override
        public boolean keyUp(int keycode) {
            boolean consumed;

            switch(keycode) {
                // Release of the BACK button is consumed as well.
                case Input.Keys.BACK: {
                    // The release is consumed too, so the default handling never sees half of a
                    // BACK press.
                    consumed = true;
                    break;
                }
                default: {
                    consumed = super.keyUp(keycode);
                    break;
                }
            }

            return consumed;
        }
    }
    /**
     * Creates the processor once and reinstalls the same instance on later calls.
     */
    public void catchInput() {
        if (inproc == null)
            inproc = new GameInputProcessor();

      Gdx.input.setInputProcessor(inproc);
    }

    public static boolean canLoad() {
        return Gdx.files.local(savename).exists();
    }

    /**
     * Writes three objects in a fixed order: level index, PlayerInfo, then HP. doLoad reads and
     * casts them in that same order, so both methods must change together. The level index is the
     * position of the level's class in Level.Levelz.
     */
    public void doSave() throws Exception {
        FileHandle f=Gdx.files.local(savename);
        ObjectOutputStream fos=new ObjectOutputStream(new FileOutputStream(f.file()));
        Integer lvl=Arrays.asList(Level.Levelz).indexOf(level.getClass());
        PlayerInfo nfo = player.getInfo();
        Float hp = player.getHP();
        fos.writeObject(lvl);
        fos.writeObject(nfo);
        fos.writeObject(hp);
        fos.flush();
        fos.close();
    }

    /**
     * Empties the entity lists, resets the player, credits the starting money, replaces the camera
     * so any panning is undone, and switches to music track 1.
     */
    public void doResetAll() {
        clear();
        player.reset();
        player.getInfo().Deposit(socialManager.getStartMoney());
        cam=new CameraManager(Game.WIDTH, Game.HEIGHT);
        SfxManager.setMusic(1);
    }

    /**
     * Reads all three values and closes the stream before touching game state, so a read error
     * throws while the current game is still intact.
     */
    public void doLoad() throws Exception {
        FileHandle f=Gdx.files.local(savename);
        Integer lvl;
        PlayerInfo nfo;
        Float hp;
        try (FileInputStream in=new FileInputStream(f.file()); ObjectInputStream fis=new ObjectInputStream(in)) {
            lvl=(Integer)fis.readObject();
            nfo=(PlayerInfo)fis.readObject();
            hp = (Float)fis.readObject();
        }

        doResetAll();

        // Runs after doResetAll, so the loaded HP and info are written last and win over the reset
        // values.
        player.setHP(hp);
        player.setInfo(nfo);
        // Builds the level by reflection through its constructor that takes a PlayState; SetLevel
        // then saves again.
        SetLevel((Level) Level.Levelz[lvl].getConstructor(PlayState.class).newInstance(this));
    }

    public void doEmptyLoad() {
        doResetAll();

        SetLevel(new Level1(this));
    }

    public void doGetReadyToExit() {
        SfxManager.setMusic(0);
    }

    /**
     * Initialisation order matters: Player takes this state, so it is created after the lists, and
     * input is attached last.
     */
    public void init() {
        isLocked = false;
        cam=new CameraManager(Game.WIDTH, Game.HEIGHT);
        initHUD();
        sb=new SpriteBatch();
        sr=new ShapeRenderer();

        sky=new Sprite(Game.res.tex_sky);
        sky.setOriginCenter();
        // Scales the sky by SCR2REAL, the same factor used to convert touch coordinates.
        sky.setScale(Game.SCR2REAL,Game.SCR2REAL);

        skyparallax=new Sprite(Game.res.tex_skyparallax);
        skyparallax.setOriginCenter();
        skyparallax.setScale(Game.SCR2REAL,Game.SCR2REAL);

        bullets=new ArrayList<Bullet>();
        enemies=new ArrayList<Enemy>();
        bonusez = new ArrayList<BaseBonus>();
        player=new Player(this);

        catchInput();
    }
    public void update(float dt) {
        // Caps the step at 0.1 s, so a 0.5 s stall advances the game by only 0.1 s and keeps
        // motion and collision steps bounded.
        if (dt > .1f)
            dt = .1f;

        // Needs a level set by SetLevel, because the level is updated before the player each
        // frame.
        level.onUpdate(dt);

        player.update(dt);
        updatePlayerCamera(dt);

        int i;

        //run shooting
        for (i=0;i<bullets.size();i++) {
            bullets.get(i).update(dt);

            if (!bullets.get(i).isActive()) {
              bullets.remove(i);
              i--;
            }
        }

        for (i=0;i<bonusez.size();i++) {
            bonusez.get(i).update(dt);
            if (!bonusez.get(i).isActive()) {
                bonusez.remove(i);
                i--;
            }
        }

        //remove dead enemies
        for (i=0;i<enemies.size();i++) {
            enemies.get(i).update(dt);
            if (!enemies.get(i).isActive()) {
                Enemy e = enemies.get(i);
                enemies.remove(i);
                i--;
                // Profit is paid for every inactive enemy, including freeze bullets, but only
                // other enemies reach level.onKill. Enemies removed by SilentKill get neither.
                player.getInfo().Deposit(e.getProfit());

                if (!(e instanceof FreezeGun.BulletFreeze))
                    level.onKill(e);
            }
        }

        // Runs after all updates, so hits use this frame's positions.
        checkCollisions();
    }

    private void checkCollisions() {
        int i;
        if (player.isActive()) {
            for (i = 0; i < enemies.size(); i++) {
                Enemy enemy = enemies.get(i);
                if (enemy.intersects(player)) {
                    float inithp = player.getHP();
                    // The player loses at most its current HP, and the enemy takes damage equal to
                    // the player's HP from before the hit. With HP 30 and collision damage 50,
                    // both sides take 30.
                    player.hit(Math.min(enemy.getCollisionDamage(), inithp));
                    enemy.hit(Math.max(inithp, 0));
                }
            }
        }

        // Each bullet hits only the first enemy it intersects, in list order. It is tested against
        // the player separately with a point check on the bullet's position, and spent bullets
        // leave the list on the next update.
        for (i = 0; i < bullets.size(); i++) {
            Bullet b = bullets.get(i);

            for (int j = 0; j < enemies.size(); j++) {
                Enemy enemy = enemies.get(j);

                if (enemy.intersects(b)) {
                    b.applyhit(enemy);
                    break;
                }
            }

            if (player.contains(b.getx(), b.gety())) {
                b.applyhit(player);
            }
        }
    }

    private void initHUD() {
        this.hudcam = new OrthographicCamera(Game.WIDTH, Game.HEIGHT);
        hudsb = new SpriteBatch();
        hudsr = new ShapeRenderer();

        // The default of true shows the hint on a fresh install.
        if (Gdx.app.getPreferences("myprefz").getBoolean("iznoob2",true)) {
          USERISANOOB = true;
        }
    }

    /**
     * Picks the bar colour from the HP fraction: 0.7 and up is green, 0.4 up to 0.7 is yellow, and
     * below that is red, so 0.55 is yellow. Freezing adds freezeleft to blue, capped at 1, and
     * alpha is fixed at 0.5.
     */
    private Color ColorFromHPCoeff(float coeff) {
      if (coeff >= .7)
        colorhp.set(Color.GREEN);
      else if (coeff >= .4)
        colorhp.set(Color.YELLOW);
      else
        colorhp.set(Color.RED);

        if (player.isFrozen)
            colorhp.b = Math.min(1f, colorhp.b + player.freezeleft);

        colorhp.a = 0.5f;
        return colorhp;
    }

    private final Color bosscolor = new Color(1f, 0f, 0f, 0.5f);
    private final String bossstring = "BOSS";
    float touchmoneyx, touchmoneyy;
    /**
     * The HUD camera is centred on the origin, so x runs from -WIDTH/2 to WIDTH/2, and the layout
     * treats y=250 as the top edge.
     */
    private void drawHUD() {
        float hprectw = Game.WIDTH / 9f;
        float hprecth = Game.res.tex_font.getLineHeight();
        float hprectx = -Game.WIDTH / 2f + 60f;
        float hprecty = 250 - hprecth - 10f;

        float bosshpx = -Game.WIDTH / 8f;
        float bosshpy = hprecty;
        float bosshpw = Game.WIDTH / 3f;

        // The HP fraction scales both the bar and its label: 0.456 draws a bar 45.6% wide,
        // labelled "46%".
        float hpcoeff = player.getHP() / player.getHPMax();
      String hptext = Math.round(hpcoeff * 100) + "%";
        float textw = new GlyphLayout(Game.res.tex_font, hptext).width;

      String moneytxt = "$" + getPlayer().getInfo().GetMoney();
      float moneyw = new GlyphLayout(Game.res.tex_font, moneytxt).width;
      float moneyx = Game.WIDTH / 2f - moneyw - 10f;
      float moneyy = hprecty + hprecth * 0.9f;

      // Converts the money text's corner from centred HUD coordinates to the bottom-left origin
      // that handleHUDClick gets from touchToRealX/Y, by adding WIDTH/2 and 250. Subtracting the
      // glyph height moves y to the text's lower edge.
      touchmoneyx = Game.WIDTH / 2f + moneyx;
      touchmoneyy = moneyy - new GlyphLayout(Game.res.tex_font, moneytxt).height + 250;

        hudsr.setProjectionMatrix(hudcam.combined);
        // Shapes are drawn in their own pass, which ends before the sprite batch begins, because
        // the two must not overlap.
        hudsr.begin(ShapeRenderer.ShapeType.Filled);
        hudsr.setColor(ColorFromHPCoeff(hpcoeff));
        hudsr.rect(hprectx, hprecty, hprectw*hpcoeff, hprecth);

        if (level!=null&&level.getBossHP()!=null)
        {
            hudsr.setColor(bosscolor);
            // getBossHP is a fraction of the full boss bar width.
            hudsr.rect(bosshpx, bosshpy, level.getBossHP()*bosshpw, hprecth);
        }
        hudsr.end();

        hudsb.setProjectionMatrix(hudcam.combined);
        hudsb.begin();
        hudsb.enableBlending();


        Game.res.tex_font.draw(hudsb, hptext, hprectx + hprectw/2f - textw / 2f , hprecty + 0.9f*hprecth);

        if (level != null && level.getBossHP() != null) {
            float bosstextw = new GlyphLayout(Game.res.tex_font, bossstring).width;

            Game.res.tex_font.draw(hudsb, bossstring, bosshpx + bosshpw / 2f - bosstextw/2f, bosshpy + 0.9f * hprecth);
        }

        Game.res.tex_font.draw(hudsb, moneytxt, moneyx, moneyy);

        // The level name appears only when no boss bar is shown.
        if (level != null && level.getBossHP() == null) {
          String levelname = level.getPrintableName();
          float levelx = Game.WIDTH / 2f - new GlyphLayout(Game.res.tex_font, levelname).width - 10f;
          float levely = -250f + Game.res.tex_font.getLineHeight() + 10f;

          Game.res.tex_font.draw(hudsb, levelname, levelx, levely);
        }

      if (USERISANOOB) {
        String noobtext = "PRESS SCORE TO ENTER THE SHOP";
        float noobw = new GlyphLayout(Game.res.tex_font, noobtext).width;
        float noobx = Game.WIDTH / 2f - noobw - 10f;
        // Places the hint under the money text, inside the tap region it describes.
        float nooby = moneyy - new GlyphLayout(Game.res.tex_font, noobtext).height - 10f;

        Game.res.tex_font.draw(hudsb, noobtext, noobx, nooby);
      }

        hudsb.disableBlending();
        hudsb.end();
    }

    /**
     * Accepts any tap above and to the right of the money text corner recorded by the last
     * drawHUD. The first such tap saves the hint flag as false, so the hint never comes back.
     */
    public boolean handleHUDClick(float x, float y) {
        boolean hit = false;

        x = touchToRealX(x);
        y = touchToRealY(y);


        if (y > touchmoneyy && x > touchmoneyx) {
          if (USERISANOOB) {
            Preferences pfs = Gdx.app.getPreferences("myprefz");
              pfs.putBoolean("iznoob2",false);
            pfs.flush();
            USERISANOOB = false;
          }
          new ShopWindow(gsm);
          hit = true;
        }

        return hit;
    }

    private Sprite sky, skyparallax;

    /**
     * The sky layers are re-centred on the camera every frame. Later draws land on top: player,
     * enemies, bullets, bonuses, and the HUD last.
     */
    public void draw() {
        sb.setProjectionMatrix(cam.combined);
        sr.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.enableBlending();

        sky.setCenter(cam.InitToRealX(0),cam.InitToRealY(0));
        sky.draw(sb);
        skyparallax.setCenter(cam.InitToRealX(0),cam.InitToRealY(0));
        skyparallax.draw(sb);

        player.draw(sb);
        for (Enemy e: enemies)
            e.draw(sb);
        for (Bullet b: bullets)
            b.draw(sb);
        for (BaseBonus b: bonusez)
           b.draw(sb);

        sb.disableBlending();
        sb.end();

        drawHUD();
    }

    /**
     * Only the batches and renderers are released here; the sprites draw from textures held in
     * Game.res.
     */
    public void dispose() {
        sb.dispose();
        sr.dispose();
        hudsb.dispose();
        hudsr.dispose();
    }

    /**
     * Returns the live list, so callers that add or remove entries change what update iterates.
     */
    public ArrayList<Bullet> getBullets() {
        return bullets;
    }
    public ArrayList<Enemy> getEnemies() {
        return enemies;
    }
    public Player getPlayer() {
        return player;
    }
    public CameraManager getCamera() {
       return cam;
    }

    public void SpawnEnemy(Enemy enemy)
    {
        enemies.add(enemy);
    }

    public void SpawnBonus(BaseBonus bonus)
    {
        bonusez.add(bonus);
    }

    /**
     * Removes the enemy with no profit payout and no onKill call.
     */
    public void SilentKill(Enemy enemy)
    {
       enemies.remove(enemy);
    }

    /**
     * Deleting the save makes canLoad return false, so a dead run cannot be resumed.
     */
    public void gameover() {
        socialManager.saveChanges();
        socialManager.postScore(player.getInfo().GetMoney());

        Gdx.files.local(savename).delete();
        new KillOverlay(gsm);
        gsm.game.showAdz();
    }

    public void clear() {
        bullets.clear();
        enemies.clear();
        bonusez.clear();
    }

    /**
     * Clears entities only when replacing a level. A save failure is printed and ignored, so the
     * level change still goes ahead.
     */
    public void SetLevel(Level lvl) {
        socialManager.saveChanges();

        if (level!=null) {
            clear();
        }
        level=lvl;
        level.onStart();

        try
        {
            doSave();
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Returns 0 if the level lookup throws, for example when no level is set.
     */
    public int getLevelId() {
        int number = 0;

        try {
            number = level.getNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }

    protected void SetLockScreen(boolean locked) {
        isLocked = locked;
    }

    /**
     * Pans on each axis by the distance past the dead zone, limited to 1.25 × maxSpeed × dt per
     * frame. A player 10 units left of CAMERA_MINX asks for -10 of movement, which the step limit
     * may shorten. The sky sprites are passed along so they move with the camera.
     */
    private void updatePlayerCamera(float dt) {
        if (isLocked) return;

        float scrx=cam.getScreenX(player.x);
        float scry=cam.getScreenY(player.y);
        if (scrx<CAMERA_MINX)
            cam.trytranslate(scrx-CAMERA_MINX,0,player.maxSpeed*dt*1.25f, sky, skyparallax);
        if (scrx>CAMERA_MAXX)
            cam.trytranslate(scrx-CAMERA_MAXX,0,player.maxSpeed*dt*1.25f, sky, skyparallax);
        if (scry<CAMERA_MINY)
            cam.trytranslate(0,scry-CAMERA_MINY,player.maxSpeed*dt*1.25f, sky, skyparallax);
        if (scry>CAMERA_MAXY)
            cam.trytranslate(0,scry-CAMERA_MAXY,player.maxSpeed*dt*1.25f, sky, skyparallax);
    }

    @Override
    public void notifyresume() {

    }

    @Override
    public void pause() {
       // Avoids stacking a second pause overlay when one is already open.
       if (!gsm.isInsideOverlay())
           new PauseOverlay(gsm);

        socialManager.saveChanges();
    }
}
