/*
 * Describes the expression payload as three item lists plus a version string. Each item shows
 * either a network image from its URL or, for the blank and delete grid cells, a local drawable
 * resource id.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.chatinput.expression.net;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间聊天输入框表情item实体类
 */

public class ExpressionModel implements Serializable {

    public List<ExpressionItem> guizu;
    public List<ExpressionItem> common;
    public List<ExpressionItem> patronsaint;
    public String version;

    public static class ExpressionItem {
        /**
         * Items made with the no-argument constructor default to network images.
         */
        public String showType = "lf_expression";
        public String url;  // 显示图片网络地址
        public String showUrl;
        public String limitLevel;
        public String id;
        //show_type=lf_expression 一般表情 显示加载网络图片
        //show_type=lf_delete 删除按钮
        //show_type=lf_blank 填充按钮
        public String tag;
        public int localResId;

        public ExpressionItem(){

        }

        public ExpressionItem(String showType, int localResId) {
            this.showType = showType;
            this.localResId = localResId;
        }
    }
}
