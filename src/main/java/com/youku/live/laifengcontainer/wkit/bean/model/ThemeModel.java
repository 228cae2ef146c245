/*
 * Serializable pair of a theme ID and the theme image URL.
 */
package com.youku.live.laifengcontainer.wkit.bean.model;

import java.io.Serializable;

public class ThemeModel implements Serializable {

    public String themeId;
    public String imgUrl; //主题图片的url
}
