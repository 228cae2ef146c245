package com.youku.laifeng.liblivehouse.widget.room.tab.chat;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.VoteChildFragment;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabChat;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabCommunity;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabFans_v2;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabSelf;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.control.activity.LiveRoomActivity;

/**
 * The oldest room's tab pager (in no file; written from LiveRoomActivity, which keeps its tabs on the even
 * pages: 0 chat, 2 users, 4 vote, 6 community, 8 the anchor's own; the odd pages between them share one blank
 * view). Its tabs are the anchor's room's built ones (app/modules/sopcast, whose SopCastPagerAdapter lays them
 * out the same way for that room), the vote page the older room's built VoteChildFragment. Each tab is built
 * once, when its page is first asked for, and kept for the room's life; the community tab the room makes
 * itself when the room has one.
 */
public class ChatPagerAdapter extends PagerAdapter {
    public ViewTabChat chatView;
    public ViewTabFans_v2 userListView;
    public VoteChildFragment voteView;
    public ViewTabCommunity communityView;
    public ViewTabSelf selfView;
    private View blankView;
    private FrameLayout votePage;

    private final LiveRoomActivity activity;
    private int roomType;

    public ChatPagerAdapter(LiveRoomActivity activity) {
        this.activity = activity;
    }

    /** Read when the users' page is first built. */
    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    @Override
    public int getCount() {
        return 9;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = activity.getLayoutInflater();
        BeanRoomInfo roomInfo = activity.getRoomInfo();
        View page;
        switch (position) {
            case 0:
                if (chatView == null) {
                    chatView = (ViewTabChat) inflater.inflate(R.layout.view_tab_chat, container, false);
                    chatView.initChatList(activity);
                }
                page = chatView;
                break;
            case 2:
                if (userListView == null) {
                    userListView = (ViewTabFans_v2) inflater.inflate(R.layout.view_tab_fans_v2, container, false);
                    userListView.setRoomInfo(roomInfo);
                    userListView.init(activity);
                    userListView.setRoomType(roomType);
                    userListView.setHangUpPopWindowHeight(activity.viewPagerHeight);
                }
                page = userListView;
                break;
            case 4:
                if (votePage == null) {
                    votePage = new FrameLayout(activity);
                    votePage.setId(R.id.sopcast_vote_page);
                    container.addView(votePage);
                    voteView = VoteChildFragment.newInstance("", voteRoom(roomInfo));
                    activity.getSupportFragmentManager().beginTransaction().add(R.id.sopcast_vote_page, voteView)
                            .commitAllowingStateLoss();
                    return votePage;
                }
                page = votePage;
                break;
            case 6:
                if (communityView == null) {
                    communityView = new ViewTabCommunity(activity);
                    communityView.setViewPagerHeight(activity.viewPagerHeight);
                    communityView.updateRoomInfo(roomInfo);
                }
                page = communityView;
                break;
            case 8:
                if (selfView == null) {
                    selfView = (ViewTabSelf) inflater.inflate(R.layout.view_tab_self, container, false);
                    selfView.initViews();
                    selfView.setViewPagerHeight(activity.viewPagerHeight);
                    selfView.setRoomInfo(activity, roomInfo, activity.isLive, false);
                    selfView.setGuardGods(activity.guardList);
                }
                page = selfView;
                break;
            default:
                if (blankView == null) {
                    blankView = new LinearLayout(activity);
                }
                page = blankView;
                break;
        }
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    /** Pages are built once and kept in the pager. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /** The room, its type and the user as the vote page reads them. */
    public static RoomInfo voteRoom(BeanRoomInfo roomInfo) {
        RoomInfo room = new RoomInfo();
        room.room = new RoomInfo.RoomEntity();
        room.room.id = ValueUtils.safeValueOf(roomInfo.getRoomInfoByKey("id"), 0);
        room.room.type = ValueUtils.safeValueOf(roomInfo.getRoomInfoByKey("type"), 0);
        room.user = new RoomInfo.UserEntity();
        room.user.id = ValueUtils.safeValueOf(roomInfo.getUserInfoByKey("id"), 0);
        return room;
    }
}
