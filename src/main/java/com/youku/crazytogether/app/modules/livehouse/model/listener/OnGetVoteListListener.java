/*
 * Callback for loading a room's vote list: parsed info on success, message on failure.
 */
package com.youku.crazytogether.app.modules.livehouse.model.listener;

import com.youku.crazytogether.app.modules.livehouse.model.data.VoteListInfo;

public interface OnGetVoteListListener {
    void OnGetVoteListCompletion(VoteListInfo info);

    void onError(String message);
}
