package norvirex.com;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.nodes.TextureManager;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts FruitRain on the 480x320 landscape screen its layout is written for, and plays it with
 * frames and touches as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land")
public abstract class FruitRainTestCase {
	// screen points, with y from the top as Android gives it
	static final float PLAY_X = 240, PLAY_Y = 224;
	static final float SOUND_X = 430, SOUND_Y = 280;

	ActivityController<FruitRain> controller;
	FruitRain activity;

	@Before
	public void startFruitRain() {
		Global.g_nSound = Global.SOUND_ON;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(FruitRain.class).setup();
		activity = controller.get();
	}

	void frames(int count) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16L * count));
	}

	void touch(int action, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	// the first layer of the running scene
	CocosNode layer() {
		return Director.sharedDirector().getRunningScene().getChildren().get(0);
	}

	static Bitmap image(String name) {
		return TextureManager.sharedTextureManager().addImage("gfx/" + name + ".png");
	}

	static boolean shows(Sprite sprite, String name) {
		return sprite.getTexture() == image(name);
	}

	// the sprites on the node that show the image, in the order drawn
	static List<Sprite> sprites(CocosNode node, String name) {
		List<Sprite> sprites = new ArrayList<Sprite>();
		for (CocosNode child : node.getChildren())
			if (child instanceof Sprite && child.isVisible() && shows((Sprite) child, name)) sprites.add((Sprite) child);
		return sprites;
	}

	static MediaPlayer music() throws Exception {
		Field field = FruitRain.class.getDeclaredField("game_bgm_Wav");
		field.setAccessible(true);
		return (MediaPlayer) field.get(null);
	}
}
