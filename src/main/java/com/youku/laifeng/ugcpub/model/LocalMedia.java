/*
 * Holds one picked picture or video as a mutable Serializable bean. LocalMediaLoader builds each
 * media store row with the four-argument constructor and then fills in only the file size. The
 * long constructor also fills the video and post fields in one call. Every other field is set only
 * through its setter, and no getter or setter derives or checks a value.
 */
package com.youku.laifeng.ugcpub.model;

import java.io.Serializable;

/**
 * One picture or video picked from the device (type 1 picture, 2 video), with what the publish
 * screens add to it before it is uploaded.
 */
public class LocalMedia implements Serializable {

    /**
     * The file the item is shown and matched by: LocalMediaManager treats two items with equal
     * non-null paths as the same selection.
     */
    private String path;
    /**
     * LocalMediaLoader fills this from the media store's modification column and sorts by it,
     * newest first.
     */
    private long lastUpdateAt;
    /**
     * Zero for pictures read by LocalMediaLoader, which reads a duration only for videos.
     */
    private long duration;
    private int type;
    private int num;
    private int imageWidth;
    private int imageHeight;
    /**
     * Set to path by both argument-taking constructors, so it keeps the first file even after
     * setPath changes path; the no-argument constructor leaves it null.
     */
    private String sourcePath;
    private String destinationPath;
    private String coverPath;
    private long coverTime;
    private String firstFrame;
    private String content;
    private String topicId;
    private String topicName;
    private String selectedMusicId;
    private String effect;
    private boolean deleteSource;
    private boolean uploadHDServer;
    private long videoId;
    /**
     * Only the long constructor sets this, to the same value as duration; otherwise it stays zero
     * until setVideoLength.
     */
    private long videoLength;
    /**
     * LocalMediaLoader fills this from the media store size column.
     */
    private long fileSize;
    private int videoWidth;
    private int videoHeight;
    private String thumbnailPath;

    /**
     * Leaves every field at its default: null strings, zero numbers and false flags, with
     * sourcePath null too.
     */
    public LocalMedia() {
    }

    public LocalMedia(String path, long lastUpdateAt, long duration, int type) {
        this.path = path;
        this.sourcePath = path;
        this.lastUpdateAt = lastUpdateAt;
        this.duration = duration;
        this.type = type;
    }

    /** A video stored for a retry, with what its record keeps (the cover is kept under thumbnail). */
    public LocalMedia(long videoId, String coverPath, long coverTime, int videoWidth, int videoHeight, long fileSize,
                      String path, String content, String topicId, String topicName, String selectedMusicId,
                      long lastUpdateAt, long duration, int type, String effect, boolean deleteSource,
                      boolean uploadHDServer) {
        // Chaining sets path, sourcePath, lastUpdateAt, duration and type before the video and
        // post fields below.
        this(path, lastUpdateAt, duration, type);
        this.videoId = videoId;
        this.coverPath = coverPath;
        this.coverTime = coverTime;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fileSize = fileSize;
        this.videoLength = duration;
        this.content = content;
        this.topicId = topicId;
        this.topicName = topicName;
        this.selectedMusicId = selectedMusicId;
        this.effect = effect;
        this.deleteSource = deleteSource;
        this.uploadHDServer = uploadHDServer;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changes only path and leaves sourcePath as it was; because LocalMediaManager matches items
     * by path, this also changes which selected items this one matches.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public long getLastUpdateAt() {
        return lastUpdateAt;
    }

    public void setLastUpdateAt(long lastUpdateAt) {
        this.lastUpdateAt = lastUpdateAt;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * LocalMediaLoader sets 1 for rows of the image table and 2 for rows of the video table.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public long getCoverTime() {
        return coverTime;
    }

    public void setCoverTime(long coverTime) {
        this.coverTime = coverTime;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getSelectedMusicId() {
        return selectedMusicId;
    }

    public void setSelectedMusicId(String selectedMusicId) {
        this.selectedMusicId = selectedMusicId;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public boolean isDeleteSource() {
        return deleteSource;
    }

    public void setDeleteSource(boolean deleteSource) {
        this.deleteSource = deleteSource;
    }

    public boolean isUploadHDServer() {
        return uploadHDServer;
    }

    public void setUploadHDServer(boolean uploadHDServer) {
        this.uploadHDServer = uploadHDServer;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
