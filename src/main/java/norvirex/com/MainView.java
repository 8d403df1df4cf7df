/*
 * Runs a fruit-catching game as a single cocos2d layer in which each draw call is also one game
 * tick. On the first draw it builds the HUD and the starting fruits. After that, every frame
 * advances the fruits, checks catches, removes finished fruits and redraws the lives, score and
 * moving groups. Fruits take free slots from the FruitPos table, grow, ripen, fall and then break
 * on the ground. A moving group is a walking character leading a chain of baskets joined by lines;
 * it drifts right on its own, or follows the finger's horizontal drag while touched. A fruit
 * landing in a basket scores a point, a fruit landing in a full basket costs a life, and a fruit
 * reaching the ground also costs a life. The inner classes share this layer's fruit and group
 * lists, the slot flags, m_bPick and m_nState, and they attach their sprites to the layer through
 * MainView.this.
 */
package norvirex.com;

import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItem;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCPoint;
import org.cocos2d.types.CCRect;
import org.cocos2d.types.CCSize;

/**
 * Owns every game object through non-static inner classes, so each fruit, basket or character can
 * add and remove its own sprites on this layer.
 */
public class MainView extends Layer {
	
	// view state and constants
	private int nStartflag				= 0;
	private int nTouchFlag				= 0;
	/**
	 * True while a finger holds a group: automatic drift drops to 0 and every group is switched to
	 * MGSTATE_STOP.
	 */
	Boolean m_bPick						= false;
	private Sprite background;
	private final int TIME_INTERVAL     = 20;
	private final int MAX_SPEED         = 10;
	/**
	 * Scale factors copied from FruitRain in initGameInfo; every design-unit position and size
	 * below is multiplied by them, so they must be set before any sprite is laid out.
	 */
	public static float RATE_WIDTH;
	public static float RATE_HEIGHT;
	private static final int	DONHIT_CHARID	= 5;
	
	public static final int	MAX_CHR_ANIMFRAME	= 10;
	
	// game constants
	private static final int LEVEL_EASY1 				= 0;
	
	private static final int ID_PAUSE_RETURN			= 0;
	private static final int ID_PAUSE_MAINMENU			= 1;
	
	private static final int ID_GAMEOVER_RETURN			= 2;
	private static final int ID_GAMEOVER_MAINMENU		= 3;
	
	private static final int ANIM_SCALE			= 0;
	private static final int ANIM_ALPHA			= 1;
	private static final int ANIM_COUNT			= 4;

	private static final int ANIM_DONHIT		= 100;
	private static final int ANIM_HURRYUP		= 101;
	private static final int ANIM_TIMEUP		= 102;
	private static final int ANIM_LVLUP			= 103;
	
	private static final int MAX_LIFECOUNT		= 5;
	
	private static final int STATE_PLAY			= 0;
	private static final int STATE_GAMEOVER		= 1;
	
	/**
	 * Score digit sprites: index 0 is the tens digit and index 1 the ones digit; slot 0 stays null
	 * until the score first reaches 10.
	 */
	public static Sprite []imgNumber;
	
	Sprite GameOver, Pause_Screen;

	//game members
	//member character's state
	//0:disable, 1:free, 2:picked by touch
	//m_bPick (touch) false, true -> character state 1:free, 2:picked
	
	Boolean 	m_bFruit[];
	/**
	 * Set by OnPause and cleared by ResumePause; while true, timerProcess does nothing, but draw
	 * still redraws every frame.
	 */
	Boolean 	m_bPauseState;
	/**
	 * STATE_PLAY or STATE_GAMEOVER; fruit spawning, scoring, group creation and sound effects all
	 * check it.
	 */
	int			m_nState;
	int			m_nLevel;
	private int m_nScore;
	int			m_nCurAnimKind;
	Boolean		m_bAnimation;
	/**
	 * Remaining lives, kept between 0 and MAX_LIFECOUNT by killLife.
	 */
	int			m_nLifeCount;
	Sprite		m_imgLifeN;
	Sprite		m_imgLifeD;
	Sprite		m_imgLife[] = new Sprite[MAX_LIFECOUNT];
	Sprite		m_imgBack;
	Sprite 		img;
	Sprite 		imgNum;
	Sprite 		pause_back;
	int			m_nFruitBaseTime;
	int			m_nCreateFruitTime;
	int			m_nCreateMGTime;
	int			m_nCurrTime;
	CCPoint		m_ptTouchStartPos;
	CCPoint		m_ptPrev;
	CCSize		m_szMoveTick;
	MenuItem	m_btnPause;
	MenuItem item_Resume;
	MenuItem item_Quit;
	MenuItem item_Resume1;
	Menu		menu;
	Menu menu1;
	/**
	 * Counts unpaused frames; automatic group movement happens on every third one.
	 */
	int			m_nTimerFrame;
	int 		Scoreflag = 0;
	private int imgNumflag = 0;
	
	public ArrayList<CFruit> m_aryFruit;       //initialization
	/**
	 * Groups in creation order; isCreatableMoveGroup looks only at the last one to decide when the
	 * next may start.
	 */
	public ArrayList<CMoveGroup> m_aryMoveGroup;  //initialization
	
	//constructor
	public MainView(){
		m_aryFruit = new ArrayList<CFruit>();   // initialization
		m_aryMoveGroup = new ArrayList<CMoveGroup>();  // initialization
		// Lets this layer receive the ccTouches callbacks below.
		isTouchEnabled_ = true;

	}

	/**
	 * One simulation step per render pass, so the game's speed follows the frame rate.
	 */
	@Override
	public void draw(GL10 gl){
		
		if(nStartflag == 0)
		{
			StartGame();
			nStartflag = 1;
		}
		
		
		timerProcess();
		drawLifeCount();
		drawFruit();
		drawScore();
		drawMoveGroup();
	}
	
	// this function show only one character
	Sprite getImageNumber(Sprite img, int nNum, int nTotal){
		// Shrinks the sprite to one nTotal-th of its width and places it in slot nNum; for
		// example, width 100, nTotal 10 and nNum 3 give a scale of 0.1 at x = 30.
		float cx = 0.0f;
		float cy = 0.0f;
		float x;
		float y;
		CCSize size = CCSize.make(img.getWidth(), img.getHeight());
		cx = size.width/nTotal;
		cy = size.height;
		x = nNum * (size.width/nTotal);
		y = 0;
		img.setPosition(x,y);
		img.setScaleX(cx/img.getWidth());
		img.setScaleY(cy/img.getHeight());
		return img;
	}
	
	/**
	 * Resets score, level, lives and slot flags, and detaches the fruit, character, line and
	 * basket sprites before clearing both lists, so a restart leaves none of those sprites on the
	 * layer.
	 */
	private void initGameInfo()
	{
		// One flag per FruitPos slot, true while a live fruit occupies it; createFruit only picks
		// false slots and destroyFruit releases them.
		m_bFruit = new Boolean[FruitPos.MAX_FRUITPOS];
	    for(int i = 0; i < FruitPos.MAX_FRUITPOS; i++)	m_bFruit[i] = false;
	    m_nLevel = LEVEL_EASY1;
	    m_nScore = 0;
	    m_bAnimation = false;
	    m_nState = STATE_PLAY;
	    m_nLifeCount = MAX_LIFECOUNT;
	    m_nTimerFrame = 0;
	    
	    // These must be copied before InitGame and initFruit run, which is why StartGame calls
	    // this method first.
	    RATE_WIDTH = FruitRain.scaled_width;
	    RATE_HEIGHT = FruitRain.scaled_height;
	    
	    for(int i = 0; i < m_aryFruit.size(); i++)    this.removeChild(m_aryFruit.get(i).m_image, true);
	    for(int i = 0; i < m_aryMoveGroup.size(); i++)
	    {
	        this.removeChild(m_aryMoveGroup.get(i).m_character.m_image, true);
	        for(int j = 0; j < m_aryMoveGroup.get(i).m_arrLine.size(); j++)    this.removeChild(m_aryMoveGroup.get(i).m_arrLine.get(j).m_image, true);
	        for(int j = 0; j < m_aryMoveGroup.get(i).m_arrBasket.size(); j++)  this.removeChild(m_aryMoveGroup.get(i).m_arrBasket.get(j).m_image, true);
	    }
	    m_aryFruit.clear();
	    m_aryMoveGroup.clear();
	}
	
