/*
 * Serializable holder of ten public fields with short names and no behavior of its own.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import java.io.Serializable;

public class RoomCommLvInfo implements Serializable {
	public String m;
	public int l;
	public int np;
	public int exp;
	public int nexp;
	public long pami;
	public int cd;
	public int inc;
	public int p;
	public int pal;
}
