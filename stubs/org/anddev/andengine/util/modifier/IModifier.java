/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.util.modifier;

/**
 * Has only isFinished; AndEngine's IModifier also declares reset and getDuration.
 */
public interface IModifier<T> {
	boolean isFinished();

	interface IModifierListener<T> {
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
