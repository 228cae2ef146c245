/*
 * Base for the room's tab fragments. It keeps the attached Context, the RoomInfo read from the
 * creation arguments or replaced by onNewIntent, and a pager height set from outside. When the
 * fragment is destroyed, it hands the fragment to LeakCanary's RefWatcher. Subclasses only have to
 * supply a tab title.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.tab.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.squareup.leakcanary.RefWatcher;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.laifeng.baselib.support.model.RoomInfo;

public abstract class BaseTabFragment extends Fragment {

    protected View mView;
    protected RoomInfo mRoomInfo;
    protected Context mContext;
    protected int mViewPagerHeight;

    /**
     * Fragments need a public no-argument constructor so Android can recreate them.
     */
    public BaseTabFragment() {
    }

    public abstract String getTitle();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle holding a RoomInfo under "roomInfo"; without a bundle,
        // getArguments returns null and this line throws.
        mRoomInfo = (RoomInfo) getArguments().getParcelable("roomInfo");
    }

    public void setViewPagerHeight(int height) {
        this.mViewPagerHeight = height;
    }

    public void onNewIntent(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    /**
     * 更新用户身份和权限
     *
     * @param roles  用户身份
     * @param rights 用户权限
     */
    public void updateRoleAndRight(int roles, int rights) {
        // Edits the user object inside mRoomInfo in place, so onCreate or onNewIntent must first
        // have set a RoomInfo that has a user.
        mRoomInfo.user.roles = roles;
        mRoomInfo.user.rights = rights;
    }

    /**
     * When the Fragment is destroyed, let the RefWatcher watch this object for leaks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = CrazyTogetherApp.getInstance().getRefWatcher();
        // A null watcher means no leak check is made.
        if (refWatcher != null) {
            refWatcher.watch(BaseTabFragment.this);
        }
    }
}
