/*
 * Pools views by type: recycleView hands one in, and pollRecycleView takes one back.
 */
package com.youku.live.widgets.protocol;

public interface IViewMananger {
    boolean recycleView(String type, Object element);

    Object pollRecycleView(String type);
}
