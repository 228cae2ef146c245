/*
 * Shows a room's dynamic feed as a sheet over the live room, with pull-down-to-close, a two-page
 * pager (feed list and picture atlas), a sticky top bar, a comment input and publish and sign
 * buttons. onCreate binds the views, registers on the event bus and reads the RoomInfo extra. It
 * then sizes the top space from the video height and, once layout has run, computes spaceHeight
 * before creating both fragments. Click handlers gate publishing and signing on login, following
 * and levels, while bus events update the shared mRoomInfo and switch pages. All teardown happens
 * in finish(), which also posts an exit event matching the enter event posted in onCreate.
 */
package com.youku.crazytogether.app.modules.ugc.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.LoginRegisterUtils;
import com.youku.crazytogether.app.modules.ugc.dialog.RoomDynamicPublishDialog;
import com.youku.crazytogether.app.modules.ugc.fragment.BaseDynamicFragment;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicAtlasFragment;
import com.youku.crazytogether.app.modules.ugc.fragment.DynamicListFragment;
import com.youku.crazytogether.app.modules.ugc.photoUpload.activity.CameraPhotoViewerActivity;
import com.youku.crazytogether.app.modules.ugc.utils.DynamicIntentUtil;
import com.youku.crazytogether.app.modules.ugc.utils.NewDynamicSignUtil;
import com.youku.crazytogether.app.modules.ugc.widgets.ActorInfoCardView_2;
import com.youku.crazytogether.livehouse.dynamic.view.LiveDynamicHeadView;
import com.youku.crazytogether.app.modules.ugc.widgets.StickIndicatorLayout;
import com.youku.crazytogether.app.modules.ugc.widgets.StickTopLayout;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.model.RoomInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.AnimationController;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.activity.SignCalendarActivityNew;
import com.youku.laifeng.module.room.livehouse.giftEffect.activity.giftParticleActivity;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;
import com.youku.laifeng.ugc.interfaces.IDynamicActivityUILogic;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.widget.EditTextPreIme;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.ugc.widget.StickyNavLayout;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;

/**
 * Through these interfaces the activity answers isStick for its pages and receives verifySuccess
 * and verifyFailed from the verification dialog.
 */
