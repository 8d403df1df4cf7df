// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.actions.interval;

// takes the node's opacity from 255 to 0
public class FadeOut extends IntervalAction {
	private FadeOut(float duration) {
		super(duration);
	}

	public static FadeOut action(float duration) {
		return new FadeOut(duration);
	}

	@Override
	protected void update(float t) {
		m_target.setOpacity((int) (255 * (1 - t)));
	}
}
