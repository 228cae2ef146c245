package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import java.io.Serializable;

/**
 * 社区排行榜活跃度
 * 
 */
public class BeanCommunityActiveLevel implements Serializable{

    /** 等级 */
    public int le;
    /** 用户名称 */
    public String un;
    /** 活跃值 */
    public long exp;
    /** 排行 */
    public int rank;
    /** 用户id */
    public long userId;
    /**勋章号**/
    public int medal;
    /**头衔**/
    public String as;
}
