/*
 * Implements its interface with an empty body; nothing here holds state.
 */
package com.youku.crazytogether.app.diff.service.impl.recharge;

import com.youku.laifeng.lib.diff.service.recharge.IRechargeActivity;

public class IRechargeActivityImpl implements IRechargeActivity {
}