	/**
	 * Builds the HUD. The block guarded by nStartflag creates the background, pause button, ones
	 * digit and resume/quit menu once; the rest prepares overlay sprites that OnPause or
	 * setGameOver attach later.
	 */
	private void InitGame()
	{
		 if(nStartflag == 0)
		 {
			 background = Sprite.sprite("gfx/Character.png");
			 background.setScaleX(RATE_WIDTH);
			 background.setScaleY(RATE_HEIGHT);
			 background.setPosition( FruitRain.camera_width / 2, FruitRain.camera_height/ 2 );
			 this.addChild(background);
			
			 // m_btnPause Item 설정
			 MenuItem m_btnPause = MenuItemImage.item("gfx/Pause_on.png", "gfx/Pause_no.png", this, "OnPause");
			 m_btnPause.setPosition(40 * RATE_WIDTH, 260 * RATE_HEIGHT);
			 m_btnPause.setScaleX(RATE_WIDTH);
			 m_btnPause.setScaleY(RATE_HEIGHT);
			 // The menu sits at the origin, so the item's own position is in layer coordinates.
			 menu = Menu.menu(m_btnPause);
			 menu.setPosition(0,0);
			 this.addChild(menu);

			 // Score Number 설정
			 imgNumber = new Sprite[2];
			 imgNumber[1] = Sprite.sprite("gfx/number_0.png");
			 imgNumber[1].setPosition(450 * RATE_WIDTH, FruitRain.camera_height - 16 * RATE_HEIGHT);
			 imgNumber[1].setScaleX(1);
			 imgNumber[1].setScaleY(1);
			 this.addChild(imgNumber[1]);

			 // m_btnPause(Item) 클릭시 일시중지 전시용도 image
			 // pause Image 설정
			 item_Resume = MenuItemImage.item("gfx/Resume_no.png", "gfx/Resume_on.png", this, "ResumePause");
			 item_Quit = MenuItemImage.item("gfx/Quit_no.png", "gfx/Quit_on.png", this, "Quit");
			 // Resume sits 20 scaled units above the center and Quit 20 below it; the vertical
			 // offset is also scaled by RATE_WIDTH.
			 item_Resume.setPosition(FruitRain.camera_width/2, FruitRain.camera_height/2 + 20 * RATE_WIDTH);
			 item_Quit.setPosition( FruitRain.camera_width/2, FruitRain.camera_height/2 - 20 * RATE_WIDTH);
			 item_Resume.setScaleX(RATE_WIDTH);
			 item_Resume.setScaleY(RATE_HEIGHT);
			 item_Quit.setScaleX(RATE_WIDTH);
			 item_Quit.setScaleY(RATE_HEIGHT);
			 menu1 = Menu.menu(item_Resume, item_Quit);
			 menu1.setPosition(0, 0);
			 // Z-order 1 keeps the buttons above Pause_Screen, pause_back and GameOver, which are
			 // added at z 0.
			 this.addChild(menu1,1);
		 }

		// Background, Life Image 설정
		m_imgBack = Sprite.sprite("gfx/Game_Back.png");
		m_imgLifeN = Sprite.sprite("gfx/F_Color.png");
		m_imgLifeD = Sprite.sprite("gfx/F_gray.png");
		m_szMoveTick = CCSize.zero();	//[DEBUG] Move: tick init
		// Needs m_bFruit to be allocated and the RATE values to be set, both done in initGameInfo.
		initFruit();

		// Pause, Game Over Image 설정(Pause, Resume, Game Over Quit 관리)
		m_bPauseState = false;
		// The menu stays hidden until a pause or game over shows it.
		item_Resume.setVisible(false);
		item_Quit.setVisible(false);
		pause_back = Sprite.sprite("gfx/pause_back.png");
		GameOver = Sprite.sprite("gfx/Game_over.png");
		pause_back.setPosition(FruitRain.camera_width/2, FruitRain.camera_height/2);
		// Unlike the centered pause sprites, the game-over title sits at 70% of the screen height.
		GameOver.setPosition(FruitRain.camera_width/2, FruitRain.camera_height*0.7f);
		Pause_Screen = Sprite.sprite("gfx/Pause_Screen.png");
		Pause_Screen.setPosition(FruitRain.camera_width/2, FruitRain.camera_height/2);
	}
	
	/**
	 * Called by name through the pause MenuItemImage selector, so the method name must match the
	 * "OnPause" string.
	 */
	public void OnPause()
	{
		m_bPauseState = true;
		this.addChild(Pause_Screen,0);
		item_Resume.setVisible(true);
		item_Quit.setVisible(true);
	}
	
	private int getLevel()
	{
	    return m_nLevel;
	}

	/**
	 * The count is clamped at zero. setGameOver ignores repeat calls, so losses after game over
	 * change nothing further.
	 */
	private void killLife()
	{
	    m_nLifeCount--;
	    if(m_nLifeCount <= 0)
	    {
	        m_nLifeCount = 0;

	        setGameOver();					
	    }
	}
	// sets the level (at most 5) and the fruit base time
	private void setLevel(int nLevel)
	{
	    // The base time uses the unclamped argument: setLevel(7) gives 2000 - 7*120 = 1160, while
	    // m_nLevel becomes 5.
	    m_nLevel = nLevel;
	    if(m_nLevel > 5)
	        m_nLevel = 5;
	    m_nFruitBaseTime = 2000 - nLevel * 120;
	}
	
	/**
	 * Groups that have left the screen stay in the list with their sprites hidden; only visible
	 * groups get drawSelf.
	 */
	private void drawMoveGroup()
	{
	    for(int i = 0; i < m_aryMoveGroup.size(); i++)
	    {
	       if(!m_aryMoveGroup.get(i).isScreenOut())
	        {
		        m_aryMoveGroup.get(i).m_character.m_image.setVisible(true);
		        for(int j = 0; j < m_aryMoveGroup.get(i).m_arrLine.size(); j++)  m_aryMoveGroup.get(i).m_arrLine.get(j).m_image.setVisible(true);
		        for(int j = 0; j < m_aryMoveGroup.get(i).m_arrBasket.size(); j++)    m_aryMoveGroup.get(i).m_arrBasket.get(j).m_image.setVisible(true);
		        m_aryMoveGroup.get(i).drawSelf();
	        }
	        else
	        {
	            m_aryMoveGroup.get(i).m_character.m_image.setVisible(false);
		        for(int j = 0; j < m_aryMoveGroup.get(i).m_arrLine.size(); j++)  m_aryMoveGroup.get(i).m_arrLine.get(j).m_image.setVisible(false);
		        for(int j = 0; j < m_aryMoveGroup.get(i).m_arrBasket.size(); j++)    m_aryMoveGroup.get(i).m_arrBasket.get(j).m_image.setVisible(false);
	        }
	    }
	}
	//draw fruits
	private void drawFruit()
	{
	    for(int i = m_aryFruit.size() - 1; i >= 0; i--)
	    {
	   		m_aryFruit.get(i).drawSelf();
	    }
	}
	
	/**
	 * Rebuilds all five icons every frame from the current life count, so a lost life shows on the
	 * very next draw.
	 */
	private void drawLifeCount()
	{
		Sprite img;
	    for(int i = 0; i < MAX_LIFECOUNT; i++)
	    {
		    // Filled icons show the remaining lives and gray icons the lost ones. Icon i sits at 6
		    // + (width + 5) * i scaled units. The last frame's icon is detached first.
		    this.removeChild(m_imgLife[i], true);
		    if(i < m_nLifeCount)
		    	img = Sprite.sprite("gfx/F_Color.png");
			else
				img = Sprite.sprite("gfx/F_gray.png");
		    m_imgLife[i] = img;
	    	img.setScaleX(RATE_WIDTH);
	    	img.setScaleY(RATE_HEIGHT);
		    // With RATE_WIDTH 1 and an icon width of 20, icon 2 lands at 6 + (20 + 5) * 2 = 56.
		    float x = 6 * RATE_WIDTH + (img.getWidth() + 5*RATE_WIDTH) * i;
		    float y = 304 * RATE_HEIGHT;
		    
	        img.setPosition(x,y);
			  
	        this.addChild(img);
	    }

	}

	/**
	 * Every frame, splits the score into a tens digit and a ones digit and replaces each digit
	 * sprite with the matching number image.
	 */
	private float drawNumber( int nScore, CCPoint pt, float rate ){

		int nNum1 = 0;
		int nNum2 = 0;

		// There are two digits to show, so the score shown stops at 99.
		if(nScore > 99) nScore = 99;
		// Examples: 37 gives 3 and 7; 10 takes its own branch and gives 1 and 0; 7 gives 0 and 7.
		if(nScore > 10){
			 nNum1 = nScore / 10;
			 nNum2 = nScore % 10;
		
		}else if(nScore == 10){
			nNum1 = 1;
			nNum2 = 0;
		}else{
			nNum1 = 0;
			nNum2 = nScore;
		}
	
		// A tens sprite is created only for a nonzero tens digit, so one-digit scores show only
		// the ones sprite.
		if(nNum1 != 0){
			this.removeChild(imgNumber[0],true);
			imgNumber[0] = Sprite.sprite("gfx/number_" + nNum1 + ".png");
			imgNumber[0].setPosition(430 * RATE_WIDTH, FruitRain.camera_height - (16 * RATE_HEIGHT));
			imgNumber[0].setScaleX(1);
			imgNumber[0].setScaleY(1);
			this.addChild(imgNumber[0]);
		}

		this.removeChild(imgNumber[1],true);
		imgNumber[1] = Sprite.sprite("gfx/number_" + nNum2 + ".png");
		imgNumber[1].setPosition(450 * RATE_WIDTH, FruitRain.camera_height - (16 * RATE_HEIGHT));
		imgNumber[1].setScaleX(1);
		imgNumber[1].setScaleY(1);
		this.addChild(imgNumber[1]);
		 return 1;
	}

