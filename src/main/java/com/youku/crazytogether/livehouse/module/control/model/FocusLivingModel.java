/*
 * Serializable plain data holder with three public string fields and three public long fields.
 */
package com.youku.crazytogether.livehouse.module.control.model;

import java.io.Serializable;

public class FocusLivingModel implements Serializable {
	public String nickName;
	public String coverLink;
	public String link;
	public long anchorId;
	public long showTime;
	public long onlineNum;
}
