/*
 * Base for a banner ad item. Subclasses supply size, link and click handling, and the title
 * defaults to empty.
 */
package com.youku.crazytogether.lobby.components.home.subnative.widget.banner;

public abstract class AdEntity {
	protected abstract int getWidth();

	protected abstract int getHeigth();

	protected String getTitle() {
		return "";
	}

	protected abstract String getUrl();

	protected abstract void responseClick();
}
