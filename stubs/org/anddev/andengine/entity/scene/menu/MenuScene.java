/* Stand-in for the AndEngine game engine (GLES1), which can't be had here: it draws nothing. */
package org.anddev.andengine.entity.scene.menu;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

/** A DOWN on an item selects it; the UP on the same item clicks it. */
public class MenuScene extends Scene {
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	/**
	 * The camera is ignored here, unlike AndEngine, which keeps it so the menu can lay its items
	 * out to the camera's size.
	 */
	public MenuScene(final Camera pCamera) {
		super(1);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.getTopLayer().addEntity(pMenuItem);
	}

	/** There is no background to draw. */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		IMenuItem touched = null;
		for (final IMenuItem menuItem : this.mMenuItems) {
			if (menuItem.contains(x, y)) {
				touched = menuItem;
			}
		}
		if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN && touched != null) {
			this.mSelectedMenuItem = touched;
			touched.onSelected();
		} else if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP && this.mSelectedMenuItem != null) {
			final IMenuItem selected = this.mSelectedMenuItem;
			this.mSelectedMenuItem = null;
			if (touched == selected && this.mOnMenuItemClickListener != null) {
				this.mOnMenuItemClickListener.onMenuItemClicked(this, selected, x - selected.getX(), y - selected.getY());
			}
			selected.onUnselected();
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}
}
