/*
 * Serializable model of a dynamic message. It has an outer record of numeric ids and codes (type,
 * btype, status, template) and a nested content record. Both records have an empty constructor, an
 * all-field constructor, and a toString for logging. The constants give named values for template,
 * type and status.
 */
package com.youku.laifeng.Message.model;

import java.io.Serializable;

public class DynamicMessageBean implements Serializable {

    @Override
    public String toString() {
        // Prints the nested content through that class's own toString.
        return "DynamicMessageBean{" +
                "bid=" + bid +
                ", id=" + id +
                ", btype=" + btype +
                ", type=" + type +
                ", status=" + status +
                ", template=" + template +
                ", content=" + content +
                '}';
    }

    /**
     * The value -1 for unknown is distinct from every other type constant below.
     */
    public static final int DYNAMIC_MESSAGE_TYPE_UNKNOWN = -1;

    public static final int DYNAMIC_TEMPLATE_1 = 1;
    public static final int DYNAMIC_TEMPLATE_2 = 2;
    public static final int DYNAMIC_TEMPLATE_3 = 3;
    public static final int DYNAMIC_TEMPLATE_4 = 4;


    //////////////////////动态消息////////////////////////
    public static final String FRAME_1_3_KEY = "desc";
    public long id;
    public long bid;

    public int type;
    public int btype;
    public int status;
    public int template;

    public DynamicMessageContentBean content;

    public DynamicMessageBean() {
    }

    /**
     * The parameter order is id, bid, btype, type, so btype comes before type. Swapping the two
     * ints still compiles but stores each value in the other field.
     */
    public DynamicMessageBean(long id, long bid, int btype, int type, int status, int template, DynamicMessageBean.DynamicMessageContentBean content) {
        this.id = id;
        this.bid = bid;
        this.btype = btype;
        this.type = type;
        this.status = status;
        this.template = template;
        this.content = content;
    }

    /**
     * Being a static nested class, it serializes without needing an outer instance.
     */
    public static class DynamicMessageContentBean implements Serializable {
        @Override
        public String toString() {
            return "DynamicMessageContentBean{" +
                    "body='" + body + '\'' +
                    ", uid=" + uid +
                    ", furl='" + furl + '\'' +
                    ", nn='" + nn + '\'' +
                    ", frame='" + frame + '\'' +
                    ", exp='" + exp + '\'' +
                    ", eid=" + eid +
                    ", etype=" + etype +
                    ", link='" + link + '\'' +
                    ", tt=" + tt +
                    '}';
        }

        public long uid;
        public String furl;//头像
        public String nn;//昵称
        public String exp;//经验

        public String body;

        //FRAME_1字段
        public String frame;
        //FRAME_3字段
        public long eid;
        public int etype;
        public String link;
        public long tt;

        public DynamicMessageContentBean() {
        }

        /**
         * The arguments are not in field declaration order: body follows nn, and frame comes
         * before exp. Callers must follow this signature rather than the field list.
         */
        public DynamicMessageContentBean(long uid, String furl, String nn, String body, String frame, String exp, long eid, int etype, String link, long tt) {
            this.uid = uid;
            this.furl = furl;
            this.nn = nn;
            this.body = body;
            this.frame = frame;
            this.exp = exp;
            this.eid = eid;
            this.etype = etype;
            this.link = link;
            this.tt = tt;
        }
    }

    //////////////用户行为类型/////////////////////
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY = 5;//赞_回复
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY_SHOWKEYWORD = 6;

    public static final int DYNAMIC_MESSAGE_TYPE_LIKE = 8;//赞
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_SPONSOR = 9;//赞_打赏
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY_SPONSOR = 10;//赞_打赏_回复

    //////////////用户状态/////////////////////
    public static final int DYNAMIC_MESSAGE_STATUS_NORMAL = 1;
    /**
     * Status 0 means deleted and 1 means normal, so a bean built with the empty constructor starts
     * with the deleted status.
     */
    public static final int DYNAMIC_MESSAGE_STATUS_DELETED = 0;

}
