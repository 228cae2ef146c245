/*
 * Holds fixed Chinese prompt texts for input, network, profile, gift and follow outcomes, and
 * shows a given text to the user as a short Toast.
 */
package com.youku.laifeng.situation;

import android.content.Context;
import android.widget.Toast;

public class ErrorContants {

    public static final String ERROR_INPUT_EMAILFORMAT = "邮箱格式不正确";

    public static final String ERROR_INPUT_PASSWORD = "请输入6-16位字符作为密码";

    public static final String ERROR_INTERNET_CONNOTCONNECT = "网络连接失败，请稍后重试";

    public static final String ERROR_GET_MYSELFINFO = "获取用户信息失败";

    public static final String ERROR_ANCHOR_SENDPRESENT_TOSELF = "无法给自己送礼";

    public static final String ERROR_ROOM_TYPE_SENDPRESENT_TOSELF = "当前频道不能送礼哦！";

    public static final String ERROR_SERVICERESPONSE_DECODE = "服务器数据异常";

    public static final String INFO_ATTANTION_ADD = "添加关注成功";
    public static final String INFO_ATTANTION_DELETE = "取消关注成功";

    public static void showerror(Context context,String msg){
        // An empty message shows nothing; msg must be non-null because equals is called on it.
        if (!msg.equals("")){
            Toast t = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
            t.show();
        }

    }
    public static void showinfo(Context context,String msg){
        // Same body as showerror: an empty msg is skipped, anything else appears as a short Toast.
        if (!msg.equals("")){
            Toast t = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
            t.show();
        }

    }

}
