// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

/**
 * Hands over to its scene at once: no transition is drawn.
 */
public class TransitionScene extends Scene {
	private final Scene m_inScene;

	public TransitionScene(float t, Scene s) {
		m_inScene = s;
	}

	public Scene getInScene() {
		return m_inScene;
	}
}
