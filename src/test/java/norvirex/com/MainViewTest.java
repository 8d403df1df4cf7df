/*
 * Plays MainView, the layer that a tap on Play brings up, and checks the game's rules by reading
 * its fields. Fruits must appear, ripen, fall and break, and baskets must walk in groups that one
 * drag moves together. A caught fruit must score, a full basket must cost a life, the score must
 * show as one or two digit sprites, and the level must rise. Lives must run out to a game-over
 * screen, and pause and quit must work. Helpers put a fruit straight above a basket, or push a
 * group along, instead of waiting for play to do it.
 */
package norvirex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.cocos2d.menus.Menu;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;
import org.junit.Test;

public class MainViewTest extends FruitRainTestCase {
	// screen points of the game's buttons, with y from the top
	static final float PAUSE_X = 40, PAUSE_Y = 60;
	static final float RESUME_X = 240, RESUME_Y = 140;
	static final float QUIT_X = 240, QUIT_Y = 180;

	/**
	 * 50 frames let the menu come up; tapping Play must make a MainView the running scene's first
	 * layer, which the cast checks.
	 */
	MainView play() {
		frames(50);
		tap(PLAY_X, PLAY_Y);
		return (MainView) layer();
	}

	// puts a fruit of the game falling just above the basket; the next frame drops it in
	MainView.CFruit dropInto(MainView view, MainView.CBasket basket) {
		// The first fruit is set falling at the basket's x, with y three quarters of its height
		// above the basket. These are the game's y-up coordinates, not screen touch points.
		MainView.CFruit fruit = view.m_aryFruit.get(0);
		fruit.setState(Global.FSTATE_FALL);
		fruit.m_ptPos.x = basket.m_ptPos.x;
		fruit.m_ptPos.y = basket.m_ptPos.y + fruit.m_size.height * 0.75f;
		frames(1);
		return fruit;
	}

	// walks the first group on until a second one follows it on screen
	MainView.CMoveGroup secondGroup(MainView view) {
		// Three frames bring in the first group; pushing it past its interval by 300 makes room
		// for a second group within three more frames.
		frames(3);
		MainView.CMoveGroup first = view.m_aryMoveGroup.get(0);
		first.move(first.m_fMoveGroupInterval + 300);
		frames(3);
		return view.m_aryMoveGroup.get(1);
	}

	/**
	 * A null tens digit means no tens sprite, so a score below 10 shows one digit; a score of 16
	 * must show number_1 then number_6.
	 */
	static boolean showsScore(String tens, String units) {
		return (tens == null ? MainView.imgNumber[0] == null : shows(MainView.imgNumber[0], tens))
			&& shows(MainView.imgNumber[1], units);
	}

	@Test
	public void playStartsTheGameWithLoopingMusic() throws Exception {
		play();
		assertTrue(music().isPlaying());
		assertTrue(music().isLooping());
	}

	@Test
	public void soundOffPlayQuitPlayAgainPlaysNoMusic() throws Exception {
		frames(50);
		tap(SOUND_X, SOUND_Y);
		tap(PLAY_X, PLAY_Y);
		assertFalse(music().isPlaying());
		frames(1);
		tap(PAUSE_X, PAUSE_Y);
		tap(QUIT_X, QUIT_Y);
		tap(PLAY_X, PLAY_Y);
		assertTrue(layer() instanceof MainView);
		assertFalse(music().isPlaying());
	}