	private void drawScore()
	{
		drawNumber( m_nScore, CCPoint.make(430 * RATE_WIDTH, 16 * RATE_HEIGHT), 1);

	}
	
	private Boolean isLevelFinish()
	{
	    	return false;
	}
	
	/**
	 * Step order matters. Spawn first, then advance every fruit, then resolve catches, then remove
	 * finished fruits, then move the groups on every third frame.
	 */
	private void timerProcess()
	{

	    if(!m_bPauseState)
	    {
	        m_nTimerFrame++;
	        createFruit();
	        
	        // Advances each fruit's state machine by one frame.
	        for(int i = 0; i < m_aryFruit.size(); i++)  m_aryFruit.get(i).move(0);
		        
	        // Runs before destroyFruit, so a fruit set to FSTATE_PUT here is removed in the same
	        // frame; destroyFruit charges a life only for FSTATE_NONE fruits.
	        checkPutFruit();
	        destroyFruit();
	        
	        // While a group is picked, cx is 0, so groups do not drift; animateMoveGroup still
	        // runs and can spawn the next group.
	        if(m_nTimerFrame % 3 == 0)
	        {
	            float cx = 0;
	            if(m_bPick == false) cx = 4 * RATE_WIDTH;
	            animateMoveGroup(cx);
	        }
	    }

	}
	/**
	 * The order is required: initGameInfo sets the RATE values and allocates the slot flags that
	 * InitGame and initFruit use, and setLevel then derives the base time.
	 */
	private void StartGame()
	{
		initGameInfo();
		InitGame();
		setLevel(m_nLevel);
	}

	/**
	 * Sets the game-over state only once. It shows the same resume/quit menu used for pausing,
	 * over the pause_back and GameOver overlays. After this, spawning, scoring and group creation
	 * stop, but fruits already live keep moving.
	 */
	private void setGameOver()
	{
	    if(m_nState == STATE_GAMEOVER) return;
	    m_nState = STATE_GAMEOVER;
	    item_Resume.setVisible(true);
		item_Quit.setVisible(true);
		this.addChild(pause_back, 0);
		this.addChild(GameOver, 0);
	}

	/**
	 * Called by name from the Resume item's selector. After calling FruitRain.OnSelfScene, it
	 * clears both the game-over state and the pause flag.
	 */
	public void ResumePause(){
		FruitRain.OnSelfScene();
		m_nState = STATE_PLAY;
		m_bPauseState = false;
	}
	/**
	 * Resumes the shared cocos2d Director.
	 */
	public void Resume(){
		Director.sharedDirector().resume();
	}
	/**
	 * Called by name from the Quit item's selector. It asks FruitRain for the next scene, resets
	 * the state to play and stops the background music.
	 */
	public void Quit(){
		FruitRain.OnNextScene();
		m_nState = STATE_PLAY;
		FruitRain.stopBGM();
	}	
	
	/**
	 * Picking maps to MGSTATE_STOP, which freezes the character's walk frames, and releasing maps
	 * to MGSTATE_MOVE. The state is applied to every group, including off-screen ones.
	 */
	private void setPick(Boolean bPick)
	{
	    m_bPick = bPick;
	    int nState = Global.MGSTATE_MOVE;
	    if(bPick) nState = Global.MGSTATE_STOP;
	    setMGState(nState);
	}
	
	/**
	 * Starts a drag when the touch lands inside any visible group's strip. It always returns true,
	 * and touch-downs during a drag do nothing.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		if (nTouchFlag != 1)
		{
			CCPoint pt = new CCPoint();
			pt.x = event.getX();
			// Flips Android's downward y axis to cocos2d's upward y axis.
			pt.y = FruitRain.camera_height - event.getY();
			for (int i = 0; i < m_aryMoveGroup.size(); i++)
			{
				if ( ! m_aryMoveGroup.get(i).isScreenOut() )
				{
					// The last basket is the leftmost one, because CMoveGroup.init lays baskets
					// out leftward from the character.
					int n = m_aryMoveGroup.get(i).m_arrBasket.size() - 1;
					float rStartPos = m_aryMoveGroup.get(i).m_arrBasket.get(n).m_ptPos.x - m_aryMoveGroup.get(i).m_arrBasket.get(n).m_size.width / 2;
					float rend = m_aryMoveGroup.get(i).m_character.m_ptPos.x + (m_aryMoveGroup.get(i).m_character.m_size.width / 2);
					float rlength = rend - rStartPos;
					// The hit strip runs from the last basket's left edge to the character's right
					// edge, at the character's height. For example, a basket at x 40 and width 30
					// gives a start of 25; a character at x 200 and width 40 gives an end of 220
					// and a strip width of 195.
					CCRect rt = CCRect.make(rStartPos, m_aryMoveGroup.get(i).m_character.m_ptPos.y - (m_aryMoveGroup.get(i).m_character.m_size.height / 2), rlength, m_aryMoveGroup.get(i).m_character.m_size.height);
					
					if( CCRect.containsPoint( rt, pt ) )
					{
						setPick(true);
						// Both fields start as the same object; ccTouchesMoved later replaces
						// m_ptPrev with a new point on each move.
						m_ptTouchStartPos = pt;//Point
						m_ptPrev = pt;
						// While nTouchFlag is 1, further touch-downs are ignored until
						// ccTouchesEnded or ccTouchesCancelled clears it.
						nTouchFlag = 1;
						return true;
					}
				}
				
			}
			
			return true;

		}
		else
		{
			return true;
		}
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		// Clears the drag only if a pick was active; a touch that missed every group leaves
		// nTouchFlag at 0 anyway.
		if(m_bPick)
		{
		    setPick(false);//bPick = false, in touch cancell and end events, turn pick information to false
		    nTouchFlag = 0;
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
	    if(m_bPick) { setPick(false); nTouchFlag = 0; }//bpick = false, in touch cancell and end events, turn pick information to false
	    return true;
	}

	/**
	 * Drags every group by the finger's horizontal change since the last event. Going from x 100
	 * to x 112 shifts all groups by +12; vertical movement has no effect.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
	    if(m_bPick)
	    {
	    	CCPoint pt = new CCPoint();
	    	pt.x = event.getX();
	    	pt.y = FruitRain.camera_height - event.getY();
	    	float cx = pt.x - m_ptPrev.x;
	        
	        animateMoveGroup(cx);
	        m_ptPrev = pt;  
	    }
		return true;
	}
	
	private void initFruit()
	{
		//init fruit count from entrance
		int nCount = 4;
		
		//init start
		CCPoint pt = new CCPoint();
		// Puts one fruit in each block of five slots (0-4, 5-9, 10-14, 15-19), so FruitPos needs
		// at least 20 slots.
		for(int i = 0; i < nCount; i++)
		{
			//one random position out of each group of 5
			int nIndex = (i * 5) + (int)(Math.random() * 50) % 5;
			// Marking the slot here keeps createFruit from stacking a second fruit on it.
			m_bFruit[nIndex] = true;
			
			// Table y values count down from the top; with a camera height of 320, RATE 1 and a
			// table y of 50, the fruit sits at y 270.
			pt.x = FruitPos.g_nFruitPos[nIndex][0] * RATE_WIDTH;
			pt.y = FruitRain.camera_height - FruitPos.g_nFruitPos[nIndex][1] * RATE_HEIGHT;
			
			int nType = (int)(Math.random() * 50) % Global.FRUIT_COUNT;
			CFruit fruit = new CFruit();
			// All four fruits share one pt object; CFruit.init copies it, so reusing pt across
			// loop turns is harmless.
			fruit.init(nType, 1, pt, 10 * RATE_WIDTH, nIndex, m_nLevel);
			m_aryFruit.add(fruit);
		}
	}

	/**
	 * Level 0 allows 7 live fruits; the clamped top level of 5 allows 12.
	 */
	private int getMaxFruitCount()
	{
	    return m_nLevel + 7;
	}

	// the higher the level, the more fruits may exist at once
	private void createFruit()
	{
	    if(m_nState == STATE_GAMEOVER) return;
	    int nCount = m_aryFruit.size();
	    // Adds at most one fruit per frame, until the level's cap is reached.
	    if(nCount < getMaxFruitCount())
	    {
	        int nIndex;
	        // Picks slots at random until it hits a free one. The loop ends only if a free slot
	        // exists, which holds while live fruits, each holding one slot, are fewer than
	        // MAX_FRUITPOS.
	        while(true)
	        {
	            // (int)(random*50) lies in 0..49, so slots at index 50 or above are never chosen.
	            nIndex = (int)(Math.random() * 50) % FruitPos.MAX_FRUITPOS;
	            if(m_bFruit[nIndex] != true) break;
	        }
	        
	        m_bFruit[nIndex] = true;
	        
	        CCPoint ptPos = new CCPoint();
	        ptPos.x = FruitPos.g_nFruitPos[nIndex][0] * RATE_WIDTH;
	        ptPos.y = FruitRain.camera_height - FruitPos.g_nFruitPos[nIndex][1] * RATE_HEIGHT;

	        int nType = (int)(Math.random() * 50) % Global.FRUIT_COUNT;
		    CFruit fruit = new CFruit();
		    fruit.init(nType, 1, ptPos, 10 * RATE_WIDTH, nIndex, m_nLevel);
		    m_aryFruit.add(fruit);
		}
	}
	
