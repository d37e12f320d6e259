/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFontsLoaded = new ArrayList<Font>();

	/**
	 * Only lists it; AndEngine also loads it into OpenGL.
	 */
	public void loadFont(final Font pFont) {
		this.mFontsLoaded.add(pFont);
	}
}