	@Test
	public void fruitsComeRipenFallAndBreakOnTheGround() {
		MainView view = play();
		frames(1);
		assertEquals(5, view.m_aryFruit.size());
		// The first four fruits take position indices 0 to 4, 5 to 9, 10 to 14 and 15 to 19, so
		// index / 5 equals i.
		for (int i = 0; i < 4; i++) assertEquals(i, view.m_aryFruit.get(i).getPosIndex() / 5);
		frames(3);
		assertEquals(7, view.m_aryFruit.size());

		MainView.CFruit fruit = view.m_aryFruit.get(0);
		// The fruit is given up to 20 frames to start falling; its y must then drop, since game y
		// points up.
		for (int i = 0; i < 20 && fruit.m_nState != Global.FSTATE_FALL; i++) frames(1);
		float y = fruit.m_ptPos.y;
		frames(3);
		assertTrue(fruit.m_ptPos.y < y);

		// just above the ground, far right of the baskets
		fruit.m_ptPos.x = 460;
		fruit.m_ptPos.y = 25;
		// Two frames must switch the fruit to its Apple_Fall_01 image. Within 20 more frames it
		// must leave the fruit list and the view, free its position slot and take the lives from 5
		// to 4.
		frames(2);
		assertTrue(shows(fruit.m_image, "Apple_Fall_01"));
		assertTrue(view.getChildren().contains(fruit.m_image));
		for (int i = 0; i < 20 && view.m_aryFruit.contains(fruit); i++) frames(1);
		assertFalse(view.m_aryFruit.contains(fruit));
		assertFalse(view.getChildren().contains(fruit.m_image));
		assertFalse(view.m_bFruit[fruit.getPosIndex()]);
		assertEquals(4, view.m_nLifeCount);
	}

	@Test
	public void basketsWalkInGroupsAndHideOffScreen() {
		MainView view = play();
		frames(3);
		assertEquals(1, view.m_aryMoveGroup.size());
		MainView.CMoveGroup group = view.m_aryMoveGroup.get(0);
		assertEquals(4, group.m_arrBasket.size());
		assertEquals(3, group.m_arrLine.size());
		for (int i = 0; i < 10; i++) {
			float x = group.m_character.m_ptPos.x;
			frames(3);
			// Every three frames the walker moves 4 points and its image steps on: at i = 0 it
			// shows W03, at i = 8 it shows W01, and at i = 9 it shows W02.
			assertEquals(x + 4, group.m_character.m_ptPos.x, 0.001f);
			assertTrue(shows(group.m_character.m_image, String.format("W%02d", (i + 2) % 10 + 1)));
			assertTrue(view.getChildren().contains(group.m_character.m_image));
		}

		// the last basket comes within one step of leaving room for the gap
		MainView.CBasket last = group.m_arrBasket.get(3);
		group.move(group.m_fMoveGroupInterval - last.m_size.width - last.m_ptPos.x - 2);
		// The first three frames must still show one group and the next three a second, so the gap
		// is crossed in between.
		frames(3);
		assertEquals(1, view.m_aryMoveGroup.size());
		frames(3);
		assertEquals(2, view.m_aryMoveGroup.size());

		// A push of 2000 takes the group off screen, and one frame must hide its walker, baskets
		// and lines.
		group.move(2000);
		frames(1);
		assertFalse(group.m_character.m_image.isVisible());
		for (MainView.CBasket basket : group.m_arrBasket) assertFalse(basket.m_image.isVisible());
		for (MainView.CLine line : group.m_arrLine) assertFalse(line.m_image.isVisible());
	}

	@Test
	public void dragMovesEveryGroupByTheFingersDelta() {
		MainView view = play();
		MainView.CMoveGroup second = secondGroup(view);
		MainView.CMoveGroup first = view.m_aryMoveGroup.get(0);

		// A tap away from every group must not start a pick.
		tap(460, 100);
		assertFalse(view.m_bPick);

		float x = first.m_character.m_ptPos.x;
		// Touch y runs down from the top, so the walker's game y is turned into a screen y with
		// camera_height - y.
		float y = FruitRain.camera_height - first.m_character.m_ptPos.y;
		float secondX = second.m_character.m_ptPos.x;
		touch(MotionEvent.ACTION_DOWN, x, y);
		assertTrue(view.m_bPick);
		touch(MotionEvent.ACTION_MOVE, x + 30, y);
		assertEquals(x + 30, first.m_character.m_ptPos.x, 0.001f);
		assertEquals(secondX + 30, second.m_character.m_ptPos.x, 0.001f);
		// While the finger is down, frames must not walk the group on; after it is lifted, three
		// frames add the usual 4 points, giving x + 34.
		frames(6);
		assertEquals(x + 30, first.m_character.m_ptPos.x, 0.001f);

		touch(MotionEvent.ACTION_UP, x + 30, y);
		assertFalse(view.m_bPick);
		frames(3);
		assertEquals(x + 34, first.m_character.m_ptPos.x, 0.001f);
		assertEquals(secondX + 34, second.m_character.m_ptPos.x, 0.001f);
	}

