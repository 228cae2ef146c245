/*
 * Supplies the current user's id, nickname and avatar URL to the live room. Each call reads them
 * from the shared UserInfo singleton, and this class caches nothing.
 */
package com.youku.crazytogether.WeexLiveRoomImpl;

import com.garbeto.weexLiveroomInterface.UserInfoProvider;
import com.youku.laifeng.baselib.support.model.UserInfo;

public class UserInfoProviderImpl implements UserInfoProvider {
    @Override
    public String getUserId() {
        return UserInfo.getInstance().getUserID();
    }

    @Override
    public String getNickName() {
        return UserInfo.getInstance().getUserInfo().getNickName();
    }

    @Override
    public String getFaceUrl() {
        return UserInfo.getInstance().getUserInfo().getFaceUrl();
    }
}
