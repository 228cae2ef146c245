/*
 * Pairs a price with a list of GuardGod items.
 */
package com.youku.laifeng.liblivehouse.model;

import java.util.List;

/*
 * 守护神奖品列表 
 */

public class GuardGodList {
	public long price;
	public List<GuardGod> items;
}
