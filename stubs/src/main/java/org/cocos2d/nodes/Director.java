// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.transitions.TransitionScene;

/**
 * Runs one scene at a time, 60 frames a second on the main thread: each frame advances the
 * actions by the time since the last one, then visits the running scene.
 */
public class Director {
	private static final Director s_director = new Director();
	private static final long FRAME_MILLIS = 16;

	private Activity m_activity;
	private View m_view;
	private Scene m_runningScene;
	private Handler m_handler;
	private boolean m_bPaused;
	private long m_lLastFrameTime;
	private final Runnable m_frame = new Runnable() {
		@Override
		public void run() {
			drawFrame();
			m_handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public static Director sharedDirector() {
		return s_director;
	}

	public void setActivity(Activity activity) {
		m_activity = activity;
	}

	public Activity getActivity() {
		return m_activity;
	}

	public void attachInView(View view) {
		m_view = view;
	}

	public View getOpenGLView() {
		return m_view;
	}

	public Scene getRunningScene() {
		return m_runningScene;
	}

	// each new activity runs its scene with frames of its own
	public void runWithScene(Scene scene) {
		m_runningScene = scene;
		if (m_handler != null) m_handler.removeCallbacks(m_frame);
		m_handler = new Handler(Looper.getMainLooper());
		m_bPaused = false;
		startFrames();
	}

	// a transition hands over to its scene at once
	public void replaceScene(Scene scene) {
		if (scene instanceof TransitionScene) scene = ((TransitionScene) scene).getInScene();
		m_runningScene = scene;
	}

	public void pause() {
		m_bPaused = true;
		m_handler.removeCallbacks(m_frame);
	}

	public void resume() {
		if (!m_bPaused) return;
		m_bPaused = false;
		startFrames();
	}

	private void startFrames() {
		m_lLastFrameTime = SystemClock.uptimeMillis();
		m_handler.post(m_frame);
	}

	private void drawFrame() {
		long now = SystemClock.uptimeMillis();
		ActionManager.sharedManager().tick((now - m_lLastFrameTime) / 1000f);
		m_lLastFrameTime = now;
		m_runningScene.visit();
	}
}
