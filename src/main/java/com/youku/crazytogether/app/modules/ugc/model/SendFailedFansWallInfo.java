/*
 * Extends BaseFansWallInfo with failedItems, a list that starts as an empty ArrayList in each
 * instance.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugc.model.BaseFansWallInfo;

import java.util.ArrayList;
import java.util.List;

public class SendFailedFansWallInfo extends BaseFansWallInfo {
    public transient static volatile IpChange $ipChange;
    public List<Object> failedItems = new ArrayList<>();
}
