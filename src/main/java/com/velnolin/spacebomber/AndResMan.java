/*
 * Builds the game's textures, music, sounds and fonts on Android and stores them in the fields
 * inherited from ResourceMan. Sprites are rendered from SVG assets at a pixel size derived from
 * their physical size, then given an optional glow from repeated box-blur passes. Star-field
 * backgrounds are drawn from random squares. Both kinds of image are cached as PNG files in the
 * app cache directory and reused on later runs, then uploaded into GL textures. Because every
 * loader creates a Texture and calls GLES20 directly, the constructor must run where a GL context
 * is current.
 */
package com.velnolin.spacebomber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.welveria.resources.ResourceMan;
import com.welveria.sfxutils.SfxManager;
import com.torbeno.main.Game;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

public class AndResMan extends ResourceMan
{
    final boolean HAZCACHES=true;
    /**
     * Approximates a blur by running a horizontal box pass and then a vertical one over the pixel
     * array. The result is written back into the same bitmap, which is returned, so bmp must be
     * mutable. glowmod[0..2] scale the averaged red, green and blue, and glowmod[3] scales the
     * averaged alpha.
     */
    public Bitmap boxblur(int radius, Bitmap bmp, float [] glowmod)
    {
        // Rounds even radii up to the next odd value, so 4 becomes 5 and 5 stays 5; each side of
        // the window then spans radius/2 pixels.
        radius=radius/2*2+1;//yes, we need only odd radii to be applied
        Canvas cnv=new Canvas(bmp);
        int w=bmp.getWidth();
        int h=bmp.getHeight();
        int[] pxlz=new int[bmp.getWidth()*bmp.getHeight()];
        bmp.getPixels(pxlz,0,w,0,0,w,h);
        boxBlurHorizontal(pxlz, w, h, radius/2, glowmod);
        boxBlurVertical(pxlz, w, h, radius/2, glowmod);
        // Draws the blurred array with the default source-over paint, so it blends over the
        // unblurred pixels still in the bitmap rather than replacing them.
        cnv.drawBitmap(pxlz,0,w,0.0f,0.0f,w,h,true,null);
        return bmp;
    }

    /**
     * Sliding-window mean along each row. Red, green and blue are divided by hits, the count of
     * pixels with nonzero alpha in the window, so transparent neighbours do not darken edges.
     * Alpha is divided by ahits, the count of all pixels in the window.
     */
    private static void boxBlurHorizontal(int[] pixels, int w, int h, int halfRadius, float [] glowmod) {
        int index = 0;
        int[] newColors=new int[w];
        int[] newPxlz=pixels.clone();
        for (int y = 0; y < h; y++) {
            int hits = 0;
            int ahits=0;
            long ra=0, rr=0, rg=0, rb=0;
            // Starting at -halfRadius primes the window before the first output. With halfRadius
            // 2, x=-2 and x=-1 add pixels 0 and 1, x=0 adds pixel 2 and emits the mean of 0..2,
            // and x=3 drops pixel 0 and adds pixel 5.
            for (int x = -halfRadius; x < w; x++) {
                int oldPixel = x - halfRadius - 1;
                if (oldPixel >= 0) {
                    int color = pixels[index + oldPixel];
                    // A zero colour adds nothing on entry, so skipping it on exit keeps the sums
                    // consistent.
                    if (color != 0) {
                        ra -= Color.alpha(color);
                        rr -= Color.red(color);
                        rg -= Color.green(color);
                        rb -= Color.blue(color);
                    }

                    // Uses the same alpha test as on entry, so hits counts exactly the visible
                    // pixels currently in the window.
                    if (Color.alpha(color) != 0) hits--;
                    ahits--;
                }

                int newPixel = x + halfRadius;
                if (newPixel < w) {
                    int color = pixels[index + newPixel];
                    if (color != 0) {
                        ra += Color.alpha(color);
                        rr += Color.red(color);
                        rg += Color.green(color);
                        rb += Color.blue(color);
                    }
                    if (Color.alpha(color) != 0) hits++;
                    ahits++;
                }

                if (x >= 0) {
                    // Clamps because glowmod factors above 1 can push the mean past 255; an
                    // average alpha of 240 times 1.25 gives 300, which becomes 255. With no
                    // visible pixel and zero sums, 0f/0 is NaN, and the cast turns it into 0.
                    newColors[x] = Color.argb(Math.min(255,(int)(ra * glowmod[3]/ahits)), Math.min(255,(int)(rr * glowmod[0]/hits)), Math.min(255,(int)(rg * glowmod[1]/hits)), Math.min(255,(int)(rb * glowmod[2]/hits)));
                }
            }
            // Each finished row is copied out of the row buffer before index moves to the next
            // row.
            System.arraycopy(newColors,0,newPxlz,index,w);
            index+=w;
        }
        System.arraycopy(newPxlz,0,pixels,0,w*h);
    }

