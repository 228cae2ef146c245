/*
 * Keeps a fixed set of request URLs, read once from the RestAPI singleton, and answers whether a
 * given URL belongs to that set. The static initializer fills the list when the class is first
 * initialized, and nothing here changes it afterwards, so isShowErrorWithUrl is a read-only
 * lookup.
 */
package com.youku.laifeng.libcuteroom.model.loader;

import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.ArrayList;

public class LoaderContent {

    /**
     * Holds the URL strings in insertion order. Order has no effect on lookups, and a URL added
     * twice matches the same as one added once.
     */
    private static ArrayList<String> sShowErrorURL = new ArrayList<String>();
    static {
        // Each entry is the value the RestAPI field holds when this class initializes. A later
        // change to those fields is not seen here, because the list keeps the strings read at that
        // time.
        sShowErrorURL.add(RestAPI.getInstance().LOGIN_THIRD_QQ);      //QQ登录
        sShowErrorURL.add(RestAPI.getInstance().LOGIN_THIRD_WX);      //微信登录
        sShowErrorURL.add(RestAPI.getInstance().LOGIN_THIRD_SINAWEIBO); //新浪微博登录
        sShowErrorURL.add(RestAPI.getInstance().REGISTER_REGISTER);   //注册

        //主播中心
        sShowErrorURL.add(RestAPI.getInstance().ATTENTION_ATT_POST);  //关注
        sShowErrorURL.add(RestAPI.getInstance().ATTENTION_CANCEL_POST);//取消关注
        sShowErrorURL.add(RestAPI.getInstance().VISIT_RANK_FANS_GET);       //获取访客排行榜_粉丝版
        sShowErrorURL.add(RestAPI.getInstance().VISIT_RANK_STAR_GET);       //获取访客排行榜_主播版
        sShowErrorURL.add(RestAPI.getInstance().VISIT_SEARCH_GET);          //搜索

        sShowErrorURL.add(RestAPI.getInstance().HELP_PAGE_URL);             //帮助

        //live直播间大喇叭
        sShowErrorURL.add(RestAPI.getInstance().GARBETO_BIG_BOMB_GET);

        //fanswall接口
        sShowErrorURL.add(RestAPI.getInstance().ENTER_FANS_WALL); //进入粉丝墙
        sShowErrorURL.add(RestAPI.getInstance().FANSWALL_SIGN);
        sShowErrorURL.add(RestAPI.getInstance().FANS_WALL_PARISE_POST); //点赞
        sShowErrorURL.add(RestAPI.getInstance().FANS_WALL_COMMENT_POST);//评论
        sShowErrorURL.add(RestAPI.getInstance().FANS_WALL_DEL_FEED);    //删除动态
        sShowErrorURL.add(RestAPI.getInstance().FANS_WALL_DEL_FEED_COMMANT); //删除评论
        sShowErrorURL.add(RestAPI.getInstance().FANS_WALL_KICK_OUT);    //踢走
        //直播间推荐接口
        sShowErrorURL.add(RestAPI.getInstance().LIVE_RECOMMEND_ROOMS);

        //个人中心UGC接口
        sShowErrorURL.add(RestAPI.getInstance().UGC_PUB_WORD_POST);
        sShowErrorURL.add(RestAPI.getInstance().UGC_PUB_PICTURE_POST);
        sShowErrorURL.add(RestAPI.getInstance().UGC_PUB_MOOD_POST);

        //个人中心-关注-推荐/最新/预秀接口
        sShowErrorURL.add(RestAPI.getInstance().RECOMMEND_DATA_GET); //推荐
        sShowErrorURL.add(RestAPI.getInstance().FOUND_DATA_GET);     //最新
        sShowErrorURL.add(RestAPI.getInstance().TIMELINE_DATA_GET);  //动态
        sShowErrorURL.add(RestAPI.getInstance().FORESHOW_DATA_GET);  //预秀

        //find界面-关注接口-热门主播
        sShowErrorURL.add(RestAPI.getInstance().FOUND_ANCHOR_GET);

        //添加关注-获取我关注的-主播列表
        sShowErrorURL.add(RestAPI.getInstance().GET_MY_ANCHORS_LIST_GET);

        //推荐V3
        sShowErrorURL.add(RestAPI.getInstance().RECOMMEND_DATA_GET_V3);

        //手机号注册-获取验证码
        sShowErrorURL.add(RestAPI.getInstance().LF_REGISTER_PHONE_GET_CAPTCHA);

        //找回密码-获取验证码
        sShowErrorURL.add(RestAPI.getInstance().LF_GET_PWD_CAPTCHA);
    }

    /**
     * Exact, case-sensitive match through ArrayList.contains, which compares with equals in a
     * linear scan. A URL with extra query text or a trailing slash gives false. A null argument
     * matches only if one of the RestAPI fields above was null.
     */
    public static boolean isShowErrorWithUrl(String url) {
        return sShowErrorURL.contains(url);
    }
}