	/**
	 * Collects the indices of disabled fruits (FSTATE_NONE or FSTATE_PUT). The 30-entry buffer is
	 * larger than the at most 12 fruits createFruit allows.
	 */
	private void destroyFruit()
	{
	    int nDestroyIndex[] = new int[30];
	    int nCount = 0;
	    for(int i = 0; i < m_aryFruit.size(); i++)
	    {
	        if(!m_aryFruit.get(i).isEnable())
	        {
	            nDestroyIndex[nCount] = i;
	            nCount++;
	        }
	    }
	    
	    // Removal runs from the highest index down, so indices still waiting in nDestroyIndex stay
	    // valid after each remove.
	    for(int i = nCount - 1; i >= 0; i--)
	    {
	        int nIndex = nDestroyIndex[i];
	        
	        CFruit fruit = m_aryFruit.get(nIndex);
	        // Frees the slot so createFruit can reuse it.
	        m_bFruit[fruit.getPosIndex()] = false;
	        // Only fruits that finished their ground animation cost a life here; caught or damaged
	        // fruits were already scored or charged in checkPutFruit.
	        if(fruit.m_nState == Global.FSTATE_NONE)
	        {
	            if(m_nState == STATE_PLAY)	FruitRain.playSE(2);
	            killLife();
	        }
	        this.removeChild(m_aryFruit.get(nIndex).m_image, true);
	        m_aryFruit.remove(nIndex);
	    }
	}
	
	/**
	 * Tests each falling fruit against the visible groups, and the first group that reports a
	 * result ends the search. Either result sets FSTATE_PUT, so the fruit is neither tested again
	 * nor charged again when destroyFruit removes it.
	 */
	private void checkPutFruit()
	{
	    for(int i = 0; i < m_aryFruit.size(); i++)
	    {
	        if(m_aryFruit.get(i).isPutable())
	        {
	            for(int j = 0; j < m_aryMoveGroup.size(); j++)
	            {
	                if(!m_aryMoveGroup.get(j).isScreenOut())
	                {
	                    int nPut = m_aryMoveGroup.get(j).checkPutFruit(m_aryFruit.get(i));
	                    // PUT_OK means a free basket slot took the fruit; PUT_DAMAGE means the
	                    // basket it fell into was already full.
	                    if(nPut == CMoveGroup.PUT_OK)
	                    {
	                        if(m_nState == STATE_PLAY)	FruitRain.playSE(0);
	                        addScore(1);
	                        m_aryFruit.get(i).setState(Global.FSTATE_PUT);
	                        break;
	                    }
	                    else if(nPut == CMoveGroup.PUT_DAMAGE)
	                    {
	                        if(m_nState == STATE_PLAY)	FruitRain.playSE(1);
	                        killLife();
	                        m_aryFruit.get(i).setState(Global.FSTATE_PUT);
	                        break;
	                    }
	                }
	            }
	        }
	    }
	}
	
	private void checkHit( CCPoint pt )
	{
	}
	
	/**
	 * The level rises whenever the score reaches a multiple of 8, so 8 gives level 1 and 16 gives
	 * level 2. setLevel caps the level at 5, which keeps the nBaseNum[nLevel] lookup in CBasket
	 * within its six entries.
	 */
	private void addScore( int addScore )
	{
	    if(m_nState == STATE_GAMEOVER) return;
	    m_nScore += addScore;
	    if(m_nScore % 8 == 0)//every 8 points, level increase
	    {
	    	m_nLevel++;
	        setLevel(m_nLevel);
	    }
	}
	
	/**
	 * The next group may start only when there is none, or when the newest one's tail has moved
	 * far enough in for isScreenIn; this keeps groups spaced in a chain.
	 */
	private Boolean isCreatableMoveGroup()
	{
	    if(m_nState == STATE_GAMEOVER) return false;
	    else {
	        int nCount = m_aryMoveGroup.size();
	        if(nCount == 0) return true;
	        else {
	            CMoveGroup mg = m_aryMoveGroup.get(nCount - 1);
	            return mg.isScreenIn();
	        }
	    }
	}
	
	/**
	 * A group created during a drag starts stopped, matching what setPick applied to the existing
	 * groups.
	 */
	private void createMoveGroup()
	{
	    int nState = Global.MGSTATE_MOVE;
	    if((m_bPick == true)) nState = Global.MGSTATE_STOP;
	    
	    CMoveGroup mg = new CMoveGroup();
	    mg.init(nState, m_nLevel);
	    
	    m_aryMoveGroup.add(mg);

	}
	
	/**
	 * Checks for spawning first, then moves every listed group, including off-screen ones, by cx.
	 */
	private void animateMoveGroup( float cx )
	{
	    if(isCreatableMoveGroup())  createMoveGroup();
	    
	    for(int i = 0; i < m_aryMoveGroup.size(); i++)
	    {
	    	m_aryMoveGroup.get(i).move(cx);
	    }
	}
	
	private void setMGState( int nState )
	{
	    for(int i = 0; i < m_aryMoveGroup.size(); i++)
	    {
	        CMoveGroup mg = m_aryMoveGroup.get(i);
	        mg.setState(nState);
	    }
	}
	
	/**
	 * A basket with fruit slots indexed by the PF constants: three for large baskets and only slot
	 * 0 for small ones. Overflowing catches become CDamageFruit animations that ride along with
	 * the basket.
	 */
	public class CBasket {
		
		/**
		 * These values index m_nPutFruitType directly: slot 0 is the center, slot 1 is left and
		 * slot 2 is right.
		 */
		public static final int PF_LEFT           =  1;
		public static final int PF_CENTER         =  0;
		public static final int PF_RIGHT          =  2;
		public static final int PF_COUNT          =  3;
		
		int			m_nPutFruitCount;
		int			m_nType;
		int			m_nState;
		/**
		 * Holds the fruit type in each slot, or FRUIT_NONE when the slot is empty.
		 */
		int			m_nPutFruitType[];
		CCPoint		m_ptPos;
		CCSize		m_size;
		Sprite	    m_image;
		private final int MAX_PUTFRUITCOUNT	= 3;
			
		public ArrayList<CDamageFruit> m_arrDamage;
		
		/**
		 * x is the right edge the basket hangs from; the basket's center lands half a width to the
		 * left of it.
		 */
		void init(int nType, float x, int nLevel){
			m_nPutFruitType = new int[MAX_PUTFRUITCOUNT];
			
			m_nType = nType;
				
			// Large basket images are chosen by type number, so type 2 loads
			// "gfx/Bucket_apple03.png".
			if (m_nType != Global.BASKET_SMALL){
				String str;
				str = String.format("gfx/Bucket_apple%02d.png", m_nType + 1);
				m_image = Sprite.sprite(str);
				}
			else
				m_image = Sprite.sprite("gfx/Small_Bucket.png");
				
			// The hit width is 70% of the scaled image width, and the height is the full scaled
			// image height.
			m_size = CCSize.make(m_image.getWidth() * RATE_WIDTH * 0.7f, m_image.getHeight() * RATE_HEIGHT);
			// For x 100 and width 40, the center is at 80; the basket's bottom rests on the scaled
			// ground line.
			m_ptPos = CCPoint.make(x - m_size.width / 2, Global.GROUND_POSY*RATE_HEIGHT+(m_size.height / 2));
			initPutFruitInfo(nLevel);
			// Tells drawSelf to attach the basket sprite on its first call.
			m_firstflag = 1;
			m_arrDamage = new ArrayList<CDamageFruit>();
			
			// fruitflag[i] becomes 1 once the sprite for slot i has been created.
			fruitflag = new int[MAX_PUTFRUITCOUNT];
			image = new Sprite[MAX_PUTFRUITCOUNT];
	}
	/**
	 * Pre-fills some baskets, with a chance that grows with the level. The roll (int)(random*150)
	 * % 100 makes values 0..49 twice as likely as values 50..99. At level 2 (base 20), 42 of the
	 * 150 raw values pass, which is 28%; at level 0, only raw values 0 and 100 pass. nLevel must
	 * be in 0..5.
	 */
	private void initPutFruitInfo(int nLevel)
	{
		int nBaseNum[] = new int[6];
		nBaseNum[0] = 0;
	    nBaseNum[1] = 10;
	    nBaseNum[2] = 20;
	    nBaseNum[3] = 30;
	    nBaseNum[4] = 40;
	    nBaseNum[5] = 50;
	    
	    m_nPutFruitCount = 0;
	    for(int i = 0; i < MAX_PUTFRUITCOUNT; i++)
	    {
	        m_nPutFruitType[i] = Global.FRUIT_NONE;//marks an empty slot
	    }
	    
	    //decide if contain fruit in basket through basic number for level
	    if(((int)(Math.random() * 150) % 100) <= nBaseNum[nLevel])
	    {
	        if(m_nType != Global.BASKET_SMALL)//non small basket
	        {
	            //put 1 or 2 fruits in the basket
	            int nMax = ((int)(Math.random() * 150) % 2) + 1;
	            // A large basket gets 1 or 2 fruits in distinct random slots. The loop only fills
	            // slots still marked FRUIT_NONE, so it needs at most three free slots, which it always
	            // has.
	            m_nPutFruitCount = nMax;
	            int nCount = 0;
	            while(true)
	            {
	                // Because PF_COUNT equals MAX_PUTFRUITCOUNT, any slot the roll picks is a
	                // valid index.
	                int nLocation = (int)(Math.random() * 150) % PF_COUNT;
	                if(m_nPutFruitType[nLocation] == Global.FRUIT_NONE)
	                {
	                    m_nPutFruitType[nLocation] = (int)(Math.random() * 150) % Global.FRUIT_COUNT;
	                    nCount++;
	                }
	                if(nCount >= nMax) break;
	            }
	        }
	        else
	        {
	            // Small baskets use only slot 0 (PF_CENTER), matching getMaxPutFruitCount.
	            m_nPutFruitCount = 1;
	            m_nPutFruitType[0] = (int)(Math.random() * 150) % Global.FRUIT_COUNT;
	        }
	    }   
	}
		
