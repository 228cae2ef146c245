/*
 * Serializable plain data holder with public fields, each initialized so a fresh instance has
 * empty strings, zero numbers and false flags instead of nulls.
 */
package com.youku.crazytogether.app.modules.livehouse.redpacket.model;

import java.io.Serializable;

public class BeanPondData implements Serializable {
	public String _sid = "";
	public int cd = 0;
	public String m = "";
	public long pc = 0;
	/** 是否摇过 */
	public boolean ap = false;
	public boolean ca = false;
	public long id = 0;
	public long ac = 0;
	/** 可抢次数 */
	public int c = 0;
	public long at = 0;
	public String s = "";
	public long ct = 0;
	public int  e = 0;
	/** 已过去不需要在显示了 */
	public boolean ig = false;
}
