/*
 * Draws a room activity level as a circular bar. `setActiveInfo` picks a style and a fill out of
 * 1000 from the info fields, then sets the level text from `sn` and the medal icon from `mi`.
 */
package com.youku.crazytogether.usercard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.youku.crazytogether.usercard.data.RoomActiveInfo;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.liblivehouse.widget.room.tab.community.CircularProgressbar;

public class ActiveCircularProgressbar extends CircularProgressbar {

	public ActiveCircularProgressbar(Context context) {
		super(context);
	}

	public ActiveCircularProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActiveCircularProgressbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setActiveInfo(RoomActiveInfo info) {
		// Style 2 is used when `isF` is not 1 or `ue` is not positive; otherwise `ul` chooses
		// between style 1 and style 5.
		if (info.isF == 1) {
			if (info.ue > 0) {
				if (info.ue - info.ee > 0) {
					animateProgress(1000);
				} else {
					// Fill is where `ue` sits between `se` and `ee`, scaled to 1000; for example,
					// `se` 100, `ee` 300 and `ue` 250 give 150*1000/200 = 750. The `1000L` makes
					// the multiply use long arithmetic before the cast back to int.
					animateProgress((int) ((info.ue - info.se) * 1000L / (info.ee - info.se)));
				}
				if (info.ul > 0) {
					setStyle(1);
				} else {
					setStyle(5);
				}
			} else {
				setStyle(2);
			}
		} else {
			setStyle(2);
		}

		String starName = info.sn;
		// A null or empty `sn` becomes an empty prompt.
		if (TextUtils.isEmpty(starName)) {
			starName = "";
		}
		setLevelPrompt(starName);
		setLevelIcon(MedalsConfig.getInstance().getMedalIcon(info.mi));
	}
}
