/*
 * Immutable target page index; question fragments post their position plus one.
 */
package com.zenvotec.droid.autoskola.event;

public class PagerEvent {

	private final int moveToPage;

	public PagerEvent(int moveToPage) {
		this.moveToPage = moveToPage;
	}

	public int getMoveToPage() {
		return moveToPage;
	}
}
