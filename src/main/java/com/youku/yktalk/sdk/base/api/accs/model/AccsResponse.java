/*
 * Holds the fields of one ACCS message as plain mutable fields with getter and setter pairs. Three
 * int fields, namespace, bizType and msgType, sit beside typeData, a String holding the
 * type-specific body, plus a server timestamp, a receiver id and a sync id. Nothing here parses
 * typeData or checks values: each setter stores what it is given, null strings included, and each
 * getter returns the stored value, which is 0 or null until set. Each accessor first offers the
 * call to the static $ipChange hook and uses the hook's result when the hook claims it.
 */
package com.youku.yktalk.sdk.base.api.accs.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AccsResponse {
    /**
     * Static hook consulted by every accessor; when it claims a key, the accessor returns or does
     * what the hook does and leaves the fields untouched.
     */
    private static transient IpChange $ipChange;
    private int namespace;
    private int bizType;
    /**
     * 服务器时间
     */
    private long serverTs;
    /**
     * Stored as a plain int with no range check; interpreting the value is left to callers.
     */
    private int msgType;
    /**
     * Raw string body kept unparsed; it stays null until setTypeData is called.
     */
    private String typeData;


    private String accsReceiverId;
    /**
     * Kept separately from serverTs; neither value is validated or compared here.
     */
    private long syncId;

    public int getNamespace() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58853")) {
            // The hook returns Object, which this cast unboxes through Integer; a null result
            // would throw NullPointerException and any other type ClassCastException.
            return (int) ipChange.ipc$dispatch("58853", new Object[]{this});
        }
        return namespace;
    }

    public void setNamespace(int namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58856")) {
            ipChange.ipc$dispatch("58856", new Object[]{this, namespace});
            return;
        }
        this.namespace = namespace;
    }

    public int getBizType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58858")) {
            return (int) ipChange.ipc$dispatch("58858", new Object[]{this});
        }
        return bizType;
    }

    public void setBizType(int bizType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58860")) {
            ipChange.ipc$dispatch("58860", new Object[]{this, bizType});
            return;
        }
        this.bizType = bizType;
    }

    public long getServerTs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58862")) {
            // Same unboxing cast as for the int getters, here through Long, so the hook must
            // return a Long for this getter.
            return (long) ipChange.ipc$dispatch("58862", new Object[]{this});
        }
        return serverTs;
    }

    public void setServerTs(long serverTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58863")) {
            ipChange.ipc$dispatch("58863", new Object[]{this, serverTs});
            return;
        }
        this.serverTs = serverTs;
    }

    public int getMsgType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58864")) {
            return (int) ipChange.ipc$dispatch("58864", new Object[]{this});
        }
        return msgType;
    }

    public void setMsgType(int msgType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58865")) {
            ipChange.ipc$dispatch("58865", new Object[]{this, msgType});
            return;
        }
        this.msgType = msgType;
    }

    public String getTypeData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58866")) {
            return (String) ipChange.ipc$dispatch("58866", new Object[]{this});
        }
        return typeData;
    }

    public void setTypeData(String typeData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58867")) {
            ipChange.ipc$dispatch("58867", new Object[]{this, typeData});
            return;
        }
        this.typeData = typeData;
    }

    public String getAccsReceiverId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58868")) {
            return (String) ipChange.ipc$dispatch("58868", new Object[]{this});
        }
        return accsReceiverId;
    }

    public void setAccsReceiverId(String accsReceiverId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58869")) {
            ipChange.ipc$dispatch("58869", new Object[]{this, accsReceiverId});
            return;
        }
        // The reference is stored as given, null included, with no trimming or check.
        this.accsReceiverId = accsReceiverId;
    }

    public long getSyncId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58870")) {
            return (long) ipChange.ipc$dispatch("58870", new Object[]{this});
        }
        return syncId;
    }

    public void setSyncId(long syncId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58871")) {
            ipChange.ipc$dispatch("58871", new Object[]{this, syncId});
            return;
        }
        this.syncId = syncId;
    }
}
