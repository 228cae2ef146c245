package com.youku.laifeng.lib.diff.service.common;

/**
 * The signed-in user's account data.
 */
public interface IUser {
    String getYtid();

    String getUserId();

    String getUserName();

    String getUserAvatar();
}
