/*
 * A menu item sprite whose tile shows its state: the menu calls onSelected while the button is
 * pressed and onUnselected when it is released, and getID tells the menu which button was hit.
 */
package com.beltetra.android.spider;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** A menu button: tile 1 while pressed, its rest tile otherwise. */
public class ButtonClickStates extends TiledSprite implements IMenuItem {
	private final int mID;
	private int mRestTile = 0;

	public ButtonClickStates(int id, TiledTextureRegion region) {
		super(0, 0, region);
		mID = id;
	}

	@Override
	public int getID() {
		return mID;
	}

	@Override
	public void onSelected() {
		setCurrentTileIndex(1);
	}

	@Override
	public void onUnselected() {
		// This returns to the rest tile, so a switch turned off by setState still shows tile 1
		// after a press.
		setCurrentTileIndex(mRestTile);
	}

	/** For a switch: on rests on tile 0, off on tile 1. */
	public void setState(boolean on) {
		mRestTile = on ? 0 : 1;
		setCurrentTileIndex(mRestTile);
	}
}
