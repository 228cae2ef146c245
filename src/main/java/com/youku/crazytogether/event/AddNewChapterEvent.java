/*
 * Carries a single public, mutable sid value, set once by the constructor.
 */
package com.youku.crazytogether.event;

/**
 * 添加新章节的事件
 */
public class AddNewChapterEvent {
	public int sid;

	public AddNewChapterEvent(int sid) {
		super();
		this.sid = sid;
	}

}
