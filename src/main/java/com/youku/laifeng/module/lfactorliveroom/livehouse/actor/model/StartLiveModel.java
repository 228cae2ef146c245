/*
 * Holds the start-live result as Java-serializable public fields: a start time string and a nested
 * CaptureStream record of ids, alias, status and creation time.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model;

import java.io.Serializable;

public class StartLiveModel implements Serializable {

    public CaptureStream captureStream;
    public String startTime;

    public static class CaptureStream implements Serializable {
        public long csId;
        public long fkScreen;
        public long fkUser;
        public String alias;
        public long id;
        public long psId;
        public int status;
        public long roomId;
        public String createTime;
    }
}
