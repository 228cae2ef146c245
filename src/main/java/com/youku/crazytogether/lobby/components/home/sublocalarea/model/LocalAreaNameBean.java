/*
 * Serializable entry of name, areacode and type, with two static helpers over lists of such
 * entries. parseData picks out the entries of one type. hasCurrentLocation checks a list together
 * with the location flag in AMapLocationTools. Both helpers first offer the call to the $ipChange
 * hook, and run their own body only when the runtime does not take it.
 */
package com.youku.crazytogether.lobby.components.home.sublocalarea.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AMapLocationTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalAreaNameBean implements Serializable {
    private static transient IpChange $ipChange;
    public String name = "";
    public int areacode = 0;
    /**
     * Defaults to 0, so parseData(list, 0) also picks up beans whose type was never set.
     */
    public int type = 0;

    /**
     * Static, so one list is shared by every caller in the process.
     */
    public static List<LocalAreaNameBean> mAreaNameCache;

    public static List<LocalAreaNameBean> parseData(
            List<LocalAreaNameBean> from, int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29454")) {
            return (List<LocalAreaNameBean>) change.ipc$dispatch("29454",
                    new Object[]{from, type});
        }

        // A fresh list is built on each call, so callers may change it freely. A null from leaves
        // it empty rather than returning null. Null beans are skipped, order is kept, and the
        // beans are the same objects held in from.
        List<LocalAreaNameBean> to = new ArrayList<>();
        if (from != null) {
            Iterator<LocalAreaNameBean> iterator = from.iterator();
            while (iterator.hasNext()) {
                LocalAreaNameBean bean = iterator.next();
                if (bean != null && bean.type == type) {
                    to.add(bean);
                }
            }
        }

        return to;
    }

    /*
     * 是否有定位城市
     */
    public static boolean hasCurrentLocation(
            List<LocalAreaNameBean> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29467")) {
            return (Boolean) change.ipc$dispatch("29467",
                    new Object[]{list});
        }

        // True only when the global AMapLocationTools.isLocationExist flag is set and some non-null entry
        // has type 1 and a name other than 全国. A null or empty list gives false, and so does a
        // cleared flag, whatever the entries hold.
        if (list != null) {
            Iterator<LocalAreaNameBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                LocalAreaNameBean bean = iterator.next();
                // Returns at the first match, so later entries are not examined.
                if (bean != null && bean.type == 1
                        && !"全国".equals(bean.name) && AMapLocationTools.isLocationExist) {
                    return true;
                }
            }
        }

        return false;
    }

}