	/**
	 * Only falling fruits can be caught. The catch box starts half a fruit width left of the
	 * basket center, spans the basket's width, and rises from the basket center by one fruit
	 * height; the fruit's m_ptPos must fall inside it.
	 */
	Boolean isPutableFruit( CFruit fruit )
	{
	    if(!fruit.isPutable()) return false;
	    
	    CCPoint pt = fruit.getPos();
	    CCSize size = fruit.m_size;
	    CCRect rt = CCRect.make(m_ptPos.x - size.width / 2, m_ptPos.y, m_size.width, size.height);
	    return CCRect.containsPoint(rt, pt);
	}
	
	/**
	 * A full basket starts a damage animation at the fruit's point and returns false, which
	 * CMoveGroup maps to PUT_DAMAGE. Otherwise the fruit fills the slot chosen from where it
	 * landed.
	 */
	Boolean putFruit( int nType, CCPoint pt )
	{
	    if(getPutFruitCount() >= getMaxPutFruitCount())
	    {
	        CDamageFruit damage = new CDamageFruit();
	        damage.init(pt);
	        m_arrDamage.add(damage);
	        return false;
	    }
	    else
	    {
	        int nLType = getPutFruitLocationType(pt);
	        m_nPutFruitType[nLType] = nType;
	        m_nPutFruitCount++;
	        return true;
	    }   
	}
	
	/**
	 * Scans only the first getMaxPutFruitCount slots, so a small basket counts only slot 0.
	 */
	private int getPutFruitCount()
	{
	    int nCount = 0;
	    for(int i = 0; i < getMaxPutFruitCount(); i++)
	    {
	        if(m_nPutFruitType[i] != Global.FRUIT_NONE) nCount++;
	    }
	    return nCount;
	}
	
	private int getMaxPutFruitCount()
	{
	    return (m_nType == Global.BASKET_SMALL) ? 1 : MAX_PUTFRUITCOUNT;
	}
	
	/**
	 * Splits the basket into thirds measured from its left edge and maps column 0 to PF_LEFT,
	 * column 1 to PF_CENTER and column 2 to PF_RIGHT. For a width of 60, fX 25 falls in column 1,
	 * the center slot. If that slot is taken, it searches the free slots starting from the nearer
	 * side.
	 */
	private int getPutFruitLocationType(CCPoint pt)
	{
		int nFType[] = new int[MAX_PUTFRUITCOUNT];
	    nFType[0] = PF_LEFT;
	    // nFType[1] keeps Java's default 0, which equals PF_CENTER, so column 1 maps to the center
	    // slot.
	    nFType[2] = PF_RIGHT;
	    int nType;

	    if(m_nType == Global.BASKET_SMALL) nType = PF_CENTER;//small bucket
	    else {
	        float fInterval = m_size.width / 3.0f;
	        float fX = pt.x - (m_ptPos.x - m_size.width / 2);
	        if(fX < 0) return -1;
	        nType = (int)(fX / fInterval);
	        
	        if(getPutFruitCount() < getMaxPutFruitCount())
	        {
	            // A fruit landing exactly on or beyond the right edge gives a column of 3 or more;
	            // clamping keeps the nFType lookup within its three entries.
	            if(nType >= 2) nType = PF_RIGHT;
	            Log.d("type=",""+nType);
	            Log.d("nFtype=",""+nFType[nType]);
	            Log.d("nputFtype=",""+m_nPutFruitType[nFType[nType]]);
	            if(m_nPutFruitType[nFType[nType]] == Global.FRUIT_NONE) nType = nFType[nType];
	            else {
	                // In the left half, the order tried is left, center, right; in the right half
	                // it is right, center, left.
	                if(fX < m_size.width / 2) {

	                    if(m_nPutFruitType[PF_LEFT] == Global.FRUIT_NONE)  nType = PF_LEFT;
	                    else if(m_nPutFruitType[PF_CENTER] == Global.FRUIT_NONE)   nType = PF_CENTER;
	                    else nType = PF_RIGHT;
	                }
	                else {
	                    
	                    if(m_nPutFruitType[PF_RIGHT] == Global.FRUIT_NONE) nType = PF_RIGHT;
	                    else if(m_nPutFruitType[PF_CENTER] == Global.FRUIT_NONE)   nType = PF_CENTER;
	                    else nType = PF_LEFT;
	                }   
	            }
	        }
	    }   
	    return nType;    
	}
	
	/**
	 * Returns where the fruit in a slot is drawn. A large basket offsets it by a third of its
	 * width to the left or right of center; for center 80 and width 42, the left slot sits at x
	 * about 66.1. A small basket uses a fixed offset of 9 units to the right.
	 */
	private CCPoint getPutFruitPos(int nType, Boolean bDamage)
	{
		CCPoint pt = new CCPoint();

	    if(m_nType == Global.BASKET_SMALL)
	    {
	        //set fruit position to basket small
	        pt.x = m_ptPos.x + 9 * RATE_WIDTH;
	        pt.y = m_ptPos.y + (13 * RATE_HEIGHT);
	    }
	    else
	    {
	    	
		    float fRate[] = new float[PF_COUNT];
		    fRate[PF_LEFT] = -0.33f;
		    fRate[PF_CENTER] = 0f;
		    fRate[PF_RIGHT] = 0.33f;
		    pt.x = m_ptPos.x + m_size.width * fRate[nType];
		    pt.y = m_ptPos.y + (13 * RATE_HEIGHT);
	    }
	    
	    return pt;
	}
	
	
	
	void setState(int nState)
	{
	    if(m_nState == nState) return;
	    m_nState = nState;
	}
	
	/**
	 * Damage animations ride along with the basket and advance one step per move; the finished
	 * ones are dropped afterwards.
	 */
	void move(float dx)
	{
	    m_ptPos.x += dx;
	    for(int i = 0; i < m_arrDamage.size(); i++)
	    {
	        CDamageFruit damage = m_arrDamage.get(i);
	        damage.move(dx);
	    }
	    destroyDamageFruit();
	}
	/**
	 * Removes entries from the highest index down, so the indices still waiting in the buffer stay
	 * valid.
	 */
	private void destroyDamageFruit()
	{
	    int nDestroyIndex[] = new int[30];
	    int nCount = 0;
	    for(int i = 0; i < m_arrDamage.size(); i++)
	    {
	        CDamageFruit damage = m_arrDamage.get(i);
	        if(!damage.isEnable())
	        {
	            nDestroyIndex[nCount] = i;
	            nCount++;
	        }
	    }
	    
	    for(int i = nCount - 1; i >= 0; i--)
	    {
	        int nIndex = nDestroyIndex[i];
	        m_arrDamage.remove(nIndex);
	    }
	}
	
	private CCPoint getPos(){
	    return m_ptPos;
	}
	
	public float getWidth(){
	    return m_size.width;
	}
	

	int fruitflag[];
	Sprite image[];
	int m_firstflag = 0;
	/**
	 * The first time a filled slot is seen, the basket sprite is detached and re-added at z 1
	 * after the fruit sprite at z 0, so the basket draws over its fruit.
	 */
	void drawSelf(){//add image. only apples
	    for(int i = 0; i < getMaxPutFruitCount(); i++)
	    {
	        if(m_nPutFruitType[i] == Global.FRUIT_NONE) continue;//case no fruit
	        
	         if(fruitflag[i] == 0){
                 MainView.this.removeChild(m_image, true);
                 String str;
                 str = String.format("gfx/F%02d.png", m_nPutFruitType[i] + 1);
                  
                 image[i] = Sprite.sprite(str);
                 MainView.this.addChild(image[i], 0);
                 fruitflag[i] = 1;
                 MainView.this.addChild(m_image, 1);
                 m_firstflag = 0;
			}
                 
                 // The fruit sprite is re-placed every frame, so it follows the basket as it
                 // moves.
                 CCPoint pt = getPutFruitPos(i, false);
                 CCSize size = CCSize.make(image[i].getWidth() * RATE_WIDTH, image[i].getHeight() * RATE_HEIGHT);
                 image[i].setPosition(pt.x,pt.y);
                 image[i].setScaleX(size.width/image[i].getWidth());
                 image[i].setScaleY(size.height/image[i].getHeight());
  
	    }
	    
	    for(int i = 0; i < m_arrDamage.size(); i++)
	    {
	        m_arrDamage.get(i).drawSelf();
	    }
	    m_image.setPosition(m_ptPos.x, m_ptPos.y);
	    m_image.setScaleX(m_size.width / m_image.getWidth());
	    m_image.setScaleY(m_size.height / m_image.getHeight());
	    // The basket sprite is attached to the layer on the first draw after init, unless a
	    // pre-filled fruit above has attached it already.
	    if (m_firstflag == 1)
	    {
	    	MainView.this.addChild(m_image, 1);
	    	m_firstflag = 0;
	    }
	}

	
	}
	
