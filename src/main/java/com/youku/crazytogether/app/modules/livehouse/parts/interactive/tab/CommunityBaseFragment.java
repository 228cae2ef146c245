package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.youku.crazytogether.app.modules.livehouse.parts.interactive.CommunitySendUpStreamRequestV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base.BaseTabFragment;
import com.youku.laifeng.baselib.support.model.RoomInfo;

import de.greenrobot.event.EventBus;

/**
 * Base of the community tab (viewer and anchor pages), written from its callers: the interactive
 * part selects it and hands it the pager height and tab index; the pages bind their views, fill
 * them from the room info and ask the socket for the community data through one shared request.
 */
public abstract class CommunityBaseFragment extends BaseTabFragment {

    protected CommunitySendUpStreamRequestV2 mCommunitySendRequest = new CommunitySendUpStreamRequestV2();
    protected int mCurIndex;

    /** Fills the bound views from the room info. */
    protected abstract void onUpdateBeanRoomInfo(RoomInfo beanRoomInfo);

    /** Asks the socket for the community data that the page shows. */
    public abstract void updateDataByQuest();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        updateBeanRoomInfo(mRoomInfo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    public void updateBeanRoomInfo(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        onUpdateBeanRoomInfo(roomInfo);
    }

    /** The tab came to the front: its data is asked again, once its views stand. */
    public void tabSelected() {
        if (getView() != null) {
            updateDataByQuest();
        }
    }

    public void setCurIndex(int index) {
        mCurIndex = index;
    }
}
