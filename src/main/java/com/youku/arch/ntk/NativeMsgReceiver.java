/*
 * Keeps one process-wide receiver and forwards each message (an int id and a string) to it,
 * dropping messages while none is set. All three methods lock the class, so a post never overlaps
 * a receiver swap.
 */
package com.youku.arch.ntk;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NativeMsgReceiver {
    /**
     * When AndroidInstantRuntime.support accepts it, each method passes its arguments to
     * ipc$dispatch and returns early.
     */
    private static transient IpChange $ipChange = null;
    private static INativeMsgReceiver msgReceiver;

    public interface INativeMsgReceiver {
        void postMsg(int msgId, String paramMap);
    }

    public static synchronized void postMsg(int msgId, String paramMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7075")) {
            change.ipc$dispatch("7075", new Object[]{msgId, paramMap});
            return;
        }
        // With no receiver set, the message is discarded, not queued.
        if (msgReceiver != null) {
            msgReceiver.postMsg(msgId, paramMap);
        }
    }

    public static synchronized void setMsgReceiver(INativeMsgReceiver receiver) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7093")) {
            change.ipc$dispatch("7093", new Object[]{receiver});
            return;
        }
        msgReceiver = receiver;
    }

    public static synchronized void clearMsgReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7110")) {
            change.ipc$dispatch("7110", new Object[0]);
            return;
        }
        msgReceiver = null;
    }
}
