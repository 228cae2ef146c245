/*
 * Plain serializable data holders for a generic node, with no logic. data holds the node's own
 * display fields, sourceData is a string, and nodes lists child entries, each wrapping another
 * DataItemModel under data. DataItemModel gathers text, images, distance, follow state, an action,
 * a banner, subscript marks, live type, feeds, online users, gifts and extra fields. Nothing here
 * sets any field, so reference fields stay null until filled by whoever builds the object.
 */
package com.youku.laifeng.nodekits.generic;

import com.youku.laifeng.nodekits.model.ActionInfoModel;
import com.youku.laifeng.nodekits.model.BannerModel;
import com.youku.laifeng.nodekits.model.ExtraExtendModel;
import com.youku.laifeng.nodekits.model.LiveFeed;
import com.youku.laifeng.nodekits.model.LiveGift;
import com.youku.laifeng.nodekits.model.LiveType;
import com.youku.laifeng.nodekits.model.OnlineUser;
import com.youku.laifeng.nodekits.model.SubscriptModel;

import java.io.Serializable;
import java.util.List;

public class GenericModel implements Serializable {
    public DataItemModel data;
    public String sourceData;
    public List<DataModel> nodes;

    /**
     * Gives each child node the same shape as the parent, with its fields under data.
     */
    public static class DataModel implements Serializable {
        public DataItemModel data;
    }

    public static class DataItemModel implements Serializable {
        public String title;
        public String signature;
        public String img;
        public String bgImg;
        public String distance;
        public boolean isFollow;
        public ActionInfoModel action;
        public BannerModel model;
        public List<SubscriptModel> mark;

        public LiveType liveType;
        public List<LiveFeed> feeds;
        public List<OnlineUser> onlineUsers;

        public List<LiveGift> gifts;
        public ExtraExtendModel extraExtend;
    }
}
