/*
 * Shows an anchor's feed of dynamics as a list page above a live room, with sign-in, follow and
 * publish controls and a comment input. onCreate reads a RoomInfo from the intent, binds views,
 * and builds the list's header mask, actor card and footer. It then attaches an adapter over
 * dynamicItems and requests the anchor detail. Network responses, scrolling and pull gestures are
 * handled by helper listener and callback objects built with this activity. EventBus handlers on
 * the main thread edit dynamicItems and itemsByKey and then tell the adapter; many of them drop
 * events while isLoading is set. Follow and sign state live in view tags plus isFollowing.
 */
package com.youku.crazytogether.dynamic;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.os.handler.CountdownScheduler;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.BaseActivity;
import com.youku.crazytogether.R;
import com.youku.crazytogether.activity.SignCalendarActivity;
import com.youku.crazytogether.livehouse.event.InteractionToggleEvent;
import com.youku.crazytogether.livehouse.javabean.RoomInfo;
import com.youku.laifeng.common.widget.dialog.CommonDialog;
import com.youku.laifeng.helper.LoginNavigator;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentAddEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.CommentsLoadedEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FansWallRefreshEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.FollowSuccessEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.LikeResultEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.SponsorEvent;
import com.youku.laifeng.fanswall.fansWallShow.event.UnfollowSuccessEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.BaseFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.CommentRemoveEvent;
import com.youku.laifeng.fanswall.fansWallShow.javabean.DynamicDetailCommentEventObj;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallGraphicObject;
import com.youku.laifeng.fanswall.fansWallShow.javabean.MoodInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.Picture;
import com.youku.laifeng.fanswall.fansWallShow.javabean.PictureInfo;
import com.youku.laifeng.fanswall.fansWallShow.javabean.SendFailedFansWallInfo;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleManager;
import com.youku.laifeng.fanswall.fansWallShow.util.SponsorHelper2;
import com.youku.laifeng.fanswall.fansWallShow.widget.FansWallSendLayout;
import com.youku.laifeng.fanswall.photoUpload.CameraPhotoViewerActivity;
import com.youku.laifeng.fanswall.photoUpload.UserPhotosActivity;
import com.youku.laifeng.fanswall.photoUpload.util.MediaScanHelper;
import com.youku.laifeng.fanswall.publicMessage.event.MoodRetrySuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.event.MoodSendSuccessEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureDeleteEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendErrorEvent;
import com.youku.laifeng.fanswall.publicMessage.event.PictureSendSuccessEvent;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.data.local.LocalMessage;
import com.youku.laifeng.libcuteroom.data.local.LocalMessageManager;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.utils.BadgeAnimator;
import com.youku.laifeng.sword.image.ImageUtils;
import com.youku.laifeng.baseutil.utils.Logger;
import com.youku.util.AppUtils;
import com.youku.util.LoginUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only the header mask view registers this activity as its click listener in the code shown.
 */