	/**
	 * The walking figure at the head of a group; while it moves, each step loads the next walk
	 * frame as a new sprite.
	 */
	public class CCharacter {

		int			m_nType;
		int			m_nState;
		int			m_nAnimFrameIndex;
		int			m_nAnimFrameCount;
		float		m_fMoveStepX;
		int			m_nDrawFrame;
		CCPoint		m_ptPos;
		CCSize		m_size;
		Sprite	    m_image;

		//0:disable, 1:free, 2:picked
		
		void initCharacter(int nState)
		{
		    m_nType = 0;
		    m_nState = nState;
		    // Kept at 2 scaled units, while the group's motion comes from the cx passed to move.
		    m_fMoveStepX = 2 * RATE_WIDTH;
		    m_nAnimFrameIndex = 0;
		    m_nAnimFrameCount = MAX_CHR_ANIMFRAME;
		    m_nDrawFrame = 0;
		    setImage();
		    // Setting the image first gives m_size; the center then starts at 30 minus its width,
		    // so a character 40 wide starts at x -10, partly off the left edge.
		    m_ptPos = CCPoint.make(30-m_size.width, Global.GROUND_POSY * RATE_HEIGHT + (m_size.height / 2));
		}
		int m_firstflag = 0;
		private void setImage()
		{

			if(m_firstflag == 0)
				MainView.this.removeChild(m_image, true);
			
			
			String str;
	        str = String.format("gfx/W%02d.png", m_nAnimFrameIndex + 1);
			
	        m_image = Sprite.sprite(str);
	        float chrRate = 1.0f;
		    // Both dimensions use RATE_WIDTH, which keeps the image's aspect ratio.
		    m_size = CCSize.make(m_image.getWidth() * RATE_WIDTH * chrRate, m_image.getHeight() * RATE_WIDTH * chrRate);
		}
		
		void setState(int nState)
		{
		    if(m_nState == nState) return;
		    m_nState = nState;
		    
		    switch (nState) {
				case Global.MGSTATE_STOP:
					m_nDrawFrame = 0;
					break;
			
				default:
					break;
			}
		}
		
		/**
		 * In MOVE, it shifts by cx and cycles frames 0..9, with frame 9 wrapping to 0 and W01
		 * through W10 loaded in turn. In STOP it only shifts, which freezes the frame. It returns
		 * false only in MGSTATE_NONE.
		 */
		Boolean move(float cx)
		{
		    if(m_nState == Global.MGSTATE_NONE) return false;
		    switch (m_nState) {
			case Global.MGSTATE_MOVE:
		        m_ptPos.x += cx;
		        m_nAnimFrameIndex = ((m_nAnimFrameIndex + 1) % m_nAnimFrameCount);
		        setImage();
				break;
			case Global.MGSTATE_STOP:
				m_ptPos.x += cx;
				break;
			default:
				break;
			}
		    return true;
		}
		/**
		 * Adds the sprite on every call; CMoveGroup.drawSelf removes it just before, so it is
		 * attached only once.
		 */
		void drawSelf(){
		    if(m_nState == Global.MGSTATE_NONE) return;
		    
		    if(m_image==null) { return; }

		    m_image.setPosition(m_ptPos.x, m_ptPos.y);
		    m_image.setScaleX(m_size.width / m_image.getWidth());
		    m_image.setScaleY(m_size.height / m_image.getHeight());
		    MainView.this.addChild(m_image);
		}
		
		/**
		 * Treats m_ptPos as the rectangle's corner, unlike the centered boxes used in CMoveGroup.
		 */
		private Boolean checkPtInObject(CCPoint pt)
		{
		    CCRect rect = CCRect.make(m_ptPos.x, m_ptPos.y, m_size.width, m_size.height);
		    return CCRect.containsPoint(rect, pt);
		}
		
		public float getWidth()
		{
		    return m_size.width;
		}
		
	}
	
	/**
	 * The overflow effect: frames 01 to 04 play first, then the last frame shrinks by 0.2 per move
	 * until the effect is disabled and its sprite removed.
	 */
	public class CDamageFruit {
		public static final int DAMAGE_NONE = 0, DAMAGE_ANIM = 1, DAMAGE_SCALE = 2;
		
		int			m_nState;
		int			m_nAnimFrameIndex;
		int			m_nAnimFrameCount;
		float		m_fScale;
		CCPoint		m_ptCenterPos;
		Sprite	    m_image;

		void init(CCPoint pt)
		{
		    m_ptCenterPos = pt;
		    m_nAnimFrameIndex = 0;
		    m_nAnimFrameCount = 4;
		    String str;
	        str = String.format("gfx/%02d.png", m_nAnimFrameIndex + 1);
	        
		    // The frame-01 sprite is created but not attached here; move attaches frames starting
		    // from index 1.
		    m_image = Sprite.sprite(str);
			
			m_nState = DAMAGE_ANIM;
		    m_fScale = 1.0f;
		}
		
		void move(float cx)
		{
		    if(!isEnable()) return;
		    m_ptCenterPos.x += cx;
		    switch (m_nState) {
			case DAMAGE_ANIM:
				m_nAnimFrameIndex ++;
			    // When the index reaches 4, the frame-04 sprite stays attached for the shrinking
			    // phase.
			    if(m_nAnimFrameIndex >= m_nAnimFrameCount)
			    {
					m_nState = DAMAGE_SCALE;
				}
			    else {

					// Frame index 1 is the first sprite ever attached, so there is no earlier
					// attached sprite to remove.
					if(m_nAnimFrameIndex != 1)
						MainView.this.removeChild(m_image, true);

				    String str;
			        str = String.format("gfx/%02d.png", m_nAnimFrameIndex + 1);
			        m_image = Sprite.sprite(str);
					MainView.this.addChild(m_image, 2);
				}
				break;

			case DAMAGE_SCALE:
				// Starting from 1.0, it takes about five moves to reach zero or below.
				m_fScale -= 0.2f;
			    if(m_fScale <= 0)
			    {
					m_nState = DAMAGE_NONE;
			        MainView.this.removeChild(m_image, true);
			    }
				break;
			default:
				break;
			}
		}
		
		Boolean isEnable()
		{
		    return m_nState != DAMAGE_NONE;
		}
		
		/**
		 * Draws 12 scaled units above the stored center, scaled by m_fScale.
		 */
		void drawSelf()
		{
		    if(!isEnable()) return;
		    float cx = m_image.getWidth() * RATE_WIDTH * m_fScale;
		    float cy = m_image.getHeight() * RATE_HEIGHT * m_fScale;
		    float x = m_ptCenterPos.x;
		    float y = m_ptCenterPos.y + RATE_HEIGHT * 12;
	        m_image.setPosition(x, y);
	        m_image.setScaleX(cx/ m_image.getWidth());
	        m_image.setScaleY(cy/ m_image.getHeight());
		}
		
	}
	
	/**
	 * A fruit in a slot that runs through growing, ripening, falling, breaking on the ground and
	 * shrinking away, one step per call to move.
	 */
	public class CFruit {
		//member
		int			m_nType;
		int			m_nState;
		int			m_nRipenFrame;
		int			m_nFrame;
		CCPoint		m_ptPos;
		CCPoint		m_ptCenterPos;
		float		m_fMoveStepX;
		float		m_fMoveStepY;
		float		m_fAnimScale;

		//0: disable, 1:scale up, 2:ripen, 3:fall start, 4:fall one block, 5:scale down, 6: no draw and disable
		int			m_nPosIndex;
		CCSize		m_size;
		Sprite	    m_image;

		void init(int nFruitType, int nState, CCPoint pt, float fMoveStepY, int nPosIndex, int nLevel)
		{
			m_nType = nFruitType;
			m_nState = nState;
			// Copies the point, because callers such as initFruit reuse one CCPoint for several
			// fruits.
			m_ptPos = CCPoint.make(pt.x, pt.y);
		    
		    String str;
	        str = String.format("gfx/F%02d.png", m_nType + 1);
			m_image = Sprite.sprite(str);
		    // The sprite is attached at once, so the fruit is visible from its first frame.
		    MainView.this.addChild(m_image);
		    
		    m_size = CCSize.make(m_image.getWidth() * RATE_WIDTH, m_image.getHeight() * RATE_HEIGHT);
		    m_ptCenterPos = CCPoint.make(m_ptPos.x + (m_size.width / 2), m_ptPos.y + (m_size.height / 2));
		    m_fMoveStepX = 0f;
		    m_fMoveStepY = fMoveStepY;
		    m_fAnimScale = 0.3f;
		    // Only type 1 starts at 0.3 scale and grows; every other type starts at full size.
		    if(m_nType != 1) m_fAnimScale = 1.0f;
		    m_nFrame = 0;
		    m_nPosIndex = nPosIndex;
		    
		    m_nRipenFrame = getRipenFrame(nLevel);

		}
		
