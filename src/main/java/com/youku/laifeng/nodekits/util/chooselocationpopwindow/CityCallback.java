/*
 * Receives the located province, city and the area service's full JSON reply.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import com.alibaba.fastjson.JSONObject;

public interface CityCallback {

    void onLocated(String province, String city, JSONObject jsonObject);
}
