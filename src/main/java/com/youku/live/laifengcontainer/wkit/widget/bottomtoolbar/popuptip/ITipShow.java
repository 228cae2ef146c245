/*
 * Callback that shows one tip and receives the chain link that follows it.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip;

public interface ITipShow {
    void showTip(TipShowActionChain tipShowActionChain);
}
