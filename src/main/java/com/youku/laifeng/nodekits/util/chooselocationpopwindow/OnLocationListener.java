/*
 * Receives the located province, city and the area service's JSON reply.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import com.alibaba.fastjson.JSONObject;

public interface OnLocationListener {

    void onLocation(String province, String city, JSONObject jsonObject);
}
