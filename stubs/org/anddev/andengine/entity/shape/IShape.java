/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.entity.shape;

public interface IShape {
	float getX();

	float getY();

	int getZIndex();

	boolean contains(float pX, float pY);

	void onUpdate(float pSecondsElapsed);
}
