/*
 * Serializable holder for one reach message. It is split into statistics (a push id), data (the
 * content and links to show) and display (shape, position and duration settings). Its nested
 * classes mirror the sample JSON in the comments.
 */
package com.youku.laifeng.messagereachkit.dialogcontroller.bean;

import java.io.Serializable;

public class MessageReachDialogInfoBean implements Serializable {

    /**
     * statistics : {"pushId":"xxxxxxx"}
     * data : {"link":"url","rtc":"url","weexLink":"xxx://xxx","title":"需要展示的标题","anchorYtid":"xxxx","anchorFace":"xxx","inviteMicNo":"xxx","displayTime":20,"pattern":2,"content":"展示的内容描述","bannerTitle":"bannerTitle","dialogTitle":"大弹窗的标题","roomId":"xxxx"}
     * display : {"shape":{"type":0},"position":{"type":0,"detail":{"pos":0}},"displayTime":0}
     */

    public StatisticsDTO statistics;
    /**
     * The nested objects have no defaults, so code reading statistics, data or display must handle
     * them being null when they are absent.
     */
    public DataDTO data;
    public DisplayDTO display;

    public static class StatisticsDTO implements Serializable {
        /**
         * pushId : xxxxxxx
         */

        public String pushId;
    }

    /**
     * Content fields; the sample gives every one as text except displayTime and pattern.
     */
    public static class DataDTO implements Serializable {
        /**
         * link : url
         * rtc : url
         * weexLink : xxx://xxx
         * title : 需要展示的标题
         * anchorYtid : xxxx
         * anchorFace : xxx
         * inviteMicNo : xxx
         * displayTime : 20
         * pattern : 2
         * content : 展示的内容描述
         * bannerTitle : bannerTitle
         * dialogTitle : 大弹窗的标题
         * roomId : xxxx
         */

        public String link;
        public String rtc;
        public String weexLink;
        public String title;
        public String anchorYtid;
        public String anchorFace;
        public String inviteMicNo;
        /**
         * Held as a long, while the sample shows 20; this class fixes no unit for it.
         */
        public long displayTime;
        public int pattern;
        public String content;
        public String bannerTitle;
        public String dialogTitle;
        public String roomId;
    }

    /**
     * Presentation settings, kept apart from data. display.displayTime and data.displayTime are
     * separate values, and the sample gives 0 and 20.
     */
    public static class DisplayDTO implements Serializable {
        /**
         * shape : {"type":0}
         * position : {"type":0,"detail":{"pos":0}}
         * displayTime : 0
         */

        public ShapeDTO shape;
        public PositionDTO position;
        public long displayTime;

        /**
         * 形状
         */
        public static class ShapeDTO implements Serializable {
            /**
             * type : 0
             */

            public int type;
        }

        /**
         * 信息位置
         */
        public static class PositionDTO implements Serializable {
            /**
             * type : 0
             * detail : {"pos":0}
             */

            public int type;
            /**
             * Position nests once more: a type plus a detail object whose only field is pos.
             */
            public DetailDTO detail;

            public static class DetailDTO implements Serializable {
                /**
                 * pos : 0
                 */

                public int pos;
            }
        }
    }
}
