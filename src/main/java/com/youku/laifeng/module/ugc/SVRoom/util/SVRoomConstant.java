/*
 * Shared keys and values for the short-video room screen: parameter and bundle key names, the
 * share link prefix, a video type number, and a log tag.
 */
package com.youku.laifeng.module.ugc.SVRoom.util;

import com.youku.laifeng.module.ugc.SVRoom.activity.SVRoomActivity;

public class SVRoomConstant {
    /**
     * Resolved from the activity class, so renaming that class changes the tag every user of this
     * constant logs under.
     */
    public static final String TAG = SVRoomActivity.class.getSimpleName();
    public static final String ROOM_ID = "roomId";
    public static final String LID = "lid";
    public static final String CONTENT = "content";
    public static final int VIDEO_TYPE = 16;
    public static final String AID = "aid";
    public static final String BID = "bid";
    public static final String ROLE = "role";
    public static final String ID = "id";
    public static final String RID = "rid";
    public static final String TYPE = "type";
    public static final String SHARE_JUMP_URL = "http://m.video.example/v/";
    public static final String KEY_SV_ROOM_INFO="key_sv_room_info";
    public static final String KEY_FANSWALL_GRAPHIC_OBJECT="FansWallGraphicObject";
}
