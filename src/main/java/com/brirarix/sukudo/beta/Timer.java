/*
 * Keeps a running total of elapsed milliseconds across start and stop pairs, and posts a
 * self-repeating tick on the main looper while running. getTime adds the live span to the stored
 * total.
 */
package com.brirarix.sukudo.beta;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts play time in milliseconds while started. While running it calls the given Runnable
 * about once a second on the main thread.
 */
public class Timer {
	private static final int TICK = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable onTick;
	private long time;
	private long startedAt;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			onTick.run();
			// Reposting after each tick keeps it going until stop removes it.
			handler.postDelayed(this, TICK);
		}
	};

	public Timer(Runnable onTick) {
		this.onTick = onTick;
	}

	public void start() {
		if (!running) {
			running = true;
			startedAt = SystemClock.uptimeMillis();
			handler.postDelayed(tick, TICK);
		}
	}

	/**
	 * Keeps what was counted; a later start goes on from there.
	 */
	public void stop() {
		if (running) {
			time = getTime();
			running = false;
			handler.removeCallbacks(tick);
		}
	}

	public long getTime() {
		// For example, with 3000 stored and a start 2500 ms ago, the result is 5500.
		return running ? time + SystemClock.uptimeMillis() - startedAt : time;
	}

	public void setTime(long time) {
		this.time = time;
		// Resetting startedAt makes a running timer count on from the new value.
		startedAt = SystemClock.uptimeMillis();
	}
}
