/*
 * A plain holder filled through its setters; only the target column and the moved cards can be
 * read back, while the source column and the card are only written.
 */
package com.beltetra.android.spider;

import java.util.ArrayList;

/** A possible move: the card (with the cards below it) from one column to another. */
public class Hint {
	private int mFrom;
	private int mTo;
	private Card mCard;
	private ArrayList<Card> mNextCardList;

	public void setFrom(int from) {
		mFrom = from;
	}

	public int getTo() {
		return mTo;
	}

	public void setTo(int to) {
		mTo = to;
	}

	public void setCard(Card card) {
		mCard = card;
	}

	public ArrayList<Card> getNextCardList() {
		return mNextCardList;
	}

	public void setNextCardList(ArrayList<Card> nextCardList) {
		mNextCardList = nextCardList;
	}
}
