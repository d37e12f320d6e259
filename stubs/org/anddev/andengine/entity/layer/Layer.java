/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.entity.shape.IShape;

public class Layer {
	private final ArrayList<IShape> mEntities = new ArrayList<IShape>();

	public void addEntity(final IShape pEntity) {
		this.mEntities.add(pEntity);
	}

	public void clear() {
		this.mEntities.clear();
	}

	/** Orders the entities by z-index; equals keep their order. */
	public void sortEntities() {
		Collections.sort(this.mEntities, new Comparator<IShape>() {
			@Override
			public int compare(final IShape pA, final IShape pB) {
				return Integer.compare(pA.getZIndex(), pB.getZIndex());
			}
		});
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (final IShape entity : new ArrayList<IShape>(this.mEntities)) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}
