/*
 * Static table state shared by the activity, the columns and TouchedListener: ten columns and six
 * decks, both indexed from 1 with a null at 0, and the screen geometry they are placed by. init
 * must run before onCreateTouchArea, since the touch areas reuse the spacing and card sizes that
 * init stores. init replaces both lists with new ones instead of clearing them, so anything
 * holding the old lists keeps the old cards.
 */
package com.beltetra.android.spider;

import java.util.ArrayList;

/** The columns, the decks and the table geometry. */
public class BaseInfo {
	/** Index 0 is no column (null); 1–10 are the SpiderAnchors. */
	public static ArrayList<Anchor> mAnchorList = new ArrayList<Anchor>();
	/** Index 0 is unused; 1–6 are the decks. */
	public static ArrayList<ArrayList<Card>> mDeckList = new ArrayList<ArrayList<Card>>();
	/** Touch area {left, top, right, bottom} of each column 1–10; kept across init. */
	static float[][] mTouchArea = new float[11][];

	private static float mSpacing;
	private static int mCardWidth;
	private static int mCardHeight;
	private static float mAnchorY;

	public static void init(int cameraWidth, int cardWidth, int cardHeight, float anchorY) {
		// This is integer division before the float store, so any remainder is dropped; for
		// example, width 800 and cards 48 wide give 320 / 11 = 29.
		mSpacing = (cameraWidth - cardWidth * 10) / 11; // same as GameActivity's vacant sprites
		mCardWidth = cardWidth;
		mCardHeight = cardHeight;
		mAnchorY = anchorY;
		ArrayList<Anchor> anchors = new ArrayList<Anchor>();
		ArrayList<ArrayList<Card>> decks = new ArrayList<ArrayList<Card>>();
		anchors.add(null);
		decks.add(null);
		for (int i = 1; i < 11; i++) {
			anchors.add(new SpiderAnchor(getAnchorX(i), anchorY));
		}
		for (int i = 1; i < 7; i++) {
			decks.add(new ArrayList<Card>());
		}
		mAnchorList = anchors;
		mDeckList = decks;
	}

	private static float getAnchorX(int i) {
		// Column i's left edge is one spacing, then i − 1 steps of card width plus spacing; with
		// spacing 29 and cards 48 wide, column 2 starts at 29 + 77 = 106.
		return (i - 1) * mSpacing + mSpacing + mCardWidth * (i - 1);
	}

	public static void addToDeck(int deck, Card card) {
		// deck must be 1–6, because index 0 holds null.
		mDeckList.get(deck).add(card);
	}

	/** A deal is allowed only when no column is empty. */
	public static boolean isCanOnLicensing() {
		for (int i = 1; i < 11; i++) {
			if (mAnchorList.get(i).size() == 0) {
				return false;
			}
		}
		return true;
	}

	/** Each column's area reaches down to the deck row. */
	public static void onCreateTouchArea() {
		for (int i = 1; i < 11; i++) {
			float x = getAnchorX(i);
			// The bottom edge stops one card height above the camera's bottom.
			mTouchArea[i] = new float[] { x, mAnchorY, x + mCardWidth, GameActivity.CAMERA_HEIGHT - mCardHeight };
		}
	}
}
