/*
 * Holds the 100-message cap, the same value ChatBoxAdapter trims its list to as a literal.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox;

import com.android.alibaba.ip.runtime.IpChange;

public class ChatBoxConstant {
    public static transient volatile IpChange $ipChange;
    public static final int LIMIT_MESSAGE_NUMBER = 100;
}
