/*
 * Serializable session data for a node block: ids and indexes, path and scene, page name with scm
 * and spm parts, and two nested holders for track info and pass-through variables. The outer class
 * has only public fields. Each nested class keeps its single private field behind a getter and
 * setter that consult that class's own static $ipChange hook before touching the field.
 */
package com.youku.laifeng.nodekits.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class SessionInfoModel implements Serializable {
    /**
     * SESSION ID
     */
    public int id;

    public int index;
    public int subIndex;

    public String path;
    public String scene;

    public String pageName;
    public String scmA;
    public String scmB;
    public String scmC;

    public String spmA;
    public String spmB;
    public String spmC;

    /**
     * 用于透传TrackInfo
     */
    public TrackInfo trackInfo;

    /**
     * 透传变量
     */
    public TransmitVariables transmitVariables;

    /**
     * Must be Serializable because a session with a non-null transmitVariables is serialized along
     * with it; offset reads 0 until it is set.
     */
    public static class TransmitVariables implements Serializable {
        private static transient IpChange $ipChange;

        private int offset;

        public void setOffset(int offset) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16868")) {
                ipChange.ipc$dispatch("16868", new Object[]{this, Integer.valueOf(offset)});
            } else {
                this.offset = offset;
            }
        }

        public int getOffset() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "16870") ? ((Integer) ipChange.ipc$dispatch("16870", new Object[]{this})).intValue() : offset;
        }
    }

    /**
     * Serializable for the same reason as TransmitVariables; parentdrawerid stays null until it is
     * set.
     */
    public static class TrackInfo implements Serializable {
        private static transient IpChange $ipChange;

        private String parentdrawerid;

        public void setParentdrawerid(String parentdrawerid) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16936")) {
                ipChange.ipc$dispatch("16936", new Object[]{this, parentdrawerid});
            } else {
                this.parentdrawerid = parentdrawerid;
            }
        }

        public String getParentdrawerid() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "16940") ? (String) ipChange.ipc$dispatch("16940", new Object[]{this}) : parentdrawerid;
        }
    }
}
