/*
 * Follow entry that adds one long field, st, with its getter and setter.
 */
package com.youku.util.data;

public class LiveFollowUserInfo extends LiveFollowInfo {
	private long st;

	public long getSt() {
		return st;
	}

	public void setSt(long st) {
		this.st = st;
	}

}
