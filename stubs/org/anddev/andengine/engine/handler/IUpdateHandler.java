/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