	@Test
	public void aCancelledDragLeavesTheGroupsDraggable() {
		MainView view = play();
		MainView.CMoveGroup second = secondGroup(view);
		MainView.CMoveGroup first = view.m_aryMoveGroup.get(0);

		float x = first.m_character.m_ptPos.x;
		float y = FruitRain.camera_height - first.m_character.m_ptPos.y;
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A cancelled gesture must clear the pick, so that a new drag still moves both groups by
		// the finger's 30 points.
		touch(MotionEvent.ACTION_CANCEL, x, y);
		assertFalse(view.m_bPick);

		float secondX = second.m_character.m_ptPos.x;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 30, y);
		assertEquals(x + 30, first.m_character.m_ptPos.x, 0.001f);
		assertEquals(secondX + 30, second.m_character.m_ptPos.x, 0.001f);
	}

	@Test
	public void caughtFruitScoresAndAFullBasketSplashesAndCostsALife() {
		MainView view = play();
		frames(3);
		MainView.CMoveGroup group = view.m_aryMoveGroup.get(0);
		MainView.CBasket basket = group.m_arrBasket.get(0);
		// Empty slots make room for the fruit, so the catch scores and the display shows a single
		// 1.
		Arrays.fill(basket.m_nPutFruitType, Global.FRUIT_NONE);
		MainView.CFruit fruit = dropInto(view, basket);
		assertTrue(showsScore(null, "number_1"));
		// it fell on the middle third, so it lies in the middle
		assertEquals(basket.m_ptPos.x, basket.image[MainView.CBasket.PF_CENTER].getPosition().x, 0.001f);
		boolean shown = false;
		// One of the three slots must hold the fruit's type and show image F%02d of type + 1, so
		// type 0 shows F01, and that image must be in the view.
		for (int i = 0; i < 3; i++)
			shown |= basket.m_nPutFruitType[i] == fruit.m_nType && basket.image[i] != null
				&& shows(basket.image[i], String.format("F%02d", fruit.m_nType + 1)) && view.getChildren().contains(basket.image[i]);
		assertTrue(shown);

		MainView.CBasket full = group.m_arrBasket.get(1);
		// With every slot holding a pear, the catch must leave the score at 1, drop the lives from
		// 5 to 4 and add one damage; three frames later exactly one sprite shows the image 02.
		Arrays.fill(full.m_nPutFruitType, Global.FRUIT_PEAR);
		dropInto(view, full);
		assertEquals(4, view.m_nLifeCount);
		assertTrue(showsScore(null, "number_1"));
		assertEquals(1, full.m_arrDamage.size());
		frames(3);
		assertEquals(1, sprites(view, "02").size());
	}

	@Test
	public void scoreShowsAsDigitsAndEveryEightPointsRaiseTheLevelUpToFive() throws Exception {
		MainView view = play();
		frames(3);
		MainView.CBasket basket = view.m_aryMoveGroup.get(0).m_arrBasket.get(0);
		// Each catch first empties the basket, so every drop scores one point.
		for (int score = 1; score <= 16; score++) {
			Arrays.fill(basket.m_nPutFruitType, Global.FRUIT_NONE);
			dropInto(view, basket);
			if (score == 8) {
				assertEquals(1, view.m_nLevel);
				frames(2);
				assertEquals(8, view.m_aryFruit.size());
				// Forcing the level to 5 at score 8 lets score 16 check that the level stays at 5.
				view.m_nLevel = 5;
			}
			if (score == 9) assertTrue(showsScore(null, "number_9"));
			if (score == 10) assertTrue(showsScore("number_1", "number_0"));
		}
		assertTrue(showsScore("number_1", "number_6"));
		// Score 16 must use one number_1 sprite, so no digit sprite from an earlier score may
		// linger.
		assertEquals(1, sprites(view, "number_1").size());
		assertEquals(5, view.m_nLevel);
		frames(8);
		assertEquals(12, view.m_aryFruit.size());

		// m_nScore is private, so reflection sets it to 99; one more catch must still show 9 and
		// 9.
		Field score = MainView.class.getDeclaredField("m_nScore");
		score.setAccessible(true);
		score.setInt(view, 99);
		Arrays.fill(basket.m_nPutFruitType, Global.FRUIT_NONE);
		dropInto(view, basket);
		assertTrue(showsScore("number_9", "number_9"));
	}

	@Test
	public void livesRunOutToGameOverAndResumeStartsAFreshGame() {
		MainView view = play();
		frames(3);
		MainView.CMoveGroup group = view.m_aryMoveGroup.get(0);
		MainView.CBasket basket = group.m_arrBasket.get(0);
		MainView.CBasket full = group.m_arrBasket.get(1);
		Arrays.fill(full.m_nPutFruitType, Global.FRUIT_PEAR);
		dropInto(view, basket);
		dropInto(view, full);
		StringBuilder icons = new StringBuilder();
		for (CocosNode child : view.getChildren())
			if (child instanceof Sprite) {
				if (shows((Sprite) child, "F_Color")) icons.append('C');
				if (shows((Sprite) child, "F_gray")) icons.append('G');
			}
		// Sprites are read in draw order: four colour life icons, then one gray icon for the life
		// just lost.
		assertEquals("CCCCG", icons.toString());

		// With one life left, one more full-basket drop must reach 0 lives and show the backdrop,
		// the game-over sprite, Resume and Quit.
		view.m_nLifeCount = 1;
		dropInto(view, full);
		assertEquals(0, view.m_nLifeCount);
		assertTrue(view.getChildren().contains(view.pause_back));
		assertTrue(view.getChildren().contains(view.GameOver));
		assertTrue(view.item_Resume.isVisible());
		assertTrue(view.item_Quit.isVisible());
		Arrays.fill(basket.m_nPutFruitType, Global.FRUIT_NONE);
		dropInto(view, basket);
		assertTrue(showsScore(null, "number_1"));
		// After game over, the fruit count must not grow over six frames.
		int fruits = view.m_aryFruit.size();
		frames(6);
		assertTrue(view.m_aryFruit.size() <= fruits);

		// Resume on the game-over screen must put a new MainView in place, with 5 lives and a
		// score of 0.
		tap(RESUME_X, RESUME_Y);
		frames(1);
		MainView fresh = (MainView) layer();
		assertNotSame(view, fresh);
		assertEquals(5, fresh.m_nLifeCount);
		assertTrue(showsScore(null, "number_0"));
	}

	@Test
	public void pauseStopsTheGameAndQuitGoesBackToTheMenu() throws Exception {
		MainView view = play();
		frames(3);
		tap(PAUSE_X, PAUSE_Y);
		assertTrue(view.getChildren().contains(view.Pause_Screen));
		assertTrue(view.item_Resume.isVisible());
		assertTrue(view.item_Quit.isVisible());
		// While paused, 30 frames must leave the timer count, the fruit's state and its y
		// unchanged.
		int timer = view.m_nTimerFrame;
		MainView.CFruit fruit = view.m_aryFruit.get(0);
		int state = fruit.m_nState;
		float y = fruit.m_ptPos.y;
		frames(30);
		assertEquals(timer, view.m_nTimerFrame);
		assertEquals(state, fruit.m_nState);
		assertEquals(y, fruit.m_ptPos.y, 0);

		// Quit must bring back the menu layer with its two-item menu and stop the music.
		tap(QUIT_X, QUIT_Y);
		FruitRain.MainMenuLayer menuLayer = (FruitRain.MainMenuLayer) layer();
		CocosNode menu = menuLayer.getChildren().get(1);
		assertTrue(menu instanceof Menu);
		assertEquals(2, menu.getChildren().size());
		assertFalse(music().isPlaying());
	}
}
