/*
 * Serializable header for a node block, joining title text with session and action models.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class NodeTitleModel implements Serializable{
    /**
     * 标题文案
     */
    public String title;
    /**
     * Block对应的Session信息
     */
    public SessionInfoModel session;
    /**
     * 节点的Action信息, 用于跳转操作
     */
    public ActionInfoModel action;
}
