/*
 * Fills the circular progress bar from RoomCostInfo. It follows the same exp-to-thousandths rule
 * as ActiveCircularProgressbar but has no isF gate, uses styles 3 and 4 for real exp, sets no
 * level title, and always sets the icon from mi.
 */
package com.youku.crazytogether.app.modules.usercard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CircularProgressbar;
import com.youku.crazytogether.usercard.data.RoomCostInfo;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;

public class CostCircularProgressbar extends CircularProgressbar {

	public CostCircularProgressbar(Context context) {
		super(context);
	}

	public CostCircularProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CostCircularProgressbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCostInfo(RoomCostInfo info) {
		if (info.ue > 0) { // 真实的经验
			if (info.ue - info.ee > 0) { // 经验满
				loadProgressbar(1000);
			} else {
				long userCurrentExp = info.ue - info.se;
				long currentLevelExp = info.ee - info.se;
				// Example: se 0, ee 400, ue 100 gives 1000*100/400 = 250. ue above ee skips this
				// and loads 1000.
				int progressbarValue = (int) (1000L * userCurrentExp / currentLevelExp);
				loadProgressbar(progressbarValue);
			}
			if (info.ul > 0) { // 显示等级
				setStyle(3);
			} else {
				setStyle(4);
			}
		} else {
			// No progress is loaded when ue is not positive.
			setStyle(2); // 显示普通等级
		}
		String levelIconUrl = MedalsConfig.getInstance().getAllMedalUrl(info.mi);
		setLevelIcon(levelIconUrl);
	}

}
