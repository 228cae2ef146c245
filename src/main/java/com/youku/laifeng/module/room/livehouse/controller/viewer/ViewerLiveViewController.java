/*
 * Drives the viewer's live-room screen. On create it shows ShowViewerFragment, but only when the
 * data handler reports an actor, and it reports room entry on each resume. Key events go to the
 * fragments first. It closes the activity on an invalid-token event and, on a login change,
 * refreshes or rebuilds the fragment. The fragment gets this controller as its init listener and
 * an "isViewer" flag in its arguments.
 */
package com.youku.laifeng.module.room.livehouse.controller.viewer;

import android.os.Bundle;
import android.view.KeyEvent;

import com.youku.laifeng.baselib.appmonitor.GarbetoReport;
import com.youku.laifeng.baselib.commonwidget.base.activity.BaseActivity;
import com.youku.laifeng.baselib.event.user.InValidTokenEventFromLFHttpClient;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.room.livehouse.controller.base.LiveHouseBaseViewController;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.viewer.show.ShowViewerFragment;

import java.util.List;

public class ViewerLiveViewController extends LiveHouseBaseViewController<ViewerLiveDataHandler>{

    public ViewerLiveViewController(BaseActivity mActivity) {
        super(mActivity);
    }

    @Override
    public ViewerLiveDataHandler createDataHandler() {
        return ViewerLiveDataHandler.getInstance();
    }


    @Override
    public void onReCreate(Bundle savedInstanceState) {
        super.onReCreate(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        showFragment();
    }

    private void showFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("isViewer", true);
        // When the handler does not report an actor, no fragment is added and the container is
        // left untouched.
        if (mDataHandler.isActor()) {
            mFragmentManager.showFragment(ShowViewerFragment.class, R.id.viewerContainer, null, mBundle, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when attach found no intent extras, since the room info is then null.
        if(mDataHandler != null && mDataHandler.getRecommendRoomInfo() != null) {
            GarbetoReport.reportEnterRoom((int) mDataHandler.getRecommendRoomInfo().roomId);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bool = false;
        List<LiveBaseFragment> fragmentList = mFragmentManager.findAll();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                // The |= operator evaluates every fragment's onKeyDown, so all fragments see the
                // key even after one has handled it. The default handling runs only if none of
                // them returned true.
                bool |= fragmentList.get(i).onKeyDown(event.getKeyCode(), event);
            }
        }
        if (bool) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        // The socket executor is shut down before the base teardown, and detachActivity runs last.
        SocketIOClient.getInstance().shutdownExecutor();
        super.onDestroy();
        detachActivity();
    }

    @Override
    public boolean supportEventBus() {
        return true;
    }

    @Override
    public boolean supportButterKnife() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void onEventMainThread(InValidTokenEventFromLFHttpClient mEvent) {
        //用户token失效
        getActivity().finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onEventMainThread(LoginEvent.Login_Change_Event mEvent) {
        // An added fragment is refreshed in place. If the fragment is found but not added, or is
        // not found at all, it is removed and rebuilt through showFragment, which applies the
        // actor check again.
        if (mFragmentManager.findFragment(ShowViewerFragment.class) != null) {
            ShowViewerFragment fragment = mFragmentManager.findFragment(ShowViewerFragment.class);
            if (fragment.isAdded()) {
                fragment.loginRefresh();
            } else {
                removeFragment();
                showFragment();
            }
        } else {
            removeFragment();
            showFragment();
        }
    }

    private void removeFragment() {
        mFragmentManager.removeFragment(ShowViewerFragment.class);
    }

}
