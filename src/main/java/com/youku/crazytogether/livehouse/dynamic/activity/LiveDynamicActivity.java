/*
 * Shows an anchor room's dynamic feed. It combines a pull-to-refresh frame with a sticky header, a
 * two-page pager (feed list and atlas), a bottom bar for publishing and daily sign-in, and a
 * comment input. The RoomInfo passed in the intent under ROOM_INFO drives the views and every
 * permission check, and EventBus events update it while the screen is open. onCreate binds views,
 * registers for events and configures the listeners. initFragments builds the pages later from
 * loadingViewHeight. finish undoes the registration, the listeners and the bindings before
 * closing.
 */
package com.youku.crazytogether.livehouse.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.activity.SignCalendarActivity;
import com.youku.crazytogether.adapter.DynamicPagerAdapter;
import com.youku.crazytogether.event.RoomChangeEvent;
import com.youku.crazytogether.dynamic.NewDynamicSignUtil;
import com.youku.crazytogether.dynamic.PublishMenu;
import com.youku.crazytogether.dynamic.SignCallback;
import com.youku.crazytogether.livehouse.event.InteractionToggleEvent;
import com.youku.crazytogether.livehouse.dynamic.logic.DynamicActivityUiLogic;
import com.youku.crazytogether.livehouse.dynamic.fragment.DynamicAtlasFragment;
import com.youku.crazytogether.livehouse.dynamic.fragment.DynamicListFragment;
import com.youku.crazytogether.livehouse.dynamic.view.ActorInfoCardView_2;
import com.youku.crazytogether.livehouse.dynamic.view.LiveDynamicHeadView;
import com.youku.crazytogether.livehouse.dynamic.view.OnOperateListener;
import com.youku.crazytogether.livehouse.dynamic.view.StickIndicatorListener;
import com.youku.crazytogether.livehouse.dynamic.view.StickIndicatorLayout;
import com.youku.crazytogether.livehouse.dynamic.view.StickTopLayout;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.crazytogether.widget.GiftsRefreshListener;
import com.youku.crazytogether.widget.StickyNavLayout;
import com.youku.laifeng.fanswall.fansWallShow.event.AttentionEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.CancelAttentionEvent;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleManager;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;
import com.youku.laifeng.fanswall.photoUpload.CameraPhotoViewerActivity;
import com.youku.laifeng.fanswall.publicMessage.event.MoodSendSuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendSuccessEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.liblivehouse.widget.giftparticlewidget.opengl1020.giftParticleActivity;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.AppUtils;
import com.youku.util.LoginHelper;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.File;
import java.util.ArrayList;

