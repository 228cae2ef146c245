/*
 * Serializable state for a tab's tip badge: flags for which tip sources exist, plus the message
 * center's light flag and count. reSet puts every flag back to false and the count back to zero.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import java.io.Serializable;

public class Tab4TipBean implements Serializable{

	public boolean isDynamicFansWallExist;
	public boolean isDynamicReportExist;
	public boolean isMsgCenterExist;
	public MsgCenter msgCenter = new MsgCenter();

	public void reSet() {
		isDynamicFansWallExist = false;
		isDynamicReportExist = false;
		isMsgCenterExist = false;
		msgCenter.isLight = false;
		msgCenter.count = 0;
	}

	public class MsgCenter implements Serializable {
		public boolean isLight;
		public long count;

	}
}
