/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.opengl.texture;

public class Texture {
	/**
	 * Ignores its arguments; AndEngine's Texture keeps its size and options.
	 */
	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
	}
}
