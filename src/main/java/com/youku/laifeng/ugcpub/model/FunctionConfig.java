/*
 * Carries the options one album selection runs with, as a Serializable bean of plain getters and
 * setters. Fields left unset keep the defaults given here: a fresh config shows pictures only,
 * allows several picks up to nine, has an image span count of four, has every flag off and has
 * every video length limit at zero.
 */
package com.youku.laifeng.ugcpub.model;

import java.io.Serializable;

/**
 * Options of one media selection: what the album shows (type 1 pictures, 2 videos, 3 both), how
 * many items may be picked (selectMode 1 multiple, 2 single), and the video length limits in ms.
 * It travels to the selector screens as the "function_config" extra.
 */
public class FunctionConfig implements Serializable {
    /** Preview of every item of the album. */
    public static final int MODE_ALL_VALUE = 0;
    /** Preview of the selected items only. */
    public static final int MODE_SELECTED_VALUE = 1;

    /**
     * Uses the same codes LocalMediaLoader takes to choose its media store tables: 1 pictures, 2
     * videos, 3 both.
     */
    private int type = 1;
    private boolean showCamera;
    private boolean enablePreview;
    private boolean forcePreviewWhenSingleMode;
    private int selectMode = 1;
    private int maxSelectNum = 9;
    private int imageSpanCount = 4;
    private int checkedBoxDrawable;
    private boolean checkNumMode;
    private String publishGo;
    /**
     * The select pair and the cut pair are separate limits, all zero until set, and nothing here
     * checks that a minimum stays below its maximum.
     */
    private long selectVideoMaxDuration;
    private long selectVideoMinDuration;
    private long cutVideoMaxDuration;
    private long cutVideoMinDuration;

    /**
     * Setters store values as given, with no range checks, so a type outside 1 to 3 or a zero
     * maxSelectNum is kept as is.
     */
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isShowCamera() { return showCamera; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public boolean isEnablePreview() { return enablePreview; }
    public void setEnablePreview(boolean enablePreview) { this.enablePreview = enablePreview; }
    public boolean isForcePreviewWhenSingleMode() { return forcePreviewWhenSingleMode; }
    public void setForcePreviewWhenSingleMode(boolean force) { this.forcePreviewWhenSingleMode = force; }
    public int getSelectMode() { return selectMode; }
    public void setSelectMode(int selectMode) { this.selectMode = selectMode; }
    public int getMaxSelectNum() { return maxSelectNum; }
    public void setMaxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; }
    public int getImageSpanCount() { return imageSpanCount; }
    public void setImageSpanCount(int imageSpanCount) { this.imageSpanCount = imageSpanCount; }
    public int getCheckedBoxDrawable() { return checkedBoxDrawable; }
    public void setCheckedBoxDrawable(int checkedBoxDrawable) { this.checkedBoxDrawable = checkedBoxDrawable; }
    public boolean isCheckNumMode() { return checkNumMode; }
    public void setCheckNumMode(boolean checkNumMode) { this.checkNumMode = checkNumMode; }
    public String getPublishGo() { return publishGo; }
    public void setPublishGo(String publishGo) { this.publishGo = publishGo; }
    public long getSelectVideoMaxDuration() { return selectVideoMaxDuration; }
    public void setSelectVideoMaxDuration(long d) { this.selectVideoMaxDuration = d; }
    public long getSelectVideoMinDuration() { return selectVideoMinDuration; }
    public void setSelectVideoMinDuration(long d) { this.selectVideoMinDuration = d; }
    public long getCutVideoMaxDuration() { return cutVideoMaxDuration; }
    public void setCutVideoMaxDuration(long d) { this.cutVideoMaxDuration = d; }
    public long getCutVideoMinDuration() { return cutVideoMinDuration; }
    public void setCutVideoMinDuration(long d) { this.cutVideoMinDuration = d; }
}
