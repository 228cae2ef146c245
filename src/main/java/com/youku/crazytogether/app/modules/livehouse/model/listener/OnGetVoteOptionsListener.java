/*
 * Callback for loading one vote's options: parsed info on success, message on failure.
 */
package com.youku.crazytogether.app.modules.livehouse.model.listener;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteOptionsInfo;

public interface OnGetVoteOptionsListener {
    void OnGetVoteOptionsCompletion(VoteOptionsInfo info);

    void onError(String message);
}
