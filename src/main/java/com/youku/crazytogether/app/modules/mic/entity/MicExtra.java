/*
 * Plain serializable record of two ints and a string, with no behaviour.
 */
package com.youku.crazytogether.app.modules.mic.entity;

import java.io.Serializable;

public class MicExtra implements Serializable { // 来疯流的信息

	public int p;
	public int d;
	public String t;

}
