// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

public class SlideInLTransition extends TransitionScene {
	public SlideInLTransition(float t, Scene s) {
		super(t, s);
	}
}
