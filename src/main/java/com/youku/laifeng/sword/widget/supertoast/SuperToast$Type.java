package com.youku.laifeng.sword.widget.supertoast;

/**
 * The kinds of card toast; kept in parcels by ordinal.
 */
public enum SuperToast$Type {
	STANDARD, PROGRESS, PROGRESS_HORIZONTAL, BUTTON
}
