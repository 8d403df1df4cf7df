// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.types;

public class CCPoint {
	public float x, y;

	public static CCPoint make(float x, float y) {
		CCPoint pt = new CCPoint();
		pt.x = x;
		pt.y = y;
		return pt;
	}
}
