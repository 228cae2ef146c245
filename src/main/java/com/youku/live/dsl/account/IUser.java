/*
 * Describes a user profile: identifiers, nickname, avatar and frame images, level values, extra
 * fields, and JSON data from login and the person page.
 */
package com.youku.live.dsl.account;

import java.util.Map;

import org.json.JSONObject;

public interface IUser {
    String getAvatarUrl();

    JSONObject getDataByLogin();

    JSONObject getDataByPersonPage();

    Map<String, String> getExtra();

    String getFaceUrl();

    String getId();

    String getNickName();

    int getNobleLevel();

    String getUserHeadFrameIcon();

    int getUserLevel();

    long getYtid();
}
