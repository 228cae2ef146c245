package com.youku.laifeng.lib.diff.service.follow;

/**
 * Told when a follow, unfollow, block or unblock request for a user is made.
 */
public interface IFollowManager {
    void onFollowStateChanged(String userId, boolean follow);

    void onBlackStateChanged(String userId, boolean black);
}
