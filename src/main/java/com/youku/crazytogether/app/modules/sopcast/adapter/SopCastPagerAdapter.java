package com.youku.crazytogether.app.modules.sopcast.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.sopcast.activity.SopCastRoomActivity;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabChat;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabCommunity;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabFans_v2;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabSelf;
import com.youku.crazytogether.app.modules.sopcast.widget.ViewTabVote;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;

/**
 * The anchor's room's tab pager (in no file; written from the room, which keeps its tabs on the even pages: 0 chat,
 * 2 users, 4 vote, 6 community, 8 the anchor's own; the odd pages between them share one blank view). Each tab is
 * built once, when its page is first asked for, and kept for the room's life; the vote tab asks the room's votes
 * when it is built in a room of type 3, the one that shows it.
 */
public class SopCastPagerAdapter extends PagerAdapter {
    public ViewTabChat chatView;
    public ViewTabFans_v2 userListView;
    public ViewTabVote voteView;
    public ViewTabCommunity communityView;
    public ViewTabSelf selfView;
    private View blankView;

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
                if (voteView == null) {
                    voteView = (ViewTabVote) inflater.inflate(R.layout.view_tab_vote, container, false);
                    voteView.initViews(activity);
                    voteView.setRoomInfo(roomInfo);
                    container.addView(voteView);
                    if ("3".equals(roomInfo.getRoomInfoByKey("type"))) {
                        voteView.loadVoteDetail(roomInfo.getRoomInfoByKey("id"));
                    }
                }
                page = voteView;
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
}
