// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

public class MoveInRTransition extends TransitionScene {
	public MoveInRTransition(float t, Scene s) {
		super(t, s);
	}
}
