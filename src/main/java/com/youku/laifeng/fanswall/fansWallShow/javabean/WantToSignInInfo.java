/*
 * Extends BaseFansWallInfo with a time, rank and count, plus a list of FailedItem entries that
 * each pair a key with a time; failedItems starts empty, not null.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我想出现接口的数据封装类 json key 解析
 *
 */
public class WantToSignInInfo extends BaseFansWallInfo {

    /**
     * As a non-static inner class, each FailedItem needs an enclosing WantToSignInInfo instance to
     * be created.
     */
    public class FailedItem {
        public String key;
        public long tt;// 时间
    }

    public long tt;// 时间
    public int rank;
    public int count;

    public List<FailedItem> failedItems;

    public WantToSignInInfo() {
        super();
        failedItems = new ArrayList<FailedItem>();
    }

}
