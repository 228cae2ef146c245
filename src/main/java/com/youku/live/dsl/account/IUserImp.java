/*
 * Presents the app's UserInfo singleton through the live DSL's IUser interface. Each getter reads
 * UserInfo.getInstance() again instead of caching it. Dsl finds this class by its name and takes
 * the instance from getInstance.
 */
package com.youku.live.dsl.account;

import com.youku.laifeng.baselib.support.model.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user as the live DSL sees it: the app's UserInfo.
 */
public class IUserImp implements IUser {
    /**
     * Created eagerly. Dsl.getService calls getInstance, so every caller that goes through Dsl
     * shares this one object.
     */
    private static final IUserImp INSTANCE = new IUserImp();

    public static IUserImp getInstance() {
        return INSTANCE;
    }

    private UserInfo user() {
        return UserInfo.getInstance();
    }

    @Override
    public String getAvatarUrl() {
        // Returns the same value as getFaceUrl.
        return user().getFaceUrl();
    }

    @Override
    public JSONObject getDataByLogin() {
        return user().getDataByLogin();
    }

    @Override
    public JSONObject getDataByPersonPage() {
        return user().getDataByPersonPage();
    }

    /** The app keeps no extra user values. */
    @Override
    public Map<String, String> getExtra() {
        // Returns a new empty map on each call, so callers may fill it without affecting any other
        // caller.
        return new HashMap<>();
    }

    @Override
    public String getFaceUrl() {
        return user().getFaceUrl();
    }

    @Override
    public String getId() {
        return user().getUserID();
    }

    @Override
    public String getNickName() {
        return user().getNickName();
    }

    @Override
    public int getNobleLevel() {
        return user().getNobleLevel();
    }

    @Override
    public String getUserHeadFrameIcon() {
        return user().getUserHeadFrameIcon();
    }

    @Override
    public int getUserLevel() {
        return user().getUserLevel();
    }

    @Override
    public long getYtid() {
        return user().getYtid();
    }
}
