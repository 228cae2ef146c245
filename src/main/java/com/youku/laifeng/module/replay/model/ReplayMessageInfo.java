/*
 * Holds the parsed chat message index for one replay screen: the room, the screen, its start time
 * and the list of message files, each with its order, time span and URL.
 */
package com.youku.laifeng.module.replay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 回放的消息
 */
public class ReplayMessageInfo implements Serializable {

    public int roomId;
    public int screenId;
    public long screenStartTime;
    public List<FilesEntity> files;



    public static class FilesEntity implements Serializable{
        public int fileOrder;
        public long startTime;
        public long endTime;
        public String fileUrl;
    }
}
