package com.beltetra.android.spider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameActivityTest {
	private GameActivity activity;

	@Before
	public void setUp() {
		GameActivity.moveStep = 0;
		GameActivity.score = 500;
		GameActivity.mUndoList.clear();
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			java.lang.reflect.Field f = GameActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private String text(String name) {
		return ((ChangeableText) field(activity, name)).getText();
	}

	@Test
	public void startDealsTheGame() {
		int cards = 0;
		for (int i = 1; i <= 10; i++) {
			Anchor column = BaseInfo.mAnchorList.get(i);
			assertEquals(i <= 4 ? 6 : 5, column.size());
			assertTrue(column.getLastCard().isFace());
			cards += column.size();
		}
		for (int d = 2; d <= 6; d++) {
			cards += BaseInfo.mDeckList.get(d).size();
		}
		assertEquals(104, cards);
		assertEquals("5", text("deckCountText"));
		assertEquals("move 0", text("moveText"));
		assertEquals("score 500", text("scoreText"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("00:01", text("time"));
		System.out.println(activity.findViewById(R.id.flip_render).getWidth() + "x" + activity.findViewById(R.id.flip_render).getHeight());
	}
}