		/**
		 * Returns 5 frames for every level.
		 */
		private int getRipenFrame(int nLevel)
		{
		    //[DEBUG]
			int nFrame = (5 - nLevel) * 8 + 8;
			nFrame = 5;
		    return nFrame;
		}
		
		/**
		 * Resets the frame counter, so each state counts its frames from zero.
		 */
		void setState(int nState)
		{
		    if(m_nState == nState) return ;
		    
		    m_nState = nState;
		    m_nFrame = 0;
		}
		
		/**
		 * m_nFrame is incremented before the switch, so the first frame in a state sees 1.
		 */
		void move(float dy)
		{
		    m_nFrame++;
		    switch(m_nState)
			{
			case Global.FSTATE_GROW:{//scale up
				m_fAnimScale += 0.1f;
			        // Growing from 0.3 in steps of 0.1 reaches 1.0 in about 7 frames, and the
			        // fruit then starts ripening.
			        if(m_fAnimScale >= 1) { m_fAnimScale = 1.0f; setState(Global.FSTATE_RIPEN); }
			        break;
			}
			case Global.FSTATE_RIPEN:{//scale ripen
			        // After 5 ripening frames, the fruit starts falling, which is the only state
			        // in which baskets can catch it.
			        if(m_nFrame >= m_nRipenFrame) 
				{
					setState(Global.FSTATE_FALL);
					FruitRain.playSE(2);
				}
				
			        break;
			}
			case Global.FSTATE_FALL:{//fruit falling start
					// Drops by m_fMoveStepY every third frame; a step of 10 averages about 3.3
					// units per frame.
					if(m_nFrame % 3 == 0)
				{
						m_ptPos.y -= m_fMoveStepY;
						m_ptCenterPos.y -= m_fMoveStepY;
				}

					// Landing is reached when the fruit's y meets the ground line plus half its
					// height.
					if(m_ptPos.y <= Global.GROUND_POSY * RATE_HEIGHT + (m_size.height / 2)) setState(Global.FSTATE_BREAK);
			        
			        break;
			}
			case Global.FSTATE_BREAK:{//one fruit size intervallized fall anim 
					// Frame 1 loads Apple_Fall_01 (1/3 + 1) and frame 4 loads Apple_Fall_02 (4/3 +
					// 1); frame 8 moves on to the shrinking state.
					if(m_nFrame == 1 || m_nFrame == 4)
				{

					//first frame: recompute center position from m_ptPos
						if(m_nFrame == 1)
					{
							m_ptCenterPos.x = m_ptPos.x + m_size.width / 2;
							m_ptCenterPos.y = m_ptPos.y + m_size.height / 2;
						FruitRain.playSE(1);
					}
				    MainView.this.removeChild(m_image, true);
				    String str; str = String.format("gfx/Apple_Fall_%02d.png", (m_nFrame / 3) + 1);
				    m_image = Sprite.sprite(str);
				    
				    // m_size takes the new image's size, so later drawing and layout use the break
				    // sprite's dimensions.
				    m_size.width = m_image.getWidth() * RATE_WIDTH;
				    m_size.height = m_image.getHeight() * RATE_HEIGHT;
				    
				    MainView.this.addChild(m_image);
				}
				
					if(m_nFrame == 8) setState(Global.FSTATE_DISAPPEAR);
			        
			        break;
			}
			case Global.FSTATE_DISAPPEAR:{//fruit scale down
					// Shrinks by 0.2 per frame; once the fruit reaches FSTATE_NONE, destroyFruit
					// removes it and charges a life.
					m_fAnimScale -= 0.2f;
					if(m_fAnimScale <= 0){
						setState(Global.FSTATE_NONE);
			        	MainView.this.removeChild(m_image, true);
			    }
			        
			        break;
			}
				default:
					break;
			}
		}
		
		/**
		 * Uses m_ptPos as the rectangle's corner; only a ripe fruit can be knocked into its fall.
		 */
		private Boolean checkFall(CCPoint pt)
		{
			if(m_nState != Global.FSTATE_RIPEN) return false;
		    CCRect rt = CCRect.make(m_ptPos, m_size);
		    if(CCRect.containsPoint(rt, pt))
		    {
		        setState(Global.FSTATE_FALL);
		    	return true;
	    }
		    else
		    	return false;         
		}
		
		Boolean isPutable()
		{
	    	return (m_nState == Global.FSTATE_FALL);
		}
		
		private Boolean isArrived()
		{
	    	return true;
		}
		
		/**
		 * Fruits in FSTATE_NONE or FSTATE_PUT report disabled, which is what destroyFruit looks
		 * for.
		 */
		Boolean isEnable()
		{
		    Boolean bEnable = true;
		    if((m_nState == Global.FSTATE_NONE) || m_nState == Global.FSTATE_PUT) bEnable = false;
		    return bEnable;
		}
		
		private CCPoint getPos()
		{
			return m_ptPos;
		}
		
		/**
		 * Returns m_ptPos, the same point as getPos, not m_ptCenterPos.
		 */
		CCPoint getCenterPos()
		{
			return m_ptPos;
		}
		
		int getPosIndex()
		{
			return m_nPosIndex;
		}
		
		/**
		 * Placed at m_ptPos and scaled by m_fAnimScale, so the grow and shrink phases show as size
		 * changes.
		 */
		void drawSelf()
		{
			if(isEnable()){
				if(m_image==null) { return; }

		    CCSize size = CCSize.make(m_image.getWidth() * RATE_WIDTH * m_fAnimScale, m_image.getHeight() * RATE_HEIGHT * m_fAnimScale);
		    m_image.setPosition(m_ptPos.x, m_ptPos.y);
		    m_image.setScaleX(size.width/m_image.getWidth());
	        m_image.setScaleY(size.height/m_image.getHeight());
	    }
		}
		
	}
	
	/**
	 * The connector between two baskets; its type records whether each end is a large or a small
	 * basket.
	 */
	public class CLine {
		public static final int LINE_LL = 0;
		public static final int LINE_LS = 1;
		public static final int LINE_SL = 2;
		public static final int LINE_SS = 3;
		
		int			m_nType;
		float		m_fWidth;
		CCPoint		m_ptPos;
		CCSize		m_size;
		Sprite	    m_image;
		int 		m_firstflag = 0;
		void init(int nType, float x, float fWidth){
			
			m_nType = nType;
			m_fWidth = fWidth;
			m_image = Sprite.sprite("gfx/Line.png");
			m_ptPos = new CCPoint();
			// The line's center sits half its width left of x, so its right end touches the
			// previous basket's left edge.
			m_ptPos.x = x - (fWidth / 2);
			float fH;
			// LINE_LL lines sit 15 scaled units above the ground line; every other type sits 9
			// units above it.
			if(m_nType == LINE_LL) fH = 15 * RATE_HEIGHT;
			else fH = 9 * RATE_HEIGHT;
			m_ptPos.y = Global.GROUND_POSY * RATE_HEIGHT + fH;
			m_firstflag = 1;
		}
		
		/**
		 * Recomputes the height, because init ran before the final type was known.
		 */
		void setType(int nType)
		{
			m_nType = nType;
			float fH;
			if(m_nType == LINE_LL) fH = 15 * RATE_HEIGHT;
			else fH = 9 * RATE_HEIGHT;
			m_ptPos.y = Global.GROUND_POSY * RATE_HEIGHT + fH;
		}
		
		public float getWidth()
		{
		    return m_fWidth;
		}
		
		void move(float cx)
		{
		    m_ptPos.x += cx;
		}

			/**
			 * Re-places the sprite every frame but attaches it only on the first call.
			 */
			void drawSelf()
			{
			    m_image.setPosition(m_ptPos.x,m_ptPos.y);
		  		m_image.setScaleX(RATE_WIDTH);
		  		m_image.setScaleY(RATE_HEIGHT);
		  		if(m_firstflag == 1)
		  		{
		  	    	MainView.this.addChild(m_image);
		  	    	m_firstflag = 0;
		  		}
			}

	}
	
	/**
	 * A character followed by baskets and lines, laid out right to left from the character's left
	 * edge, all moving by the same cx.
	 */
	public class CMoveGroup {
		//results of putting a fruit
		public static final int PUT_NONE   = 0;
		public static final int PUT_OK     = 1;
		public static final int PUT_DAMAGE = 2;
		CCPoint				m_ptStartPos;//group
		int 				m_nState;
		int 				m_nType;
		public ArrayList<CLine> m_arrLine;
		int					m_nLevel;
		CCharacter			m_character;
		public ArrayList<CBasket> m_arrBasket;
		//base basket position
		CCPoint				m_ptBasketStartPos;
		/**
		 * The gap kept before the next group; isScreenIn subtracts it from the tail position.
		 */
		float				m_fMoveGroupInterval;
		CCSize				m_size;

