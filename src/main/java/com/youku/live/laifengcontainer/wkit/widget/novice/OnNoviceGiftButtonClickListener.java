/*
 * Called by the reward dialog when its confirm button is tapped.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

public interface OnNoviceGiftButtonClickListener {
    void onButtonClick();
}
