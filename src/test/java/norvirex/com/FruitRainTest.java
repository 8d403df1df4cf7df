/*
 * Checks how the game starts and follows the activity lifecycle. It expects a full-screen window
 * with no title, and a menu layer whose loading sprite gives way to a two-item menu whose first
 * button grows to full size. It also checks a sound toggle that flips the shared setting and the
 * music flag both ways, frames that stop while the activity is paused, and music that ends once
 * the activity is destroyed.
 */
package norvirex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Window;
import android.view.WindowManager;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.CocosNode;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class FruitRainTest extends FruitRainTestCase {

	@Test
	public void startShowsTheMenuAndItsButtonsAfterLoading() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FruitRain.MainMenuLayer menuLayer = (FruitRain.MainMenuLayer) layer();
		assertEquals(1, sprites(menuLayer, "logo").size());
		assertEquals(1, sprites(menuLayer, "loading").size());

		// 50 frames are 800 ms of main-looper time; by then no visible loading sprite may remain,
		// and the menu must sit at index 1 of the layer's children.
		frames(50);
		assertTrue(sprites(menuLayer, "loading").isEmpty());
		CocosNode menu = menuLayer.getChildren().get(1);
		assertTrue(menu instanceof Menu);
		CocosNode play = menu.getChildren().get(0);
		assertEquals(2, menu.getChildren().size());
		assertTrue(play.getScaleX() < 0.25f);

		// 130 more frames must finish the growth; ScaleTo's last step sets the exact end scale, so
		// 1 holds within 0.001.
		frames(130);
		assertEquals(1, play.getScaleX(), 0.001f);
		assertEquals(1, play.getScaleY(), 0.001f);
	}

	@Test
	public void soundToggleFlipsTheSettingAndBack() {
		frames(50);
		tap(SOUND_X, SOUND_Y);
		assertEquals(Global.SOUND_OFF, Global.g_nSound);
		assertFalse(FruitRain.m_bMusic);
		tap(SOUND_X, SOUND_Y);
		assertEquals(Global.SOUND_ON, Global.g_nSound);
		assertTrue(FruitRain.m_bMusic);
	}

	@Test
	public void pauseStopsTheFramesResumeStartsThemAndDestroyStopsTheMusic() throws Exception {
		CocosNode menuLayer = layer();
		// While the activity is paused and stopped, 100 frames of looper time must leave the
		// loading sprite on screen.
		controller.pause().stop();
		frames(100);
		assertEquals(1, sprites(layer(), "loading").size());
		controller.restart().resume();
		frames(51);
		// After the restart, the same layer must carry on rather than a new one.
		assertSame(menuLayer, layer());
		assertTrue(sprites(layer(), "loading").isEmpty());

		controller.pause().stop().destroy();
		// END is the state ShadowMediaPlayer reports once the player has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music()).getState());
	}
}
