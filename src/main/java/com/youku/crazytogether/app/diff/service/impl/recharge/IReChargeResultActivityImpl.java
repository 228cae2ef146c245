/*
 * Adds no member to the interface it implements and keeps no state.
 */
package com.youku.crazytogether.app.diff.service.impl.recharge;

import com.youku.laifeng.lib.diff.service.recharge.IReChargeResultActivity;

public class IReChargeResultActivityImpl implements IReChargeResultActivity {
}
