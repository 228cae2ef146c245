package com.youku.laifeng.liblivehouse.widget.danmu;

import com.youku.laifeng.libcuteroom.utils.DensityUtil;

import java.util.ArrayList;

/**
 * One lane of the danmu view: where it lies, how fast its danmu fly (pixels a frame) and the danmu on it.
 */
public class DanMuPath {

    public ArrayList<DanMuItem> items = new ArrayList<DanMuItem>();
    float y;
    float height;
    float speed = DensityUtil.dip2px(2.0F);

    void setY(float y) {
        this.y = y;
    }

    void setHeight(float height) {
        this.height = height;
    }
}
