// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CocosNode;

/**
 * An action on one node that runs over a duration.
 */
public abstract class IntervalAction {
	protected CocosNode m_target;
	private final float m_fDuration;
	private float m_fElapsed;

	protected IntervalAction(float duration) {
		m_fDuration = duration;
	}

	public void start(CocosNode target) {
		m_target = target;
		m_fElapsed = 0;
	}

	public CocosNode getTarget() {
		return m_target;
	}

	// advances the action by dt seconds; true once it has finished
	public boolean step(float dt) {
		m_fElapsed += dt;
		update(Math.min(1, m_fElapsed / m_fDuration));
		return m_fElapsed >= m_fDuration;
	}

	// t runs from 0 to 1 over the duration
	protected abstract void update(float t);
}
