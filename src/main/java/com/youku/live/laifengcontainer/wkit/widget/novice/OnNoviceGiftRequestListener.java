/*
 * Receives the parsed novice state, for new users only.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

public interface OnNoviceGiftRequestListener {
    void onSuccess(NoviceGiftModel noviceGiftModel);
}
