/*
 * Serializable record with integer status, pattern and id fields plus title and content strings.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model;

import java.io.Serializable;

public class RollMsgEntity implements Serializable{
	public int status;
	public int pattern;
	public int id;
	public String title;
	public String content;

}
