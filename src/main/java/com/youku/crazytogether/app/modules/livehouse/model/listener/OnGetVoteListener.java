/*
 * Callback for posting a vote: a bare completion, or a failure message.
 */
package com.youku.crazytogether.app.modules.livehouse.model.listener;

public interface OnGetVoteListener {
    void OnGetVoteCompletion();

    void onError(String message);
}
