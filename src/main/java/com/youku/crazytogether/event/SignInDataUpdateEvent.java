/*
 * Carries one checked flag, fixed at construction and readable only through isChecked, never
 * changed afterwards.
 */
package com.youku.crazytogether.event;

public class SignInDataUpdateEvent {
	private boolean isChecked;

	public SignInDataUpdateEvent(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}

}
