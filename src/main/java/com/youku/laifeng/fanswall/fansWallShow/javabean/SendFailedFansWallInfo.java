/*
 * Extends the wall's base post with two int fields and a list of failed items, each a key with a
 * time. The list can be searched by key.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import com.youku.laifeng.ugc.model.BaseFansWallInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendFailedFansWallInfo extends BaseFansWallInfo {
    public int dr;
    public int mcc;

    public List<SendFailedFansWallInfo.FailedItem> failedItems = new ArrayList<SendFailedFansWallInfo.FailedItem>();

    public class FailedItem implements Serializable {
        public String key;
        public long tt;
    }

    public boolean isExistByKey(String key) {
        for (FailedItem item : failedItems) {
            // Items without a key are skipped, and a null argument matches no item.
            if (item.key != null && item.key.equals(key)) {
                return true;
            }
        }
        return false;
    }
}
