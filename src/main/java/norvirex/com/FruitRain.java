/*
 * Hosts the game as an Android activity. It shows a cocos2d GL view, builds the menu scene and
 * runs it through the shared Director. Static screen-scale values, media players and the m_bMusic
 * flag are shared with the layers and other classes. onStart must fill the scale values before any
 * layer is built, because every sprite is positioned and scaled from them. Static helpers switch
 * scenes through newScene and play sounds only while m_bMusic is true.
 */
package norvirex.com;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.actions.interval.FadeOut;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.actions.interval.ScaleTo;
import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.menus.MenuItemToggle;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.TransitionScene;

public class FruitRain extends Activity{
	
	/**
	 * Set to 0 on first launch, so the menu shows the loading image and animates the play button.
	 * OnNextScene and OnSelfScene set it to 1, so a later MainMenuLayer builds its buttons at
	 * once.
	 */
	static private int nRetry = 0;
	private static MediaPlayer game_bgm_Wav; 
	private static MediaPlayer se_damage_Wav; 
	private static MediaPlayer se_fail_Wav; 
	private static MediaPlayer se_put_Wav; 
	/**
	 * Screen size in pixels, filled by getScaledCoordinate.
	 */
	public static float camera_width = 0,camera_height = 0;
	/**
	 * Ratio of the screen to the 480x320 design size. For example, an 800x480 screen gives about
	 * 1.667 and 1.5, which sprites multiply into their design positions and scales.
	 */
	public static float scaled_width = 0,scaled_height = 0;
	/**
	 * Frame counter for the loading delay; each MainMenuLayer constructor resets it to 0.
	 */
	static private int m_nTick=0;
	Boolean m_bAnimation;	
	int m_nGameState;
	int m_nBgmId;
		
	private static float TRANSITION_DURATION = 1.2f;
	private static int GAME_MAINMENU = 0;
	private static int GAME_PLAYING = 0;
	
	/**
	 * Gates playSE, playBGM and stopBGM, and follows Global.g_nSound through MainMenuLayer.
	 */
	static Boolean m_bMusic;

