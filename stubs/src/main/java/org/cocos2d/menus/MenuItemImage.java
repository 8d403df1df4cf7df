// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.menus;

import org.cocos2d.nodes.Sprite;

/**
 * Shows its normal image, and its selected one while pressed.
 */
public class MenuItemImage extends MenuItem {
	private final Sprite m_normalImage;
	private final Sprite m_selectedImage;

	private MenuItemImage(String normal, String selected, Object target, String selector) {
		super(target, selector);
		m_normalImage = Sprite.sprite(normal);
		m_selectedImage = Sprite.sprite(selected);
		addChild(m_normalImage);
		addChild(m_selectedImage);
		setSelected(false);
	}

	public static MenuItemImage item(String normal, String selected) {
		return item(normal, selected, null, null);
	}

	public static MenuItemImage item(String normal, String selected, Object target, String selector) {
		return new MenuItemImage(normal, selected, target, selector);
	}

	@Override
	public void setSelected(boolean selected) {
		m_normalImage.setVisible(!selected);
		m_selectedImage.setVisible(selected);
	}

	@Override
	public float getWidth() {
		return m_normalImage.getWidth();
	}

	@Override
	public float getHeight() {
		return m_normalImage.getHeight();
	}
}
