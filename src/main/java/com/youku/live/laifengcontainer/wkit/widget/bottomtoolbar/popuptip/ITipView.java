/*
 * Declares show and dismiss for a tip view, both without arguments.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

public interface ITipView {
    void dismiss();

    void show();
}
