// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.types;

public class CCSize {
	public float width, height;

	public static CCSize make(float w, float h) {
		CCSize size = new CCSize();
		size.width = w;
		size.height = h;
		return size;
	}

	public static CCSize zero() {
		return make(0, 0);
	}
}
