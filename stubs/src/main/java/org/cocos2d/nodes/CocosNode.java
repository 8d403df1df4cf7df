// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.actions.interval.IntervalAction;
import org.cocos2d.types.CCPoint;

/**
 * The common base of scenes, layers, sprites and menu items: a node of the scene graph, placed by
 * its centre in its parent's coordinates, with y pointing up.
 */
public class CocosNode {
	private CocosNode m_parent;
	// kept sorted by z; at equal z in the order added
	private final ArrayList<CocosNode> m_children = new ArrayList<CocosNode>();
	private int m_nZOrder;
	private final CCPoint m_ptPosition = new CCPoint();
	private float m_fScaleX = 1, m_fScaleY = 1;
	private boolean m_bVisible = true;
	private int m_nOpacity = 255;

	public void addChild(CocosNode node) {
		addChild(node, 0);
	}

	public void addChild(CocosNode node, int z) {
		// a node that already has a parent moves here
		if (node.m_parent != null) node.m_parent.removeChild(node, false);
		node.m_parent = this;
		node.m_nZOrder = z;
		int i = m_children.size();
		while (i > 0 && m_children.get(i - 1).m_nZOrder > z) i--;
		m_children.add(i, node);
	}

	/**
	 * Does nothing for null or for a node that is not a child. cleanup also drops the node's
	 * actions.
	 */
	public void removeChild(CocosNode node, boolean cleanup) {
		if (node == null || node.m_parent != this) return;
		m_children.remove(node);
		node.m_parent = null;
		if (cleanup) ActionManager.sharedManager().removeAllActionsFromTarget(node);
	}

	public List<CocosNode> getChildren() {
		return m_children;
	}

	public void setPosition(float x, float y) {
		m_ptPosition.x = x;
		m_ptPosition.y = y;
	}

	public CCPoint getPosition() {
		return m_ptPosition;
	}

	public void setScaleX(float sx) {
		m_fScaleX = sx;
	}

	public void setScaleY(float sy) {
		m_fScaleY = sy;
	}

	public float getScaleX() {
		return m_fScaleX;
	}

	public float getScaleY() {
		return m_fScaleY;
	}

	public void setVisible(boolean visible) {
		m_bVisible = visible;
	}

	public boolean isVisible() {
		return m_bVisible;
	}

	public void setOpacity(int opacity) {
		m_nOpacity = opacity;
	}

	public void runAction(IntervalAction action) {
		ActionManager.sharedManager().addAction(action, this);
	}

	public void draw(GL10 gl) {
	}

	/**
	 * Draws this node, then its children by z. The children are walked on a copy, as a draw may
	 * add and remove children.
	 */
	public void visit() {
		if (!m_bVisible) return;
		draw(null);
		for (CocosNode child : new ArrayList<CocosNode>(m_children)) child.visit();
	}
}
