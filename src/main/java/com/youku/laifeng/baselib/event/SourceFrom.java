/*
 * String tags naming where a video view or room entry came from, such as a fans list, search, a
 * push or a scroll inside a live room. The class holds only public constants. Each value is its
 * field name in lower case, which keeps a value easy to match back to its constant.
 */
package com.youku.laifeng.baselib.event;

public class SourceFrom {

    //视频播放来源
    public static final String WEEX_BILLBOARD = "weex_billboard";        // 我的收益-橙橙榜/黄金通行证
    public static final String MINE_FANS_LIST = "mine_fans_list";        // 主播-粉丝
    public static final String MINE_FOLLOW_LIST = "mine_follow_list";         // 主播-关注
    public static final String MINE_FOLLOW_PHOTO = "mine_follow_photo";        // 关注-相册
    public static final String MINE_VISI_HISTORY = "mine_visi_history";         // 我的-来访历史
    public static final String DYNIMIC_FOLLOW = "dynimic_follow";           //  关注
    public static final String PERSONAL_GOLIVEROOM = "personal_goliveroom"; //个人页--我的直播间
    public static final String PERSONAL_CIRCUSEE = "personal_circusee";     //个人页--圈子
    public static final String LIVEROOM_END_TUIJIAN = "liveroom_end_tuijian";  //直播间推荐
    public static final String SCROLL = "scroll";     //直播间里滑动
    public static final String NEWER = "newer";      //新人页面
    public static final String H5 = "h5";
    public static final String PUSH = "push";    // push
    public static final String SEARCH = "search";    // search
    public static final String CHANNEL = "channel";  //频道 分类
    /**
     * The value is exactly "unknow", so any comparison against it must use that spelling.
     */
    public static final String UNKNOW = "unknow";


}
