/*
 * Hosts two child fragments for the current user: a dynamic list and a picture atlas, both added
 * to the same container. onCreate reads the user id, removes children restored from saved state,
 * and calls initFragment. initFragment builds both children from that id, adds them, and shows the
 * list. Each show method hides the other child first, so one child is visible at a time. The
 * refresh methods re-read the user id and make the children reload their data.
 */
package com.youku.laifeng.usercontent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.ugc.fragment.BaseDynamicFragment;
import com.youku.laifeng.ugc.fragment.DynamicAtlasFragmentNew;
import com.youku.laifeng.ugc.fragment.DynamicListFragmentNew;
import com.youku.laifeng.usercontent.R;

public class DynamicFragment extends BaseDynamicFragment {

    /**
     * TAG1 and TAG2 are used both when adding the children and when finding restored copies to
     * remove.
     */
    private static String TAG1 = "listfragment";
    private static String TAG2 = "picfragment";
    private DynamicListFragmentNew mDynamicListFragment;
    private FrameLayout mFrameLayout;
    /**
     * Set once in onCreate and read by initFragment; the refresh methods re-read the id instead,
     * so this field keeps the value from onCreate.
     */
    private String userId;
    private DynamicAtlasFragmentNew fragment_pic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initFragment, which parses this id as both a long and an int, so it has
        // to be a numeric string.
        userId = UserInfo.getInstance().getUserInfo().getId();
        // On re-creation the child manager restores the earlier children under these tags; they
        // are removed so only the new pair that initFragment adds remains.
        if (savedInstanceState != null) {
            //清理残留
            FragmentTransaction removeTransaction = getChildFragmentManager().beginTransaction();
            for (String mTag : new String[]{TAG1, TAG2}) {
                Fragment restored = getChildFragmentManager().findFragmentByTag(mTag);
                if (restored != null) {
                    removeTransaction.remove(restored);
                }
            }
            // This removal is committed before the add transaction in initFragment, and commits on
            // one manager run in order, so the restored copies go before the new ones arrive.
            removeTransaction.commit();
        }
        initFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lf_fragment_dynamic, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mFrameLayout is passed on only here, so setFrameLayout has to be called before the view
        // is created to reach the list fragment.
        if (mDynamicListFragment != null && mFrameLayout != null) {
            mDynamicListFragment.setFrameLayout(mFrameLayout);
        }
    }

    public void initFragment() {
        RoomInfo mRoomInfo = new RoomInfo();
        mRoomInfo.user = new RoomInfo.UserEntity();
        // The same id fills user.id and anchor.id. A non-numeric id throws NumberFormatException,
        // and Integer.parseInt also throws for numbers beyond int range, such as 3000000000.
        mRoomInfo.user.id = Long.parseLong(userId);
        mRoomInfo.anchor = new RoomInfo.AnchorEntity();
        mRoomInfo.anchor.id = Integer.parseInt(userId);
        mRoomInfo.room = new RoomInfo.RoomEntity();
        // Room id 0 here matches the rid of 0 given to the atlas fragment below.
        mRoomInfo.room.id = 0;
        mRoomInfo.user.nickName = UserInfo.getInstance().getUserInfo().getNickName();
        mDynamicListFragment = DynamicListFragmentNew.newInstance(mRoomInfo, -1, true);

        Bundle bundle_pic = new Bundle();
        // The atlas fragment gets the same user id as aid, so both children show the same user's
        // content.
        bundle_pic.putLong("aid", Long.parseLong(userId));
        bundle_pic.putInt("rid", 0);
        bundle_pic.putInt("loadingViewHeight", -1);
        bundle_pic.putBoolean("usercontentflag", true);
        fragment_pic = DynamicAtlasFragmentNew.newInstance(bundle_pic);
        fragment_pic.setShowBottomMargin(false);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both children share R.id.fl_dynamic; TAG1 and TAG2 are the tags looked up in onCreate
        // after a restore.
        transaction.add(R.id.fl_dynamic, mDynamicListFragment, TAG1);
        transaction.add(R.id.fl_dynamic, fragment_pic, TAG2);
        transaction.commit();

        // The hide and show are separate commits placed after the add commit, so they act on the
        // newly added children and the list starts visible.
        showListFragment();
    }

    public void showListFragment() {
        // Hiding the picture child first means only the list is left shown.
        hidePicFragment();
        if (mDynamicListFragment != null) {
            getChildFragmentManager().beginTransaction().show(mDynamicListFragment).commit();
        }
    }

    public void hideListFragment() {
        // Before initFragment runs, this field is null, so the call does nothing.
        if (mDynamicListFragment != null) {
            getChildFragmentManager().beginTransaction().hide(mDynamicListFragment).commit();
        }
    }

    public void showPicFragment() {
        hideListFragment();
        if (fragment_pic != null) {
            getChildFragmentManager().beginTransaction().show(fragment_pic).commit();
        }
    }

    public void hidePicFragment() {
        if (fragment_pic != null) {
            getChildFragmentManager().beginTransaction().hide(fragment_pic).commit();
        }
    }

    /**
     * Forwards the text to the list child; if the list has not been created, the text is dropped.
     */
    public void sendCommetRequest(String content) {
        if (mDynamicListFragment != null) {
            mDynamicListFragment.sendCommetRequest(content);
        }
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.mFrameLayout = frameLayout;
    }

    public void refresh() {
        // Runs only when both children exist; if either is null, neither child is refreshed.
        if (mDynamicListFragment != null && fragment_pic != null) {
            // Reads the current id again rather than using userId, so a change of user since
            // onCreate is picked up.
            String id = UserInfo.getInstance().getUserInfo().getId();
            RoomInfo mRoomInfo = new RoomInfo();
            mRoomInfo.user = new RoomInfo.UserEntity();
            mRoomInfo.user.id = Long.parseLong(id);
            mRoomInfo.anchor = new RoomInfo.AnchorEntity();
            mRoomInfo.anchor.id = Integer.parseInt(id);
            mRoomInfo.room = new RoomInfo.RoomEntity();
            mRoomInfo.room.id = 0;
            mRoomInfo.user.nickName = UserInfo.getInstance().getUserInfo().getNickName();
            // The RoomInfo is replaced first; then the list is reinitialised and scrolled back to
            // the top.
            mDynamicListFragment.setRoomInfo(mRoomInfo);
            mDynamicListFragment.reInitDynamicData();
            mDynamicListFragment.scrollToTop();
            fragment_pic.setAid(Long.parseLong(id));
            fragment_pic.resetAndGetData();
        }
    }

    /**
     * Does the list half of refresh only, and leaves the picture child untouched.
     */
    public void refreshDynamicListFragment() {
        if (mDynamicListFragment != null) {
            String id = UserInfo.getInstance().getUserInfo().getId();
            RoomInfo mRoomInfo = new RoomInfo();
            mRoomInfo.user = new RoomInfo.UserEntity();
            mRoomInfo.user.id = Long.parseLong(id);
            mRoomInfo.anchor = new RoomInfo.AnchorEntity();
            mRoomInfo.anchor.id = Integer.parseInt(id);
            mRoomInfo.room = new RoomInfo.RoomEntity();
            mRoomInfo.room.id = 0;
            mRoomInfo.user.nickName = UserInfo.getInstance().getUserInfo().getNickName();
            mDynamicListFragment.setRoomInfo(mRoomInfo);
            mDynamicListFragment.reInitDynamicData();
            mDynamicListFragment.scrollToTop();
        }
    }

    /**
     * Does the picture half of refresh only; the atlas gets the current id as aid and is reset.
     */
    public void refreshPicFragment() {
        if (fragment_pic != null) {
            String id = UserInfo.getInstance().getUserInfo().getId();
            fragment_pic.setAid(Long.parseLong(id));
            fragment_pic.resetAndGetData();
        }
    }

    private void hideFragment(String... tag) {
        // Tags with no matching child are skipped, and each child that is found is hidden in its
        // own commit.
        for (String mTag : tag) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(mTag);
            if (fragment != null) {
                getChildFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
    }
}
