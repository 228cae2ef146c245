/*
 * Holds an achievement id and a statue value, both public and mutable, set by the constructor.
 */
package com.youku.crazytogether.event;

public class AchievementChangeEvent {
	public int achId;
	public int statue;

	public AchievementChangeEvent(int achId, int statue) {
		this.achId = achId;
		this.statue = statue;
	}
}
