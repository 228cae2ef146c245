/*
 * Draws a room spending level as a circular bar. `setCostInfo` fills it out of 1000 from where
 * `ue` sits between `se` and `ee`, with a full bar once `ue` passes `ee`. It picks style 3 or 4 by
 * `ul`, or style 2 when `ue` is not positive, and sets the medal icon from `mi`.
 */
package com.youku.crazytogether.usercard.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youku.crazytogether.usercard.data.RoomCostInfo;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.liblivehouse.widget.room.tab.community.CircularProgressbar;

public class CostCircularProgressbar extends CircularProgressbar {

	public CostCircularProgressbar(Context context) {
		super(context);
	}

	public CostCircularProgressbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CostCircularProgressbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCostInfo(RoomCostInfo costInfo) {
		if (costInfo.ue > 0) {
			if (costInfo.ue - costInfo.ee > 0) {
				animateProgress(1000);
			} else {
				// When `ue` equals `ee`, this branch also yields exactly 1000.
				animateProgress((int) ((costInfo.ue - costInfo.se) * 1000L / (costInfo.ee - costInfo.se)));
			}
			if (costInfo.ul > 0) {
				setStyle(3);
			} else {
				setStyle(4);
			}
		} else {
			setStyle(2);
		}
		
		setLevelIcon(MedalsConfig.getInstance().getMedalIcon(costInfo.mi));
	}
}
