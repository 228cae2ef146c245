/*
 * Serializable holder of seven public fields and no methods; it has the same fields as the
 * cost-level bean plus as.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import java.io.Serializable;

public class BeanCommunityActiveLevel implements Serializable {
	public long userId;
	public String un;
	public int medal;
	public int rank;
	public long exp;
	public int le;
	public String as;
}
