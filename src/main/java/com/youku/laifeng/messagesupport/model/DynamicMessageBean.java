/*
 * Serializable model of one dynamic message: an id, bid, btype, a type code, a status and a
 * template number, plus a nested content object. The content object holds the replying user's uid,
 * avatar and nickname, the body, and the id, type and link of the dynamic it concerns. The type,
 * template and status constants name the codes those int fields carry. The nested class must be
 * Serializable too, because serializing the outer bean also serializes its content field.
 */
package com.youku.laifeng.messagesupport.model;

import java.io.Serializable;

public class DynamicMessageBean implements Serializable {

    /**
     * btype ：动态类型
     * type : 消息类型，-1为未知
     * template: 消息的模板
     * status : 消息的状态，0为删除
     * */
    public static final int DYNAMIC_MESSAGE_TYPE_UNKNOWN = -1;
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY = 5;
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY_SHOWKEYWORD = 6;
    public static final int DYNAMIC_MESSAGE_TYPE_LIKE = 8;
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_SPONSOR = 9;
    public static final int DYNAMIC_MESSAGE_TYPE_COMMEND_REPLY_SPONSOR = 10;

    public static final int DYNAMIC_TEMPLATE_1 = 1;
    public static final int DYNAMIC_TEMPLATE_2 = 2;
    public static final int DYNAMIC_TEMPLATE_3 = 3;
    public static final int DYNAMIC_TEMPLATE_4 = 4;

    public static final int DYNAMIC_MESSAGE_STATUS_DELETED = 0;
    public static final int DYNAMIC_MESSAGE_STATUS_NORMAL= 1;


    public static final String FRAME_1_3_KEY = "desc";

    public long id;
    public long bid;
    public int btype;
    public int type;
    public int status;
    public int template;
    public DynamicMessageContentBean content;

    /**
     * Leaves every field at its Java default. Type is 0, not DYNAMIC_MESSAGE_TYPE_UNKNOWN, and
     * status is 0, which equals DYNAMIC_MESSAGE_STATUS_DELETED, so a bean built this way reads as
     * deleted until status is set; content stays null.
     */
    public DynamicMessageBean() {
    }

    /**
     * Copies the arguments in field order; content is stored by reference, so later edits to that
     * content object show through this bean.
     */
    public DynamicMessageBean(long id, long bid, int btype, int type, int status, int template, DynamicMessageContentBean content) {
        this.id = id;
        this.bid = bid;
        this.btype = btype;
        this.type = type;
        this.status = status;
        this.template = template;
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints bid before id and embeds content through its own toString, or the text null when
        // content is unset.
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

    public static class DynamicMessageContentBean implements Serializable{

        public String body;
//        body	动态内容
        public long uid;
//        uid	回复人的uid
        public String furl;
//        furl	回复人的头像
        public String nn;
//        nn	回复人的昵称
        public String frame;
        public String exp;
        public long eid;
//        eid	动态的id
        public int etype;
//        etype	动态的类型
        public String link;
//        link	动态链接
        public long tt;
//        tt	回复时间
        public int reply;
//        reply	接收到回复

        public DynamicMessageContentBean() {
        }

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
                    ", reply=" + reply +
                    '}';
        }

        /**
         * Takes uid, furl and nn first and body fourth, unlike the field order, so positional
         * calls must follow this parameter list; reply is not a parameter and stays 0.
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
}
