/*
 * Hosts the community screen for one live room. onCreate reads the launch extras, stops early when
 * required ones are absent, and places either a viewer or an owner fragment into
 * communityContainer, handing it the room info and guard list. While alive, the activity is
 * registered on the default EventBus, so a CloseActivityEvent or a matching activity result can
 * close it. It also pairs analytics resume and pause calls with its own lifecycle.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.activity.BaseActivity;
import com.youku.crazytogether.app.modules.livehouse_new.events.LiveHouseEvents;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 社区界面Activity,承载各个Fragment
 */
public class ActorCommunityActivity extends BaseActivity {


    @Bind(R.id.id_toolbar)
    CommonToolBarLayout mToolBar;

    private boolean viewerMode;
    private ActorRoomInfo roomInfo;
    /**
     * Built once per activity instance and attached to the toolbar in setupToolBar.
     */
    private CommonToolBarLayout.LeftRightListener leftRightListener=
            new ToolBarListener(this);

    @Override
    protected boolean isToolBarEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lf_activity_actor_community_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupToolBar dereferences mToolBar, so the toolbar must already be bound when
        // super.onCreate returns.
        setupToolBar();

        // Registration happens before the extras are checked, so even an activity that finishes at
        // once stays registered until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent==null){
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        // Both "isViewer" and "roomInfo" must be present; a missing key finishes the activity
        // without adding any fragment.
        if (bundle == null || !bundle.containsKey("isViewer")) {
            finish();
            return;
        }
        if (!bundle.containsKey("roomInfo")){
            finish();
            return;
        }
        // The guard list is optional; without "keyGuardList" this is null, and the chosen fragment
        // receives null.
        ArrayList<GuardGodModel> guardList = bundle.getParcelableArrayList("keyGuardList");

        viewerMode = bundle.getBoolean("isViewer");
        roomInfo = bundle.getParcelable("roomInfo");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (viewerMode) {
            ActorCommunityViewerFragment fragment = new ActorCommunityViewerFragment();
            fragment.setRoomInfo(roomInfo);
            fragment.setGuardList(guardList);
            // replace removes whatever fragment is already in communityContainer before adding
            // this one.
            ft.replace(R.id.communityContainer, fragment);
        } else {
            ActorCommunityOwnerFragment fragment = new ActorCommunityOwnerFragment();
            fragment.setRoomInfo(roomInfo);
            fragment.setGuardList(guardList);
            ft.replace(R.id.communityContainer, fragment);
        }
        ft.commit();
    }

    private void setupToolBar() {
        mToolBar.setLeftRightListener(leftRightListener);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so finish runs on the UI thread
     * whatever thread posted the event.
     */
    public void onEventMainThread(LiveHouseEvents.CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only a result for request code 4112 that comes back with result code 4113 closes the
            // activity; any other code ends with the base handling above.
            case 4112:
                if (resultCode == 4113) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
