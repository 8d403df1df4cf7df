// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

// takes the node's scale from where it is to (sx, sy)
public class ScaleTo extends IntervalAction {
	private final float m_fEndScaleX, m_fEndScaleY;
	private float m_fStartScaleX, m_fStartScaleY;

	private ScaleTo(float duration, float sx, float sy) {
		super(duration);
		m_fEndScaleX = sx;
		m_fEndScaleY = sy;
	}

	public static ScaleTo action(float duration, float sx, float sy) {
		return new ScaleTo(duration, sx, sy);
	}

	@Override
	public void start(CocosNode target) {
		super.start(target);
		m_fStartScaleX = target.getScaleX();
		m_fStartScaleY = target.getScaleY();
	}

	@Override
	protected void update(float t) {
		m_target.setScaleX(m_fStartScaleX + (m_fEndScaleX - m_fStartScaleX) * t);
		m_target.setScaleY(m_fStartScaleY + (m_fEndScaleY - m_fStartScaleY) * t);
	}
}
