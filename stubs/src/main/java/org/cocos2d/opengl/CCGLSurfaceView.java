// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;

/**
 * The view the game shows, a plain View here. It hands its activity to the Director and each touch
 * to the running scene's touch-enabled layers.
 */
public class CCGLSurfaceView extends View {
	private Layer m_touchedLayer;

	public CCGLSurfaceView(Context context) {
		super(context);
		Director.sharedDirector().setActivity((Activity) context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// offered front to back until one layer claims the gesture
			ArrayList<Layer> layers = new ArrayList<Layer>();
			addTouchLayers(Director.sharedDirector().getRunningScene(), layers);
			m_touchedLayer = null;
			for (Layer layer : layers) {
				if (layer.ccTouchesBegan(event)) {
					m_touchedLayer = layer;
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (m_touchedLayer != null) m_touchedLayer.ccTouchesMoved(event);
			break;
		case MotionEvent.ACTION_UP:
			if (m_touchedLayer != null) m_touchedLayer.ccTouchesEnded(event);
			m_touchedLayer = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (m_touchedLayer != null) m_touchedLayer.ccTouchesCancelled(event);
			m_touchedLayer = null;
			break;
		}
		return true;
	}

	// a child before its parent, a higher z before a lower, at equal z the later added first
	private static void addTouchLayers(CocosNode node, List<Layer> layers) {
		List<CocosNode> children = node.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) addTouchLayers(children.get(i), layers);
		if (node instanceof Layer && ((Layer) node).isTouchEnabled_) layers.add((Layer) node);
	}
}
