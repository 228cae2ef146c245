package com.youku.live.livesdk.model.mtop.data;

import java.io.Serializable;

/**
 * The live's full info as the live info request (mtop.youku.live.com.livefullinfo) returns it.
 */
public class LiveFullInfoData implements Serializable {
    public Long liveId;
    public Long screenId;
    public Long anchorYtid;
    public int bizType;
    public Integer playType;
    public Integer liveStatus;
    public Ext ext;

    public static class Ext implements Serializable {
        public Long connectionAppId;
        public String bizData;
        public String broadcastVideoCode;
        public String recordVideoCode;
        public boolean isRecordOpen;
        public Integer endPageType;
    }
}
