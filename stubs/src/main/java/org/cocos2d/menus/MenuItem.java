// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.menus;

import java.lang.reflect.Method;

import org.cocos2d.nodes.CocosNode;

/**
 * Fires by calling its target's public no-argument method named by the selector.
 */
public abstract class MenuItem extends CocosNode {
	private final Object m_target;
	private final String m_selector;

	protected MenuItem(Object target, String selector) {
		m_target = target;
		m_selector = selector;
	}

	public void activate() {
		if (m_target == null) return;
		try {
			Method method = m_target.getClass().getMethod(m_selector);
			// the target's class need not be public
			method.setAccessible(true);
			method.invoke(m_target);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public abstract void setSelected(boolean selected);

	// the image's size, unscaled
	public abstract float getWidth();

	public abstract float getHeight();
}
