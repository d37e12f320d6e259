/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.util.modifier.IModifier;

/** Runs for a duration, then calls its listener once with the shape at its end value. */
public abstract class ShapeModifier implements IModifier<IShape> {
	protected final float mDuration;
	private float mSecondsElapsed;
	private boolean mFinished;
	private IModifierListener<IShape> mModifierListener;

	public ShapeModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	public void setModifierListener(final IModifierListener<IShape> pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	public void onUpdate(final float pSecondsElapsed, final RectangularShape pShape) {
		if (this.mFinished) {
			return;
		}
		this.mSecondsElapsed = Math.min(this.mSecondsElapsed + pSecondsElapsed, this.mDuration);
		this.onSetValue(pShape, this.mDuration > 0 ? this.mSecondsElapsed / this.mDuration : 1);
		if (this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			if (this.mModifierListener != null) {
				this.mModifierListener.onModifierFinished(this, pShape);
			}
		}
	}

	protected abstract void onSetValue(RectangularShape pShape, float pPercentageDone);

	@Override
	public abstract ShapeModifier clone();
}