    /**
     * Same sliding-window mean as the horizontal pass, run down each column with row offsets
     * instead of pixel steps.
     */
    private static void boxBlurVertical(int[] pixels, int w, int h, int halfRadius, float [] glowmod) {
        int[] newColors=new int[h];
        int[] newPxlz=pixels.clone();
        // Offsets reach the pixel halfRadius+1 rows above, which leaves the window, and the pixel
        // halfRadius rows below, which enters it.
        int oldPixelOffset = -(halfRadius + 1) * w;
        int newPixelOffset = halfRadius * w;
        for (int x = 0; x < w; x++) {
            int hits = 0;
            long ra=0, rr=0, rg=0, rb=0;
            int ahits=0;
            // index starts halfRadius rows above the image so it lines up with y=-halfRadius. It
            // is only dereferenced through the offsets once they land inside the image.
            int index = -halfRadius * w + x;
            for (int y = -halfRadius; y < h; y++) {
                int oldPixel = y - halfRadius - 1;
                if (oldPixel >= 0) {
                    int color = pixels[index + oldPixelOffset];
                    if (color != 0) {
                        ra -= Color.alpha(color);
                        rr -= Color.red(color);
                        rg -= Color.green(color);
                        rb -= Color.blue(color);
                    }

                    if (Color.alpha(color) != 0) hits--;
                    ahits--;
                }

                int newPixel = y + halfRadius;
                if (newPixel < h) {
                    int color = pixels[index + newPixelOffset];
                    if (color != 0) {
                        ra += Color.alpha(color);
                        rr += Color.red(color);
                        rg += Color.green(color);
                        rb += Color.blue(color);
                    }
                    if (Color.alpha(color) != 0) hits++;
                    ahits++;
                }

                if (y >= 0) {
                    newColors[y] = Color.argb(Math.min(255,(int)(ra * glowmod[3]/ahits)), Math.min(255,(int)(rr * glowmod[0]/hits)), Math.min(255,(int)(rg * glowmod[1]/hits)), Math.min(255,(int)(rb * glowmod[2]/hits)));
                }

                index += w;
            }
            // Column results are scattered back with stride w, because newColors holds one column.
            for (int y = 0; y < h; y++) newPxlz[y*w+x]=newColors[y];

        }
        System.arraycopy(newPxlz,0,pixels,0,w*h);
    }

