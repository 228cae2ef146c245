/*
 * Serializable holder of six public fields, userId through le, with no methods of its own.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import java.io.Serializable;

public class BeanCommunityCostLevel implements Serializable {
	public long userId;
	public String un;
	public int medal;
	public int rank;
	public long exp;
	public int le;
}