	private CCGLSurfaceView mGLSurfaceView;
	private Scene scene;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Turn off the window's title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mGLSurfaceView = new CCGLSurfaceView(this);		
		setContentView(mGLSurfaceView);	  
		// The four players are created once per activity and are released only in onDestroy.
		loadMusic();
		m_bMusic = true;
		m_nGameState = GAME_MAINMENU;
		m_bAnimation = false;
		m_nBgmId = -1;
		nRetry = 0;
	}

	@Override
	public void onStart() {
		super.onStart();
		// what are the size of the screen in pixels?
		getScaledCoordinate();
		// attach the OpenGL view to a window
		Director.sharedDirector().attachInView(mGLSurfaceView);
		// a restart goes on with the scene that runs
		if(scene != null) return;
		
		// create a scene
		scene = Scene.node();

		// add a layer to the scene
		scene.addChild(new MainMenuLayer());

		// run the scene
		Director.sharedDirector().runWithScene(scene);
	}

	@Override
	public void onPause() {
		super.onPause();
		// make sure to call "super.onPause()" before pausing the OpenGL
		// surface.
		Director.sharedDirector().pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.sharedDirector().resume();	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The players are static, so they are released here; any sound call after this would hit a
		// released player.
		game_bgm_Wav.stop();
		game_bgm_Wav.release();
		se_damage_Wav.release();
		se_fail_Wav.release();
		se_put_Wav.release();
		// Clears the shared cocos2d action and texture caches so they do not outlive the activity.
		ActionManager.sharedManager().removeAllActions();
		TextureManager.sharedTextureManager().removeAllTextures();
	}
	
	/**
	 * Returns to the menu over a 1.2 second transition. With nRetry at 1 the buttons appear at
	 * once, with no loading image.
	 */
	public static void OnNextScene()
	{
		nRetry = 1;
		Scene scene = Scene.node();		
		scene.addChild(new MainMenuLayer(), 0);
		Director.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
	}
	
	/**
	 * Restarts the game view with a near-instant 0.01 second transition.
	 */
	public static void OnSelfScene()
	{
		nRetry = 1;
		Scene scene = Scene.node();		
		scene.addChild(new MainView(), 0);
		Director.sharedDirector().replaceScene(newScene(0.01f, scene));
	}
	
	static class MainMenuLayer extends Layer {
		Sprite m_loadingImage;
		////////////////////////////////////////
		public MainMenuLayer() {
			super();
			m_nTick = 0;
			// Syncs the music flag from the global sound setting each time the menu is built.
			m_bMusic = (Global.g_nSound == Global.SOUND_ON);

			// init the background & add
			Sprite bg = Sprite.sprite("gfx/logo.png");
			bg.setScaleX(scaled_width);
			bg.setScaleY(scaled_height);
			bg.setPosition(camera_width / 2, camera_height / 2);
			addChild(bg, -1);
			// Prepare Menu buttons
			if (nRetry == 0) {
				m_loadingImage = Sprite.sprite("gfx/loading.png");
				m_loadingImage.setScaleX(scaled_width);
				m_loadingImage.setScaleY(scaled_height);
				m_loadingImage.setPosition(camera_width / 2, 60 * scaled_width);
				// The loading image fades out over 2 seconds while draw counts frames toward the
				// swap.
				IntervalAction actionFade = FadeOut.action(2);
				m_loadingImage.runAction(actionFade);
				addChild(m_loadingImage, 0);
			} else {
				loadButtons();
			}
		}

		@Override
		public void draw(GL10 gl) {
			// on first start, swap the loading image for the buttons after a delay
			if (nRetry == 0) {
				m_nTick++;
				// Counts draw calls, one per frame, so the swap waits LOADING_DELAY_TIME frames
				// (under a second at 60 fps). m_nTick keeps rising afterwards, so the swap fires once.
				if (m_nTick == Global.LOADING_DELAY_TIME) {
					this.removeChild(m_loadingImage, true);
					loadButtons();
				}
			}
		}
		
		private void loadButtons() {			
			// The target and the method name "play" make a tap call play() on this layer, so
			// renaming that method breaks the button; the same holds for "sound" below.
			MenuItem item_play = MenuItemImage.item("gfx/play_no.png",
					"gfx/play_no.png", this, "play");
			item_play.setScaleX(scaled_width);
			item_play.setScaleY(scaled_height);
			
			MenuItem sound_on = MenuItemImage
					.item("gfx/sound_on.png", "gfx/sound_on.png");
			
			MenuItem sound_off = MenuItemImage.item(
					"gfx/sound_off.png", "gfx/sound_off.png");
			
			MenuItemToggle item_sound;
			// The items are ordered so that the first one shown matches the current sound setting.
			if (Global.g_nSound == Global.SOUND_ON)
				item_sound = MenuItemToggle.item(this, "sound", sound_on,
						sound_off);
			else
				item_sound = MenuItemToggle.item(this, "sound", sound_off,
						sound_on);

			Menu menu = Menu.menu(item_play, item_sound);
			// With the menu at the origin, the item positions below act as screen coordinates.
			menu.setPosition(0, 0);
			item_play.setPosition(camera_width / 2, camera_height * 0.3f);
			// Design point (430, 40) scaled to the screen; on 800x480 it lands near (716.7, 60).
			item_sound.setPosition(430 * scaled_width, 40 * scaled_height);
			item_sound.setScaleX(scaled_width * 0.7f);
			item_sound.setScaleY(scaled_height * 0.7f);
			// On first launch the play button starts at a fifth of its width and grows back to
			// full scale over 2 seconds.
			if (nRetry == 0) {
				item_play.setScaleX(scaled_width / 5.f);
				item_play.setScaleY(scaled_height);
				IntervalAction actionScale = ScaleTo.action(2, scaled_width,
						scaled_height);
				item_play.runAction(actionScale);
			}
			addChild(menu, 1);
		}

		/**
		 * Flips the global setting and the music flag only; music already playing is neither
		 * started nor stopped here.
		 */
		public void sound() {
			if (Global.g_nSound == Global.SOUND_OFF) {
				Global.g_nSound = Global.SOUND_ON;
				m_bMusic = true;
			} else {
				Global.g_nSound = Global.SOUND_OFF;
				m_bMusic = false;
			}
		}

		/**
		 * Swaps to the game view with the standard transition, then starts the looping music if
		 * sound is on.
		 */
		public void play() {
			Scene scene = Scene.node();
			scene.addChild(new MainView(), 0);
			Director.sharedDirector().replaceScene(newScene(TRANSITION_DURATION, scene));
			playBGM();
		}
	}
	
     ////////////////////////////////////////
	private void loadMusic() {
		game_bgm_Wav = MediaPlayer.create(Director.sharedDirector()
				.getActivity().getApplicationContext(), R.raw.game_bgm);
		se_damage_Wav = MediaPlayer.create(Director.sharedDirector()
				.getActivity().getApplicationContext(), R.raw.se_damage);
		se_fail_Wav = MediaPlayer.create(Director.sharedDirector()
				.getActivity().getApplicationContext(), R.raw.se_fail);
		se_put_Wav = MediaPlayer.create(Director.sharedDirector()
				.getActivity().getApplicationContext(), R.raw.se_put);
	}
		
	/**
	 * Index 0 plays the put sound, 1 plays the damage sound, and any other value plays the fail
	 * sound.
	 */
	static void playSE(int nIndx)
	{
		if(m_bMusic)
		{
			if(nIndx == 0){	
				se_put_Wav.start();
			}else if(nIndx == 1){	
				se_damage_Wav.start();
			}else{
				se_fail_Wav.start();
			}
		}
	}
	
	static void playBGM()
	{
		if(m_bMusic){	
			game_bgm_Wav.start();
			game_bgm_Wav.setLooping(true);
		}
	}
	
	/**
	 * Uses pause rather than stop, so a later playBGM start resumes the track from where it
	 * paused.
	 */
	static void stopBGM()
	{
		if(m_bMusic){
			game_bgm_Wav.pause();
		}
	}
	
	/**
	 * Builds the transition by reflection from Global.transitions[1], looking up a public
	 * constructor that takes (float, the exact runtime class of s). If the lookup or construction
	 * throws, the result is null.
	 */
	static TransitionScene newScene(float t, Scene s ) {
        TransitionScene ret = null;
        try {            
            Class<?> c = Global.transitions[1];            
            Class[] partypes = new Class[2];
            partypes[0] = float.class;
            partypes[1] =s.getClass();
            
            Constructor<?> ctor = c.getConstructor(partypes);            
            Object[] arglist = new Object[2];
            // The float is boxed to Float here and unboxed by reflection for the float parameter.
            arglist[0] = t;
            arglist[1] = s;            
            ret = (TransitionScene) ctor.newInstance(arglist);
        } catch (Exception e) {
        }
        
        return ret;
    }
	
	private void getScaledCoordinate(){
		 // full-screen
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				
		camera_width = displayMetrics.widthPixels;
		camera_height = displayMetrics.heightPixels;
		
		// Divides by the design size, for example 800 / 480 = 1.667.
		scaled_width = camera_width / Global.CAMERA_WIDTH;
		scaled_height = camera_height / Global.CAMERA_HEIGHT;	
	}
}
