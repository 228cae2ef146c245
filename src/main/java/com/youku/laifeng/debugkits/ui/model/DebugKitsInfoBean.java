/*
 * A single row for an information list, holding a label, an optional value, a row type and a
 * clickable flag. The two int constants name the type values, and the three constructors cover
 * title rows and info rows.
 */
package com.youku.laifeng.debugkits.ui.model;

import java.io.Serializable;

/**
 * 用于展示信息的对象
 */
public class DebugKitsInfoBean implements Serializable {
    /**
     * 表示这个item是一个标题的type
     */
    public static final int TYPE_TITLE = 0;
    /**
     * 表示这个item是一个信息item
     */
    public static final int TYPE_INFO = 1;

    /**
     * 标签
     */
    private String infoLabel;
    /**
     * 显示的data内容
     */
    private String infoValue;
    /**
     * 这个item的类型TYPE_TITLE/TYPE_INFO
     */
    private int type;
    /**
     * 是否可以点击
     */
    private boolean clickable;

    /**
     * Leaves infoValue null and clickable false, so this constructor fits title rows that have
     * only a label.
     */
    public DebugKitsInfoBean(String infoLabel, int type) {
        this.infoLabel = infoLabel;
        this.type = type;
    }

    public DebugKitsInfoBean(int type, String infoLabel, String infoValue, boolean clickable) {
        this.type = type;
        this.infoLabel = infoLabel;
        this.infoValue = infoValue;
        this.clickable = clickable;
    }

    /**
     * Never assigns type, so it stays 0, the same value as TYPE_TITLE, unless setType is called
     * afterwards.
     */
    public DebugKitsInfoBean(String infoLabel, String infoValue, boolean clickable) {
        this.infoLabel = infoLabel;
        this.infoValue = infoValue;
        this.clickable = clickable;
    }

    public String getInfoLabel() {
        return infoLabel;
    }

    public void setInfoLabel(String infoLabel) {
        this.infoLabel = infoLabel;
    }

    public String getInfoValue() {
        return infoValue;
    }

    public void setInfoValue(String infoValue) {
        this.infoValue = infoValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
