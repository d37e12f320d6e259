/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void play() {
		// Volume, loop count and rate are fixed here, unlike AndEngine's Sound, which applies its
		// own volume and the manager's master volume.
		this.mSoundManager.mSoundPool.play(this.mSoundID, 1, 1, 1, 0, 1);
	}
}
