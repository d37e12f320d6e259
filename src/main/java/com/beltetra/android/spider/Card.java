/*
 * A card sprite that carries its suit and rank and switches between its own face texture and the
 * shared back. isFace is what the move rules in Anchor and SpiderAnchor check, and it changes only
 * through onTurnOn and onTurnOff, which keep it in step with the texture shown.
 */
package com.beltetra.android.spider;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A playing card. It starts face down, showing the shared card back. */
public class Card extends Sprite {
	private int mCardColor; // suit 1–4
	private int mCardValue; // rank 1–13
	private TextureRegion mCardOriginalTextureRegion; // face
	private boolean mFace = false;

	public Card(float x, float y, float w, float h, TextureRegion backRegion) {
		super(x, y, w, h, backRegion);
	}

	public int getmCardColor() {
		return mCardColor;
	}

	public void setmCardColor(int color) {
		mCardColor = color;
	}

	public int getmCardValue() {
		return mCardValue;
	}

	public void setmCardValue(int value) {
		mCardValue = value;
	}

	public void setmCardOriginalTextureRegion(TextureRegion face) {
		mCardOriginalTextureRegion = face;
	}

	public boolean isFace() {
		return mFace;
	}

	public void onTurnOn() {
		// The face region comes from setmCardOriginalTextureRegion, which therefore must run
		// before the first turn.
		setTextureRegion(mCardOriginalTextureRegion);
		mFace = true;
	}

	public void onTurnOff() {
		setTextureRegion(GameActivity.mCardGroundTextureRegion);
		mFace = false;
	}

	/** Tints the card to mark the column under a drag. */
	public void clicked() {
		setColor(0.6f, 0.8f, 1f);
	}

	public void release() {
		setColor(1f, 1f, 1f);
	}
}
