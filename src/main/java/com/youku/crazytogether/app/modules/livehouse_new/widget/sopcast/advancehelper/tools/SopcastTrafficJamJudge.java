/*
 * Maps a bit rate to one of three congestion levels using fixed thresholds.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.tools;

public class SopcastTrafficJamJudge {
	public enum ENUM_TrafficJam {
		fluent, bad, adverse
	}

	// Only the first argument is taken into account.
	public static ENUM_TrafficJam judge(int bitRate, int quality) {
		// For example, 100 or more is fluent, 61 to 99 is bad, and 60, 0 or a negative rate is
		// adverse.
		if (bitRate >= 100) {
			return ENUM_TrafficJam.fluent;
		} else if (bitRate > 60 && bitRate < 100) {
			return ENUM_TrafficJam.bad;
		} else {
			return ENUM_TrafficJam.adverse;
		}
	}
}
