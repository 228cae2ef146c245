/*
 * An empty implementation: no fields, no methods of its own.
 */
package com.youku.crazytogether.app.diff.service.impl.recharge;

import com.youku.laifeng.lib.diff.service.recharge.IWeixinInstallNewActivity;

public class IWeixinInstallNewActivityImpl implements IWeixinInstallNewActivity {
}
