package com.youku.laifeng.sword.widget.supertoast;

/**
 * How a card toast comes and goes; kept in parcels by ordinal.
 */
public enum SuperToast$Animations {
	FADE, FLYIN, SCALE, POPUP
}
