package com.youku.laifeng.baselib.model;

/**
 * A room's fans group as the group info request answers it: the group's page link, icon, name,
 * member count and id, under "data".
 */
public class TrueLoveTagModel {
    public Data data;

    public static class Data {
        public String weexUrl;
        public String groupIcon;
        public String groupName;
        public long memberNum;
        public long groupId;
    }
}
