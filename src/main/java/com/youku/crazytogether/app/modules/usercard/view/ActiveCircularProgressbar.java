/*
 * Fills the circular progress bar from RoomActiveInfo. Progress is loaded only when isF is 1 and
 * ue is positive. The style depends on isF, ue and ul, the level title falls back to "普通" when sn
 * is empty, and the icon URL comes from MedalsConfig using mi.
 */
package com.youku.crazytogether.app.modules.usercard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CircularProgressbar;
import com.youku.crazytogether.usercard.data.RoomActiveInfo;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;

public class ActiveCircularProgressbar extends CircularProgressbar {

	public ActiveCircularProgressbar(Context context) {
		super(context);
	}

	public ActiveCircularProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActiveCircularProgressbar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setActiveInfo(RoomActiveInfo info) {
		if (info.isF == 1) {
			if (info.ue > 0) { // 真实的经验
				// ue equal to ee is not "full" here; it goes through the division, which also
				// yields 1000.
				if (info.ue - info.ee > 0) { // 经验满
					loadProgressbar(1000);
				} else {
					long userCurrentExp = info.ue - info.se;
					long currentLevelExp = info.ee - info.se;
					// 1000L keeps the product in long. Example: se 100, ee 300, ue 200 gives
					// 1000*100/200 = 500.
					int progressbarValue = (int) (1000L * userCurrentExp / currentLevelExp);
					loadProgressbar(progressbarValue);
				}
				if (info.ul > 0) { // 显示等级
					setStyle(1);
				} else {
					setStyle(5);
				}
			} else {
				setStyle(2); // 显示普通等级
			}
		} else {
			// Neither style-2 branch loads any progress.
			setStyle(2); // 显示普通等级
		}
		String tips = info.sn;
		if (TextUtils.isEmpty(tips)) { // 等级称号
			tips = "普通";
		}
		setLevelPrompt(tips);

		String levelIconUrl = MedalsConfig.getInstance().getAllMedalUrl(info.mi);
		setLevelIcon(levelIconUrl);
	}

}
