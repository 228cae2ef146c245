/*
 * Sorts player message codes: isErrorCode matches msgId against a fixed list, and each other check
 * needs that match plus an exclusive range test on extra.
 */
package com.youku.alixplayer.opensdk.utils;

/**
 * 将播放器的msgId, extra归归类。
 */
public class MsgIdGroup {

	public MsgIdGroup() {

	}

	public static boolean isNetworkError(int msgId, int extra) {
		if (isErrorCode(msgId)) {// 检测msgId是否为异常
			// Both bounds are excluded, so extra 30000 or 40000 is not a network error; 30001
			// through 39999 are.
			if (extra > 30000 && extra < 40000) {// 根据extra判断是否为network error
				return true;
			}
		}
		return false;
	}

	public static boolean isPlayerError(int msgId, int extra) {
		if (isErrorCode(msgId)) {// 检测msgId是否为异常
			if (extra > 10000 && extra < 20000) {// 根据extra判断是否为player error
				return true;
			}
		}
		return false;
	}

	public static boolean isHWEncodeError(int msgId, int extra) {
		if (isErrorCode(msgId)) {
			// Only 16001 through 16007 match; these also fall inside isPlayerError's range.
			if (extra > 16000 && extra < 16008) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据msgId初步判断是否为错误
	 */
	public static boolean isErrorCode(int msgId) {
		// Exact matches only; any other msgId returns false.
		if (msgId == 503 || msgId == 1002 || msgId == 1023 || msgId == 2205 || msgId == 3002 || msgId == 70000
				|| msgId == 1110 || msgId == 1111 || msgId == 2004 || msgId == 2005 || msgId == 2200 || msgId == 2201||msgId == 16005
				|| msgId == 16006 || msgId == 30000 || msgId == 30001||msgId==1005||msgId==1006||msgId==1007||msgId==1008||msgId==1009||msgId==1010) {
			return true;
		} else {
			return false;
		}
	}
}
