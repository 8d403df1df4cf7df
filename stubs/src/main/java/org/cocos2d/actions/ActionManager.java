// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.actions;

import java.util.ArrayList;

import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.nodes.CocosNode;

/**
 * Holds the running actions; each frame advances them, and a finished one leaves.
 */
public class ActionManager {
	private static final ActionManager s_manager = new ActionManager();
	private final ArrayList<IntervalAction> m_actions = new ArrayList<IntervalAction>();

	public static ActionManager sharedManager() {
		return s_manager;
	}

	public void addAction(IntervalAction action, CocosNode target) {
		action.start(target);
		m_actions.add(action);
	}

	public void removeAllActions() {
		m_actions.clear();
	}

	public void removeAllActionsFromTarget(CocosNode target) {
		m_actions.removeIf(action -> action.getTarget() == target);
	}

	public void tick(float dt) {
		for (IntervalAction action : new ArrayList<IntervalAction>(m_actions))
			if (action.step(dt)) m_actions.remove(action);
	}
}
