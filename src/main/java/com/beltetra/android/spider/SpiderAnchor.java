/*
 * Adds the Spider rules for picking up a run to a column. A face-up card moves together with
 * everything below it only when each neighbouring pair is the same suit, both cards are face up,
 * and the rank falls by one. TouchedListener uses getCanMoveCardsList to lift such a run, and the
 * hint code can ask getCanMoveCard for the top of the run at the column's end.
 */
package com.beltetra.android.spider;

import java.util.ArrayList;

/** A column with the Spider rules for moving runs. */
public class SpiderAnchor extends Anchor {

	public SpiderAnchor(float x, float y) {
		super(x, y);
	}

	/** Whether lower may lie on upper in a movable run: both face up, same suit, one rank lower. */
	private static boolean isNext(Card upper, Card lower) {
		return upper.isFace() && lower.isFace() && upper.getmCardColor() == lower.getmCardColor()
				&& upper.getmCardValue() == lower.getmCardValue() + 1;
	}

	/** The card is face up and heads a run of one suit in falling rank down to the last card. */
	public boolean isCanMove(Card card) {
		int i = mCardList.indexOf(card); // -1 for null
		// The index check comes first, so a null card or a card from another column returns false
		// before isFace is called.
		if (i < 0 || !card.isFace()) {
			return false;
		}
		// Each neighbouring pair is checked from the card down to the end; for example, 7, 6, 5 of
		// one suit passes, but a 5 of another suit under the 6 fails at that pair.
		for (; i < mCardList.size() - 1; i++) {
			if (!isNext(mCardList.get(i), mCardList.get(i + 1))) {
				return false;
			}
		}
		return true;
	}

	/** The card and all below it, or null when it is the last card. */
	public ArrayList<Card> getCanMoveCards(Card card) {
		return card == getLastCard() ? null : getCanMoveCardsList(card);
	}

	public ArrayList<Card> getCanMoveCardsList(Card card) {
		// The card must be in the column, or indexOf gives −1 and subList throws. The copy is
		// needed because movingCard removes these cards from mCardList while it still uses the
		// list.
		return new ArrayList<Card>(mCardList.subList(mCardList.indexOf(card), mCardList.size()));
	}

	/** The top card of the movable run at the column's end, or null when empty. */
	public Card getCanMoveCard() {
		int i = mCardList.size() - 1;
		// i stops at 0. On an empty column i starts at −1, the loop is skipped and null comes
		// back; a lone card returns itself.
		while (i > 0 && isNext(mCardList.get(i - 1), mCardList.get(i))) {
			i--;
		}
		return i < 0 ? null : mCardList.get(i);
	}

	/** Spreads the cards below the touched one to the full mAnchorSpacing. */
	public void tensileAnchor(Card card) {
		// A card that is not in the column gives i = 0, which the i > 0 test stops. Each card is
		// placed from the previous card's current y, so the touched card itself does not move.
		for (int i = mCardList.indexOf(card) + 1; i > 0 && i < mCardList.size(); i++) {
			mCardList.get(i).setPosition(mX, mCardList.get(i - 1).getY() + GameActivity.mAnchorSpacing);
		}
	}
}
