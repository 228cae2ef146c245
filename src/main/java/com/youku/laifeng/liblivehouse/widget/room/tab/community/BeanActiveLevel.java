/*
 * Serializable wrapper that JsonParser fills from the body of an ActiveLevelGet reply;
 * ViewCommunityLevel reads only its rs.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import java.io.Serializable;

@SuppressWarnings("serial")
class BeanActiveLevel implements Serializable {
	public String _sid = "";
	public int cd = 0;
	public String m = "";
	public BeanActiveLevelResponse rs = new BeanActiveLevelResponse();

	public BeanActiveLevel() {}
}
