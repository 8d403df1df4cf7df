// Stand-in for the cocos2d engine for Android, which no registry serves: no GL, nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Loads each image once from the activity's assets and keeps it.
 */
public class TextureManager {
	private static final TextureManager s_manager = new TextureManager();
	private final HashMap<String, Bitmap> m_textures = new HashMap<String, Bitmap>();

	public static TextureManager sharedTextureManager() {
		return s_manager;
	}

	public Bitmap addImage(String path) {
		Bitmap texture = m_textures.get(path);
		if (texture == null) {
			try (InputStream in = Director.sharedDirector().getActivity().getAssets().open(path)) {
				texture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new RuntimeException("cannot load texture " + path, e);
			}
			m_textures.put(path, texture);
		}
		return texture;
	}

	public void removeAllTextures() {
		m_textures.clear();
	}
}
