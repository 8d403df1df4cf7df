// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;

/**
 * Claims a touch that lands on one of its visible items; the item fires when the touch is lifted
 * over it.
 */
public class Menu extends Layer {
	private MenuItem m_selectedItem;

	private Menu() {
		isTouchEnabled_ = true;
	}

	public static Menu menu(MenuItem... items) {
		Menu menu = new Menu();
		for (MenuItem item : items) menu.addChild(item);
		return menu;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		m_selectedItem = itemForTouch(event);
		if (m_selectedItem == null) return false;
		m_selectedItem.setSelected(true);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		MenuItem item = m_selectedItem;
		ccTouchesCancelled(event);
		if (itemForTouch(event) == item) item.activate();
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		m_selectedItem.setSelected(false);
		m_selectedItem = null;
		return true;
	}

	private MenuItem itemForTouch(MotionEvent event) {
		// Android's y runs down from the top of the view, the menu's up from its bottom
		float x = event.getX() - getPosition().x;
		float y = Director.sharedDirector().getOpenGLView().getHeight() - event.getY() - getPosition().y;
		for (CocosNode child : getChildren()) {
			MenuItem item = (MenuItem) child;
			if (item.isVisible()
					&& Math.abs(x - item.getPosition().x) <= item.getWidth() * item.getScaleX() / 2
					&& Math.abs(y - item.getPosition().y) <= item.getHeight() * item.getScaleY() / 2)
				return item;
		}
		return null;
	}
}
