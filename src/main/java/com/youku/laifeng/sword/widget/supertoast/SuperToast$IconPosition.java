package com.youku.laifeng.sword.widget.supertoast;

/**
 * Where a card toast shows its icon; kept in parcels by ordinal.
 */
public enum SuperToast$IconPosition {
	LEFT, RIGHT, TOP, BOTTOM
}
