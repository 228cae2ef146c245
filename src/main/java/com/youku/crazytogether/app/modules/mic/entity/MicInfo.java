/*
 * Serializable bundle of a volume value and the stream, user and extra records; it has no methods.
 */
package com.youku.crazytogether.app.modules.mic.entity;

import java.io.Serializable;

public class MicInfo implements Serializable { // 麦序的信息

	public int v; // 麦序用户音量
	public MicStream ms;
	public MicUser mu; // 连麦信息
	public MicExtra me; // 来疯流的信息

}
