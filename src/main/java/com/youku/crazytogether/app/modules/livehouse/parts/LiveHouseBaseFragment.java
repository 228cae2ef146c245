/*
 * Base class for live-house fragments: it gives access to a shared LiveHouseDataHandler, routes
 * orientation changes to portrait and landscape hooks, and orders fragments by getIndex() for the
 * fragment manager's findAll sort. A handler set through setDataHandler takes precedence;
 * otherwise the accessors fall back to LiveHouseDataHandler.getInstance(). Subclasses override
 * getIndex, the orientation hooks, onNewIntent and onKeyDown where they need them.
 */
package com.youku.crazytogether.app.modules.livehouse.parts;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.youku.crazytogether.app.modules.livehouse.activity.LiveRoomActivityNew;
import com.youku.crazytogether.app.modules.livehouse.controller.LiveHouseDataHandler;
import com.youku.crazytogether.app.modules.livehouse.giftEffect.manager.BigGiftEffectManager;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;

public class LiveHouseBaseFragment extends BaseFragment implements Comparable<LiveHouseBaseFragment>{
    private static final String TAG = "LiveHouseBaseFragment";
    private LiveHouseDataHandler mDataHandler;

    public void setDataHandler(LiveHouseDataHandler dataHandler) {
        mDataHandler = dataHandler;
    }

    /**
     * Caches the singleton on first use; a later setDataHandler replaces it.
     */
    public LiveHouseDataHandler getDataHandler() {
        if (mDataHandler == null)
            mDataHandler = LiveHouseDataHandler.getInstance();
        return mDataHandler;
    }

    public BigGiftEffectManager bigGiftEffectManager() {
        // Unlike getDataHandler, this and getRoomInfo fall back to the singleton without caching
        // it in mDataHandler.
        return mDataHandler != null ? mDataHandler.getBigGiftEffectManager()
                : LiveHouseDataHandler.getInstance().getBigGiftEffectManager();
    }

    public RoomInfo getRoomInfo() {
        return mDataHandler != null ? mDataHandler.getRoomInfo() : LiveHouseDataHandler.getInstance().getRoomInfo();
    }

    public String getGuardLink() {
        return getDataHandler().getLink();
    }

    public AnimationController getAnimationController() {
        return getDataHandler().getAnimationController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.d(TAG, "---onCreate---");
    }

    protected LiveRoomActivityNew getLiveRoomActivity() {
        return (LiveRoomActivityNew) getActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation, such as undefined, calls neither hook.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            handlePortraitOperation(newConfig);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handleLandScapeOperation(newConfig);
        }
    }

    protected void handlePortraitOperation(Configuration newConfig) {
    }

    protected void handleLandScapeOperation(Configuration newConfig) {

    }

    /**
     * 横屏
     */
    protected void switchLandScape() {
        // Needs the fragment attached, because getActivity() returns null otherwise; the same
        // holds for switchPortrait and finish.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 竖屏
     */
    protected void switchPortrait() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState, View rootView) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG, "---onDestroy---");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected final boolean finishInvoked() {
        // Reads only a handler already injected or cached by getDataHandler; with neither, it
        // returns false without asking the singleton.
        return mDataHandler != null ? mDataHandler.isFinishInvoked() : false;
    }

    protected void finish() {
        getActivity().finish();
    }

    public int getIndex() {
        // Base sort key; every fragment that keeps this default compares equal to the others that
        // do.
        return -1;
    }

    @Override
    public int compareTo(LiveHouseBaseFragment another) {
        // Compares with explicit branches rather than subtraction, so extreme indexes cannot
        // overflow. For example, index 2 against 5 gives -1, and 5 against 2 gives 1.
        return getIndex() > another.getIndex() ? 1 : (getIndex() < another.getIndex() ? -1 : 0);
    }

    public void onNewIntent(Bundle savedInstanceState){
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        return false;
    }


}
