/*
 * Holds area entries (name, area code and a numeric type) and filters lists of them. parseData
 * keeps the entries of one type, and hasCurrentLocation looks for a type 1 entry other than "全国"
 * while AMapLocationTools reports that a location exists.
 */
package com.youku.laifeng.nodekits.util.chooselocationpopwindow;

import com.youku.laifeng.baselib.utils.AMapLocationTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalAreaNameBean implements Serializable{
    public static List<LocalAreaNameBean> mAreaNameCache;
    public String name = "";
    public int areacode = 0;
    public int type = 0;

    /**
     * Always returns a new list, which is empty for null or empty input. Null items and items of
     * other types are skipped, and input order is kept.
     */
    public static List<LocalAreaNameBean> parseData(List<LocalAreaNameBean> areaNameBean,int needType){
        List<LocalAreaNameBean> parse = new ArrayList<>();
        if (areaNameBean != null && areaNameBean.size() > 0) {
            for (LocalAreaNameBean item : areaNameBean) {
                if (item != null && item.type == needType) {
                    parse.add(item);
                }
            }
        }
        return parse;
    }

    public static boolean hasCurrentLocation(List<LocalAreaNameBean> areaNameBean){
        if (areaNameBean != null && areaNameBean.size() > 0) {
            for (LocalAreaNameBean item : areaNameBean) {
                if (item != null && item.type == 1 &&
                        !"全国".equals(item.name)&& AMapLocationTools.isLocationExist) {
                    return true;
                }
            }
        }
        return false;
    }
}