public class LiveDynamicActivity extends FragmentActivity implements DynamicActivityUiLogic {
    /**
     * Read once from the intent and replaced on RoomChangeEvent. Its anchor, user and room parts
     * are dereferenced directly in most methods, so the intent must carry a complete RoomInfo.
     */
    RoomInfo roomInfo;
    /**
     * Target file of a camera capture. onActivityResult for request 101 either hands its path to
     * the photo viewer or deletes it, then clears it.
     */
    File photoFile;
    /**
     * Created on the first showOperateDialog call and reused afterwards.
     */
    private PublishMenu operateDialog;
    @Bind(R.id.room_dynamic_bottom_layout)
    LinearLayout mRoomDynamicBottomLayout;
    @Bind(R.id.id_stickynavlayout_topview)
    LinearLayout mStickyNavlayoutTopview;
    @Bind(R.id.room_dynamic_sign_top_line)
    View mRoomDynamicSignTopLine;
    @Bind(R.id.room_dynamic_sign_icon)
    ImageView mRoomDynamicSignIcon;
    @Bind(R.id.room_dynamic_sign_label)
    TextView mRoomDynamicSignLabel;
    @Bind(R.id.room_dynamic_sign_arrow)
    ImageView mRoomDynamicSignArrow;
    @Bind(R.id.room_dynamic_sign_layout)
    RelativeLayout mRoomDynamicSignLayout;
    @Bind(R.id.room_dynamic_sign)
    LinearLayout mRoomDynamicSign;
    @Bind(R.id.id_top_space_layout)
    View mTopSpace;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.live_dynamic_sponsor_frame_animation_layout)
    FrameLayout mSponsorAnimationFrameLayout;
    /**
     * Kept so that results for request 256 can remove a failed send from the feed.
     */
    DynamicListFragment listFragment;
    DynamicPagerAdapter pagerAdapter;
    @Bind({R.id.id_stickynavlayout_indicator})
    StickIndicatorLayout mIndicatorLayout;
    @Bind({R.id.id_top_stick_layout})
    StickTopLayout stickTopLayout;
    @Bind({R.id.sticky_nav_layout})
    StickyNavLayout stickyNavLayout;
    @Bind({R.id.dynamic_ptr_frame})
    PtrClassicFrameLayout mPtrFrameLayout;
    @Bind({R.id.input_comment_layout})
    FansWallSendLayout mInputCommentLayout;
    @Bind({R.id.id_actor_view_layout})
    ActorInfoCardView_2 mActorCardView;
    /**
     * Passed to both pager fragments, so it must be set before initFragments runs.
     */
    int loadingViewHeight;
    boolean commentEnabled;
    /**
     * Posted with a 500 ms delay in initPtrFrame and removed in finish, so it cannot run on the
     * frame once the views are unbound.
     */
    private Runnable hideHeaderTask = new HideHeaderRunnable(this);
    private PageChangeListener pageChangeListener;
    private StickIndicatorListener leftRightListener = new IndicatorLeftRightListener(this);
    BadgeAnimator utils = new BadgeAnimator();
    private GiftsRefreshListener stateChangeListener = new StickStateChangeListener(this);
    private OnOperateListener operateListener = new TopOperateListener(this);
    /**
     * Handed to NewDynamicSignUtil when a sign-in is loaded.
     */
    SignCallback signListener = new SignResultListener(this);

    /**
     * Reuses the caller's intent and only overwrites its target class, so its extras, including
     * ROOM_INFO, reach readRoomInfo.
     */
    public static void start(Context context, Intent intent) {
        intent.setClass(context, LiveDynamicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Order matters. Views are bound before anything touches them, and roomInfo is read before
     * initViews and initStickTop dereference it. EventBus registration is undone in finish rather
     * than onDestroy.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_live_dynamic2);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        readRoomInfo();
        initViews();
        initStickTop();
        // Paired with the InteractionToggleEvent(false) posted in finish.
        EventBus.getDefault().post(new InteractionToggleEvent(true));
    }

    private void readRoomInfo() {
        // getParcelableExtra returns null when ROOM_INFO is missing, and initViews would then fail
        // on roomInfo.room.
        this.roomInfo = (RoomInfo) getIntent().getParcelableExtra("ROOM_INFO");
    }

    private void initViews() {
        this.pageChangeListener = new PageChangeListener(this);
        this.mViewpager.addOnPageChangeListener(this.pageChangeListener);
        // The spacer height is the room type's top height minus 20 dp. For example, a 300 px top
        // height on a density-3 screen gives 300 - 60 = 240 px.
        int topHeight = AppUtils.getRoomTopHeight(this.roomInfo.room.type);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mTopSpace.getLayoutParams();
        layoutParams.height = topHeight - DensityUtil.dpToPx(20.0f);
        this.mTopSpace.setLayoutParams(layoutParams);
        this.mActorCardView.setData(this.roomInfo);
        this.mIndicatorLayout.setLeftRightListener(this.leftRightListener);
        this.stickyNavLayout.setOnStickStateChangeListener(this.stateChangeListener);
        this.stickTopLayout.setOperateListener(this.operateListener);
        this.mInputCommentLayout.setBackEnable(true);
        this.mInputCommentLayout.setBackCloseSoftInputLinstener(new BackCloseSoftInputListener(this));
        this.mInputCommentLayout.setSendCommentListener(new SendCommentListener(this));
        initPtrFrame();
    }

    /**
     * The custom head view is both the header and a UI handler, so it follows the pull state. A
     * resistance of 1.7 moves the header slower than the finger, and a ratio of 1.0 means the pull
     * must reach the full header height to trigger a refresh. The header stays shown while
     * refreshing and closes over 1000 ms afterwards.
     */
    private void initPtrFrame() {
        LiveDynamicHeadView liveDynamicHeadView = new LiveDynamicHeadView(this);
        this.mPtrFrameLayout.setHeaderView(liveDynamicHeadView);
        this.mPtrFrameLayout.addPtrUIHandler(liveDynamicHeadView);
        this.mPtrFrameLayout.setPtrHandler(new RefreshHandler(this));
        this.mPtrFrameLayout.setResistance(1.7f);
        this.mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        this.mPtrFrameLayout.setDurationToClose(200);
        this.mPtrFrameLayout.setDurationToCloseHeader(1000);
        this.mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        this.mPtrFrameLayout.postDelayed(this.hideHeaderTask, 500);
    }

    private void initStickTop() {
        this.stickTopLayout.setData(this.roomInfo);
        // Deferred with post, so TopViewPostRunnable runs on a later main-thread turn, after
        // onCreate has returned.
        this.mStickyNavlayoutTopview.post(new TopViewPostRunnable(this));
    }

    /**
     * Builds the two pages in order. Index 0 is the feed list, which the send-success events
     * return to; index 1 is the atlas, which receives its arguments in a bundle along with
     * loadingViewHeight. The list fragment also gets the sponsor animation frame as its container.
     */
    final void initFragments() {
        ArrayList<Fragment> arrayList = new ArrayList<>();
        this.listFragment = DynamicListFragment.newInstance(this.roomInfo, this.loadingViewHeight);
        arrayList.add(this.listFragment);
        this.listFragment.setContainerLayout(this.mSponsorAnimationFrameLayout);
        Bundle bundle = new Bundle();
        bundle.putLong("", this.roomInfo.anchor.id);
        bundle.putInt("", this.roomInfo.room.id);
        bundle.putInt("loadingViewHeight", this.loadingViewHeight);
        arrayList.add(DynamicAtlasFragment.newInstance(bundle));
        this.pagerAdapter = new DynamicPagerAdapter(getSupportFragmentManager(), arrayList);
        this.mViewpager.setAdapter(this.pagerAdapter);
    }

    /**
     * Handles both bottom-bar buttons by view id. A logged-out user is sent to login first.
     */
    @OnClick({R.id.room_dynamic_add_new, R.id.room_dynamic_sign})
    public void clickView(View view) {
        if (view.getId() == R.id.room_dynamic_add_new) {
            if (LoginHelper.isLoggedIn()) {
                // The anchor in their own room always gets the publish menu.
                if (this.roomInfo.anchor.id == this.roomInfo.user.id) {
                    showOperateDialog();
                } else {
                    if (this.roomInfo.user.attention) {
                        // Publishing is blocked only when all three conditions hold: the room type
                        // is not 3, the gold level is at most 2 and the active level is at most 3.
                        // For example, gold 2 with active 4 passes, because active exceeds 3. Gold
                        // 2 with active 3 in a type-1 room shows the toast.
                        if (this.roomInfo.room.type != 3 && this.roomInfo.user.goldLevel <= 2 && this.roomInfo.user.activeLevel <= 3) {
                            Toast.makeText(this, "只有关注的粉丝，活跃等级>3级或金主等级>2级才能发动态哦！", 0).show();
                        } else {
                            showOperateDialog();
                        }
                    } else {
                        // A non-follower goes through the fans-wall loader for this anchor
                        // instead, and the publish menu is not opened here.
                        new FansWallLoader(this, String.valueOf(this.roomInfo.anchor.id), new AddNewFollowCallback(this)).load();
                    }
                }
            } else {
                LoginHelper.toLogin();
            }
        } else if (view.getId() != R.id.room_dynamic_sign) {
        } else {
            // The tag selects the action: SIGN from setSignReady starts sign-in, and TOGO from
            // setSignFinished opens the sign calendar. getTag is read directly, so one of those
            // setters must have run before the first click.
            if (!this.mRoomDynamicSign.getTag().equals("SIGN")) {
                if (this.mRoomDynamicSign.getTag().equals("TOGO")) {
                    SignCalendarActivity.startWithAnchor(this, String.valueOf(this.roomInfo.anchor.id), this.roomInfo.anchor.nickName, 0);
                }
            } else if (!NetWorkUtil.isNetworkConnected(this)) {
                LoginNavigator.show(this, "");
            } else if (LoginHelper.isLoggedIn()) {
                // Followers, and the anchor in their own room, sign in at once. Others go through
                // the follow loader with SignFollowCallback.
                if (this.roomInfo.user.attention || this.roomInfo.anchor.id == this.roomInfo.user.id) {
                    MobclickAgent.onEvent(this, "fanswall_sign_finish");
                    new NewDynamicSignUtil(this).loadSignInfo(String.valueOf(this.roomInfo.anchor.id), this.signListener);
                    return;
                }
                new FansWallLoader(this, String.valueOf(this.roomInfo.anchor.id), new SignFollowCallback(this)).load();
            } else {
                LoginHelper.toLogin();
            }
        }
    }

    /**
     * The menu is shown before its mode is set: mode 3 for the anchor in their own room, mode 2
     * otherwise.
     */
    private void showOperateDialog() {
        if (this.operateDialog == null) {
            this.operateDialog = new PublishMenu(this, new PublishMenuFirstListener(this), new PublishMenuSecondListener(this), new PublishMenuThirdListener(this), new PublishMenuFourthListener(this));
        }
        this.operateDialog.show();
        if (this.roomInfo.user.id == this.roomInfo.anchor.id) {
            this.operateDialog.setMode(3);
        } else {
            this.operateDialog.setMode(2);
        }
    }

    /**
     * Bound to taps on the top spacer by the ViewBinder. It clears the frame's background and
     * finishes, the same as back.
     */
    @OnClick({R.id.id_top_space_layout})
    public void close() {
        this.mPtrFrameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        finish();
    }

    /**
     * Does not call super, so back always goes through the finish below.
     */
    @Override
    public void onBackPressed() {
        this.mPtrFrameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        finish();
    }

    /**
     * Cleanup lives here rather than in onDestroy, so it runs on every close path. When the live
     * house is not running, it also clears and finishes the gift particle activity. The pager
     * listener and header task are detached before ButterKnife.unbind, because unbind nulls
     * mViewpager and mPtrFrameLayout, which those calls read.
     */
    @Override
    public void finish() {
        if (!LibAppApplication.getInstance().isLiveHouseRunning()) {
            giftParticleActivity activity = giftParticleActivity.getInstance();
            if (activity != null) {
                giftParticleActivity.clearInstance();
                activity.finish();
            }
        }
        EventBus.getDefault().post(new InteractionToggleEvent(false));
        EventBus.getDefault().unregister(this);
        if (this.pageChangeListener != null) {
            this.mViewpager.removeOnPageChangeListener(this.pageChangeListener);
        }
        if (this.hideHeaderTask != null) {
            this.mPtrFrameLayout.removeCallbacks(this.hideHeaderTask);
        }
        ButterKnife.unbind(this);
        RoleManager.getInstance().clear();
        super.finish();
        // Called after super.finish, so the slide-out-from-bottom exit animation replaces the
        // default one.
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
        Logger.log("LiveDynamicActivity", "finish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("LiveDynamicActivity", "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Camera capture. RESULT_OK (-1) opens the photo viewer with the file path and anchor
            // id; any other result deletes the file. photoFile is cleared in both cases so the
            // next capture starts fresh, and a null photoFile makes this a no-op.
            case 101:
                if (this.photoFile != null) {
                    if (resultCode == -1) {
                        LiveDynamicActivity liveDynamicActivity = this;
                        Intent intent2 = new Intent(liveDynamicActivity, CameraPhotoViewerActivity.class);
                        // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION.
                        intent2.setFlags(1);
                        intent2.putExtra("mPhotoPath", this.photoFile.getAbsolutePath());
                        intent2.putExtra("anchorId", String.valueOf(this.roomInfo.anchor.id));
                        liveDynamicActivity.startActivity(intent2);
                        liveDynamicActivity.overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                    } else {
                        this.photoFile.delete();
                    }
                    this.photoFile = null;
                    return;
                }
                return;
            // With RESULT_OK and data present, the send named by uniqueKey is removed from the
            // list. Without a listFragment the result is ignored.
            case 256:
                if (resultCode == -1 && intent != null) {
                    String stringExtra = intent.getStringExtra("uniqueKey");
                    if (this.listFragment != null) {
                        this.listFragment.removeSendFailed(stringExtra);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Animates the bar in only when it is not VISIBLE (0), using a fresh BadgeAnimator with fixed
     * timings. A null field makes this a no-op.
     */
    @Override
    public void showBottomLayout() {
        if (this.mRoomDynamicBottomLayout == null) {
            return;
        }
        if (this.mRoomDynamicBottomLayout.getVisibility() != 0) {
            new BadgeAnimator().showAnimated(this.mRoomDynamicBottomLayout, 600, 100);
        } else {
            return;
        }
    }

    /**
     * Acts only while the bar is VISIBLE (0), so repeated calls do nothing.
     */
    public void hideBottomLayout() {
        if (this.mRoomDynamicBottomLayout != null && this.mRoomDynamicBottomLayout.getVisibility() == 0) {
            ViewUtil.animateVisibility(this.mRoomDynamicBottomLayout, true);
        }
    }

    /**
     * Shows the done state: dark colors, the arrow made VISIBLE (0), and the TOGO tag so the next
     * click opens the calendar. Exceptions, such as one from a null view, are printed instead of
     * propagated.
     */
    @Override
    public void setSignFinished() {
        try {
            this.mRoomDynamicSignLayout.setBackgroundColor(getResources().getColor(R.color.color_f2393939));
            this.mRoomDynamicSignTopLine.setBackgroundColor(getResources().getColor(R.color.color_676767));
            this.mRoomDynamicSignLabel.setText("");
            this.mRoomDynamicSignArrow.setVisibility(0);
            this.mRoomDynamicSignIcon.setImageResource(R.drawable.ic_room_dynamic_sign_finish);
            this.mRoomDynamicSign.setTag("TOGO");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ready state: blue colors, the arrow GONE (8), and the SIGN tag so the next click
     * starts sign-in. Exceptions are printed as in setSignFinished.
     */
    @Override
    public void setSignReady() {
        try {
            this.mRoomDynamicSignLayout.setBackgroundColor(getResources().getColor(R.color.color_f20babd1));
            this.mRoomDynamicSignTopLine.setBackgroundColor(getResources().getColor(R.color.color_5ec7e1));
            this.mRoomDynamicSignLabel.setText("");
            this.mRoomDynamicSignIcon.setImageResource(R.drawable.ic_room_dynamic_sign);
            this.mRoomDynamicSignArrow.setVisibility(8);
            this.mRoomDynamicSign.setTag("SIGN");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The input is hidden only if it is visible, but animateVisibility is applied to the bottom
     * bar either way.
     */
    @Override
    public void hideInputComment() {
        if (this.mInputCommentLayout != null && this.mInputCommentLayout.getVisibility() == 0) {
            this.mInputCommentLayout.hideLayout();
        }
        ViewUtil.animateVisibility(this.mRoomDynamicBottomLayout, false);
    }

    /**
     * Reports commentEnabled as is.
     */
    @Override
    public boolean isCommentEnabled() {
        return this.commentEnabled;
    }

    /**
     * Only commentType 3 opens the input. An empty or null toUserName gives a plain input;
     * otherwise the hint is the fans_wall_replay text followed by the name. The bottom bar is then
     * hidden while the input is shown.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj dynamicDetailCommentEventObj) {
        if (dynamicDetailCommentEventObj.commentType == 3) {
            String str = dynamicDetailCommentEventObj.toUserName;
            if (TextUtils.isEmpty(str)) {
                this.mInputCommentLayout.showInput(null);
            } else {
                this.mInputCommentLayout.showInput(getString(R.string.fans_wall_replay) + str);
            }
            hideBottomLayout();
        }
    }

    /**
     * Marks the user as following, so later add-new and sign clicks skip the follow loader. Role
     * type and level are stored only when both are non-zero.
     */
    public void onEventMainThread(AttentionEvent event) {
        this.roomInfo.user.attention = true;
        if (!(event.getRoleLevel() == 0 || event.getRoleType() == 0)) {
            RoleManager.getInstance().setRoleType(event.getRoleType());
            RoleManager.getInstance().setRoleLevel(event.getRoleLevel());
        }
    }

    /**
     * Unlike AttentionEvent, role type and level are stored unconditionally, zeros included.
     */
    public void onEventMainThread(CancelAttentionEvent event) {
        this.roomInfo.user.attention = false;
        RoleManager.getInstance().setRoleType(event.getRoleType());
        RoleManager.getInstance().setRoleLevel(event.getRoleLevel());
    }

    /**
     * After a picture is sent, the pager returns to page 0, the feed list.
     */
    public void onEventMainThread(PictureSendSuccessEvent pictureSendSuccessEvent) {
        this.mViewpager.setCurrentItem(0);
    }

    /**
     * Same as for pictures: a sent mood returns the pager to the feed list.
     */
    public void onEventMainThread(MoodSendSuccessEvent moodSendSuccessEvent) {
        this.mViewpager.setCurrentItem(0);
    }

    /**
     * Replaces roomInfo for all later checks but refreshes only the top layout and actor card. The
     * spacer height and the pager fragments keep the values they were built from.
     */
    public void onEventMainThread(RoomChangeEvent roomChangeEvent) {
        this.roomInfo = roomChangeEvent.roomInfo;
        if (this.stickTopLayout != null) {
            this.stickTopLayout.setData(this.roomInfo);
        }
        if (this.mActorCardView != null) {
            this.mActorCardView.setData(this.roomInfo);
        }
    }
}
