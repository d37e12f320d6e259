/*
 * Maps screen points to columns and cards through BaseInfo's touch areas, and turns a drop into a
 * move using the SpiderAnchor run and Anchor.isCanAppendCard rules. A successful move shifts the
 * run, turns up the card it uncovers, and pushes an Undo.
 */
package com.beltetra.android.spider;

import java.util.ArrayList;

/** Finds what a touch hits and drops dragged cards. */
public class TouchedListener {

	/** The column 1–10 whose touch area holds the point, else 0. */
	public static int getTouchedLine(float x, float y) {
		// This needs onCreateTouchArea to have filled the areas. Edges are inclusive, and where
		// areas meet the lower-numbered column wins.
		for (int i = 1; i < 11; i++) {
			float[] a = BaseInfo.mTouchArea[i];
			if (x >= a[0] && x <= a[2] && y >= a[1] && y <= a[3]) {
				return i;
			}
		}
		return 0;
	}

	/** The top-most card of the touched column that holds the point, else null. */
	public static Card getTouchedCard(float x, float y) {
		Anchor anchor = BaseInfo.mAnchorList.get(getTouchedLine(x, y)); // null for 0
		// The walk starts at the last card, which is drawn on top, so overlapping cards resolve to
		// the visible one.
		for (int i = anchor == null ? -1 : anchor.size() - 1; i >= 0; i--) {
			if (anchor.get(i).contains(x, y)) {
				return anchor.get(i);
			}
		}
		return null;
	}

	/**
	 * Moves the card and all below it to the column under (x, y) if that column takes it, and
	 * records an Undo. Either way the old column is laid out again, so rejected cards go back.
	 */
	public static boolean movingCard(float x, float y, Card card, SpiderAnchor fromAnchor, int fromLine) {
		int line = getTouchedLine(x, y);
		Anchor toAnchor = BaseInfo.mAnchorList.get(line);
		// line != 0 is tested first, so the null column at index 0 is never asked about the card.
		boolean moved = line != 0 && line != fromLine && toAnchor.isCanAppendCard(card);
		if (moved) {
			// The list is taken before removal, since getCanMoveCardsList looks the card up in the
			// column.
			ArrayList<Card> cards = fromAnchor.getCanMoveCardsList(card);
			fromAnchor.removeCards(cards);
			toAnchor.appendCards(cards);
			Card last = fromAnchor.getLastCard();
			// The uncovered card is turned up only if it was face down. The flag goes into the
			// Undo so that taking the move back can turn that card down again.
			boolean turn = last != null && !last.isFace();
			if (turn) {
				last.onTurnOn();
			}
			GameActivity.mUndoList.add(new Undo(fromLine, line, cards, turn));
			GameActivity.moveCard(false, false);
		}
		fromAnchor.arrangementAnchor();
		return moved;
	}
}
