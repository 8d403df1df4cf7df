// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.menus;

/**
 * Shows one of its items; each time it fires it shows the next, in turn, then calls its target.
 */
public class MenuItemToggle extends MenuItem {
	private final MenuItem[] m_items;
	private int m_nSelectedIndex;

	private MenuItemToggle(Object target, String selector, MenuItem... items) {
		super(target, selector);
		m_items = items;
		for (MenuItem item : items) addChild(item);
		showItem(0);
	}

	public static MenuItemToggle item(Object target, String selector, MenuItem... items) {
		return new MenuItemToggle(target, selector, items);
	}

	@Override
	public void activate() {
		showItem((m_nSelectedIndex + 1) % m_items.length);
		super.activate();
	}

	private void showItem(int index) {
		m_nSelectedIndex = index;
		for (int i = 0; i < m_items.length; i++) m_items[i].setVisible(i == index);
	}

	@Override
	public void setSelected(boolean selected) {
		m_items[m_nSelectedIndex].setSelected(selected);
	}

	@Override
	public float getWidth() {
		return m_items[m_nSelectedIndex].getWidth();
	}

	@Override
	public float getHeight() {
		return m_items[m_nSelectedIndex].getHeight();
	}
}
