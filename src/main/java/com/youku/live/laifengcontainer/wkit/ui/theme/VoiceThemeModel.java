/*
 * One theme; the grid shows imgUrl, and saving sends id and imgUrl.
 */
package com.youku.live.laifengcontainer.wkit.ui.theme;

public class VoiceThemeModel {
    public long id;
    public long sceneId;
    public String imgUrl;
}
