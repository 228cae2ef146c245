/*
 * Receives the parsed reward response after requestGiftInfo succeeds.
 */
package com.youku.live.laifengcontainer.wkit.widget.novice;

public interface OnNoviceGiftReceiveRequestListener {
    void onSuccess(NoviceGiftReceiveModel noviceGiftReceiveModel);
}