public class RoomDynamicActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.room_dynamic_sign)
    LinearLayout mDynamicSign;
    @Bind(R.id.room_dynamic_sign_layout)
    RelativeLayout mRoomDynamicSignLayout;
    @Bind(R.id.room_dynamic_sign_label)
    TextView mRoomDynamicSignLabel;
    @Bind(R.id.room_dynamic_sign_top_line)
    View mRoomDynamicSignTopLine;
    @Bind(R.id.room_dynamic_sign_icon)
    ImageView mRoomDynamicSignIcon;
    @Bind(R.id.room_dynamic_sign_arrow)
    ImageView mRoomDynamicSignArrow;

    @Bind(R.id.room_dynamic_title)
    TextView mRoomDynamicTitle;
    @Bind(R.id.room_dynamic_follow)
    ImageView mRoomDynamicFollow;
    @Bind(R.id.room_dynamic_close)
    LinearLayout mRoomDynamicClose;
    @Bind(R.id.room_dynamic_title_bar)
    LinearLayout mRoomDynamicTitleBar;
    @Bind(R.id.input_comment_layout)
    FansWallSendLayout mInputCommentLayout;
    @Bind(R.id.room_dynamic_bottom_layout)
    LinearLayout mRoomDynamicBottomLayout;

    @Bind(R.id.room_dynamic_list_view)
    RoomDynamicListView mListView;

    /**
     * Used only to post the delayed scroll runnables after a new picture or mood is inserted.
     */
    private CountdownScheduler handler = null;
    RoomInfo roomInfo = null;

    /**
     * Paging state for requestPage; refreshDynamics resets it to page 1 and cursor "-1" before
     * asking for the first page again.
     */
    int pageNo = 1;
    String lastCursor = "-1";


    DynamicListAdapter dynamicAdapter = null;
    /**
     * The adapter is given this same list, so any change here followed by notifyDataSetChanged is
     * what the list shows.
     */
    List<BaseFansWallInfo> dynamicItems;
    /**
     * Unique keys of items added through addIfAbsent; it lets inserts skip items that are already
     * shown, and refreshDynamics clears it together with dynamicItems.
     */
    public Map<String, BaseFansWallInfo> itemsByKey;

    /**
     * Set before the first anchor request and before each refresh; while it is true, the
     * feed-editing event handlers ignore their events so they don't work on a list that is being
     * rebuilt.
     */
    boolean isLoading = false;
    boolean isRefreshing;
    boolean isFollowing;
    boolean isFirstLoad = true;

    /**
     * Locally stored messages for this user and anchor pair, read in initFollowState and read
     * again on each refresh.
     */
    ArrayList<LocalMessage> localDynamics;

    ActorInfoCardView actorCardView;
    private View headerMaskView;
    String commentDraft = "";
    /**
     * Set by a DynamicDetailCommentEventObj of commentType 3; sendComment reads its bid, type and
     * toUserId, so a comment can only be sent after such an event.
     */
    DynamicDetailCommentEventObj replyTarget;
    /**
     * Copied from each FansWallRefreshEvent.
     */
    boolean isHeaderHidden = false;


    private PublishMenu publishMenu = null;
    /**
     * Non-null while a camera capture is pending; openCamera won't start a second capture, and the
     * path survives recreation through the saved state.
     */
    private File cameraPhotoFile;


    /**
     * The video height minus 25dp, computed in initView; it sizes the header mask and is part of
     * getScrollDistance.
     */
    int headerHeight = 0;

    View footerView;
    ProgressBar footerProgressBar;
    TextView footerTextView;
    /**
     * The footer height that refreshDynamics puts back before loading again.
     */
    int footerViewHeight = 0;
    int pendingFooterHeight;

    /**
     * The event whose like is being sent; it is set just before requestCommentAction, which reads
     * its bid and type.
     */
    private CommentRemoveEvent pendingCommentEvent;

    /**
     * Each listener and callback is built once with this activity so it can reach the list, header
     * and loading state.
     */
    private View.OnTouchListener headerTouchListener = new HeaderTouchListener(this);
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
    private View.OnTouchListener listTouchListener = new ListTouchListener(this);
    private OnPullToCloseListener pullToCloseListener = new PullToCloseHandler(this);
    private HttpCallback<String> requestCallback = new DynamicRequestCallback(this);
    SignInfoCallback signCallback = new SignResultCallback(this);


    /**
     * Request 101 is the camera capture started by openCamera; request 256 returns a "uniqueKey"
     * for a send item to drop from the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 101:
                // The file may be null if no capture is pending; the restored state supplies it
                // again after the activity is recreated.
                if (cameraPhotoFile != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        Intent intent = new Intent(RoomDynamicActivity.this, CameraPhotoViewerActivity.class);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra("mPhotoPath", cameraPhotoFile.getAbsolutePath());
                        intent.putExtra("anchorId", String.valueOf(roomInfo.anchor.id));
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);

                    } else {
                        // On a cancelled or failed capture the empty target file is deleted so no
                        // blank photo is left behind.
                        cameraPhotoFile.delete();
                    }
                    // Clearing the file lets openCamera start a new capture later.
                    cameraPhotoFile = null;
                }
                break;
            case 256:
                if (resultCode == Activity.RESULT_OK) {

                    if (data != null) {
                        removeSendItem(data.getStringExtra("uniqueKey"));

                    }
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void loadRoomInfo() {
        Intent intent = getIntent();
        // The extra must be present: initView, initFollowState and the request methods read
        // roomInfo's anchor, room and user directly.
        roomInfo = intent.getParcelableExtra("ROOM_INFO");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Posted before super.onCreate; onDestroy posts the matching false toggle.
        EventBus.getDefault().post(new InteractionToggleEvent(true));
        super.onCreate(savedInstanceState);
        // Registering lets the onEventMainThread methods below receive events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        loadRoomInfo();
        handler = new CountdownScheduler();

        // Views must be bound before initView, which uses mListView, mInputCommentLayout and
        // mRoomDynamicTitle.
        ButterKnife.bind(this);

        // The order matters: initView sets up the list and headers, initFollowState sets the
        // follow tag, and initListAdapter attaches the adapter to the bound list.
        initView();
        initFollowState();
        initListAdapter();

        // Marked as loading before the first request so event handlers leave the empty list alone
        // until data arrives.
        isLoading = true;
        requestAnchorDetail(String.valueOf(roomInfo.anchor.id));

    }

    private void initView() {

        // The "empty" tag is what onClick checks, so tapping this translucent area above the card
        // closes the page.
        headerMaskView = new View(RoomDynamicActivity.this);
        headerMaskView.setTag("empty");
        AbsListView.LayoutParams headerMaskParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int videoHeight = AppUtils.getVideoHeight(roomInfo.room.type);
        Logger.debug("RoomDynamicActivity", "video height = " + videoHeight);
        // For example, a video height of 600 px with 25dp equal to 50 px gives a header of 550 px.
        headerHeight = videoHeight - DensityUtil.dip2px(25);
        headerMaskParams.height = headerHeight;
        headerMaskView.setLayoutParams(headerMaskParams);
        headerMaskView.setBackgroundColor(getResources().getColor(R.color.color_b3000000));
        headerMaskView.setAlpha(0f);
        headerMaskView.setOnClickListener(this);
        headerMaskView.setOnTouchListener(headerTouchListener);


        actorCardView = new ActorInfoCardView(RoomDynamicActivity.this, roomInfo);

        // The mask is header position 0 and the actor card is position 1; getScrollDistance
        // depends on this order.
        mListView.addHeaderView(headerMaskView);
        mListView.setHeaderView(headerMaskView);
        mListView.addHeaderView(actorCardView);

        mListView.setOnScrollListener(scrollListener);
        mListView.setOnTouchListener(listTouchListener);
        mListView.setOnPullToCloseListener(pullToCloseListener);

        footerView = LayoutInflater.from(this).inflate(R.layout.found_listview_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.found_listview_footer_progressBar);
        footerTextView = (TextView) footerView.findViewById(R.id.found_listview_footer_text);
        mListView.addFooterView(footerView);
        mListView.setFooterView(footerView);

        int statusBarHeight = getStatusBarHeight();
        int navigationBarHeight = getNavigationBarHeight();
        Logger.debug("RoomDynamicActivity", "init view>>>>>>>statusBarHeight = " + statusBarHeight);
        Logger.debug("RoomDynamicActivity", "init view>>>>>>>navigationBarHeight = " + navigationBarHeight);
        int mScreenHeight = DensityUtil.getScreenHeight(this);
        Logger.debug("RoomDynamicActivity", "init view>>>>>>>mScreenHeight = " + mScreenHeight);
        // The listener receives the screen, status bar and navigation bar heights measured now,
        // and it runs when the card's layout is done.
        actorCardView.getViewTreeObserver().addOnGlobalLayoutListener(
                new GlobalLayoutListener(this, mScreenHeight, statusBarHeight, navigationBarHeight));


        initPublishMenu();
        mInputCommentLayout.setBackEnable(true);
        mInputCommentLayout.setBackCloseSoftInputLinstener(new CloseSoftInputListener(this));
        mInputCommentLayout.setSendCommentListener(new SendCommentListener(this));

        mRoomDynamicTitle.setText(roomInfo.anchor.nickName + "");
        // The mask starts at alpha 0, set above, and fades in from there.
        fadeInHeaderMask();

    }


    /**
     * Animates the mask from alpha 0 to 1 over 100 ms after a 300 ms delay.
     */
    private void fadeInHeaderMask() {
        ObjectAnimator animator = new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(headerMaskView, View.ALPHA, 0f, 1f);
        animator.setDuration(100);
        animator.setStartDelay(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Called from finish so the mask is transparent while the exit transition plays.
     */
    private void resetHeaderMask() {
        headerMaskView.setAlpha(0f);
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels.
     */
    private int getStatusBarHeight() {
        Resources resources = this.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int size = resources.getDimensionPixelSize(resourceId);
        return size;

    }


    /**
     * Starts from true. On API 17 and up it compares the real display size with the size the app
     * may use, and any difference counts as soft keys: for example, a real height of 1920 against
     * 1794 usable gives true. Below API 17 it reports soft keys only when the device has neither a
     * permanent menu key nor a hardware back key.
     */
    public boolean hasSoftNavigationBar() {
        boolean hasSoftwareKeys = true;


        if (!android.os.Build.MANUFACTURER.toLowerCase().equals("")) {
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                Display d = getWindowManager().getDefaultDisplay();
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                d.getRealMetrics(realDisplayMetrics);
                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                d.getMetrics(displayMetrics);
                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;
                hasSoftwareKeys = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

            } else {

                boolean hasMenuKey = ViewConfiguration.get(this)
                        .hasPermanentMenuKey();
                boolean hasBackKey = KeyCharacterMap
                        .deviceHasKey(KeyEvent.KEYCODE_BACK);
                hasSoftwareKeys = hasMenuKey || hasBackKey ? false : true;
            }

        }


        return hasSoftwareKeys;

    }

    /**
     * Returns 0 when hasSoftNavigationBar is false; otherwise returns the platform's
     * navigation_bar_height in pixels.
     */
    private int getNavigationBarHeight() {
        int height = 0;
        if (hasSoftNavigationBar()) {
            Resources resources = this.getResources();

            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            height = resources.getDimensionPixelSize(resourceId);

        }

        return height;


    }


    private void initPublishMenu() {
        // The four callbacks serve the camera, photo, mood and sign entries of the menu, in that
        // order.
        publishMenu = new PublishMenu(this, new OnCameraItemClick(this), new OnPhotoItemClick(this), new OnMoodItemClick(this), new OnSignItemClick(this));
    }

    /**
     * isFollowing and the follow button's tag both start from roomInfo.user.attention; followActor
     * branches on the tag and the follow events update both.
     */
    private void initFollowState() {
        isFirstLoad = false;

        isFollowing = roomInfo.user.attention;

        if (roomInfo.user.attention) {
            mRoomDynamicFollow.setTag("FOLLOWING");

        } else {
            mRoomDynamicFollow.setTag("FOLLOW");

        }


        // On the anchor's own room the follow button is hidden with INVISIBLE, which keeps its
        // space in the title bar.
        if (roomInfo.anchor.id == roomInfo.user.id) {
            mRoomDynamicFollow.setVisibility(View.INVISIBLE);
        } else if (roomInfo.user.attention) {
            mRoomDynamicFollow.setImageResource(R.drawable.ic_room_dynamic_following);
        } else {
            mRoomDynamicFollow.setImageResource(R.drawable.ic_room_dynamic_follow);
        }


        localDynamics = LocalMessageManager.getInstance(this).getMessages(String.valueOf(roomInfo.user.id), String.valueOf(roomInfo.anchor.id));

    }


    /**
     * The adapter holds dynamicItems itself, so it is created after that list and given the
     * anchor, user and room ids as strings.
     */
    private void initListAdapter() {

        dynamicItems = new ArrayList<>();
        itemsByKey = new HashMap<>();
        dynamicAdapter = new DynamicListAdapter(this, mListView, dynamicItems, roomInfo.anchor.faceUrl, String.valueOf(roomInfo.anchor.id), String.valueOf(roomInfo.user.id), String.valueOf(roomInfo.room.id), null);


        mListView.setAdapter(dynamicAdapter);
    }


    //scroll distance is equal to:headerHeight + cardView.getHeight() + (-top)

    final int getScrollDistance() {
        int scrollDisance = 0;

        View c = mListView.getChildAt(0);
        if (c != null) {
            int position = mListView.getFirstVisiblePosition();
            int top = c.getTop() - 1;
            if (position == 1) {
                scrollDisance += headerHeight;
            }
            if (position >= 2) {
                scrollDisance += headerHeight + actorCardView.getHeight();
            }
            Logger.info("forzajuve", "firstVisiblePosition = " + position + ",top = " + top + ",headerHeight = " +
                    scrollDisance + ",-top + headerHeight = " + (-top + scrollDisance));
            scrollDisance += -top;
        }

        return scrollDisance;
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    /**
     * Teardown undoes onCreate: it posts the false toggle, closes any waiting dialog, unbinds
     * views, stops events, resets the shared RoleManager and closes the local message store.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new InteractionToggleEvent(false));
        WaitingProgressDialog.close();
        ButterKnife.unbind(this);
        LibAppApplication.removeActivity(this);
        EventBus.getDefault().unregister(this);
        RoleManager.getInstance().reset();
        LocalMessageManager.getInstance(this).close();

    }

	/* 保存未完成的Activity */

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (cameraPhotoFile != null) {
            outState.putString("camera_photo_uri", cameraPhotoFile.getAbsolutePath());

        }

        outState.putInt("role", RoleManager.getInstance().getRole());
        super.onSaveInstanceState(outState);
    }

	/* 读取未完成的Activity */

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("camera_photo_uri")) {
                cameraPhotoFile = new File(savedInstanceState.getString("camera_photo_uri"));

            }

            int role = savedInstanceState.getInt("role");
            RoleManager.getInstance().setRole(role);

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_room_dynamic;
    }


    /**
     * Only the header mask, tagged "empty", finishes the page here.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag.equals("empty")) {
            finish();
        }

    }


    /**
     * Sends a GET for the anchor detail and hands the response to requestCallback. If building or
     * sending the request throws, the waiting dialog is closed so it doesn't stay on screen.
     */
    public void requestAnchorDetail(String anchorId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("", anchorId);
            LFHttpClient.getInstance().get(null, UrlConfig.getInstance().anchorDetailUrl, params, requestCallback);

        } catch (Exception e) {
            e.printStackTrace();
            WaitingProgressDialog.close();
        }

    }

    //request dynamics at first time , load more

    final void requestPage(String requestCursor, int pageNum) {

        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("", roomInfo.anchor.id).put("", requestCursor).put("pageNo", pageNum);

        LFHttpClient.getInstance().get(this, UrlConfig.getInstance().dynamicListUrl, params.build(), requestCallback);

    }

    /**
     * Shows a waiting dialog and posts the comment for replyTarget's item. toUser is added only
     * when the reply names a user.
     */
    final void sendComment(String content) {
        WaitingProgressDialog.show(this, "", true, true);
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("", roomInfo.anchor.id).put("", replyTarget.bid).put("type", replyTarget.type).put("content", content);
        if (!TextUtils.isEmpty(replyTarget.toUserId)) {
            params.put("toUser", replyTarget.toUserId);

        }

        LFHttpClient.getInstance().post(this, UrlConfig.getInstance().commentUrl, params.build(), requestCallback);

    }

    /**
     * Posts to the like URL with the pending event's bid and type; the result goes to
     * requestCallback.
     */
    private void requestCommentAction() {
        try {
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("", roomInfo.anchor.id).put("", pendingCommentEvent.bid).put("type", pendingCommentEvent.type);
            LFHttpClient.getInstance().post(this, UrlConfig.getInstance().likeUrl, params.build(), requestCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // pull to refresh data

    final void refreshDynamics() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            LoginNavigator.showToast(this, "");
        } else {
            if (!isLoading) {
                footerProgressBar.setVisibility(View.VISIBLE);
                footerTextView.setText(getResources().getString(R.string.found_footer_progress));
                footerTextView.setTextColor(getResources().getColor(R.color.black));
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
                params.height = footerViewHeight;
                footerView.setLayoutParams(params);
                footerView.requestLayout();
                if (mListView != null) {
                    mListView.setFooterViewHeight(footerViewHeight);
                }
                dynamicItems.clear();
                itemsByKey.clear();
                dynamicAdapter.notifyDataSetChanged();

                localDynamics = LocalMessageManager.getInstance(this).getMessages(String.valueOf(roomInfo.user.id), String.valueOf(roomInfo.anchor.id));
                isLoading = true;
                pageNo = 1;
                lastCursor = "-1";
                requestPage(lastCursor, pageNo);
            }
        }
    }


    /**
     * The slide-up runs only when the bottom layout exists and isn't already visible.
     */
    final void showBottomLayout() {
        if (mRoomDynamicBottomLayout != null && mRoomDynamicBottomLayout.getVisibility() != View.VISIBLE) {
            BadgeAnimator animator = new BadgeAnimator();
            animator.slideUp(mRoomDynamicBottomLayout, 600, 100);
        }
    }

    /**
     * The "TOGO" tag makes signIn open the sign calendar instead of signing again.
     */
    final void showSignFinished() {
        mRoomDynamicSignLayout.setBackgroundColor(getResources().getColor(R.color.color_f2393939));
        mRoomDynamicSignTopLine.setBackgroundColor(getResources().getColor(R.color.color_676767));
        mRoomDynamicSignLabel.setText("");
        mRoomDynamicSignArrow.setVisibility(View.VISIBLE);
        mRoomDynamicSignIcon.setImageResource(R.drawable.ic_room_dynamic_sign_finish);
        mDynamicSign.setTag("TOGO");
    }

    /**
     * The "SIGN" tag makes the next tap on the sign view attempt a sign-in.
     */
    final void showSignAvailable() {
        mRoomDynamicSignLayout.setBackgroundColor(getResources().getColor(R.color.color_f20babd1));
        mRoomDynamicSignTopLine.setBackgroundColor(getResources().getColor(R.color.color_5ec7e1));
        mRoomDynamicSignLabel.setText("");
        mRoomDynamicSignIcon.setImageResource(R.drawable.ic_room_dynamic_sign);
        mRoomDynamicSignArrow.setVisibility(View.GONE);
        mDynamicSign.setTag("SIGN");
    }

    /// show actor fans wall switch dialog

    final void showFansDialog() {
        WaitingProgressDialog.close();
        new FansWallLoader(this, String.valueOf(roomInfo.anchor.id), new FansWallCallback(this)).load();
    }


    /**
     * Returns true when the key is already known, leaving the stored item unchanged. Otherwise it
     * records the item and returns false, and callers add an item to dynamicItems only when this
     * returns false.
     */
    private boolean addIfAbsent(BaseFansWallInfo onlineInfo) {

        String key = onlineInfo.getUniqueKey();
        boolean isItemExist = false;
        if (itemsByKey.containsKey(key)) {
            isItemExist = true;
        } else {
            itemsByKey.put(key, onlineInfo);
            isItemExist = false;
        }
        return isItemExist;

    }

    /**
     * Keeps the list in newest-first order and skips type 5 and type 7 rows. For example, with
     * times [900, 700, 500] and a message at 600, i=0 fails both tests. At i=1, 700 > 600 ≥ 500
     * holds, so the message goes in at index 2. At the last item it goes before or after that
     * item; if no slot was found, as on an empty list, it is appended.
     */
    private void insertItemSorted(LocalMessage msg) {
        int size = dynamicItems.size();
        boolean haveInserted = false;
        for (int i = 0; i < size; i++) {
            int type = dynamicItems.get(i).getType();
            if (type == 5 || type == 7) {
                continue;
            }
            long t = dynamicItems.get(i).getTime();
            if (i <= size - 2) {

                long nextTime = dynamicItems.get(i + 1).getTime();
                if (msg.time >= t) {
                    insertItemAt(i, msg);
                    haveInserted = true;
                    break;
                } else if (t > msg.time && msg.time >= nextTime) {
                    insertItemAt(i + 1, msg);
                    haveInserted = true;
                    break;
                }
            } else if (i == size - 1) {
                if (msg.time >= t) {
                    insertItemAt(i, msg);
                } else {
                    insertItemAt(i + 1, msg);
                }
                haveInserted = true;
                break;
            }
        }
        if (!haveInserted) {
            insertItemAt(-1, msg);
        }
    }

    /**
     * Turns a local message into a type-1 graphic item carrying the current user's and anchor's
     * details. A message with sendState 1 is also added to the first type-5 failed group in the
     * list. Each stored picture path is used for both the original and thumbnail, and both are
     * sized from the same path and orientation. An index of -1 appends; either way the item is
     * skipped if its key is already known.
     */
    public void insertItemAt(int index, LocalMessage msg) {
        FansWallGraphicObject onlineInfo = new FansWallGraphicObject();
        onlineInfo.setType(1);
        onlineInfo.setUniqueKey(msg.uniqueKey);
        onlineInfo.setIndexS(msg.uniqueKey);
        onlineInfo.setContent(msg.content);
        onlineInfo.setDataSource(17);
        onlineInfo.setTime(msg.time);
        onlineInfo.nn = roomInfo.user.nickName;
        onlineInfo.pID = String.valueOf(roomInfo.user.id);
        onlineInfo.role = RoleManager.getInstance().getRole();
        onlineInfo.al = String.valueOf(roomInfo.anchor.level);
        onlineInfo.anchorName = roomInfo.anchor.nickName;
        onlineInfo.furl = roomInfo.user.faceUrl;
        onlineInfo.aID = String.valueOf(roomInfo.anchor.id);

        if (msg.sendState == 1) {
            onlineInfo.setSendSuccess(1);
            for (int i = 0; i < dynamicItems.size(); i++) {
                int type = dynamicItems.get(i).getType();
                if (type == 5) {
                    SendFailedFansWallInfo failedItem = (SendFailedFansWallInfo) dynamicItems.get(i);
                    SendFailedFansWallInfo.FailedItem item = failedItem.new FailedItem();
                    item.key = msg.uniqueKey;
                    item.tt = msg.time;
                    failedItem.failedItems.add(item);
                    break;
                }
            }
        } else {
            onlineInfo.setSendSuccess(msg.sendState);
        }


        // make sure the local message manager exists before parsing the picture list
        LocalMessageManager.getInstance(LiveBaseApplication.getContext());
        List<String> local_list_pictures = LocalMessageManager.parsePictures(msg.pictures);
        for (int i = 0; i < local_list_pictures.size(); i++) {
            String onlineFilePath = local_list_pictures.get(i);
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.originalUrl = onlineFilePath;
            pictureInfo.thumbnailUrl = onlineFilePath;
            //图片原始
            Picture original = new Picture();
            original.type = 1;
            original.url = onlineFilePath;
            int k = msg.orientation;
            int[] orWidth = ImageUtils.getImageSize(LibAppApplication.getContext(),
                    onlineFilePath, k);
            original.width = orWidth[0];
            original.height = orWidth[1];
            //缩略图链接
            Picture thumbnail = new Picture();
            thumbnail.type = 2;
            thumbnail.url = onlineFilePath;
            int[] thWidth = ImageUtils.getImageSize(LibAppApplication.getContext(),
                    onlineFilePath, k);
            thumbnail.width = thWidth[0];
            thumbnail.height = thWidth[1];

            pictureInfo.pictures.add(original);
            pictureInfo.pictures.add(thumbnail);
            onlineInfo.pictureInfos.add(pictureInfo);
        }
        if (index > -1) {
            if (!addIfAbsent(onlineInfo)) {
                dynamicItems.add(index, onlineInfo);
            }


        } else {
            if (!addIfAbsent(onlineInfo)) {
                dynamicItems.add(onlineInfo);
            }
        }

    }

    /**
     * Requires login. The anchor on their own room always gets the menu. A follower in a room
     * whose type isn't 3 needs goldLevel above 2 or activeLevel above 3: gold 2 with active 3 gets
     * the toast, while gold 3 with active 1 gets the menu. A non-follower goes through the
     * fans-wall loader with PublishFansCallback.
     */
    @OnClick(R.id.room_dynamic_add_new)
    public void showPublishNewDialog() {

        if (LoginUtil.isLoggedIn()) {

            if (roomInfo.anchor.id == roomInfo.user.id) {
                showPublishMenu();
            } else if (isFollowing) {

                if (roomInfo.room.type != 3) {
                    if (roomInfo.user.goldLevel <= 2 && roomInfo.user.activeLevel <= 3) {
                        showFollowRequiredToast();
                    } else {
                        showPublishMenu();
                    }
                } else {
                    showPublishMenu();
                }
            } else {

                new FansWallLoader(this, String.valueOf(roomInfo.anchor.id), new PublishFansCallback(this)).load();

            }

        } else {
            LoginUtil.gotoLogin();
        }

    }


    /**
     * The role is set after show: 3 when the user is the anchor, 2 otherwise.
     */
    private void showPublishMenu() {
        if (publishMenu != null) {
            publishMenu.show();
            if (roomInfo.user.id == roomInfo.anchor.id) {
                publishMenu.setRole(3);
            } else {
                publishMenu.setRole(2);
            }

        }

    }

    // open camera

    final void openCamera() {
        if (cameraPhotoFile == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraPhotoFile = MediaScanHelper.createPhotoFile();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
            startActivityForResult(intent, 101);
        }


    }
	/* open gallery */

    final void openUserPhotos() {
        Intent intent = new Intent();
        intent.setClass(this, UserPhotosActivity.class);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("anchorId", String.valueOf(roomInfo.anchor.id));
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);

    }


    private void showFollowRequiredToast() {
        Toast t = Toast.makeText(this, "只有关注的粉丝，活跃等级>3级或金主等级>2级才能发动态哦！", Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * With the "SIGN" tag it needs a network and a login. A follower or the anchor then loads the
     * sign info into signCallback; anyone else goes through the fans-wall loader first. With the
     * "TOGO" tag it opens the sign calendar for this anchor.
     */
    @OnClick(R.id.room_dynamic_sign)
    public void signIn() {
        Logger.debug("RoomDynamicActivity", "signIn[10]>>>>>>>>>>>>>>>click");
        if (mDynamicSign.getTag().equals("SIGN")) {
            Logger.debug("RoomDynamicActivity", "signIn[1]>>>>>>>>>>>>>>>");
            if (!NetWorkUtil.isNetworkConnected(this)) {
                LoginNavigator.showToast(this, "");
            } else {
                if (LoginUtil.isLoggedIn()) {

                    if (isFollowing || roomInfo.anchor.id == roomInfo.user.id) {
                        MobclickAgent.onEvent(this, "fanswall_sign_finish");
                        new NewDynamicSignUtil(this).loadSignInfo(String.valueOf(roomInfo.anchor.id), signCallback);
                    } else {
                        new FansWallLoader(this, String.valueOf(roomInfo.anchor.id), new SignFansCallback(this)).load();
                    }


                } else {
                    LoginUtil.gotoLogin();
                }

            }

        } else if (mDynamicSign.getTag().equals("TOGO")) {

            Logger.debug("RoomDynamicActivity", "goto sign detail[1]>>>>>>>>>>>>>>>");
            SignCalendarActivity.start(this, String.valueOf(roomInfo.anchor.id), 0);
        }

    }

    /**
     * The "FOLLOW" tag sends a follow through the loader. The "FOLLOWING" tag asks for
     * confirmation first, and the dialog's callback carries out the unfollow.
     */
    @OnClick(R.id.room_dynamic_follow)
    public void followActor() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            LoginNavigator.showToast(this, "");
        } else {
            if (LoginUtil.isLoggedIn()) {
                if (mRoomDynamicFollow.getTag().equals("FOLLOW")) {
                    new FansWallLoader(this, String.valueOf(roomInfo.anchor.id), new FollowFansCallback(this)).follow();


                } else if (mRoomDynamicFollow.getTag().equals("FOLLOWING")) {
                    new CommonDialog.Builder(this).setTitle(R.string.dialog_title_cancel_attentation).
                            setMessage(R.string.dialog_message_cancel_attentation).
                            setConfirmText(R.string.dialog_right_btn_text).
                            setCancelText(R.string.dialog_left_btn_text).
                            setListener(new UnfollowDialogCallback(this)).build().show();
                }

            } else {
                LoginUtil.gotoLogin();
            }
        }
    }

    @OnClick(R.id.room_dynamic_close)
    public void closePage() {
        MobclickAgent.onEvent(this, "liveroom_dynamicsquare_close_click");
        finish();

    }


    /**
     * closePage and the header mask both end up here, so the mask is cleared and the slide-down
     * transition applied on every exit.
     */
    @Override
    public void finish() {
        resetHeaderMask();
        super.finish();
        overridePendingTransition(R.anim.umeng_socialize_slide_in_from_bottom, R.anim.umeng_socialize_slide_out_from_bottom);
    }


    /**
     * The event is handled as a like: the count is raised locally and shown before the request is
     * sent. pendingCommentEvent must be set first because requestCommentAction reads it.
     */
    public void onEventMainThread(CommentRemoveEvent event) {
        if (!isLoading) {
            pendingCommentEvent = event;
            String uniqueKey = pendingCommentEvent.uniqueKey;
            int likeNum = addLike(uniqueKey);
            dynamicAdapter.updateLike(uniqueKey, (likeNum));
            requestCommentAction();
        }
    }


    /**
     * Inserts the stored message in time order and scrolls to it after 500 ms, once the list has
     * redrawn.
     */
    public void onEventMainThread(PictureSendSuccessEvent event) {
        if (!isLoading) {

            insertItemSorted(LocalMessageManager.getInstance(this).getMessage(event.getMessageKey()));
            dynamicAdapter.notifyDataSetChanged();

            handler.postDelayed(new ScrollToNewRunnable(this), 500);
        }
    }


    //离线消息+图片 发送失败

    public void onEventMainThread(PictureSendErrorEvent event) {
        if (!isLoading) {
            int failedIndex = -1;
            for (int i = 0; i < dynamicItems.size(); i++) {
                int type = dynamicItems.get(i).getType();
                if (type == 5) {
                    failedIndex = i;
                    break;
                }
            }

            LocalMessage msg = LocalMessageManager.getInstance(this).getMessage(event.getMessageKey());
            String uniqueKey = msg.uniqueKey;


            for (int i = 0; i < dynamicItems.size(); i++) {
                BaseFansWallInfo item = dynamicItems.get(i);

                if (item.getUniqueKey().equals(uniqueKey) && failedIndex != -1) {
                    SendFailedFansWallInfo failedItem = (SendFailedFansWallInfo) dynamicItems.get(failedIndex);
                    List<SendFailedFansWallInfo.FailedItem> failedList = failedItem.failedItems;

                    for (int j = 0; j < failedList.size(); j++) {
                        if (failedList.get(j).key.equals(uniqueKey)) {
                            return;
                        }
                    }
                    SendFailedFansWallInfo.FailedItem failedItem1 = failedItem.new FailedItem();
                    failedItem1.key = uniqueKey;
                    failedItem1.tt = msg.time;
                    failedItem.failedItems.add(failedItem1);
                    item.setSendSuccess(1);
                    dynamicAdapter.addFailedItem(uniqueKey, failedItem1);
                    return;
                }

            }
        }
    }

    /**
     * An empty unique key only updates the hidden flag.
     */
    public void onEventMainThread(FansWallRefreshEvent event) {
        isHeaderHidden = event.isHidden();
        if (!TextUtils.isEmpty(event.getUniqueKey())) {
            removeItemByKey(event.getUniqueKey());
        }
    }

    public void onEventMainThread(FansWallEvent event) {
        removeComment(event.getCommentId(), event.getUniqueKey());
    }


    public void onEventMainThread(PictureDeleteEvent event) {
        removeSendItem(event.getUniqueKey());
    }


    /**
     * Builds a sent type-4 mood item for the current user. Its bid comes from the part of the key
     * before '*' when the key has exactly two parts, so "123*4" gives 123. The item goes in before
     * the first row whose type is none of 2, 5, 7 or 11. If no such row exists, or the key is
     * already known, nothing is inserted.
     */
    public void onEventMainThread(MoodSendSuccessEvent event) {
        if (!isLoading) {
            String key = event.getUniqueKey();

            FansWallGraphicObject moodInfo = new FansWallGraphicObject();
            moodInfo.setType(4);
            moodInfo.setUniqueKey(key);
            MoodInfo mood = new MoodInfo();
            mood.moodId = Integer.parseInt(event.getMoodId());
            mood.desc = event.getDesc();
            moodInfo.moodInfo = mood;
            moodInfo.setDataSource(16);
            moodInfo.setSendSuccess(2);
            moodInfo.setTime(System.currentTimeMillis());
            moodInfo.nn = roomInfo.anchor.nickName;
            moodInfo.role = RoleManager.getInstance().getRole();
            moodInfo.pID = String.valueOf(roomInfo.user.id);
            moodInfo.al = String.valueOf(roomInfo.anchor.level);
            moodInfo.aID = String.valueOf(roomInfo.anchor.id);
            moodInfo.anchorFurl = roomInfo.anchor.faceUrl;

            String[] suniqueKey = key.split("\\*");

            String bid = "";

            if (suniqueKey.length == 2) {
                bid = suniqueKey[0];
            }

            moodInfo.setBid(Integer.parseInt(bid));


            for (int i = 0; i < dynamicItems.size(); i++) {
                BaseFansWallInfo item = dynamicItems.get(i);
                int type = item.getType();

                if (type != 2 && type != 5 && type != 11) {
                    if (type != 7) {
                        if (!addIfAbsent(moodInfo)) {
                            dynamicItems.add(i, moodInfo);
                            break;
                        }
                    }

                }
            }

            dynamicAdapter.notifyDataSetChanged();
            handler.postDelayed(new ScrollToMoodRunnable(this), 500);
        }
    }


    /**
     * The like count is raised locally and then passed to the adapter.
     */
    public void onEventMainThread(LikeResultEvent event) {

        if (!isLoading) {
            String uniqueKey = event.getUniqueKey();

            int likeNum = addLike(uniqueKey);
            dynamicAdapter.updateLike(uniqueKey, (likeNum));
        }
    }

    //comment loaded

    public void onEventMainThread(CommentsLoadedEvent event) {
        if (!isLoading) {
            String uniqueKey = event.getUniqueKey();
            List<CommentInfo> commentInfos = event.getCommentInfos();
            int totalComment = event.getTotal();

            for (int i = 0; i < dynamicItems.size(); i++) {
                BaseFansWallInfo item = dynamicItems.get(i);


                if (item.getUniqueKey().equals(uniqueKey)) {
                    FansWallGraphicObject fwgObject = (FansWallGraphicObject) item;
                    fwgObject.commentInfos.clear();
                    fwgObject.commentInfos.addAll(commentInfos);
                    fwgObject.cn = totalComment;
                    fwgObject.UI_show_cn = 3;
                    dynamicAdapter.updateComments(fwgObject);
                    break;
                }
            }
        }
    }

    /**
     * Comments added from the detail page are skipped.
     */
    public void onEventMainThread(CommentAddEvent event) {
        if (!isLoading) {
            if (!event.isFromDetail()) {
                String uniqueKey = event.getUniqueKey();

                CommentInfo addedComment = event.getComment();
                addComment(addedComment, uniqueKey);
            }

        }
    }


    /**
     * Removes the key from the failed groups it passes. It then rewrites the first matching item
     * with the server's bid and type, using the key "bid*type": bid 88 and type 4 give "88*4".
     * Finally the adapter swaps the item in under the old key.
     */
    public void onEventMainThread(MoodRetrySuccessEvent event) {
        if (!isLoading) {

            String key = event.getUniqueKey();
            for (int i = 0; i < dynamicItems.size(); i++) {
                BaseFansWallInfo item = dynamicItems.get(i);
                int type = item.getType();

                if (type == 5) {

                    SendFailedFansWallInfo failedItem = (SendFailedFansWallInfo) item;
                    List<SendFailedFansWallInfo.FailedItem> fItems = failedItem.failedItems;
                    for (int j = 0; j < fItems.size(); j++) {

                        SendFailedFansWallInfo.FailedItem fItem = fItems.get(j);
                        if (fItem != null && fItem.key.equals(key)) {
                            fItems.remove(j);
                            break;
                        }
                    }

                } else {
                    String uniqueKey = item.getUniqueKey();

                    if (uniqueKey.equals(key)) {
                        int bid = (int) event.getBid();
                        int btype = event.getType();

                        StringBuffer buffer = new StringBuffer();
                        buffer.append(bid + "*");
                        buffer.append(btype);
                        FansWallGraphicObject moodItem = (FansWallGraphicObject) item;
                        moodItem.pID = String.valueOf(roomInfo.user.id);
                        moodItem.aID = String.valueOf(roomInfo.anchor.id);
                        moodItem.al = String.valueOf(roomInfo.anchor.level);
                        moodItem.anchorName = roomInfo.anchor.nickName;
                        moodItem.setType(btype);
                        moodItem.setBid(bid);
                        moodItem.setSendSuccess(2);
                        moodItem.setDataSource(16);
                        moodItem.setUniqueKey(buffer.toString());

                        dynamicAdapter.replaceItem(key, moodItem);
                        break;
                    }
                }

            }


        }
    }


    /**
     * Adds the gold to the matching item and hands the result to the adapter, which receives null
     * when no item has that key.
     */
    public void onEventMainThread(SponsorEvent event) {
        if (!isLoading) {
            FansWallGraphicObject itemInfo = addSponsor(event.uniqueKey, event.goldNum);
            dynamicAdapter.updateSponsor(itemInfo);
        }
    }

    /**
     * The role and level are copied only when both are non-zero.
     */
    public void onEventMainThread(FollowSuccessEvent event) {

        mRoomDynamicFollow.setTag("FOLLOWING");
        isFollowing = true;
        if (actorCardView != null) {
            actorCardView.showFollowing();
        }

        animateFollowSuccess();
        if (event.getLevel() != 0 && event.getRole() != 0) {
            RoleManager.getInstance().setRole(event.getRole());
            RoleManager.getInstance().setLevel(event.getLevel());
        }


    }

    /**
     * Flips the button from 0 to 90 degrees around the X axis over 300 ms; FollowAnimEndListener
     * runs when the flip ends.
     */
    public void animateFollowSuccess() {
        if (mRoomDynamicFollow != null) {
            final ObjectAnimator animX = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", 0, 90);
            animX.setInterpolator(new AccelerateDecelerateInterpolator());
            animX.setDuration(300);
            animX.start();
            animX.addListener(new FollowAnimEndListener(this));
        }

    }

    /**
     * The same 90-degree flip as animateFollowSuccess, but it ends in UnfollowAnimEndListener.
     */
    public void animateUnfollow() {
        if (mRoomDynamicFollow != null) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(mRoomDynamicFollow, "rotationX", 0, 90);
            animX.setInterpolator(new AccelerateDecelerateInterpolator());
            animX.setDuration(300);
            animX.start();
            animX.addListener(new UnfollowAnimEndListener(this));
        }

    }


    /**
     * Unlike the follow event, the role and level here are copied whatever their values.
     */
    public void onEventMainThread(UnfollowSuccessEvent event) {

        if (mRoomDynamicFollow != null) {
            mRoomDynamicFollow.setTag("FOLLOW");
        }

        isFollowing = false;

        animateUnfollow();
        if (actorCardView != null) {
            actorCardView.showFollow();
        }

        RoleManager.getInstance().setRole(event.getRole());
        RoleManager.getInstance().setLevel(event.getLevel());


    }


    /**
     * An empty key is ignored. Failed groups met along the way lose that key. The first ordinary
     * item with the key is removed and the scan stops, and the adapter is refreshed either way.
     */
    private void removeSendItem(String uniqueKey) {
        if (!TextUtils.isEmpty(uniqueKey)) {
            for (int i = 0; i < dynamicItems.size(); i++) {

                BaseFansWallInfo item = dynamicItems.get(i);
                int type = item.getType();
                if (type == 5) {
                    SendFailedFansWallInfo failedItem = (SendFailedFansWallInfo) item;
                    List<SendFailedFansWallInfo.FailedItem> fItems = failedItem.failedItems;
                    for (int j = 0; j < fItems.size(); j++) {
                        SendFailedFansWallInfo.FailedItem fItem = fItems.get(j);
                        if (fItem != null && fItem.key.equals(uniqueKey)) {
                            fItems.remove(j);
                            break;
                        }
                    }
                } else {
                    if (item.getUniqueKey().equals(uniqueKey)) {
                        dynamicItems.remove(i);
                        break;
                    }
                }


            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first item with the key and refreshes the adapter only if one was found.
     */
    public void removeItemByKey(String uniquekey) {
        for (int i = 0; i < dynamicItems.size(); i++) {
            BaseFansWallInfo item = dynamicItems.get(i);
            if (item.getUniqueKey().equals(uniquekey)) {
                dynamicItems.remove(i);
                dynamicAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * If the comment is among the loaded ones, it is removed and both the total and shown counts
     * drop by one. If some comments are loaded but not this one, only the total drops. If none are
     * loaded, nothing changes.
     */
    public void removeComment(long cid, String uniqueKey) {
        for (int i = 0; i < dynamicItems.size(); i++) {
            BaseFansWallInfo item = dynamicItems.get(i);
            if (item.getUniqueKey().equals(uniqueKey)) {
                FansWallGraphicObject fwgObject = (FansWallGraphicObject) item;
                List<CommentInfo> commentInfos = fwgObject.commentInfos;
                int size = commentInfos.size();
                if (size > 0) {
                    for (int j = 0; j < size; j++) {
                        if (cid == commentInfos.get(j).ID) {
                            fwgObject.cn = (fwgObject.cn - 1);
                            fwgObject.UI_show_cn = (fwgObject.UI_show_cn - 1);
                            commentInfos.remove(j);
                            dynamicAdapter.removeComment(cid, uniqueKey, fwgObject);
                            return;
                        }
                    }
                    fwgObject.cn = (fwgObject.cn - 1);
                    dynamicAdapter.removeComment(cid, uniqueKey, fwgObject);
                }
            }
        }
    }


    // add like for item  which is like clicked

    public int addLike(String uniqueKey) {

        int likeNum = 0;
        for (int i = 0; i < dynamicItems.size(); i++) {
            BaseFansWallInfo item = dynamicItems.get(i);


            if (item.getUniqueKey().equals(uniqueKey)) {
                FansWallGraphicObject fwgObject = (FansWallGraphicObject) item;
                fwgObject.ln = (fwgObject.ln + 1);
                likeNum = fwgObject.ln;
                fwgObject.liked = true;
                break;
            }
        }
        return likeNum;
    }

    //add sponsor for item

    public FansWallGraphicObject addSponsor(String uniqueKey, int goldNum) {
        for (int i = 0; i < dynamicItems.size(); i++) {
            BaseFansWallInfo item = dynamicItems.get(i);


            if (item.getUniqueKey().equals(uniqueKey)) {
                FansWallGraphicObject fwgObject = (FansWallGraphicObject) item;
                fwgObject.spNum += goldNum;
                SponsorHelper2.addSponsor(fwgObject.sponsorList, UserInfo.getInstance().getUserInfo(), goldNum);

                return fwgObject;

            }
        }
        return null;
    }

    /**
     * The new comment goes to the front and is marked first, and the old first comment loses that
     * mark. The total rises by one. The shown count rises only while it is below 3, so 1 becomes 2
     * but 3 stays 3.
     */
    private void addComment(CommentInfo comment, String uniqueKey) {
        for (int i = 0; i < dynamicItems.size(); i++) {
            BaseFansWallInfo item = dynamicItems.get(i);


            if (item.getUniqueKey().equals(uniqueKey)) {
                FansWallGraphicObject fwgObject = (FansWallGraphicObject) item;
                List<CommentInfo> commentInfos = fwgObject.commentInfos;
                if (commentInfos.size() > 0) {
                    commentInfos.get(0).isFirstItem = false;

                }
                comment.isFirstItem = true;

                fwgObject.cn = (fwgObject.cn + 1);
                if (fwgObject.UI_show_cn < 3) {
                    fwgObject.UI_show_cn = fwgObject.UI_show_cn + 1;
                }
                commentInfos.add(0, comment);
                dynamicAdapter.addComment(comment, fwgObject);
                break;
            }
        }
    }

    /**
     * Only commentType 3 opens the input. The stored event becomes the target for sendComment, and
     * the reply label plus the user's name is shown when a name is present.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj event) {
        if (event.commentType == 3) {
            replyTarget = event;

            String obj = replyTarget.toUserName;
            if (!TextUtils.isEmpty(obj)) {
                mInputCommentLayout.showInput(getString(R.string.fans_wall_replay) + obj);
            } else {
                mInputCommentLayout.showInput(null);
            }

        }

    }

    /**
     * While the comment input is visible, back only hides it; super is not called, so the page
     * stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && mInputCommentLayout.getVisibility() == View.VISIBLE) {
            mInputCommentLayout.hideLayout();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
