package com.youku.crazytogether.app.modules.mic.entity;

import java.io.Serializable;

/**
 * Fields are unchecked, so readers must handle null strings themselves.
 */
public class MicStream implements Serializable {

	public long u; // 连麦成功的用户Id(主播ID)
	public String ln;
	public String uk; // 流的标示
	public int st; // 连麦流的状态
	public int apd; // 连麦音频延迟
	public String psu; // 主播推流地址
	public String tk; // 麦秘key

}
