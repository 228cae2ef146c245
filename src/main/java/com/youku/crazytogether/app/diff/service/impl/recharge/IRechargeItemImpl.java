/*
 * Records a tap on a recharge-page item by logging one fixed event id through LFStatistics.
 */
package com.youku.crazytogether.app.diff.service.impl.recharge;

import com.youku.crazytogether.app.application.manager.LFStatistics;
import com.youku.laifeng.lib.diff.service.recharge.IRechargeItem;

public class IRechargeItemImpl implements IRechargeItem {

	@Override
	public void onChargePageItemClick() {
		LFStatistics.onEvent("charge_page_click_item");
	}

}
