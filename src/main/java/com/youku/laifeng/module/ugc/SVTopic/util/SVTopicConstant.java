/*
 * Shared string keys and a default page size of 20 used by topic code.
 */
package com.youku.laifeng.module.ugc.SVTopic.util;

public class SVTopicConstant {

    public static final String ID = "id";
    public static final String PAGE_SIZE = "pageSize";
    public static final String CREATE_TIME = "createTime";
    public static final int DEFAULT_PAGE_SIZE = 20;
}
