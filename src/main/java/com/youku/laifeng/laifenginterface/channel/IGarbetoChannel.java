/*
 * Declares four string getters for the build, ttid, pid and channel identifiers.
 */
package com.youku.laifeng.laifenginterface.channel;

public interface IGarbetoChannel {
    String getMtlBuildId();

    String getTtid();

    String getPid();

    String getChannelTTID();
}
