/*
 * Holds shared constants and mutable static state for the game. The constants are fruit and basket
 * kinds, fruit states, wind directions, move states, animation frame counts and level ids. The
 * mutable state covers the sound setting, scores, the selected level and screen size. It also
 * fixes the 480x320 design size that screen scaling divides by, and a list of transition classes
 * that FruitRain.newScene picks from by index.
 */
package norvirex.com;

import org.cocos2d.transitions.FadeTransition;
import org.cocos2d.transitions.JumpZoomTransition;
import org.cocos2d.transitions.MoveInBTransition;
import org.cocos2d.transitions.MoveInLTransition;
import org.cocos2d.transitions.MoveInRTransition;
import org.cocos2d.transitions.MoveInTTransition;
import org.cocos2d.transitions.RotoZoomTransition;
import org.cocos2d.transitions.ShrinkGrowTransition;
import org.cocos2d.transitions.SlideInBTransition;
import org.cocos2d.transitions.SlideInLTransition;
import org.cocos2d.transitions.SlideInRTransition;
import org.cocos2d.transitions.SlideInTTransition;

public class Global {
	   
    public static final int FRUIT_PEAR = 0;
    public static final int FRUIT_APPLE = 1;     
	public static final int FRUIT_PEACH = 2;
    /**
     * Lies outside the 0 to FRUIT_COUNT-1 range of fruit kinds, so it cannot collide with a real
     * kind.
     */
    public static final int FRUIT_NONE = 240;
    public static final int FRUIT_COUNT = 3; 
    	
    public static final int BASKET_PEAR = 0;
    public static final int BASKET_APPLE = 1;  
    public static final int BASKET_PEACH = 2; 
    public static final int BASKET_COUNT = 3; 
    /**
     * Lies past BASKET_COUNT, outside the 0 to 2 basket kinds.
     */
    public static final int BASKET_SMALL = 4; 
    
    /**
     * The fruit states are distinct values from 0 to 6.
     */
    public static final int FSTATE_NONE = 0;
    public static final int FSTATE_GROW = 1;
    public static final int FSTATE_RIPEN = 2;
    public static final int FSTATE_FALL = 3;
    public static final int FSTATE_BREAK = 4;
    public static final int FSTATE_DISAPPEAR = 5;
    public static final int FSTATE_PUT = 6;
    
    public static final int WIND_NONE = 0;
    public static final int WIND_L2R = 1;
    public static final int WIND_R2L = 2;
    
    public static final int MGSTATE_NONE = 0;
    public static final int MGSTATE_MOVE = 1; 
    public static final int MGSTATE_STOP = 2;
    
    public static final int MAX_CHR_ANIMFRAME = 10;
	public static final int MAX_BREAK_ANIMFRAME = 2;
    
	/**
	 * The 480x320 design size that FruitRain divides the screen by.
	 */
	static float CAMERA_WIDTH  = 480.0f;
	static float CAMERA_HEIGHT = 320.0f;
	public static final int GROUND_POSY = 20;
	
	/**
	 * The order matters because newScene uses index 1, FadeTransition. Each class must offer a
	 * public constructor taking (float, Scene) for the reflective lookup to succeed.
	 */
	static Class<?> transitions[] = new Class<?>[]{
        JumpZoomTransition.class,
        FadeTransition.class, 
        ShrinkGrowTransition.class,
        RotoZoomTransition.class,
        MoveInLTransition.class,
        MoveInRTransition.class,
        MoveInTTransition.class,
        MoveInBTransition.class,
        SlideInLTransition.class,
        SlideInRTransition.class,
        SlideInTTransition.class,
        SlideInBTransition.class,
	};
	
    public static final int LEVEL_EASY1 = 0;
    public static final int LEVEL_EASY2  = 1;
    public static final int LEVEL_NORMAL1 = 2;
    public static final int LEVEL_NORMAL2 = 3;
    public static final int LEVEL_HARD1 = 4;
    public static final int LEVEL_HARD2 = 5;
    
    /**
     * g_nSound holds one of these two values; it starts ON and MainMenuLayer.sound toggles it.
     */
    static final int SOUND_OFF = 0;
	static final int SOUND_ON = 1;	
	static int g_nSound=SOUND_ON;

	/**
	 * The score fields start at 0 and are plain statics that any class can change.
	 */
	public static int g_nHighScore=0;
	public static int g_nAverScore=0;
	public static int g_nRecentScore=0;

	public static int g_nSelectLevel=0;
	
	public static int g_nScreenWidth=0;
	public static int g_nScreenHeight=0;

	public static  int LINE_DRAW_WIDTH = 10;
	public static  int COUNT_AIRFIELDOK1 = 30;
	public static  int COUNT_AIRFIELDOK2 = 30;
	public static  int COUNT_AIRFIELDOK3 = 30;
	public static  int ADD_PLANE_COUNT=100;
	/**
	 * Frames that MainMenuLayer.draw shows the loading image before the buttons.
	 */
	public static final int LOADING_DELAY_TIME = 50;
}
