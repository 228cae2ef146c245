/*
 * Serializable description of a replay's message files: the room, the screen and its start time,
 * plus ordered file entries with URLs and time ranges.
 */
package com.youku.laifeng.module.room.replay.model;

import java.io.Serializable;
import java.util.List;

public class ReplayMessageInfo implements Serializable {
    public long roomId;
    public long screenId;
    public long screenStartTime;
    public List<FilesEntity> files;


    public static class FilesEntity implements Serializable{
        public String fileUrl;
        public int fileOrder;
        public long startTime;
        public long endTime;
    }
}
