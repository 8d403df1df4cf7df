// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

public class Sprite extends CocosNode {
	private final Bitmap m_texture;

	private Sprite(Bitmap texture) {
		m_texture = texture;
	}

	public static Sprite sprite(String filepath) {
		return new Sprite(TextureManager.sharedTextureManager().addImage(filepath));
	}

	public Bitmap getTexture() {
		return m_texture;
	}

	// the image's pixel size, unscaled
	public float getWidth() {
		return m_texture.getWidth();
	}

	public float getHeight() {
		return m_texture.getHeight();
	}
}
