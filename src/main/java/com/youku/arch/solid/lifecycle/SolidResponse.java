package com.youku.arch.solid.lifecycle;

import com.youku.arch.solid.Status;

/**
 * SOUp对外使用的结果实体
 */
public class SolidResponse {
    /**
     * Status
     */
    public Status status;
    /**
     * 扩展的滞空信息
     */
    public String msg;

    /**
     * soFile path
     */
    public String soFilePath;

    /**
     * so group name
     */
    public String groupName;
}
