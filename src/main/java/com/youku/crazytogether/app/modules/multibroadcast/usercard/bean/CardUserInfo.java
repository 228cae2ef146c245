/*
 * Plain serializable record of public fields, mostly ints and a few Strings; toString prints every
 * field as name=value, quoting the String fields, in an order that differs from declaration order.
 */
package com.youku.crazytogether.app.modules.multibroadcast.usercard.bean;

import java.io.Serializable;

public class CardUserInfo implements Serializable {

	public int ag;
	public int atn;
	public int bk;
	public String f;
	public int fs;
	public int gd;
	public int ia;
	public int iad;
	public String n;
	public int r;
	public String sg;
	public int u;
	public String uc;

	@Override
	public String toString() {
		return "CardUserInfo{" +
				"gd=" + gd +
				", u=" + u +
				", n='" + n + '\'' +
				", f='" + f + '\'' +
				", ag=" + ag +
				", ia=" + ia +
				", uc='" + uc + '\'' +
				", r=" + r +
				", iad=" + iad +
				", sg='" + sg + '\'' +
				", atn=" + atn +
				", fs=" + fs +
				", bk=" + bk +
				'}';
	}
}