public class LiveDynamicActivity extends FragmentActivity implements
        IDynamicActivityUILogic, IAntiRubbishListener {
    private final static String TAG = LiveDynamicActivity.class.getSimpleName();
    /**
     * Passed to the camera launch and matched in onActivityResult to pick up the photo.
     */
    private static final int RESULT_CAMERA = 101;

    /**
     * Read from the intent in initData and replaced whenever a RoomInfoAquiredEvent arrives; most
     * handlers dereference it directly, so the launching intent must carry a "ROOM_INFO" extra.
     */
    private RoomInfo mRoomInfo;
    private FragmentsViewPagerAdapter adapter;
    /**
     * Created on the first publish click and reused after that.
     */
    private RoomDynamicPublishDialog mPublishDialog;
    /**
     * Kept apart from the adapter because comment sending, sign success and failed-item removal
     * all target the list page; it stays null until initFragment runs.
     */
    private DynamicListFragment mDynamicListFragment;
    private PageListener mPageListener;
    private AnitRubbishDialog mDialog;


    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.live_dynamic_sponsor_frame_animation_layout)
    FrameLayout mSponsorAnimationFrameLayout;
    @Bind(R.id.dynamic_ptr_frame)
    PtrClassicFrameLayout mPtrFrameLayout;
    @Bind(R.id.id_top_space_layout)
    View mTopSpace;
    @Bind(R.id.id_actor_view_layout)
    ActorInfoCardView_2 mActorCardView;
    @Bind(R.id.id_stickynavlayout_indicator)
    StickIndicatorLayout mIndicatorLayout;
    @Bind(R.id.id_top_stick_layout)
    StickTopLayout stickTopLayout;
    @Bind(R.id.sticky_nav_layout)
    StickyNavLayout stickyNavLayout;
    @Bind(R.id.input_comment_layout)
    FansWallSendLayout mInputCommentLayout;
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

    /**
     * Height given to both fragments, computed after layout in setUpView; it is -1 when the
     * computed space is under 40dp.
     */
    private int spaceHeight;
    /**
     * Last stick state reported by StickyNavLayout; only a change in this value triggers a fade of
     * the top bar.
     */
    private boolean lastIsStick;
    /**
     * Destination of the camera capture; it is set when a photo is taken and cleared again in
     * onActivityResult.
     */
    private File photoFile;

    public final static int REQUEST_CODE_SIGN_CALENDAR_ACT = 200;

    /**
     * Reuses the caller's intent so its extras, including "ROOM_INFO", reach initData; setClass
     * replaces any target component.
     */
    public static void launch(Context context, Intent intent) {
        intent.setClass(context, LiveDynamicActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_live_dynamic2);
        // Binding must come before initView, which touches the bound fields, and initData must
        // come before initView, which reads mRoomInfo.room.type.
        ButterKnife.bind(this);
        // Registered here and unregistered in finish, not in onDestroy.
        EventBus.getDefault().register(this);
        initData();
        initView();
        setUpView();
        // Matched by the same event with false, which finish posts.
        EventBus.getDefault().post(new LiveRoomEvents.EnterLiveRoomAnchorDynamicEvent(true));
    }

    private void initData() {
        mRoomInfo = getIntent().getParcelableExtra("ROOM_INFO");
    }

    private void initView() {
        mPageListener = new PageListener();
        mViewpager.addOnPageChangeListener(mPageListener);

        // The top space is the video height minus 20dp; for example, a 600px video height at 3x
        // density (20dp = 60px) gives 540px.
        int videoHeight = UIUtil.getUiVideoHeight(mRoomInfo.room.type);
        // The cast requires the top space's parent to be a LinearLayout; any other parent type
        // throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTopSpace.getLayoutParams();
        layoutParams.height = videoHeight - Utils.DpToPx(20);
        mTopSpace.setLayoutParams(layoutParams);

        mActorCardView.setData(mRoomInfo);
        mIndicatorLayout.setLeftRightListener(mStickIndicatorLayout);
        stickyNavLayout.setOnStickStateChangeListener(mOnStickStateChangeListener);
        stickTopLayout.setOperateListener(operateListener);
        mInputCommentLayout.setBackEnable(true);
        mInputCommentLayout.setBackCloseSoftInputLinstener(new EditTextPreIme.ICloseInputSoft() {
            @Override
            public void close() {
                closeCommentInputSoft();
            }
        });
        mInputCommentLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {
            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onSendComment(String content) {
                // Fragments are only created after the first layout pass, so a comment sent before
                // then is dropped.
                if (mDynamicListFragment != null)
                    mDynamicListFragment.sendCommetRequest(content);
            }
        });
        initPullToRefreshView();
    }

    private void initPullToRefreshView() {
        // The header is registered both as the drawn header and as a UI handler, so it follows the
        // pull progress.
        final LiveDynamicHeadView headView = new LiveDynamicHeadView(this);
        mPtrFrameLayout.setHeaderView(headView);
        mPtrFrameLayout.addPtrUIHandler(headView);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // pulling down far enough closes the page
                mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
                // The dim background from mRunnableAlpha is cleared before finishing.
                finish();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the sticky layout is scrolled to its top; otherwise the
                // gesture scrolls the content.
                return stickyNavLayout.getScrollY() == 0;
            }
        });
        // A resistance of 1.7 makes the header trail the finger, and a ratio of 1.0 means pulling
        // one full header height triggers onRefreshBegin, which closes the page.
        mPtrFrameLayout.setResistance(1.7f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.0f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(1000);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);

        // Half a second after setup, the dim background starts to fade in; finish removes this
        // callback if it has not run yet.
        mPtrFrameLayout.postDelayed(mRunnableAlpha, 500);
    }

    private Runnable mRunnableAlpha = new Runnable() {
        @Override
        public void run() {
            // Alpha runs linearly from 0 to 85 out of 255 over 200ms, ending as black at about one
            // third opacity.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 85);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // Checked because the animation can still be running after unbind has set the
                    // field to null.
                    if (mPtrFrameLayout != null)
                        mPtrFrameLayout.setBackgroundColor(Color.argb(value, 0, 0, 0));
                }
            });
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(200);
            valueAnimator.start();
        }
    };

    private void setUpView() {
        stickTopLayout.setData(mRoomInfo);
        // Posting defers the work until after the layout pass, so getHeight returns measured sizes
        // instead of 0.
        mStickyNavlayoutTopview.post(new Runnable() {
            @Override
            public void run() {
                int topViewHeight = mStickyNavlayoutTopview.getHeight();
                int indicatorHeight = mIndicatorLayout.getHeight();
                int statusBarHeight = UIUtil.getStatusBarHeight(LiveDynamicActivity.this);
                int devNavigationBarHeight = UIUtil.getNavigationBarHeight(LiveDynamicActivity.this);
                int devHeight = UIUtil.getScreenHeight(LiveDynamicActivity.this);
                // The navigation bar is subtracted unless the device has soft keys and a
                // manufacturer other than the one named; for example, screen 1920, status 75, nav
                // 0, top view 1200 and indicator 120 give 525.
                if (UIUtil.hasSoftKeys(LiveDynamicActivity.this)) {
                    if (Build.MANUFACTURER.toLowerCase().equals("meizu")) {
                        spaceHeight = devHeight - statusBarHeight - devNavigationBarHeight - topViewHeight - indicatorHeight;
                    } else {
                        spaceHeight = devHeight - statusBarHeight - topViewHeight - indicatorHeight;
                    }
                } else {
                    spaceHeight = devHeight - statusBarHeight - devNavigationBarHeight - topViewHeight - indicatorHeight;
                }
                // Any space under 40dp becomes -1 before it is handed to the fragments.
                if (spaceHeight < Utils.DpToPx(40)) {
                    spaceHeight = -1;
                }
                // Fragments are created only here, so adapter and mDynamicListFragment stay null
                // until this posted runnable runs.
                initFragment();
            }
        });
    }

    private void initFragment() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        mDynamicListFragment = DynamicListFragment.newInstance(mRoomInfo, spaceHeight);
        fragments.add(mDynamicListFragment);
        mDynamicListFragment.setFrameLayout(mSponsorAnimationFrameLayout);


        Bundle bundle_pic = new Bundle();
        bundle_pic.putLong("aid", mRoomInfo.anchor.id);
        // The atlas page gets the anchor id as a long, the room id as an int and the same
        // spaceHeight under "loadingViewHeight".
        bundle_pic.putInt("rid", (int) mRoomInfo.room.id);
        bundle_pic.putInt("loadingViewHeight", spaceHeight);
        Fragment fragment_pic = DynamicAtlasFragment.newInstance(bundle_pic);

        fragments.add(fragment_pic);

        // Page order is fixed: index 0 is the list and index 1 the atlas, as the indicator
        // listener, onPageSelected and the setCurrentItem(0) event handlers all assume.
        adapter = new FragmentsViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
    }


    @OnClick({R.id.room_dynamic_add_new, R.id.room_dynamic_sign})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.room_dynamic_add_new://发动态
                // A logged-out user is sent to login, and the anchor may always publish. A
                // non-follower gets the follow dialog. A follower may publish in room type 3, or
                // when gold level is above 2 or active level is above 3; for example gold 2 with
                // active 3 gets a toast, while gold 3 opens the dialog.
                if (LoginRegisterUtils.isLogin()) {
                    if (mRoomInfo.anchor.id == mRoomInfo.user.id) {
                        showPublishDialog();
                    } else {
                        if (mRoomInfo.user.attention) {
                            if (mRoomInfo.room.type != 3) {
                                if (mRoomInfo.user.goldLevel <= 2 && mRoomInfo.user.activeLevel <= 3) {
                                    ToastUtil.showToast(this, "只有关注的粉丝，活跃等级>3级或金主等级>2级才能发动态哦！");
                                } else {
                                    showPublishDialog();
                                }
                            } else {
                                showPublishDialog();
                            }
                        } else {
                            // A successful follow posts AttentionEvent, which this activity also
                            // receives to set attention true, so the next click passes the follow
                            // check.
                            AttentionDialogAndGetNewRoleRightUtil attentionDialog = new AttentionDialogAndGetNewRoleRightUtil(this, String.valueOf(mRoomInfo.anchor.id), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                                @Override
                                public void getRoleRightSuccessed(int role, int right) {
                                    EventBus.getDefault().post(new DynamicEvents.AttentionEvent());
                                    EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(true));
                                }

                                @Override
                                public void failed() {

                                }
                            }, true);
                            attentionDialog.show();
                        }
                    }
                } else {
                    LoginRegisterUtils.login();
                }
                break;
            case R.id.room_dynamic_sign:
                // The view's tag picks the mode: "SIGN" requests a sign-in and "TOGO" opens the
                // sign calendar; any other tag value does nothing.
                if (mRoomDynamicSign.getTag().equals("SIGN")) {

                    // Connectivity is checked before login, so an offline user sees the error even
                    // when logged out.
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        ErrorContants.showerror(this, "网络连接失败，请稍后重试");
                        return;
                    }
                    if (LoginRegisterUtils.isLogin()) {
                        // Non-followers must follow first, but the anchor viewing their own room
                        // skips that gate.
                        if (!mRoomInfo.user.attention && mRoomInfo.anchor.id != mRoomInfo.user.id) {
                            AttentionDialogAndGetNewRoleRightUtil attentionDialog = new AttentionDialogAndGetNewRoleRightUtil(this, String.valueOf(mRoomInfo.anchor.id), new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                                @Override
                                public void getRoleRightSuccessed(int role, int right) {
                                    MobclickAgent.onEvent(LiveDynamicActivity.this, "");
                                    EventBus.getDefault().post(new DynamicEvents.AttentionEvent());
                                    EventBus.getDefault().post(new LiveRoomEvents.UserAttentionEvent(true));
                                }

                                @Override
                                public void failed() {

                                }
                            });
                            attentionDialog.show();
                        } else {
                            MobclickAgent.onEvent(LiveDynamicActivity.this, "");
                            NewDynamicSignUtil util = new NewDynamicSignUtil(LiveDynamicActivity.this);
                            // The outcome arrives in dynamicSignListener.
                            util.requestSign(String.valueOf(mRoomInfo.anchor.id), dynamicSignListener);
                        }
                    } else {
                        LoginRegisterUtils.login();
                    }
                } else if (mRoomDynamicSign.getTag().equals("TOGO")) {
                    SignCalendarActivityNew.launch(LiveDynamicActivity.this, String.valueOf(mRoomInfo.anchor.id), mRoomInfo.anchor.nickName, 0);
                }
                break;
        }
    }

    /**
     * On success, posts SingInEvent, reloads the list page and switches to it; the mViewpager
     * check skips the reload once unbind has cleared the views.
     */
    NewDynamicSignUtil.DynamicSignListener dynamicSignListener = new NewDynamicSignUtil.DynamicSignListener() {
        @Override
        public void onSignSuccess(String jsonString, String anchorId) {
            ToastUtil.showToast(LiveDynamicActivity.this,getResources().getString(R.string.f_w_s_success));
            EventBus.getDefault().post(new DynamicEvents.SingInEvent(jsonString, anchorId,true));
            if (mViewpager == null) {
                return;
            }
            mDynamicListFragment.reInitDynamicData();
            mViewpager.setCurrentItem(0);
        }

        @Override
        public void onSignFailed(String error) {
            ToastUtil.showToast(LiveDynamicActivity.this, error);
        }
    };

    /**
     * The dialog is built once with four listeners: gallery, camera, mood (anchor only) and a
     * fourth whose body is empty.
     */
    private void showPublishDialog() {
        if (mPublishDialog == null) {
            mPublishDialog = new RoomDynamicPublishDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DynamicIntentUtil.jumpToGallery(LiveDynamicActivity.this, String.valueOf(mRoomInfo.anchor.id));
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keeps the returned file so onActivityResult can pass its path on or
                            // delete it.
                            photoFile = DynamicIntentUtil.takePhoto(LiveDynamicActivity.this, RESULT_CAMERA);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mRoomInfo.user.id == mRoomInfo.anchor.id) {
                                UGCPubMoodActivity.launch(LiveDynamicActivity.this, String.valueOf(mRoomInfo.anchor.id));
                            } else {
                                ToastUtil.showToast(LiveDynamicActivity.this, "只有播客可以发布心情");
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
        }
        mPublishDialog.show();
        // The entrance type is set after every show because the same dialog instance is reused: 3
        // for the anchor, 2 otherwise.
        if (mRoomInfo.user.id == mRoomInfo.anchor.id) {
            mPublishDialog.setEntanceType(3);
        } else {
            mPublishDialog.setEntanceType(2);
        }
    }

    /**
     * The binder also wires this to taps on the top space above the sheet.
     */
    @OnClick(R.id.id_top_space_layout)
    public void close() {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with the same steps as close.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setBackgroundColor(getResources().getColor(R.color.lf_transparent));
        }
        finish();
    }

    /**
     * Close, back, pull-to-close and the top bar's close button all end here, so teardown is done
     * here rather than in onDestroy.
     */
    @Override
    public void finish() {
        // Only when the OpenGL check fails does this also end a live gift particle activity, if
        // one exists.
        if (!LFBaseWidget.issOpenGL3_0Bigger()) {
            giftParticleActivity giftActivity = giftParticleActivity.getInstance();
            if (giftActivity != null) {
                giftParticleActivity.forceOver();
                giftActivity.finish();
            }
        }
        EventBus.getDefault().post(new LiveRoomEvents.EnterLiveRoomAnchorDynamicEvent(false));
        EventBus.getDefault().unregister(this);
        if (mPageListener != null && mViewpager != null) {
            mViewpager.removeOnPageChangeListener(mPageListener);
        }
        if (mRunnableAlpha != null && mPtrFrameLayout != null)
            mPtrFrameLayout.removeCallbacks(mRunnableAlpha);
        // Unbinding nulls every view field, which is why later callbacks check mViewpager or
        // mPtrFrameLayout before using them.
        ButterKnife.unbind(this);
        SaveRoleAndRightUtil.getInstance().clean();
        super.finish();
        // Called after super.finish so the slide-out exit animation replaces the default
        // transition.
        overridePendingTransition(0, R.anim.umeng_socialize_slide_out_from_bottom);
        MyLog.d(TAG,"finish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLog.d(TAG,"onDestroy");
    }

    private final class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Index 0 is the list page, so the indicator moves left for it and right for any other
            // index.
            if (index == 0) {
                MobclickAgent.onEvent(LiveDynamicActivity.this, "");
                mIndicatorLayout.toLeft();
            } else {
                MobclickAgent.onEvent(LiveDynamicActivity.this, "");
                mIndicatorLayout.toRight();
            }
            // When the header is not stuck, the newly shown page is scrolled to its top; getItem
            // is cast on the assumption that every page is a BaseDynamicFragment.
            if (!lastIsStick) {
                BaseDynamicFragment fragment = (BaseDynamicFragment) adapter.getItem(mViewpager.getCurrentItem());
                fragment.scrollToTop();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_CAMERA:
                // Handled only when a photo file was recorded. On RESULT_OK the viewer opens with
                // the path and anchor id, otherwise the file is deleted, and in both cases the
                // field is cleared.
                if (photoFile != null) {
                    if (resultCode == Activity.RESULT_OK)//跳转到发布图片
                    {
                        Intent intent = new Intent(LiveDynamicActivity.this, CameraPhotoViewerActivity.class);
                        intent.setFlags(1);
                        intent.putExtra("mPhotoPath", photoFile.getAbsolutePath());
                        intent.putExtra("anchorId", String.valueOf(mRoomInfo.anchor.id));
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
                    } else {
                        photoFile.delete();
                    }
                    photoFile = null;
                }
                break;
            case 256:
                // Request code 256 with RESULT_OK and data removes the list item whose uniqueKey
                // came back.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String uniqueKey = data.getStringExtra("uniqueKey");
                        if (mDynamicListFragment != null) {
                            mDynamicListFragment.removeFailedItemData(uniqueKey);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public void showBottomLayout() {
    }

    public void hideBottomLayout() {
    }

    public void showBottomSignButtonToGo() {
    }

    public void showBottomGoToSignButton() {
    }

    public void closeCommentInputSoft() {
        // Hides the input only when it is showing, so calling this repeatedly does nothing extra.
        if (mInputCommentLayout != null && mInputCommentLayout.getVisibility() == View.VISIBLE) {
            mInputCommentLayout.hide();
        }
    }

    @Override
    public boolean isStick() {
        return lastIsStick;
    }

    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        // Only tag 3 opens the input. A non-empty text gets the fans_wall_replay string prepended
        // as the prompt, while an empty text opens the input with null.
        if (commentEventObj.tag == 3) {
            String toUserName = commentEventObj.text;
            if (!TextUtils.isEmpty(toUserName)) {
                mInputCommentLayout.show(getString(R.string.fans_wall_replay) + toUserName);
            } else {
                mInputCommentLayout.show(null);
            }
            hideBottomLayout();
        }
    }

    public void onEventMainThread(DynamicEvents.AttentionEvent event) {
        // Role and right are stored only when both are nonzero; for example, role 0 with right 5
        // leaves the saved values as they were.
        mRoomInfo.user.attention = true;
        if (event.getNewRight() != 0 && event.getNewRole() != 0) {
            SaveRoleAndRightUtil.getInstance().setRole(event.getNewRole());
            SaveRoleAndRightUtil.getInstance().setRight(event.getNewRight());
        }
    }

    public void onEventMainThread(DynamicEvents.CancelAttentionEvent event) {
        // Unlike the follow handler, this stores role and right even when they are zero.
        mRoomInfo.user.attention = false;
        SaveRoleAndRightUtil.getInstance().setRole(event.getNewRole());
        SaveRoleAndRightUtil.getInstance().setRight(event.getNewRight());
    }

    public void onEventMainThread(UGCPublicEvents.PublicPictureUGC_Send_Event sendEvent){
        // After a picture is sent, the view returns to the list page.
        mViewpager.setCurrentItem(0);
    }

    public void onEventMainThread(UGCPublicEvents.PublicMoodUGC_Success_Event event){
        mViewpager.setCurrentItem(0);
    }

    public void onEventMainThread(LiveRoomEvents.RoomInfoAquiredEvent event){
        // The whole RoomInfo is replaced; only the top bar and actor card are refreshed from it
        // here.
        mRoomInfo = event.roomInfo;
        if (stickTopLayout != null) {
            stickTopLayout.setData(mRoomInfo);
        }
        if (mActorCardView!=null){
            mActorCardView.setData(mRoomInfo);
        }
    }

    /**
     * Maps the indicator's left and right taps to pages 0 and 1 with a smooth scroll.
     */
    private StickIndicatorLayout.LeftRightListener mStickIndicatorLayout = new StickIndicatorLayout.LeftRightListener() {
        @Override
        public void leftClick(View v) {
            mViewpager.setCurrentItem(0, true);
        }

        @Override
        public void rightClick(View v) {
            mViewpager.setCurrentItem(1, true);
        }
    };

    private AnimationController animationController = new AnimationController();
    private StickyNavLayout.onStickStateChangeListener mOnStickStateChangeListener = new StickyNavLayout.onStickStateChangeListener() {
        @Override
        public void isStick(boolean isStick) {
            // Any running animation is cleared first, then the bar fades in over 150ms when the
            // header sticks and fades out when it unsticks.
            if (lastIsStick != isStick){
                lastIsStick = isStick;
                stickTopLayout.clearAnimation();
                if (isStick)
                    animationController.fadeIn(stickTopLayout,150,0);
                else
                    animationController.fadeOut(stickTopLayout,150,0);
            }
        }

        @Override
        public void scrollPercent(float percent) {

        }
    };

    private StickTopLayout.OperateListener operateListener = new StickTopLayout.OperateListener() {
        @Override
        public void totalLayoutClick() {
            // Tapping the top bar smooth-scrolls the current page to its top; before the fragments
            // exist the adapter is null and the tap is ignored.
            if (adapter != null) {
                BaseDynamicFragment fragment = (BaseDynamicFragment) adapter.getItem(mViewpager.getCurrentItem());
                fragment.smoothScrollToTop();
            }
        }

        @Override
        public void closeClick() {
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent records each foreground session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void showAntiRubbishVerifyDialog() {
        // The dialog is created once and shown only when not already showing, so repeated requests
        // don't stack dialogs.
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(this, this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void hideAntiRubbishVerifyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void verifySuccess() {
        // After verification passes, the dialog is dismissed and the input layout's sendMsg is
        // called.
        hideAntiRubbishVerifyDialog();
        if (mInputCommentLayout != null) {
            mInputCommentLayout.sendMsg();
        }
    }

    @Override
    public void verifyFailed() {

    }
}