    /**
     * Pixel size is the physical size divided by Game.SCR2REAL, rounded; with a ratio of 0.5, 54
     * becomes 108. timez is the number of glow passes.
     */
    private Texture LoadSVG(Context cnt, String name, float phszX, float phszY, float[] glowmod, float glowrad, int timez) throws IOException, SVGParseException {
        int neww=Math.round(phszX/Game.SCR2REAL);
        int newh=Math.round(phszY/Game.SCR2REAL);
        Texture res=new Texture(neww,newh,Pixmap.Format.RGBA8888);
        // The cache key is a plain concatenation of the name, both sizes, hashes of glowmod and
        // glowrad, and the pass count. Any change to these parameters produces a different file.
        String hashedname=cnt.getCacheDir()+"/"+name+phszX+phszY+Arrays.hashCode(glowmod)+Float.valueOf(glowrad).hashCode()+timez;
        Bitmap newBM=null;
        try
        {
            // decodeFile gives null for a missing or undecodable file. The throw routes that case
            // into the same regeneration path as any exception.
            newBM= BitmapFactory.decodeFile(hashedname);
            if (newBM==null) throw new Exception("Well, we need to decode this");
        }
        catch (Exception e)
        {
            newBM=Bitmap.createBitmap(neww, newh, Bitmap.Config.ARGB_8888);
            Canvas bmcanvas=new Canvas(newBM);
            bmcanvas.drawARGB(0,0,0,0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Paint filterPaint=new Paint();
            filterPaint.setFilterBitmap(true);
            SVG svg=SVG.getFromAsset(cnt.getAssets(),name+".svg");
            // Setting the document size scales the SVG to fill exactly neww by newh pixels.
            svg.setDocumentHeight(newh);
            svg.setDocumentWidth(neww);
            svg.renderToPicture(neww, newh).draw(bmcanvas);
            Bitmap tempbmp;
            Canvas tempcnv;
            int newrad;
            // Each pass blurs a mutable copy, then draws the sharp image back on top, so the glow
            // builds up around an unblurred core. A glowrad of 0 skips blurring, leaving the plain
            // render.
            for (int i = 0; i < timez; i++)
            {
                if (glowrad != 0)
                {
                    // The blur width is the bitmap width divided by glowrad, so 108 with glowrad 4
                    // gives 27.
                    newrad=(int) (neww / glowrad);
                    tempbmp = boxblur(newrad, newBM.copy(Bitmap.Config.ARGB_8888, true), glowmod);
                    tempcnv=new Canvas(tempbmp);
                    tempcnv.drawBitmap(newBM, 0, 0, filterPaint);
                    // The previous bitmap is recycled only after it has been drawn onto the new
                    // one.
                    newBM.recycle();
                    newBM=tempbmp;
                }
            }
            // Only freshly generated images are written to the cache, as PNG at quality 100.
            FileOutputStream fos=new FileOutputStream(hashedname);
            try {
                newBM.compress(Bitmap.CompressFormat.PNG,100,fos);
                fos.flush();
            } finally {
                fos.close();
            }
        }
        // Uploads the bitmap into the Texture's GL object, replacing the storage the Texture
        // allocated, then unbinds.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, res.getTextureObjectHandle());
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, newBM, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
        // The bitmap is recycled after upload, since GL now holds the image data.
        newBM.recycle();
        return res;
    }

    private Texture LoadSVG(Context cnt, String name, float phszX, float phszY, float [] glowmod, float glowrad) throws IOException, SVGParseException
    {
        return LoadSVG(cnt,name,phszX,phszY,glowmod,glowrad,1);
    }

    /**
     * Returns the smallest power of two that is at least n, so 600 gives 1024 and any n of 1 or
     * less gives 1.
     */
    int nextpot(int n)
    {
        int pot=1;
        while (pot<n) pot*=2;
        return pot;
    }
    /**
     * Draws numstars glowing squares at random positions on a transparent w by h bitmap. rand is
     * used only in the cache key, while the Random itself is unseeded.
     */
    private Texture genSky(Context cnt, int w, int h, int numstars, int rand) throws IOException, SVGParseException
    {
        int pw=nextpot(w);
        int ph=nextpot(h);
        Texture res=new Texture(pw,ph,Pixmap.Format.RGBA8888);
        String hashedname=cnt.getCacheDir()+"/sky"+numstars+rand;
        Bitmap bmp=null;
        try
        {
            bmp= BitmapFactory.decodeFile(hashedname);
            if (bmp==null) throw new Exception("Well, we need to generate this");
        }
        catch (Exception e)
        {
            bmp=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cnv=new Canvas(bmp);
            cnv.drawARGB(0,0,0,0);
            // Stars grow one pixel per 600 pixels of width, with a minimum of 2; a width of 1920
            // gives 3.
            int starsize=Math.max(2,w/600);
            Random rnd=new Random();
            Paint corePaint=new Paint();
            Paint glowPaint=new Paint();
            corePaint.setColor(0xBAFFFFFF);
            glowPaint.setColor(0x976666FF);
            for (int i=0;i<numstars;i++)
            {
                int x=rnd.nextInt(w);
                int y=rnd.nextInt(h);
                // The glow square spans from x-s to x+2s, so the core square drawn next sits at
                // its centre.
                cnv.drawRect(x-starsize,y-starsize,x+starsize*2,y+starsize*2,glowPaint);
                cnv.drawRect(x,y,x+starsize,y+starsize,corePaint);
            }
            FileOutputStream fos=new FileOutputStream(hashedname);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG,100,fos);
                fos.flush();
            } finally {
                fos.close();
            }
        }
        // Scales to power-of-two dimensions, which OpenGL ES 2.0 requires for the Repeat wrap set
        // by the constructor.
        Bitmap pbmp=Bitmap.createScaledBitmap(bmp,pw,ph,true);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, res.getTextureObjectHandle());
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, pbmp, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,0);
        // createScaledBitmap can return the source itself when the size already matches, so this
        // check avoids recycling the same bitmap twice.
        if (pbmp!=bmp) pbmp.recycle();
        bmp.recycle();
        return res;
    }

    /**
     * Renders font.ttf at the rounded pixel size. The generator is disposed right away, and the
     * caller owns the returned BitmapFont.
     */
    BitmapFont loadFont(float size)
    {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = Math.round(size);
        BitmapFont res=generator.generateFont(parameter);
        generator.dispose();
        return res;
    }

    /**
     * Arguments to LoadSVG are the physical width and height, the glowmod factors, the blur
     * divisor, and an optional pass count.
     */
    public AndResMan(Context cnt) throws IOException, SVGParseException
    {
        super();
        tex_player=LoadSVG(cnt,"ship",54,54,new float[]{1.0f,1.0f,1.0f,1.25f},3);
        tex_player_engine1=LoadSVG(cnt,"ship_eng1",54,54,new float[]{1.0f,1.0f,1.0f,1.25f},4);
        tex_player_engine2=LoadSVG(cnt,"ship_eng2",54,54,new float[]{1.0f,1.0f,1.0f,1.25f},4);
        // An alpha factor of 0 gives the blur layer zero alpha, so these sprites end up without
        // visible glow.
        tex_player_guns1=LoadSVG(cnt,"ship_guns1",54,54,new float[]{1.0f,1.0f,1.0f,0.0f},4);
        tex_player_guns2=LoadSVG(cnt,"ship_guns2",54,54,new float[]{1.0f,1.0f,1.0f,0.0f},4);
        tex_player_guns3=LoadSVG(cnt,"ship_guns3",54,54,new float[]{1.0f,1.0f,1.0f,0.0f},4);
        tex_enemy1=LoadSVG(cnt,"enemy1",52,48,new float[]{1.0f,1.0f,1.0f,1.15f},4);
        tex_enemy2=LoadSVG(cnt,"enemy2",68,74,new float[]{1.0f,1.0f,1.0f,1.25f},6);
        tex_enemy3=LoadSVG(cnt,"enemy3",76,88,new float[]{1.0f,1.0f,1.0f,1.25f},4);
        tex_player_flame1=LoadSVG(cnt,"ship_flm1",10,20,new float[]{1.0f,1.0f,1.0f,0.0f},4);
        tex_player_flame2=LoadSVG(cnt,"ship_flm2",30,20,new float[]{1.0f,1.0f,1.0f,0.0f},4);
        tex_player_flame3=LoadSVG(cnt,"ship_flm3",30,20,new float[]{1.0f,1.0f,1.0f,0.0f},4);
        tex_bonus_hp=LoadSVG(cnt,"bonus_hp",60,60,new float[]{1.0f,1.0f,1.0f,1.25f},7);
        tex_bonus_cash=LoadSVG(cnt,"bonus_cash",60,60,new float[]{1.0f,1.0f,1.0f,1.25f},7);
        tex_laser=LoadSVG(cnt,"gun_laser",20,40,new float[]{1.0f,1.0f,1.0f,0.7f},1.85f,3);
        tex_plasma=LoadSVG(cnt,"gun_plasma",40,40,new float[]{1.0f,1.0f,1.0f,1.7f},2.25f);
        tex_rocket=LoadSVG(cnt,"gun_rocket",60,60,new float[]{1.0f,1.0f,1.0f,1.5f},2f);
        // Green and blue factors of 0.1 tint this sprite's glow red.
        tex_enemy4=LoadSVG(cnt,"enemy4",65,65,new float[]{1.0f,0.1f,0.1f,1.2f},5);
        tex_enemy4gun=LoadSVG(cnt,"enemy4gun",16,16,new float[]{1.0f,1.0f,1.0f,1.3f},2);
        tex_enemy5=LoadSVG(cnt,"enemy5",65,65,new float[]{1.0f,1.0f,1.0f,1.2f},5);
        tex_enemy5gun=LoadSVG(cnt,"enemy5gun",64,64,new float[]{1.0f,1.0f,1.0f,1.3f},2);
        tex_enemy6=LoadSVG(cnt,"enemy6",88,104,new float[]{1.0f,1.0f,1.0f,1.2f},5);
        tex_enemy6gun=LoadSVG(cnt,"enemy6gun",32,48,new float[]{1.0f,1.0f,1.0f,1.3f},2);
        tex_boss1=LoadSVG(cnt,"boss1",260,300,new float[]{1.0f,1.0f,1.0f,1.2f},6);
        tex_boss2=LoadSVG(cnt,"boss2",104,116,new float[]{1.0f,1.0f,1.0f,1.2f},6);
        tex_boss3=LoadSVG(cnt,"boss3",230,230,new float[]{1.0f,1.0f,1.0f,1.2f},6);
        // A glowrad of 0 skips every blur pass.
        tex_boss3gate=LoadSVG(cnt,"boss3gate",230,230,new float[]{1.0f,1.0f,1.0f,1.0f},0);
        tex_gui_achievements=LoadSVG(cnt,"gui_achievements",64,64,new float[]{1.0f,1.0f,1.0f,1.0f},0);
        tex_gui_leaderboard=LoadSVG(cnt,"gui_leaderboard",64,64,new float[]{1.0f,1.0f,1.0f,1.0f},0);
        tex_gui_spam=LoadSVG(cnt,"gui_spam",64,64,new float[]{1.0f,1.0f,1.0f,1.0f},0);
        // The two sky layers differ in star count and in the last argument, which keeps their
        // cache files apart. Repeat wrap makes coordinates outside 0..1 tile the image.
        tex_sky=genSky(cnt,Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),75,4919);
        tex_sky.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        tex_skyparallax=genSky(cnt,Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),25,201527);
        tex_skyparallax.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);

        mus_intro=Gdx.audio.newMusic(Gdx.files.internal("mus_intro.ogg"));
        mus_cycle=Gdx.audio.newMusic(Gdx.files.internal("mus_cycle.ogg"));
        mus_cycle.setLooping(true);
        // When the intro finishes, the looping track starts at the intro's volume and becomes
        // SfxManager.current.
        mus_intro.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                mus_cycle.setVolume(music.getVolume());
                mus_cycle.play();
                SfxManager.current=mus_cycle;
            }
        });
        mus_boss1=Gdx.audio.newMusic(Gdx.files.internal("mus_boss1.ogg"));
        mus_boss1.setLooping(true);
        mus_boss1_intro=Gdx.audio.newMusic(Gdx.files.internal("mus_boss1_intro.ogg"));
        mus_boss1_intro.setOnCompletionListener(new Music.OnCompletionListener() {
            @Override
            public void onCompletion(Music music) {
                mus_boss1.setVolume(music.getVolume());
                mus_boss1.play();
                SfxManager.current=mus_boss1;
            }
        });
        mus_boss2=Gdx.audio.newMusic(Gdx.files.internal("mus_boss2.ogg"));
        mus_boss2.setLooping(true);
        mus_boss3=Gdx.audio.newMusic(Gdx.files.internal("mus_boss3.ogg"));
        mus_boss3.setLooping(true);

        sfx_pew=Gdx.audio.newMusic(Gdx.files.internal("snd_pew.wav"));
        // Three separate Music instances of the same file, rather than one shared player.
        sfx_hit=new Music[3];
        sfx_hit[0]=Gdx.audio.newMusic(Gdx.files.internal("snd_hit.wav"));
        sfx_hit[1]=Gdx.audio.newMusic(Gdx.files.internal("snd_hit.wav"));
        sfx_hit[2]=Gdx.audio.newMusic(Gdx.files.internal("snd_hit.wav"));

        // Nominal sizes are divided by 0.45, giving 12 → 27 px, 18 → 40 px and 10 → 22 px after
        // rounding.
        float kor=.45f;
        tex_font=loadFont(12.0f/kor);
        tex_menufont=loadFont(18.0f/kor);
        tex_msgfont=loadFont(10.0f/kor);
        tex_shopfont=loadFont(18.0f/kor);
        tex_shopcostfont=loadFont(10.0f/kor);
        tex_shoplvlfont=loadFont(10.0f/kor);
    }
}
