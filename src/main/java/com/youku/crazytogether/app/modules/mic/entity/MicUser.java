/*
 * Plain serializable record of a long, two strings and three ints; it has no methods.
 */
package com.youku.crazytogether.app.modules.mic.entity;

import java.io.Serializable;

public class MicUser implements Serializable { // 连麦成功的用户信息

	public long u;
	public int ia; // 连麦的麦序位置
	public String n;
	public String f;
	public int ls; // 等级
	public int ha; // 热度值
	
}
