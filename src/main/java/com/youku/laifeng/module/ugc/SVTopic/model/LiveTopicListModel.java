/*
 * Serializable page of live rooms for a topic: a paging flag and a list of LiveModel entries. A
 * LiveModel's identity is its link alone. equals and hashCode both key on link, so two entries
 * with the same link compare equal and hash alike in collections such as HashSet.
 */
package com.youku.laifeng.module.ugc.SVTopic.model;

import java.io.Serializable;
import java.util.List;

public class LiveTopicListModel implements Serializable {
    public boolean hasNext; //是否有更多可以加载；
    public List<LiveModel> content; //内容列表
    public static class LiveModel implements Serializable {
        /**
         * live data
         */
        public int id;       // 房间号
        public int anchorId; // 主播id
        public int appId;    // 应用id
        public String faceUrlBig; // 房间封面大图
        public String faceUrlSmall; // 房间封面小图
        public int faceUrlBigWidth;  // 房间封面图宽度
        public int faceUrlBigHeight; // 房间封面图高度
        public int onlineUsers; // 在线人数

        public String nickName; // 主播昵称
        public String location; // 主播所在位置
        public String link; // 房间跳转协议

        public String gate;
        public String token;
        public String url_list;
        public String alias;
        public String roomDesc;

        public boolean useRtp; // 是否使用RTP

        public int definition;  // 房间清晰度

        public int type;

        /**
         * 以link判断是否为同一房间
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;

            if (o == null)
                return false;

            if (o instanceof LiveModel) {
                LiveModel other = (LiveModel)o;
                // Null-safe comparison: two models with null links are equal, and every other
                // field is ignored.
                return link == null ? other.link == null : link.equals(other.link);
            }

            // Reached only when o is not a LiveModel; Object.equals then returns false because o
            // is not this.
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            // String.valueOf turns a null link into the text "null", so a null link hashes without
            // throwing and stays consistent with equals.
            return String.valueOf(link).hashCode();
        }
    }
}
