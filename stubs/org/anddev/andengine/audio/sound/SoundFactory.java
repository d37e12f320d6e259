/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

public class SoundFactory {
	/** Throws IOException when the asset can't be opened. */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		// The path is opened exactly as given, unlike AndEngine's SoundFactory, which puts its
		// asset base path in front of it.
		try (AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath)) {
			return new Sound(pSoundManager, pSoundManager.mSoundPool.load(assetFileDescriptor, 1));
		}
	}
}
