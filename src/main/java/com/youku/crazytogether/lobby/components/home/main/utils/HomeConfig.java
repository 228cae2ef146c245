/*
 * Reads a JSON list of tab items from remote config, deserializes it with FastJson and numbers
 * each item by its position; an empty value or a parse exception yields the built-in model
 * instead. The constants name the item types, rendering engines and templates that the tab items
 * refer to.
 */
package com.youku.crazytogether.lobby.components.home.main.utils;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.youku.crazytogether.lobby.components.home.main.model.HomeConfigModel;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.mtop.MtopAPI;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;

/**
 * Builds the home tab list from the "home" key of Orange namespace "android_garbeto_home_config".
 * It falls back to one built-in tab.
 */
public class HomeConfig {

    public static final String TAG = "HomeConfig";
    //网络请求返回的类型
    public static final int ITEM_TYPE_FOR_BANNER = 0;
    public static final int ITEM_TYPE_FOR_SHORT_VIDEO = 1;
    public static final int ITEM_TYPE_FOR_LIVE = 2;
    public static final int ITEM_TYPE_FOR_TOPIC = 3;
    public static final int ITEM_TYPE_FOR_ACTIVITY = 4;
    public static final int ITEM_TYPE_FOR_RANKING = 21;
    public static final int ITEM_TYPE_FOR_FOOTER = 100;

    //引擎
    public static final int ENGINE_LOCALAREA = 0;
    public static final int ENGINE_NATIVE = 1;
    public static final int ENGINE_WEEX = 2;
    //模板
    public static final int TEMPLATE_LOCALAREA = 0;
    public static final int TEMPLATE_MIRROR = 1;
    public static final int TEMPLATE_FALLS = 2;
    public static final int TEMPLATE_BIGIMG = 3;

    public static HomeConfigModel getHomeConfigData() {

        HomeConfigModel model = new HomeConfigModel();

        // An empty string is the default when the key has no value, and it routes to the built-in
        // model.
        String root = OrangeConfig.getInstance().getConfig("android_garbeto_home_config", "home", "");

        if (TextUtils.isEmpty(root)) {
            MyLog.i(TAG, "root == null, user default config");
            model = getHomeDefaultConfigData();
        } else {
            try {
                model.items = FastJsonTools.deserializeList(root, HomeConfigModel.HomeConfigItemModel.class);
            } catch (Exception e) {
                MyLog.e(TAG, "Orange Config Error!");
                model = getHomeDefaultConfigData();
                // Returning here skips the index loop, which the built-in model does not need
                // because its single item already has index 0.
                return model;
            }

            // Indexes follow list order, so three items get indexes 0, 1 and 2.
            int size = model.items.size();
            for (int i = 0; i < size; i++) {
                model.items.get(i).setIndex(i);
            }
        }
        return model;
    }


    /**
     * Builds one tab titled with the recommend label that points at the recommend REST and mtop
     * endpoints, using the native engine, the mirror template and index 0, with video chat
     * enabled.
     */
    public static HomeConfigModel getHomeDefaultConfigData() {

        HomeConfigModel model = new HomeConfigModel();

        HomeConfigModel.HomeConfigItemModel item1 = new HomeConfigModel.HomeConfigItemModel();
        item1.setTitle("推荐");
        item1.setUrl(RestAPI.getInstance().LF_HOME_RECOMMEND_V8);
        item1.setMtopUrl(MtopAPI.LF_REC_ANCHOR);
        item1.setTemplate(TEMPLATE_MIRROR);
        item1.setEngine(ENGINE_NATIVE);
        item1.setIndex(0);
        item1.setVideoChat(true);

        model.items.add(item1);

        return model;
    }

}
