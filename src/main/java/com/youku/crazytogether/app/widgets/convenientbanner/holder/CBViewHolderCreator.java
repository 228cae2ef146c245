/*
 * Factory for holder objects, generic in the holder type it returns.
 */
package com.youku.crazytogether.app.widgets.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
