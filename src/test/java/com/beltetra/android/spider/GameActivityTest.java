/*
 * Drives GameActivity under Robolectric on an 800 × 480 landscape screen and checks what a player
 * would see: column contents, the move, score, deck and clock texts, the open menu and the
 * Scoreloop state. Private fields are read and written by reflection, and touches go to the
 * flip_render view as MotionEvents. Time moves only when idle advances the paused main looper,
 * which runs the activity's delayed animations and Stopwatch ticks. put and take rig the table
 * with cards drawn from the undealt decks.
 */
package com.beltetra.android.spider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltetra.android.util.Stopwatch;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/** Plays GameActivity as a player does: touches on its view, keys, menu buttons, the clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameActivityTest {
	private ActivityController<GameActivity> controller;
	private GameActivity activity;

	@Before
	public void setUp() {
		// These fields are static and outlive an activity, so each test restarts from move 0,
		// score 500 and no undo, as assertDealt expects.
		GameActivity.moveStep = 0;
		GameActivity.score = 500;
		GameActivity.mUndoList.clear();
		// setup runs create, start and resume, which deals the opening layout.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	// ---------------------------------------------------------------- helpers

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		// This walks up the class chain, so fields declared in a superclass, such as the scene's
		// mChildScene, are found. The first class declaring the name wins, and an unknown name
		// fails the test.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(name);
	}

	static void set(Object o, String name, Object value) throws Exception {
		// Unlike get, this looks only in the object's own class.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	private String text(String name) {
		return ((ChangeableText) get(activity, name)).getText();
	}

	private void idle(long ms) {
		// Advances the paused main looper's clock by ms, running every posted runnable that falls
		// due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and the coordinates are in the view's
		// pixels.
		activity.findViewById(R.id.flip_render).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void drag(Card card, int toLine) {
		Anchor to = column(toLine);
		// Aims 10 pixels right of the target's last card. For an empty column it aims at 29 + 77 ×
		// (line − 1) + 10, which matches getAnchorX with a spacing of 29 and cards 48 wide.
		float x = to.size() > 0 ? to.getLastCard().getX() + 10 : 29 + 77 * (toLine - 1) + 10;
		// Grabs 5 pixels below the card's top edge, so while the column's gap exceeds 5 no later
		// card also holds the point, and getTouchedCard picks this card.
		touch(MotionEvent.ACTION_DOWN, card.getX() + 10, card.getY() + 5);
		// y 200 lies inside every column's touch area, so only x decides the target column.
		touch(MotionEvent.ACTION_MOVE, x, 200);
		touch(MotionEvent.ACTION_UP, x, 200);
	}

	private void key(int code) {
		// Calls onKeyDown directly, so no view needs focus.
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private Scene scene() {
		return get(activity, "mMainScene");
	}

	private Scene child() {
		return get(scene(), "mChildScene");
	}

	/** Taps the button of the open menu with the given id. */
	private void press(int id) {
		for (IMenuItem item : GameActivityTest.<List<IMenuItem>>get(child(), "mMenuItems")) {
			if (item.getID() == id) {
				ButtonClickStates b = (ButtonClickStates) item;
				// Tapping the button's centre lets the menu's own hit test select it.
				tap(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
				return;
			}
		}
		throw new AssertionError("no button " + id);
	}

	private void openMenu(int id) {
		// MENU opens the game menu; from there ids 7, 13 and 14 reach the new-game, options and
		// exit menus, and 11 and 12 act at once.
		key(KeyEvent.KEYCODE_MENU);
		press(id);
	}

	private static Anchor column(int line) {
		return BaseInfo.mAnchorList.get(line);
	}

	/** Takes a card from the last undealt deck and gives it suit 1 and the rank. */
	private static Card take(int value) {
		int d = 6;
		// If every deck is empty, d reaches 0, whose null entry throws.
		while (BaseInfo.mDeckList.get(d).isEmpty()) {
			d--;
		}
		// Draws from deck 6 first, so deck 2 keeps its cards while the later decks last.
		Card card = BaseInfo.mDeckList.get(d).remove(0);
		card.setmCardColor(1);
		card.setmCardValue(value);
		return card;
	}

	/** Lays face-up cards of the ranks on the column's end. */
	private static void put(int line, int... values) {
		for (int value : values) {
			Card card = take(value);
			card.onTurnOn();
			column(line).appendCard(card);
		}
	}

	/** Drags a 4 from column 1, over a card turned down or not, onto a 5 on column 2: {the 4, that card}. */
	private Card[] moveFourOntoFive(boolean turnDown) {
		// Both cards are suit 1, and a 4 goes onto a 5 of any suit.
		put(2, 5);
		if (turnDown) {
			// Turning the card under the 4 face down makes the move uncover it, so the Undo
			// records a turn.
			column(1).getLastCard().onTurnOff();
		}
		Card under = column(1).getLastCard();
		put(1, 4);
		Card four = column(1).getLastCard();
		drag(four, 2);
		return new Card[] { four, under };
	}

	/** Turns the column's last card face down, then ends it with King down to 2. */
	private static void readyRun(int line) {
		column(line).getLastCard().onTurnOff();
		// King to 2 is one card short of a full run; an ace dropped on the 2 completes it, and the
		// face-down card it uncovers is then turned up.
		put(line, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2);
	}

	/** Deals a new game from the difficulty menu's item and, a second later, clears the eighth run. */
	private void winNewGame(int item) throws Exception {
		openMenu(7);
		press(item);
		// One second of play, so the game-over clock reads 00:01.
		idle(1000);
		set(activity, "awayCount", 7);
		// awayCount was set to 7 just before, so this run is the eighth.
		readyRun(5);
		put(6, 1);
		drag(column(6).getLastCard(), 5);
	}

	/** Ends every column with a King over a face-down card, so no move is possible. */
	private static void kings() {
		// A King needs an empty column and none is left, so no move exists.
		for (int i = 1; i <= 10; i++) {
			column(i).getLastCard().onTurnOff();
			put(i, 13);
		}
	}

	/** A fresh deal: 6 cards in columns 1–4, 5 in the rest, only the last face up; counters reset. */
	private void assertDealt() {
		// 4 × 6 + 6 × 5 = 54 cards on the table.
		for (int i = 1; i <= 10; i++) {
			assertEquals(i <= 4 ? 6 : 5, column(i).size());
			for (int j = 0; j < column(i).size(); j++) {
				assertEquals(j == column(i).size() - 1, column(i).get(j).isFace());
			}
		}
		assertEquals("5", text("deckCountText"));
		assertEquals("move 0", text("moveText"));
		assertEquals("score 500", text("scoreText"));
	}

	// ---------------------------------------------------------------- playing the game

	@Test
	public void startDealsTheGame() {
		assertDealt();
		int cards = 0;
		for (int i = 1; i <= 10; i++) {
			cards += column(i).size();
		}
		// Decks 2–6 are still undealt; together with the 54 on the table they must make the 104
		// cards of two packs.
		for (int d = 2; d <= 6; d++) {
			cards += BaseInfo.mDeckList.get(d).size();
		}
		assertEquals(104, cards);
		// One suit is the default difficulty.
		assertEquals(1, (int) get(activity, "mCardColorCount"));
	}

	@Test
	public void dragMovesACardOntoOneRankHigher() {
		Card[] cards = moveFourOntoFive(true);
		Card four = cards[0];
		Card exposed = cards[1];
		assertSame(four, column(2).getLastCard());
		assertSame(exposed, column(1).getLastCard());
		// The uncovered card was face down, and movingCard turned it up.
		assertTrue(exposed.isFace());
		assertEquals("move 1", text("moveText"));
		assertEquals("score 499", text("scoreText"));
		assertEquals(1, GameActivity.mUndoList.size());
	}

	@Test
	public void tapOnTheDeckDealsOneCardAColumnAndClearsARun() {
		readyRun(10);
		// Deck 2 is dealt next, and its card at index 9 goes to column 10, so the ace lands on
		// that column's 2 and completes the run.
		BaseInfo.mDeckList.get(2).set(9, take(1));
		int[] sizes = new int[11];
		for (int i = 1; i <= 10; i++) {
			sizes[i] = column(i).size();
		}
		// (10, 470) falls on the undealt decks at the bottom left.
		tap(10, 470);
		// Column 10 gains one card and loses the 13 of the run, a net change of −12.
		assertEquals(sizes[10] + 1 - 13, column(10).size());
		for (int i = 1; i <= 10; i++) {
			assertEquals(sizes[i] + (i < 10 ? 1 : -12), column(i).size());
			assertTrue(column(i).getLastCard().isFace());
		}
		assertEquals("4", text("deckCountText"));
		assertEquals("1", text("awayCountText"));
	}

	@Test
	public void aFullRunIsClearedAndSlidesAway() {
		readyRun(5);
		int size = column(5).size();
		Card exposed = column(5).get(size - 13);
		put(6, 1);
		Card ace = column(6).getLastCard();
		// The ace completes King to ace in one suit, so 13 cards leave column 5 and the card under
		// them is turned up.
		drag(ace, 5);
		assertEquals(size - 12, column(5).size());
		assertSame(exposed, column(5).getLastCard());
		assertTrue(exposed.isFace());
		assertEquals("1", text("awayCountText"));
		assertEquals("move 1", text("moveText"));
		assertEquals("score 598", text("scoreText"));
		// Clearing a run also clears the undo list, so the move can't be taken back.
		assertTrue(GameActivity.mUndoList.isEmpty());
		// The run slides away over 600 ms; its end position is checked on the ace.
		idle(600);
		assertEquals(50, ace.getX(), 0.01);
		assertEquals(480 - 65, ace.getY(), 0.01);
	}

	@Test
	public void theEighthRunWinsAndSubmitsTheScore() throws Exception {
		winNewGame(2);
		// The win posts 598 to the mode 1 scores and grants id2, for difficulty item 2, but not
		// id1.
		assertEquals(List.of(598.0), ScoreloopManagerSingleton.get().getScores(1));
		assertTrue(ScoreloopManagerSingleton.get().getAchievement("id2").isAchieved());
		assertFalse(ScoreloopManagerSingleton.get().getAchievement("id1").isAchieved());
		// The game-over menu waits until the slide has ended.
		assertFalse(scene().hasChildScene());
		idle(600);
		assertSame(get(activity, "gameoverMenu"), child());
		assertEquals("Time:00:01", ((ChangeableText) get(activity, "gameoverTimeText")).getText());
		assertEquals("Move:1", text("gameoverMoveText"));
		assertEquals("Score:598", text("gameoverScoreText"));
		// The clock stopped at the win, so two more seconds leave it at 00:01.
		idle(2000);
		assertEquals("00:01", text("time"));
		Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ShowResultOverlayActivity.class.getName(), result.getComponent().getClassName());
		// Accepting the result overlay opens the post-score overlay.
		shadowOf(activity).receiveResult(result, Activity.RESULT_OK, null);
		assertEquals(PostScoreOverlayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// A recreated activity finds the achievements already loaded and still grants them.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		// The second win, on difficulty item 3, must grant id3.
		winNewGame(3);
		assertTrue(ScoreloopManagerSingleton.get().getAchievement("id3").isAchieved());
	}

	@Test
	public void hintPulsesEachPossibleMoveInTurnThenItsTarget() {
		kings();
		put(1, 4);
		put(2, 5);
		put(3, 8);
		put(4, 9);
		Card four = column(1).getLastCard();
		Card eight = column(3).getLastCard();
		Card nine = column(4).getLastCard();
		// Builds the static hint list for the rigged table: 8 onto 9 and 4 onto 5.
		GameActivity.getHintList();
		// (790, 470) is the hint button at the bottom right.
		tap(790, 470);
		// The hint's card pulses first, then, 450 ms in, its target.
		idle(150);
		assertTrue(eight.getScale() > 1);
		assertEquals(1, four.getScale(), 0);
		assertEquals(1, nine.getScale(), 0);
		idle(300);
		assertTrue(nine.getScale() > 1);
		idle(600);
		key(KeyEvent.KEYCODE_MENU);
		// Button 11 closes the menu and shows the next hint, the 4.
		press(11);
		assertFalse(scene().hasChildScene());
		idle(150);
		assertTrue(four.getScale() > 1);
		assertEquals(1, eight.getScale(), 0);
		idle(900);
		// After the last hint, the next press starts over at the 8.
		tap(790, 470);
		idle(150);
		assertTrue(eight.getScale() > 1);
	}

	@Test
	public void backKeyUndoesAMoveAndTurnsTheCardDownAgain() {
		Card[] cards = moveFourOntoFive(true);
		Card four = cards[0];
		Card exposed = cards[1];
		// BACK undoes as a counted move with a penalty: the move count goes to 2 and the score
		// drops from 499 to 489.
		key(KeyEvent.KEYCODE_BACK);
		assertSame(four, column(1).getLastCard());
		// The Undo's turn flag turns the uncovered card face down again.
		assertFalse(exposed.isFace());
		assertEquals("move 2", text("moveText"));
		assertEquals("score 489", text("scoreText"));
		assertTrue(GameActivity.mUndoList.isEmpty());
	}

	@Test
	public void uKeyUndoesWithoutScoringAndLeavesAFaceUpCardUp() {
		Card[] cards = moveFourOntoFive(false);
		Card four = cards[0];
		Card exposed = cards[1];
		// U undoes without counting a move or changing the score, and the card under the 4 was
		// already face up, so it stays up.
		key(KeyEvent.KEYCODE_U);
		assertSame(four, column(1).getLastCard());
		assertNotSame(four, column(2).getLastCard());
		assertTrue(exposed.isFace());
		assertEquals("move 1", text("moveText"));
		assertEquals("score 499", text("scoreText"));
		// With the undo list empty, a further U or BACK does nothing.
		key(KeyEvent.KEYCODE_U);
		key(KeyEvent.KEYCODE_BACK);
		assertSame(four, column(1).getLastCard());
		assertEquals("move 1", text("moveText"));
	}

	@Test
	public void menuKeyOpensAndClosesTheGameMenu() {
		Card four = moveFourOntoFive(false)[0];
		// MENU toggles the game menu; BACK closes it without undoing the move.
		key(KeyEvent.KEYCODE_MENU);
		assertSame(get(activity, "mMenu"), child());
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(scene().hasChildScene());
		key(KeyEvent.KEYCODE_MENU);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(scene().hasChildScene());
		assertSame(four, column(2).getLastCard());
	}

	@Test
	public void newGameDealsTheChosenSuitsAndReplayDealsTheSameCards() throws Exception {
		moveFourOntoFive(false);
		set(activity, "awayCount", 3);
		// Lets 1.5 s of the old game run, so the 00:01 checked below shows that the clock
		// restarted.
		idle(1500);
		openMenu(7);
		assertSame(get(activity, "mainMenu"), child());
		// Item 3 deals four suits and stores 4 under poker_color, which the next activity reads
		// back.
		press(3);
		idle(20);
		assertDealt();
		assertEquals("", text("awayCountText"));
		HashSet<Integer> suits = new HashSet<Integer>();
		List<Card> dealt = new ArrayList<Card>();
		for (int i = 1; i <= 10; i++) {
			for (int j = 0; j < column(i).size(); j++) {
				dealt.add(column(i).get(j));
				suits.add(column(i).get(j).getmCardColor());
			}
		}
		assertEquals(4, suits.size());
		assertEquals(4, activity.getSharedPreferences("spider", Context.MODE_PRIVATE).getInt("poker_color", 0));
		idle(1000);
		assertEquals("00:01", text("time"));

		for (int j = 0; j < column(1).size(); j++) {
			// Column 1 is turned face up so the replay must restore the face-down state.
			column(1).get(j).onTurnOn();
		}
		openMenu(7);
		// Item 4 replays the same deal: the same Card objects in the same order.
		press(4);
		idle(20);
		assertDealt();
		List<Card> replayed = new ArrayList<Card>();
		for (int i = 1; i <= 10; i++) {
			for (int j = 0; j < column(i).size(); j++) {
				replayed.add(column(i).get(j));
			}
		}
		assertEquals(dealt, replayed);

		GameActivity next = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertEquals(4, (int) get(next, "mCardColorCount"));
	}

	@Test
	public void optionsSwitchSoundAndOpenTheServiceScreensAndRules() {
		openMenu(13);
		assertSame(get(activity, "optionMenu"), child());
		// Button 15 switches sound off: the flag, the button's rest tile and the saved preference
		// all change, and a new activity starts silent.
		press(15);
		assertFalse((Boolean) get(activity, "isNeedSound"));
		assertEquals(1, ((ButtonClickStates) get(activity, "soundItem")).getCurrentTileIndex());
		assertFalse(activity.getSharedPreferences("spider", Context.MODE_PRIVATE).getBoolean("isNeedSound", true));
		assertFalse((Boolean) get(Robolectric.buildActivity(GameActivity.class).setup().get(), "isNeedSound"));

		// Button 8 opens the leaderboards with mode and leaderboard extras of 0; 9 opens the
		// achievements and 10 the rules.
		press(8);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LeaderboardsScreenActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("mode", -1));
		assertEquals(0, intent.getIntExtra("leaderboard", -1));
		press(9);
		assertEquals(AchievementsScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		press(10);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HowToPlayActivity.class.getName(), intent.getComponent().getClassName());
		HowToPlayActivity rules = Robolectric.buildActivity(HowToPlayActivity.class, intent).setup().get();
		// The rules layout is a scroll view whose first child is the rules text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("King"));
	}

	@Test
	public void exitAsksAndOkEndsTheProcess() {
		openMenu(14);
		assertSame(get(activity, "exitMenu"), child());
		// 6 cancels and closes the menu; 5 confirms and kills the process.
		press(6);
		assertFalse(scene().hasChildScene());
		assertFalse(ShadowProcess.wasKilled(0));
		openMenu(14);
		press(5);
		assertTrue(ShadowProcess.wasKilled(0));
		idle(3000);
		assertEquals("XXXXX", text("time"));
	}

	@Test
	public void clockTicksAndPausesWithTheActivity() {
		// Two seconds run, then three paused seconds are not counted, and one more second gives
		// 00:03.
		idle(2000);
		assertEquals("00:02", text("time"));
		controller.pause();
		idle(3000);
		controller.resume();
		assertEquals("00:02", text("time"));
		idle(1000);
		assertEquals("00:03", text("time"));
	}

	@Test
	public void challengeRequestAndScoreSubmitSetTheSession() {
		// onStartGamePlayRequest marks a challenge in mode 2. onScoreSubmit returns to normal and
		// starts a result screen, and accepting that screen finishes the activity.
		activity.onStartGamePlayRequest(2);
		assertEquals(SLDemoUIApplication.GamePlaySessionStatus.CHALLENGE, SLDemoUIApplication.getGamePlaySessionStatus());
		assertEquals(2, (int) SLDemoUIApplication.getGamePlaySessionMode());
		activity.onScoreSubmit(3, null);
		assertEquals(SLDemoUIApplication.GamePlaySessionStatus.NORMAL, SLDemoUIApplication.getGamePlaySessionStatus());
		Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(result, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}

	// ---------------------------------------------------------------- the rules of play

	@Test
	public void onlyFaceUpRunsOfOneSuitMoveAndOnlyOntoOneRankHigher() {
		SpiderAnchor a = (SpiderAnchor) column(3);
		a.getLastCard().onTurnOff();
		// 7, 6 and 5 of suit 1 lie over a face-down card.
		put(3, 7, 6, 5);
		Card seven = a.get(a.size() - 3);
		Card six = a.get(a.size() - 2);
		Card five = a.getLastCard();
		assertTrue(a.isCanMove(seven));
		assertSame(seven, a.getCanMoveCard());
		assertEquals(List.of(seven, six, five), a.getCanMoveCards(seven));
		assertNull(a.getCanMoveCards(five));
		assertEquals(List.of(five), a.getCanMoveCardsList(five));
		assertFalse(a.isCanMove(null));
		// % 4 + 1 picks another suit, so 1 becomes 2.
		five.setmCardColor(seven.getmCardColor() % 4 + 1);
		// That breaks the link between the 6 and the 5, so only the 5 still moves.
		assertFalse(a.isCanMove(six));
		assertTrue(a.isCanMove(five));
		assertSame(five, a.getCanMoveCard());
		five.setmCardColor(seven.getmCardColor());
		// A face-down 6 blocks both itself and the 7 above it.
		six.onTurnOff();
		assertFalse(a.isCanMove(seven));
		assertFalse(a.isCanMove(six));

		put(4, 8);
		// Any suit goes onto one rank higher: the 8 takes the 7 but not the 6, a face-down 8 takes
		// nothing, and an empty column takes anything.
		assertTrue(column(4).isCanAppendCard(seven));
		assertFalse(column(4).isCanAppendCard(six));
		column(4).getLastCard().onTurnOff();
		assertFalse(column(4).isCanAppendCard(seven));
		while (column(4).size() > 0) {
			column(4).removeCard(column(4).getLastCard());
		}
		assertTrue(column(4).isCanAppendCard(six));
	}

	@Test
	public void rejectedDropsAndPickUpsChangeNothing() {
		put(2, 9);
		put(1, 4);
		Card four = column(1).getLastCard();
		float x = four.getX();
		float y = four.getY();
		// A 9 does not take a 4, and the card snaps back to the same spot.
		drag(four, 2);
		assertSame(four, column(1).getLastCard());
		assertEquals(x, four.getX(), 0);
		assertEquals(y, four.getY(), 0);
		Card down = column(1).get(0);
		// A face-down card can't be picked up.
		drag(down, 2);
		assertSame(down, column(1).get(0));
		put(1, 3);
		// A 3 of another suit under the 4 stops them forming a run, so the 4 can't go onto the 5.
		column(1).getLastCard().setmCardColor(four.getmCardColor() % 4 + 1);
		put(4, 5);
		drag(four, 4);
		assertSame(four, column(1).get(column(1).size() - 2));
		// No rejected action counts as a move, costs score or adds an undo.
		assertEquals("move 0", text("moveText"));
		assertEquals("score 500", text("scoreText"));
		assertTrue(GameActivity.mUndoList.isEmpty());
	}

	@Test
	public void withoutAPossibleMoveNothingPulses() {
		kings();
		// The Kings leave no move, so the list is empty and the hint button pulses nothing.
		assertTrue(GameActivity.getHintList().isEmpty());
		tap(790, 470);
		idle(150);
		for (int i = 1; i <= 10; i++) {
			assertEquals(1, column(i).getLastCard().getScale(), 0);
		}
	}

	@Test
	public void mixedSuitsOrAFaceDownCardAreNotCleared() {
		readyRun(5);
		int size = column(5).size();
		// size − 6 is the 7 of the King-to-2 run.
		Card seven = column(5).get(size - 6);
		// An off-suit 7 stops the completed run from clearing, so the ace just adds a card.
		seven.setmCardColor(seven.getmCardColor() % 4 + 1);
		put(6, 1);
		drag(column(6).getLastCard(), 5);
		assertEquals(size + 1, column(5).size());
		seven.setmCardColor(column(5).getLastCard().getmCardColor());
		seven.onTurnOff();
		// The 7 is the same suit again but face down, and checkIsAway still leaves the column
		// alone.
		activity.checkIsAway(5);
		assertEquals(size + 1, column(5).size());
		assertEquals("", text("awayCountText"));
	}

	@Test
	public void dealIsRefusedWithAnEmptyColumnAndEndsAfterTheSixthDeck() {
		while (column(3).size() > 0) {
			column(3).removeCard(column(3).getLastCard());
		}
		// (40, 420) taps the decks while column 3 is empty, so the licensing menu refuses the
		// deal; button 6 then closes it.
		tap(40, 420);
		assertSame(get(activity, "mLicensingMenu"), child());
		assertEquals(0, column(3).size());
		assertEquals("5", text("deckCountText"));
		press(6);
		assertFalse(scene().hasChildScene());

		Card card = column(1).get(0);
		column(1).removeCard(card);
		column(3).appendCard(card);
		// An undo entry that the deal must discard.
		GameActivity.mUndoList.add(new Undo(1, 2, new ArrayList<Card>(), false));
		// Item 12 deals from the menu once no column is empty.
		openMenu(12);
		assertFalse(scene().hasChildScene());
		assertEquals("4", text("deckCountText"));
		assertTrue(GameActivity.mUndoList.isEmpty());
		// Three more taps leave 1 deck, the fourth empties the count, and a fifth deals nothing.
		for (int i = 0; i < 3; i++) {
			tap(10, 470);
		}
		assertEquals("1", text("deckCountText"));
		tap(10, 470);
		assertEquals("", text("deckCountText"));
		int size = column(1).size();
		tap(10, 470);
		assertEquals(size, column(1).size());
	}

	@Test
	public void stopwatchCountsUsedAndIdleTimeAcrossPauseAndResume() {
		final long[] last = new long[4];
		// Ticks every second, with a 10 s limit.
		Stopwatch watch = new Stopwatch(1000, 10000);
		watch.setListener((gone, used, idle, remaining) -> {
			last[0] = gone;
			last[1] = used;
			last[2] = idle;
			last[3] = remaining;
		});
		watch.start();
		// Ticks come at 1 s and 2 s, then a pause at 2.5 s lasts 3 s. The second resume is
		// ignored, and the next tick comes at 6.5 s: gone 6500, used 3500, idle 3000, remaining
		// 10000 − 3500.
		idle(2500);
		watch.pause();
		idle(3000);
		watch.resume();
		watch.resume();
		idle(1000);
		assertArrayEquals(new long[] { 6500, 3500, 3000, 6500 }, last);
		// After cancel no tick runs, so the last values stay.
		watch.cancel();
		idle(2000);
		assertEquals(6500, last[0]);
		assertEquals("01:05", Stopwatch.toMinuteStyle(65000));
	}
}
