/*
 * Runs a repeating tick through a Handler on the main looper. start resets the clock; pause drops
 * the pending tick and notes the time; resume adds the paused span to mIdle and posts a fresh
 * tick. Each tick reports the total time, the time used without pauses, the idle time and the time
 * left. With a duration set, the tick that finds no time left stops the chain and still reports
 * once, with remaining 0.
 */
package com.beltetra.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Calls its listener every interval on the main thread while it runs. */
public class Stopwatch {
	public interface OnIntervalListener {
		void onInterval(long gone, long used, long idle, long remaining);
	}

	private static final int STOPPED = 0, RUNNING = 1, PAUSED = 2;

	private final long mInterval;
	private final long mDuration; // 0: no end
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnIntervalListener mListener;
	private int mState = STOPPED;
	private long mStart;
	private long mIdle;
	private long mPausedAt;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long gone = SystemClock.elapsedRealtime() - mStart;
			long used = gone - mIdle;
			// For example, start, pause at 2.5 s for 3 s, then tick at 6.5 s with a 10 s duration:
			// gone 6500, used 3500, remaining 6500.
			long remaining = mDuration == 0 ? 0 : Math.max(0, mDuration - used);
			if (mDuration > 0 && remaining == 0) {
				mState = STOPPED;
			} else {
				mHandler.postDelayed(this, mInterval);
			}
			if (mListener != null) {
				mListener.onInterval(gone, used, mIdle, remaining);
			}
		}
	};

	public Stopwatch(long intervalMs, long durationMs) {
		mInterval = intervalMs;
		mDuration = durationMs;
	}

	public void setListener(OnIntervalListener listener) {
		mListener = listener;
	}

	public void start() {
		// Any pending tick is dropped first, so calling start twice does not run two tick chains.
		mHandler.removeCallbacks(mTick);
		mStart = SystemClock.elapsedRealtime();
		mIdle = 0;
		mState = RUNNING;
		mHandler.postDelayed(mTick, mInterval);
	}

	public void pause() {
		if (mState == RUNNING) {
			mHandler.removeCallbacks(mTick);
			mPausedAt = SystemClock.elapsedRealtime();
			mState = PAUSED;
		}
	}

	/** Only acts when paused, so calling it on a running stopwatch is harmless. */
	public void resume() {
		if (mState == PAUSED) {
			mIdle += SystemClock.elapsedRealtime() - mPausedAt;
			mState = RUNNING;
			// The next tick comes a full interval after resume, not where the paused tick would
			// have fallen.
			mHandler.postDelayed(mTick, mInterval);
		}
	}

	public void cancel() {
		mHandler.removeCallbacks(mTick);
		mState = STOPPED;
	}

	/** "mm:ss", e.g. 65000 gives "01:05". */
	public static String toMinuteStyle(long ms) {
		// Minutes are not wrapped into hours, so 3600000 gives 60:00.
		long m = ms / 60000, s = ms / 1000 % 60;
		return (m < 10 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
	}
}
