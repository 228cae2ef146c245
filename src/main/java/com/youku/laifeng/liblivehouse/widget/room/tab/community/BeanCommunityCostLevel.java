package com.youku.laifeng.liblivehouse.widget.room.tab.community;

import java.io.Serializable;

/**
 * 消费排行榜
 * 
 */
public class BeanCommunityCostLevel implements Serializable{

    /** 等级 */
    public int le;
    /** 用户名称 */
    public String un;
    /** 消费值 */
    public long exp;
    /** 排行 */
    public int rank;
    /** 用户id */
    public long userId;
    /**勋章号**/
    public int medal;
}
