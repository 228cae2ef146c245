/*
 * Names a local area with its code and type, and offers static helpers over lists of these beans.
 */
package com.youku.crazytogether.lobby.components.home.model;

import com.youku.laifeng.baselib.utils.AMapLocationTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalAreaNameBean implements Serializable{
	public String name = "";   //标题
	public int areacode=0;

	public int type = 0;

	/**
	 * Static, so it is shared by every caller in the process; nothing in this class writes it.
	 */
	public static List<LocalAreaNameBean> mAreaNameCache;
	
	/**
	 * 根据不同的type获取不同的数据
	 */
	public static List<LocalAreaNameBean> parseData(List<LocalAreaNameBean> m, int type) {
		List<LocalAreaNameBean> viListModels = new ArrayList<LocalAreaNameBean>();
		if (null != m) {

			for (LocalAreaNameBean ml : m) {
				if (null != ml) {
					if (ml.type == type) {
						viListModels.add(ml);
					}
				}
			}
		}
		return viListModels;
	}
	/**
	 * 是否包含当前位置的数据
	 */
	public static boolean hasCurrentLocation(List<LocalAreaNameBean> list){
		// True only when some non-null element has type 1 and AMapLocationTools.isLocationExist is
		// set; when that flag is false the result is false for any list.
		boolean hasCurrentLocation = false;
		if (null != list) {
			for (LocalAreaNameBean ml : list) {
				if (null != ml && ml.type == 1 && AMapLocationTools.isLocationExist) {
					hasCurrentLocation = true;
					break;
				}
			}
		}
		return hasCurrentLocation;
	}
}
