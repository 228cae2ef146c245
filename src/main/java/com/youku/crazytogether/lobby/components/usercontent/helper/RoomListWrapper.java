package com.youku.crazytogether.lobby.components.usercontent.helper;

import com.youku.crazytogether.lobby.components.usercontent.bean.MyAttention;
import com.youku.crazytogether.lobby.components.usercontent.bean.MyPublicNumberAttention;
import com.youku.laifeng.baselib.support.model.RecommendRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The live rooms among the user's follows, in list order, handed to the room screen so the
 * viewer can move between them.
 */
public class RoomListWrapper {

    public static ArrayList<RecommendRoomInfo> wrap(MyAttention[] attentions) {
        ArrayList<RecommendRoomInfo> rooms = new ArrayList<>();
        if (attentions != null) {
            for (MyAttention attention : attentions) {
                add(rooms, attention);
            }
        }
        return rooms;
    }

    public static ArrayList<RecommendRoomInfo> wrap(List<MyPublicNumberAttention> list) {
        ArrayList<RecommendRoomInfo> rooms = new ArrayList<>();
        if (list != null) {
            for (MyPublicNumberAttention item : list) {
                add(rooms, item.myAttention);
            }
        }
        return rooms;
    }

    private static void add(List<RecommendRoomInfo> rooms, MyAttention attention) {
        // Only rooms that are live now (state 1) can be entered.
        if (attention == null || attention.getState() != 1) {
            return;
        }
        RecommendRoomInfo room = new RecommendRoomInfo();
        room.roomId = attention.getRoomId();
        room.type = (int) attention.getRoomType();
        room.url_list = attention.url_list;
        room.definition = attention.definition;
        room.faceUrlBig = attention.getFaceUrl();
        rooms.add(room);
    }
}
