/*
 * Immutable page number for the status bar; question fragments send their position plus one.
 */
package com.zenvotec.droid.autoskola.event;

public class StatusBarUpdateEvent {

	private final int currentPage;

	public StatusBarUpdateEvent(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}
}
