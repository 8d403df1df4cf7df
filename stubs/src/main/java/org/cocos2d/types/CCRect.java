// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.types;

public class CCRect {
	public CCPoint origin;
	public CCSize size;

	public static CCRect make(float x, float y, float w, float h) {
		return make(CCPoint.make(x, y), CCSize.make(w, h));
	}

	public static CCRect make(CCPoint origin, CCSize size) {
		CCRect rect = new CCRect();
		rect.origin = CCPoint.make(origin.x, origin.y);
		rect.size = CCSize.make(size.width, size.height);
		return rect;
	}

	public static boolean containsPoint(CCRect rect, CCPoint pt) {
		return pt.x >= rect.origin.x && pt.x <= rect.origin.x + rect.size.width
			&& pt.y >= rect.origin.y && pt.y <= rect.origin.y + rect.size.height;
	}
}
