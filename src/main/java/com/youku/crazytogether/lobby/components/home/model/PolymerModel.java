/*
 * Holds one page of a recommendation feed: the next offset, scm, operational ads and local-area
 * items.
 */
package com.youku.crazytogether.lobby.components.home.model;

import java.io.Serializable;
import java.util.List;

public class PolymerModel implements Serializable{
	
	public int offset;                        // 下次分页偏移量
	public String scm;
	public List<AdsModel> ads; // 通栏推荐运营位
	public List<LocalAreaModel> list; // 通栏推荐数据
}