		void init(int nState, int nLevel)
		{
		    m_nState = nState;
		    m_nLevel = nLevel;

		    m_arrBasket = new ArrayList<CBasket>();
		    m_arrLine = new ArrayList<CLine>();

		    m_character = new CCharacter();
		    m_character.initCharacter(nState);
		    
		    //init BasketType & LineType
		    int nArrLType[] = new int[4];
		    // Level 0 always gives 4 baskets.
		    int nBCount = getBasketCount(nLevel);
		    // Seeds the previous-basket type for the first provisional line type; the loop after
		    // layout replaces every line type.
		    int nOldBType = 1;
			
			// Layout starts at the character's left edge, and each new piece hangs from the left
			// edge of the one before it.
			float x = m_character.m_ptPos.x - m_character.m_size.width/2;
		    
		    for(int i = 0; i < nBCount; i++){
		        int nBType;
		        // The first basket can be any type; later ones may be forced small depending on
		        // the level.
		        if(i == 0) nBType = (int)(Math.random() * 150) % Global.BASKET_COUNT;
		        else nBType = getBasketType(nLevel);
		        
		        CBasket basket = new CBasket();
							basket.init(nBType, x, nLevel);
		        
		        m_arrBasket.add(basket);
				x = basket.m_ptPos.x - basket.m_size.width/2;
		        if(i != nBCount - 1)//determine line xpos interval length
		        {
		            float width = getBasketInterval();
		            // This provisional type pairs the previous basket with the current one, not
		            // the two baskets this line will join.
		            int nLType = getLineType(nOldBType, nBType);

		            CLine line = new CLine();
									line.init(nLType, x, width);
		            m_arrLine.add(line);
					x = line.m_ptPos.x - width/2;
		        }
		        
		        if(i > 0)//determine line ypos
		        {
		            // Records the type for line i-1, which joins baskets i-1 and i; the loop below
		            // applies these recorded types.
		            nArrLType[i - 1] = getLineType(nOldBType, nBType);
		        }
		        
		        nOldBType = nBType;
		    }
		    
		    for(int i = 0; i < m_arrLine.size(); i++)
		    {
				CLine line = m_arrLine.get(i);
		        line.setType(nArrLType[i]);
		    }
		    
		    //[DEBUG]
		    m_fMoveGroupInterval = ((int)(Math.random() * 150) % 80 + 100) * RATE_WIDTH;
		}
		
		/**
		 * Gives 3 baskets when the roll is below level*10, and 4 otherwise. At level 5, 100 of the
		 * 150 raw values pass, so 3 baskets come up two thirds of the time.
		 */
		private int getBasketCount(int nLevel)
		{
		    int nNum = nLevel * 10;
		    int nCount;
		    if(((int)(Math.random() * 150) % 100) < nNum) nCount = 3;
		    else nCount = 4;
		    return nCount;
		}
		
		/**
		 * Uses the same skewed roll as getBasketCount; when the roll passes, the basket is small.
		 */
		private int getBasketType(int nLevel)
		{
		    int nNum = nLevel * 10;
		    int nType;
		    if(((int)(Math.random() * 150) % 100) < nNum) nType = Global.BASKET_SMALL;
		    else nType = (int)(Math.random() * 150) % Global.BASKET_COUNT;
		    return nType;
		}
		
		private float getBasketInterval()
		{
		    return 50 * RATE_WIDTH;
		}
		
		private int getLineType(int nBasket1, int nBasket2)
		{
		    int nType;
		    if(nBasket1 == Global.BASKET_SMALL)
		    {
		        if(nBasket2 == Global.BASKET_SMALL) nType = CLine.LINE_SS;
		        else nType = CLine.LINE_SL;
		    }
		    else
		    {
		        if(nBasket2 == Global.BASKET_SMALL) nType = CLine.LINE_LS;
		        else nType = CLine.LINE_LL;
		    }
		    return nType;
		}
		
		/**
		 * Passes the state to the character and every basket, so the character's walk frames stop
		 * or resume.
		 */
		void setState( int nState )
		{
		    if(m_nState == nState) return;
		    m_nState = nState;
		    m_character.setState(nState);
		    
		    for(int i = 0; i < m_arrBasket.size(); i++)
		    {
				CBasket basket = m_arrBasket.get(i);
		        basket.setState(nState);
		    }
		}
		
		private float getWidth(Boolean bIncludeMGInterval)
		{
		    float width = 0;
		    width += m_character.getWidth();
		    for(int i = 0; i < m_arrLine.size(); i++)//line array of line list
			{
	            CLine line = m_arrLine.get(i);
	            width += line.getWidth();
		    }
		    for(int i = 0; i < m_arrBasket.size(); i++)//basket array of line list
			{
				CBasket basket = m_arrBasket.get(i);
		        width += basket.getWidth();
		    }
				if(bIncludeMGInterval)
			{
				width += m_fMoveGroupInterval;
		    }
		    return width;
		}
		
		/**
		 * A character whose x is negative counts as out once its right edge is at or past 0. A
		 * character whose x is 0 or more counts as out once the last basket's left edge is more
		 * than 100 scaled units beyond the right edge of the screen.
		 */
		Boolean isScreenOut()
		{
			CCPoint pt = CCPoint.make(m_character.m_ptPos.x, m_character.m_ptPos.y);
		    boolean bOut = false;
		    
			if(pt.x < 0)//character screen out
			{
				float width = m_character.getWidth();
		        if(pt.x + width/2 <= 0) bOut = true;
		    }
		    else//otherwise check whether the last basket is past the right edge
			{
				int n = m_arrBasket.size() - 1;
				float x = m_arrBasket.get(n).m_ptPos.x - m_arrBasket.get(n).m_size.width/2;
		        if(x - 100 * RATE_WIDTH > FruitRain.camera_width) bOut = true;
		    }
		    return bOut;

		}
		
		/**
		 * True once the tail basket's position plus its width, minus the group gap, reaches 0.
		 * With a gap of 120 and a width of 30, that happens when the tail center reaches x 90.
		 */
		Boolean isScreenIn()
		{
		    int nBCount = m_arrBasket.size();
		    if(nBCount <= 0) return true;
			else
			{
	            CCPoint pt = m_arrBasket.get(nBCount - 1).m_ptPos;
	            float x = pt.x;
	            return ((x + m_arrBasket.get(nBCount - 1).m_size.width - m_fMoveGroupInterval) >= 0);
		    }
		}

		void move(float cx)
		{
		    m_character.move(cx);
		    
			for(int i = 0; i < m_arrLine.size(); i++)
			{
		        m_arrLine.get(i).move(cx);
		    }
			for(int i = 0; i < m_arrBasket.size(); i++)
			{
				m_arrBasket.get(i).move(cx);
		    }
		}
		
		/**
		 * Detaching the character sprite first lets CCharacter.drawSelf re-add it without
		 * attaching it twice.
		 */
		void drawSelf()
		{
			MainView.this.removeChild(m_character.m_image, true);
			
			m_character.drawSelf();
		    
			for(int i = 0; i < m_arrLine.size(); i++)
			{
		        m_arrLine.get(i).drawSelf();
		    }
			for(int i = 0; i < m_arrBasket.size(); i++)
			{
				m_arrBasket.get(i).drawSelf();
		    }
		}
		
		/**
		 * Uses rectangles centered on each object's position.
		 */
		Boolean checkCapture(CCPoint pt)//check whether the point hits the character or a basket
		{
			CCRect rt = CCRect.make(m_character.m_ptPos.x-m_character.m_size.width/2, m_character.m_ptPos.y-m_character.m_size.height/2, m_character.m_size.width, m_character.m_size.height);
		    if(CCRect.containsPoint(rt, pt)) return true;
			else
			{
		        for(int i = 0; i < m_arrBasket.size(); i++)
				{
					CCRect rt2 = CCRect.make(m_arrBasket.get(i).m_ptPos.x-m_arrBasket.get(i).m_size.width/2, m_arrBasket.get(i).m_ptPos.y-m_arrBasket.get(i).m_size.height/2, m_arrBasket.get(i).m_size.width, m_arrBasket.get(i).m_size.height);
					if(CCRect.containsPoint(rt2, pt)) return true;
		        }
		        return false;
		    }
		}
		
		/**
		 * The first basket whose catch box contains the fruit decides the result; later baskets
		 * are not tried.
		 */
		int checkPutFruit(CFruit fruit)
		{
		    for(int i = 0; i < m_arrBasket.size(); i++)
			{
				CBasket basket = m_arrBasket.get(i);
				if(!basket.isPutableFruit(fruit)) continue;
		        else
				{
					Boolean b = basket.putFruit(fruit.m_nType, fruit.getPos());//fruits accumulation
		            if(b == true) return PUT_OK;
		            else return PUT_DAMAGE;
		        }
		    }
		    return PUT_NONE;
		}
		
	}



}
