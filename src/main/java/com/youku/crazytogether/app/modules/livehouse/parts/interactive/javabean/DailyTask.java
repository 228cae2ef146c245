package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import java.io.Serializable;

/**
 * 包含多层的总任务的实体
 */
public class DailyTask implements Serializable {

    public int id;
    public long pid;
    public String n;
    public int ty;
    public int re;

    /**
     * For ty 1 subtasks built by CommunityTaskParse, max is always 1 and cur is 0 or 1.
     */
    public int max;  // 最大进度
    public int cur;  //当前完成的进度
    public int s;   //1:开启    0:消失

    public String rd; //任务完成后的描述
    public String im;  //图标URL
    public String r;  //任务奖励
    public String d; //任务描述
    public String imt;  //点击跳转的URL
    public String[] u;  //点击跳转的URL集合
    public int tc;  //子任务的总数
    public int t;  //发表多少条评论
    public int c;  //评论的条数
    public int g;  //当前任务的组ID
}
