/*
 * Holds one column's cards in order from top to bottom, and keeps their screen positions and draw
 * order in step with that order. Adding cards lays the column out again at once. Removing cards
 * does not, so a caller that removes must call arrangementAnchor itself, as
 * TouchedListener.movingCard does.
 */
package com.beltetra.android.spider;

import java.util.ArrayList;

/** One column of cards, laid out downward from (mX, mY). */
public class Anchor {
	protected final ArrayList<Card> mCardList = new ArrayList<Card>();
	protected final float mX;
	protected final float mY;

	public Anchor(float x, float y) {
		mX = x;
		mY = y;
	}

	public void appendCard(Card card) {
		mCardList.add(card);
		arrangementAnchor();
	}

	public void appendCards(ArrayList<Card> cards) {
		mCardList.addAll(cards);
		arrangementAnchor();
	}

	public void removeCard(Card card) {
		mCardList.remove(card);
	}

	public void removeCards(ArrayList<Card> cards) {
		mCardList.removeAll(cards);
	}

	public int size() {
		return mCardList.size();
	}

	public Card get(int i) {
		return mCardList.get(i);
	}

	public Card getLastCard() {
		return mCardList.isEmpty() ? null : mCardList.get(mCardList.size() - 1);
	}

	/** An empty column takes any card, otherwise a face-up card one rank higher, any suit. */
	public boolean isCanAppendCard(Card card) {
		Card last = getLastCard();
		// && binds tighter than ||, so an empty column accepts before card is read; otherwise card
		// must be non-null.
		return last == null || last.isFace() && last.getmCardValue() == card.getmCardValue() + 1;
	}

	/**
	 * Lays the cards out mAnchorSpacing apart, squeezed so the last card stays above the deck
	 * row, and sets each card's z-index to its place in the column.
	 */
	public void arrangementAnchor() {
		int n = mCardList.size();
		float gap = GameActivity.mAnchorSpacing;
		if (n > 1) {
			// The n > 1 guard avoids dividing by zero. For example, with a camera height of 480,
			// cards 65 high and mY 50, 300 pixels remain, so 21 cards get a gap of at most 300 /
			// 20 = 15 and the last card sits at 350.
			gap = Math.min(gap, (GameActivity.CAMERA_HEIGHT - 2 * GameActivity.CARDHEIGHT - mY) / (n - 1));
		}
		for (int i = 0; i < n; i++) {
			Card card = mCardList.get(i);
			card.setPosition(mX, mY + gap * i);
			card.setZIndex(i);
		}
	}
}
