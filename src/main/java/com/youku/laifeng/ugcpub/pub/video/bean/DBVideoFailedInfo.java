/*
 * Serializable record of one failed video upload that keeps the publish inputs (text, topic,
 * music, path, cover, size and effects) with failure details such as time, progress and status.
 * Both building constructors set vid from the current clock in milliseconds. The no-argument
 * constructor sets no fields itself. type and statue both start at 0 through their constants.
 */
package com.youku.laifeng.ugcpub.pub.video.bean;

import java.io.Serializable;

/**
 * 上传失败视频对象
 **/

public class DBVideoFailedInfo implements Serializable {
    public static final int TYPE_VIDEO = 0;//视频
    public static final int STATUE_FAILED = 0;//失败
    /**
     * Both building constructors fill this with the clock reading as text, so a reading of 1234 ms
     * gives "1234". Two records built in the same millisecond get the same vid.
     */
    public String vid;// 视频id 失败时间戳
    public String uid;// 用户id
    public String path;// 路径
    public long duration;// 视频时长
    public long failed_time; // 失败时间
    /**
     * Only the value 0 has a named constant here.
     */
    public int type = TYPE_VIDEO; //类型，0视频，
    public int progress; // 当前失败的进度
    public String content;// 上传视频文本
    public int statue = STATUE_FAILED;// 0 上传失败
    public String thumbnail;//封面
    public String topicName; // 话题名词
    public String musicId; // 音乐id
    public String topicId; // 话题id
    public String videoWidth;//视频宽
    public String videoHeight;//视频高
    public String fileSize;//文件大小
    public String effectStr;//特效
    public String coverTime;//封面时间
    public boolean isDeleteSource;
    public boolean isUploadServer;


    /**
     * Strings stay null, numbers stay 0 and flags stay false, except type and statue, which their
     * field initialisers set to 0.
     */
    public DBVideoFailedInfo() {
    }


    /**
     * Fills nine fields. Dimensions, file size, effects and cover time stay null, both flags stay
     * false, and failed_time and progress stay 0.
     */
    public DBVideoFailedInfo(String userId, String content1, String topicId, String topicName, String muiscId,
            String path, long videoLength, String coverImage) {
        this.uid = userId;
        this.path = path;
        this.topicName = topicName;
        this.duration = videoLength;
        this.thumbnail = coverImage;
        this.content = content1;
        this.vid = String.valueOf(System.currentTimeMillis());
        this.musicId = muiscId;
        this.topicId = topicId;
    }

    /**
     * Sets the same nine fields as the shorter constructor, plus the dimensions, file size,
     * effects, cover time and both flags.
     */
    public DBVideoFailedInfo(String userId, String content1, String topicId, String topicName, String muiscId,
            String path, long videoLength, String coverImage, String coverTime, String fileSize, String videoWidth,
            String videoHeight, String effectStr, boolean isDeleteSource, boolean isUploadServer) {
        this.uid = userId;
        this.path = path;
        this.topicName = topicName;
        this.duration = videoLength;
        this.thumbnail = coverImage;
        this.content = content1;
        this.vid = String.valueOf(System.currentTimeMillis());
        this.musicId = muiscId;
        this.topicId = topicId;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fileSize = fileSize;
        this.effectStr = effectStr;
        this.coverTime = coverTime;
        this.isDeleteSource = isDeleteSource;
        this.isUploadServer = isUploadServer;
    }


    @Override
    public String toString() {
        // Leaves out the topic, music, dimensions, size, effects, cover time and both flags, so
        // two records can print the same text yet differ.
        return "DBVideoFailedInfo{" +
                "vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", failed_time=" + failed_time +
                ", type=" + type +
                ", progress=" + progress +
                ", content='" + content + '\'' +
                ", statue=" + statue +
                ", thumbnail='" + thumbnail + '\'' +
                '}';
    }

}
