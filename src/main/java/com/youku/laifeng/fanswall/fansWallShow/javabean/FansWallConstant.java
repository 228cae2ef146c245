package com.youku.laifeng.fanswall.fansWallShow.javabean;

/**
 * SHOW_COMMENT_NUM is one more than the two header items of a mood show; addNewComment inserts a
 * mood show's new comment at one less than it.
 */
public class FansWallConstant {
    /** 帖子详情界面类型 */
    public static final int TYPE_GRAPHIC_SHOW = 1;
    public static final int TYPE_GUIDE = 2;
    public static final int TYPE_SEND_FDILED = 3;
    public static final int TYPE_MOOD_SHOW = 4;
    public static final int TYPE_FANS_WALL_HINT = 5;
    public static final int TYPE_SIGN_IN_SHOW = 6;
    public static final int TYPE_PUBLIC_NOTIC = 7;
    // Key key分割符
    public static final String FAN_WALL_KEY_SEPATOR = "*";
    // 评论条数
    public static final int SHOW_COMMENT_NUM = 3;
    // 飞吻标记  1:表示广场,2:表示爱关注.3:表示粉丝墙(被赞过的),4:表示详情的评论
    public static final int SQUARE_DYNAMIC_COMMENT = 1;
    public static final int ATTENTATION_DYNAMIC_COMMENT = 2;
    public static final int DYNAMIC_WALL_COMMENT = 3;
    public static final int DYNAMIC_DETAIL_COMMENT = 4;
    /** 更多评论首次条数 **/
    public static final int SHOW_DYNAMIC_COMMENT_NUM = 3;

    // 数据来源: 网络 / 本地数据库
    public static final int TYPE_DATA_SOURCE_ONLINE = 16;
    /**
     * When the data source is TYPE_DATA_SOURCE_DATABASE, initItem adds no comment button.
     */
    public static final int TYPE_DATA_SOURCE_DATABASE = 17;

    //数据库删除成功标识
    public static final int FAN_WALL_DELETE_ITEM_SUCCESS = 256;
    // 飞吻来源: 1:广场, 2:爱关注, 3:粉丝墙, 4:动态详情, 5:动态详情列表, 6:动态详情按钮
    public static final int DYNAMIC_SPONSOR_FROMATTENTION = 2;
    public static final int DYNAMIC_SPONSOR_FROMFANSWALL = 3;
    public static final int DYNAMIC_SPONSOR_FROMFANSWALLDETAIL = 4;
    public static final int DYNAMIC_SPONSOR_FROMSQUARE = 1;
    public static final int DYNAMIC_SPONSOR_FROMFANSWALLDETAIL_LIST = 5;
    public static final int DYNAMIC_SPONSOR_FROMFANSWALLDETAIL_BTN = 6;
}
