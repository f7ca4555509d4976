/*
 * Immutable progress snapshot for the splash screen: progress out of total, plus a flag that marks
 * the work as done.
 */
package com.zenvotec.droid.autoskola.event;

public class SplashScreenUpdateEvent {

	private final int progress;

	private final int total;

	private final boolean done;

	public SplashScreenUpdateEvent(int progress, int total, boolean done) {
		this.progress = progress;
		this.total = total;
		this.done = done;
	}

	public int getProgress() {
		return progress;
	}

	public int getTotal() {
		return total;
	}

	public boolean isDone() {
		return done;
	}
}
