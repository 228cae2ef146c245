package com.youku.crazytogether.app.modules.sopcast.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.VoteChildFragment;
import com.youku.crazytogether.app.modules.sopcast.activity.SopCastRoomActivity;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabChat;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabCommunity;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabFans_v2;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabSelf;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baseutil.utils.ValueUtils;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;

/**
 * The anchor's room's tab pager (in no file; written from the room, which keeps its tabs on the even pages: 0 chat,
 * 2 users, 4 vote, 6 community, 8 the anchor's own; the odd pages between them share one blank view). Each tab is
 * built once, when its page is first asked for, and kept for the room's life. The vote tab is the older room's built
 * vote page {@link VoteChildFragment}, placed in its page on the room's own room info.
 */
public class SopCastPagerAdapter extends PagerAdapter {
    public ViewTabChat chatView;
    public ViewTabFans_v2 userListView;
    public VoteChildFragment voteView;
    public ViewTabCommunity communityView;
    public ViewTabSelf selfView;
    private View blankView;
    private FrameLayout votePage;

    private final SopCastRoomActivity activity;
    private int roomType;

    public SopCastPagerAdapter(SopCastRoomActivity activity) {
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
                    container.addView(chatView);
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
                    container.addView(userListView);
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
                }
                page = votePage;
                break;
            case 6:
                if (communityView == null) {
                    communityView = new ViewTabCommunity(activity);
                    communityView.setViewPagerHeight(activity.viewPagerHeight);
                    communityView.updateRoomInfo(roomInfo);
                    container.addView(communityView);
                }
                page = communityView;
                break;
            case 8:
                if (selfView == null) {
                    selfView = (ViewTabSelf) inflater.inflate(R.layout.view_tab_self, container, false);
                    selfView.initViews();
                    selfView.setViewPagerHeight(activity.viewPagerHeight);
                    selfView.setRoomInfo(activity, roomInfo, activity.isAlive, true);
                    selfView.setGuardGods(activity.guardList);
                    container.addView(selfView);
                }
                page = selfView;
                break;
            default:
                if (blankView == null) {
                    blankView = new LinearLayout(activity);
                    container.addView(blankView);
                }
                page = blankView;
                break;
        }
        return page;
    }

    /** Pages are built once and kept in the pager. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /** The room, its type and the user as the vote page reads them. */
    private static RoomInfo voteRoom(BeanRoomInfo roomInfo) {
        RoomInfo room = new RoomInfo();
        room.room = new RoomInfo.RoomEntity();
        room.room.id = ValueUtils.safeValueOf(roomInfo.getRoomInfoByKey("id"), 0);
        room.room.type = ValueUtils.safeValueOf(roomInfo.getRoomInfoByKey("type"), 0);
        room.user = new RoomInfo.UserEntity();
        room.user.id = ValueUtils.safeValueOf(roomInfo.getUserInfoByKey("id"), 0);
        return room;
    }
}
