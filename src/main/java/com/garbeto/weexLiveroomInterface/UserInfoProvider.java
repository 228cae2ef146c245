/*
 * Supplies the current user's nickname, user id and avatar image address as strings.
 */
package com.garbeto.weexLiveroomInterface;

public interface UserInfoProvider {
    /**
     * 获取用户名称
     */
    String getNickName();

    /**
     * 获取用户userId
     */
    String getUserId();

    /**
     * 获取用户头像地址
     */
    String getFaceUrl();


}
