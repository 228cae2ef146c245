/*
 * Holds a Weex page's title, its flags stored as "true"/"false" strings, and its page URLs.
 */
package com.youku.laifeng.lib.weex.bean;

public class WeexPageData {

    public String title;

    // 该值为“true”、“false”，缺省时为“false”，代表是否隐藏标题栏
    public String isHideTitle;

    //该值为“true”、“false”，缺省时为“true”，代表是否透明状态栏，不透明时整体渲染灰色
    public String isTransparentBackground;

    public String h5Url;

    // 替换h5的url
    public String url;

    public String getUrl() {
        return url;
    }
}
