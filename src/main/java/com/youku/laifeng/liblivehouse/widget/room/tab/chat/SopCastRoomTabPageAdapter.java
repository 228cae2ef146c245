/*
 * Supplies the nine pages of a room's tab pager, building each page view the first time the pager
 * asks for its position and keeping it for the adapter's lifetime. Even positions give the chat,
 * fans, vote, community and self tabs, and every odd position returns one shared blank layout.
 * Pages read room data from the owning activity only when first built. Because destroyItem does
 * nothing, views added to the pager stay attached.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.chat;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.youku.laifeng.liblivehouse.R;
import com.youku.laifeng.liblivehouse.control.activity.SopCastRoomActivity;
import com.youku.laifeng.liblivehouse.widget.room.tab.community.ViewTabCommunity;
import com.youku.laifeng.liblivehouse.widget.room.tab.fans.ViewTabFans_v2;
import com.youku.laifeng.liblivehouse.widget.room.tab.self.ViewTabSelf;
import com.youku.laifeng.liblivehouse.widget.room.tab.vote.ViewTabVote;

public class SopCastRoomTabPageAdapter extends PagerAdapter{
    public ViewTabChat mViewChat = null;
    public ViewTabFans_v2 mViewFans = null;
    public ViewTabVote mViewVote = null;
    public ViewTabSelf mViewSelf = null;
    public LinearLayout mBlankView = null;
    public ViewTabCommunity mViewCommunity;

    private SopCastRoomActivity mContext;
    private int mRoomType;

    public SopCastRoomTabPageAdapter(SopCastRoomActivity context) {

        mContext = context;

    }

    @Override
    public int getCount() {
        // Positions run from 0 to 8; any other position would fall through the switch and return
        // null.
        return 9;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return arg0 == arg1;
    }

    /**
     * Read only when the fans page is first built, so this must be called before position 2 is
     * instantiated; a later call does not reach an existing page.
     */
    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = null;
        LayoutInflater mInflater = mContext.getLayoutInflater();
        switch (position)
        {
        case 0 :
            // Each page is inflated, set up and added to the pager once, and later calls reuse the
            // cached field; the container must be a ViewPager for the cast.
            if (mViewChat == null) {
                mViewChat = (ViewTabChat) mInflater.inflate(R.layout.view_tab_chat, null);
                mViewChat.initView(mContext);
                ((ViewPager) container).addView(mViewChat, 0);
            }
            layout = mViewChat;
            break;
        case 1 :
        case 3 :
        case 5 :
        case 7:
            // Positions 1, 3, 5 and 7 all return this one view instance, which is added to the
            // container only once.
            if (mBlankView == null) {
                mBlankView = (LinearLayout) mInflater.inflate(R.layout.view_tab_blank, null);
                ((ViewPager) container).addView(mBlankView, 0);
            }
            layout = mBlankView;
            break;
        case 2 :
            if (mViewFans == null) {
                mViewFans = (ViewTabFans_v2)mInflater.inflate(R.layout.view_tab_fans_v2, null);
                mViewFans.setRoomInfo(mContext.getRoomInfo());
                mViewFans.initView(mContext);
                mViewFans.setRoomType(mRoomType);
                mViewFans.setHangUpPopWindowHeight(mContext.mGuajiHeight);
                ((ViewPager)container).addView(mViewFans, 0);
            }
            layout = mViewFans;
            break;
        case 4 :
            if (mViewVote == null) {
                mViewVote = (ViewTabVote) mInflater.inflate(R.layout.view_tab_vote, null);
                mViewVote.initView(mContext);
                mViewVote.setRoomInfo(mContext.getRoomInfo());
                ((ViewPager) container).addView(mViewVote, 0);
                // Vote list data is requested only when the room info's type value is the string
                // 3.
                if(mContext.getRoomInfo().getRoomInfoByKey("type").equals("3")) {
                    mViewVote.getVoteListData(mContext.getRoomInfo().getRoomInfoByKey("id"));
                }
            }
            layout = mViewVote;
            break;
        case 6:
            if(mViewCommunity==null){
                // Built directly from the activity rather than inflated from a layout.
                mViewCommunity = new ViewTabCommunity(mContext);
                mViewCommunity.setViewPagerHeight(mContext.mGuajiHeight);
                mViewCommunity.updateBeanRoomInfo(mContext.getRoomInfo());
                ((ViewPager) container).addView(mViewCommunity, 0);
            }
            layout =mViewCommunity;
            break;
        case 8 :
        if (mViewSelf == null) {
            mViewSelf = (ViewTabSelf) mInflater.inflate(R.layout.view_tab_self, null);
            mViewSelf.initView();
            mViewSelf.setViewPagerHeight(mContext.mGuajiHeight);
            // The activity's alive and guard-push flags are read as they stand at creation and are
            // not refreshed here.
            mViewSelf.setRoomInfo(mContext, mContext.getRoomInfo(), mContext.mIsAlive,mContext.mOriginFormBuyGuardPush);
            mViewSelf.updateGuardGodList(mContext.guardGods);
            ((ViewPager) container).addView(mViewSelf, 0);
        }
        layout = mViewSelf;
        break;
        }
        return layout;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // pages are created once and kept in the pager
    }
}
