/*
 * Serializable data holder for one voice room card: live state, id, title and user count, anchor
 * details, a category with title and start and end colors, images, an Action, tip labels and a
 * list of users. All fields are public and mutable. The nested types implement Serializable too,
 * which Java serialization needs for the category, tips and userList fields.
 */
package com.youku.laifeng.cms.bizcomponent.voiceroom.bean;

import com.youku.arch.v2.pom.property.Action;

import java.io.Serializable;
import java.util.List;

/**
 * Voice Room Info
 */
public class VoiceRoomInfo implements Serializable {

    // liveInfo
    public int liveState;
    public long liveId;
    public String liveTitle;
    public int userCount;
    public long anchorId;
    public String anchorName;
    public String anchorFaceUrl;
    public Category category;
    public String img;
    public long screenId;
    public Action action;
    public String type;
    public String markImg;
    public List<Label> tips;
    public String userListContent;
    public List<User> userList;

    public static class Label implements Serializable {
        public String faceUrl;
        public long targetUserId;
        public String tipsTitle;
    }

    public static class User implements Serializable {
        public long userId;
        public String userUrl;
    }

    public static class Category implements Serializable {
        public String title;
        public String colorEnd;
        public String colorStart;
    }

}
