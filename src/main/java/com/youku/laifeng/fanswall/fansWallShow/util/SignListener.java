package com.youku.laifeng.fanswall.fansWallShow.util;

import org.json.JSONObject;

/** Hears the answer of a fans wall sign-in (FansWallSignUtil.requestSign). */
public interface SignListener {
    void onDataSuccess(JSONObject jsonObject);
}
