/*
 * Plain serializable record of two ints, a long and two strings, with no methods.
 */
package com.youku.crazytogether.app.modules.mic.entity;

import java.io.Serializable;

public class MicOrderItem implements Serializable {

	public int ia;
	public String n;
	public long u;
	public String f;
	public int ha;

}
