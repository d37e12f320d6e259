/*
 * An immutable record of one move, pushed onto GameActivity.mUndoList by
 * TouchedListener.movingCard. It keeps the moved list itself, not a copy, so the same Card objects
 * can be put back. isTurnOff is true when the move turned the card left behind face up.
 */
package com.beltetra.android.spider;

import java.util.ArrayList;

/** One move to take back: the cards, their columns, and whether it turned a card face up. */
public class Undo {
	private final int mFrom;
	private final int mTo;
	private final ArrayList<Card> mCardList;
	private final boolean mTurnOff;

	public Undo(int from, int to, ArrayList<Card> cardList, boolean turnOff) {
		mFrom = from;
		mTo = to;
		mCardList = cardList;
		mTurnOff = turnOff;
	}

	public int getFrom() {
		return mFrom;
	}

	public int getTo() {
		return mTo;
	}

	public ArrayList<Card> getCardList() {
		return mCardList;
	}

	public boolean isTurnOff() {
		return mTurnOff;
	}
}
