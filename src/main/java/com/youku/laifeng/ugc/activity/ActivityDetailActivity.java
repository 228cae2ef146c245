/*
 * Shows one feed item passed in the launch intent as a parcelable, with a header bound according
 * to its content type, a like/comment/sponsor tab pager, a comment input bar and a delete action
 * in the toolbar. onCreate runs initData, initView and initActionBar in that order; initView
 * inflates one of two view stubs and then requests fresh detail data. Network results and sponsor
 * animation callbacks are turned into numbered messages on mWeakHandler, so view updates run on
 * the main thread, while event bus events arrive through the onEventMainThread methods. Sponsoring
 * uses a touch listener plus a polling thread: a tap sponsors one unit, while a hold longer than
 * 500 ms plays an animation whose frames raise a count up to 100, and that count is trimmed to the
 * cached coin balance before the request is sent.
 */
package com.youku.laifeng.ugc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.module.imareawidget.common.IAntiRubbishListener;
import com.youku.laifeng.baselib.commonwidget.ugc.dialog.AnitRubbishDialog;
import com.youku.laifeng.baselib.commonwidget.ugc.widget.EditTextPreIme;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.storage.AppStateHolder;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.utils.ProtocolUtil;
import com.youku.laifeng.baselib.utils.LFProtocolUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.SafeParser;
import com.youku.laifeng.baseutil.widget.CustomSelectorImageView;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.dialog.PegasusAlertDialog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ugcattention.IUgcStatistics;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.adapter.FragmentsViewPagerAdapter;
import com.youku.laifeng.ugc.animation.SponsorAnimationSurfaceView;
import com.youku.laifeng.ugc.util.ActivityFinishHelper;
import com.youku.laifeng.ugc.helper.AnchorPageOpener;
import com.youku.laifeng.ugc.util.FansWallSignalViewLongClickUtil;
import com.youku.laifeng.ugc.util.UgcCommonUtil;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.ugc.util.LoginRefreshHelper;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.util.SponsorHelper;
import com.youku.laifeng.ugc.util.FanWallShowUtil;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.ugc.helper.SponsorListUtil;
import com.youku.laifeng.ugc.fragment.DynamicDetailCommentFragmentNew;
import com.youku.laifeng.ugc.fragment.DynamicDetailLikeFragmentNew;
import com.youku.laifeng.ugc.fragment.DynamicDetailSponsorFragmentNew;
import com.youku.laifeng.ugc.model.DynamicDetailCommentEventObj;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;
import com.youku.laifeng.ugc.model.MoodInfo;
import com.youku.laifeng.ugc.model.PictureInfo;
import com.youku.laifeng.ugc.model.Sponsor;
import com.youku.laifeng.fanswall.contants.MoodContant;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;
import com.youku.laifeng.ugc.widget.DynamicDetailSponsorListLayout;
import com.youku.laifeng.ugc.widget.FansWallSendLayout;
import com.youku.laifeng.ugc.widget.OneFrameAnimationView;
import com.youku.laifeng.ugc.widget.StickyNavLayout;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailActivity extends AppCompatActivity implements View.OnClickListener, IAntiRubbishListener {

    /**
     * Every method first checks AndroidInstantRuntime.support with its own string id. When that
     * reports true, the arguments are passed to ipc$dispatch and the method's own body is skipped.
     * Otherwise the body below runs as written.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "ActivityDetailActivity";

    private Context mContext;
    /**
     * Set true when loadDetail starts a request and set back to false once that request's result
     * has been handled, whether it was data, a failure or a deleted item.
     */
    private boolean isLoading = false;
    /**
     * Read from the "comeFromLiveRoomDetail" extra, with 2 as the default. The value 1 makes a
     * click on the anchor text just finish this screen, and makes a login change also store the
     * refreshed roles and rights in SaveRoleAndRightUtil.
     */
    private int comeFromType;

    /**
     * Starts as the parcelable from the intent and is replaced by a new object built from JSON
     * each time onDataLoaded runs. Likes, comment deletions and sponsor successes change its
     * counters in place.
     */
    private FansWallGraphicObject detailObject;
    private CommonToolBarLayout toolBar;
    private FansWallSendLayout inputLayout;
    private TextView likeCountText, commentCountText, sponsorCountText;
    private CustomFanWallBtn loveButton, commentButton, sponsorButton;
    private ImageView likeTabIcon, commentTabIcon, sponsorTabIcon, publisherPhoto, publisherLevel;
    private TextView publisherName, publishTime, contentText, anchorText, liveNumberText, activityDesc;
    private ImageView publisherBlurIcon;
    private ImageView liveNumberIcon;
    private CustomSelectorImageView anchorBigPic;
    private CustomSelectorImageView activityBigPic;
    private View sponsorDivider, tabDivider;
    private ImageView moodIcon;
    private TextView moodText;
    private boolean hasRole;
    private Button resendButton;
    /**
     * Taken once from the passed object in initData and never updated from reloaded data. The
     * value 16 selects the video stub in initView; onDataLoaded uses 1, 4 and 16 to pick a binder.
     */
    private int contentType;
    private  int iconType;//1:直播中
    /**
     * Read from the "dynamic_message_type" extra, and -1 when that extra is absent. It chooses the
     * first tab, opens the input automatically for 6, and for any value other than -1 makes the
     * sticky header start stuck.
     */
    private int messageType = -1;
    /**
     * Index of the highlighted tab. switchTab keeps it in step with the pager, and refreshAllTabs
     * uses it to decide which fragment gets a full refresh.
     */
    private int currentTab;
    private TabViewPager contentViewPager;
    private FragmentsViewPagerAdapter pagerAdapter;
    private DynamicDetailLikeFragmentNew likeFragment;
    private DynamicDetailCommentFragmentNew commentFragment;
    private DynamicDetailSponsorFragmentNew sponsorFragment;
    /**
     * True only when the current user is an anchor whose id equals the feed's anchor id. It is
     * passed to the sponsor fragment.
     */
    private boolean isOwnAnchorFlag = false;
    private StickyNavLayout stickyNavLayout;
    private DynamicDetailSponsorListLayout sponsorListLayout;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Text of the comment being replied to when the screen opens with message type 6 and a
     * commentInfo extra. The delayed input popup prefixes it with the reply label.
     */
    private String replyText;

    //comment event
    private DynamicDetailCommentEventObj mCurDetailCommentEventObj;
    /**
     * The last comment text sent from the input bar. It is kept so that showOptionsDialog can send
     * the same text again once the user has gained the needed role.
     */
    private String mCurSendCommentContent;
    /**
     * The feed's unique key. It goes to the comment fragment and to the sponsor list, and is
     * passed with each sponsor request.
     */
    private String key;

    private long mBid;
    private String mAnchorId;
    /**
     * Permission bits, first from the intent and later from a role refresh. The delete button's
     * visibility is decided from this value only once, in initActionBar.
     */
    private int rights ;
    private int roles;
    /**
     * Falls back to the "roomId" extra when the object has none. It is replaced by the reloaded
     * object's room id in onDataLoaded and then pushed to the sponsor list and the fragments.
     */
    private String mRoomId;
    /**
     * An empty feed id hides everything about sponsoring: the button, the third tab, the sponsor
     * list and the sponsor fragment.
     */
    private String mFeedId;
    private ILogin loginService;

    private FrameLayout mFrameLayout;
    /**
     * Created on first use by showAntiRubbishVerifyDialog and reused after that, so at most one
     * captcha dialog exists.
     */
    private AnitRubbishDialog mDialog;

    //=========== sponsor animation =============
    SponsorAnimationSurfaceView sponsorAnimationView = null;
    /**
     * Built in initData, which also asks it for the unit price. Every cost calculation reads that
     * price through getPrice.
     */
    private SponsorHelper sponsorHelper = null;
    /**
     * Index of the last drawn animation frame. Message 241 sets it to -1, so the first frame
     * message brings it to 0.
     */
    private int playIndex = 0;

    /**
     * Pager callbacks. Only page selection does anything here: it moves the tab highlight.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30189")) {
                ipChange.ipc$dispatch("30189", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
            }
        }

        // Runs both for swipes and for setCurrentItem calls made from the tab label clicks, so the
        // labels and the indicator follow the pager either way.
        @Override
        public void onPageSelected(int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30190")) {
                ipChange.ipc$dispatch("30190", new Object[]{this, new Integer(position)});
                return;
            }
            switchTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30193")) {
                ipChange.ipc$dispatch("30193", new Object[]{this, new Integer(state)});
            }
        }

    };

    /**
     * Shared listener for the like, comment and detail requests. It tells them apart by comparing
     * response.url with the configured URLs, and hands most results to mWeakHandler as messages
     * instead of changing views itself.
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29764")) {
                ipChange.ipc$dispatch("29764", new Object[]{this, response});
                return;
            }
            // Feed data result: a body that parses posts 144 with the JSON object, and a parse
            // error or a non-SUCCESS code posts 145.
            if (response.url.equals(UrlConfig.getInstance().feedDataUrl)) {
                if (response.responseCode.equals("SUCCESS")) {
                    JSONObject obj = null;
                    Message msg = new Message();
                    try {
                        obj = new JSONObject(response.responseData);
                        msg.what = 144;
                        msg.obj = obj;
                        mWeakHandler.sendMessage(msg);
                    } catch (JSONException e) {
                        msg.what = 145;
                        mWeakHandler.sendMessage(msg);
                        e.printStackTrace();
                    }
                } else {
                    mWeakHandler.sendEmptyMessage(145);
                }
            } else if (response.url.equals(UrlConfig.getInstance().commentPublishUrl)) {
                // The progress dialog opened by sendComment is closed through the handler before
                // the response code is looked at, so it closes whatever the outcome.
                mWeakHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30210")) {
                            ipChange.ipc$dispatch("30210", new Object[]{this});
                            return;
                        }
                        WaitingProgressDialog.close();
                    }
                });
                if (response.responseCode.equals("SUCCESS")) {
                    // On success the server's message is shown as a toast, and message 146 then
                    // hides the input bar.
                    ToastUtil.showToast(ActivityDetailActivity.this, response.responseMessage);
                    Message msg = new Message();
                    msg.what = 146;
                    msg.obj = response.responseBody;
                    mWeakHandler.sendMessage(msg);
                } else if (response.responseCode.equals("FANS_INNEED")) {
                    mWeakHandler.sendEmptyMessage(148);
                } else if(response.responseCode.equals("CAPTCHA_NEED_TYPEIN")){
                    mWeakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "30064")) {
                                ipChange.ipc$dispatch("30064", new Object[]{this});
                                return;
                            }
                            showAntiRubbishVerifyDialog();
                        }
                    });
                } else {
                    // Any other code posts 147 with the whole response, and showMessageToast shows
                    // its responseMessage.
                    Message msg = new Message();
                    msg.what = 147;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                }
            } else if (response.url.equals(UrlConfig.getInstance().deleteFeedUrl)) {
                // Same handling as the private listener in deleteFeed: 152 on SUCCESS and 153
                // otherwise, with the progress dialog closed first.
                WaitingProgressDialog.close();
                Message msg = new Message();
                if (response.responseCode.equals("SUCCESS")) {
                    msg.what = 152;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                } else {
                    msg.what = 153;
                    msg.obj = response;
                    mWeakHandler.sendMessage(msg);
                }

            } else if (response.url.equals(UrlConfig.getInstance().dynamicDetailUrl)) {
                Message msg = new Message();
                if (response.responseCode.equals("SUCCESS")) {
                    JSONObject jsonParentObj = null;
                    try {
                        jsonParentObj = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonParentObj == null) {
                        msg.what = 257;
                        mWeakHandler.sendMessage(msg);
                        return;
                    }
                    JSONObject responseObj = jsonParentObj.optJSONObject("response");
                    JSONObject data = responseObj.optJSONObject("data");
                    if (data == null) {
                        msg.what = 257;
                    } else {
                        msg.what = 256;
                        msg.obj = data;
                    }
                } else if (response.responseCode.equals("FAILED")) {
                    msg.what = 257;
                } else if (response.responseCode.equals("DATA_DEL")) {
                    msg.what = 258;
                    msg.obj = response.responseMessage;
                }
                mWeakHandler.sendMessage(msg);
            }
        }

        // Transport failures are mapped to the failure messages for the same URLs. A comment
        // failure reuses 147 so the response's message is shown, and a delete failure only closes
        // the progress dialog.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29765")) {
                ipChange.ipc$dispatch("29765", new Object[]{this, response});
                return;
            }
            if (response.url.equals(UrlConfig.getInstance().feedDataUrl)) {
                mWeakHandler.sendEmptyMessage(145);
            } else if (response.url.equals(UrlConfig.getInstance().commentPublishUrl)) {
                Message msg = new Message();
                msg.what = 147;
                msg.obj = response;
                mWeakHandler.sendMessage(msg);
            } else if (response.url.equals(UrlConfig.getInstance().feedDetailUrl)) {
                mWeakHandler.sendEmptyMessage(257);
            } else if (response.url.equals(UrlConfig.getInstance().deleteFeedUrl)) {
                WaitingProgressDialog.close();
            } else if (response.url.equals(UrlConfig.getInstance().dynamicDetailUrl)) {
                mWeakHandler.sendEmptyMessage(257);
            }
        }
    };

    // message codes come from the request listeners, the long press thread and the sponsor animation callbacks
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {

        // Runs on the main thread. 146, 147 and 148 are comment results; 152 and 153 are delete
        // results; 256, 257 and 258 are detail results. 254 is the long-press tick from
        // SponsorPressTask, and 241 to 244 are the start, frame, stop and finish callbacks of the
        // sponsor animation. Every message is reported as handled.
        @Override
        public boolean handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29716")) {
                return ((Boolean) ipChange.ipc$dispatch("29716", new Object[]{this, msg})).booleanValue();
            }
            if (msg.what == 146) {
                hideInput(msg);
            } else if (msg.what == 148) {
                showOptionsDialog(msg);
            } else if (msg.what == 147) {
                showMessageToast(msg);
            } else if (msg.what == 152) {
                onDeleteSuccess();
                WaitingProgressDialog.close();
            } else if (msg.what == 153) {
                WaitingProgressDialog.close();
            } else if (msg.what == 256) {
                onDataLoaded(msg);
            } else if (msg.what == 257) {
                stopRefreshing();
            } else if (msg.what == 258) {
                onDeleteFailed((String) msg.obj);
            } else if (msg.what == 254 && isPressing) {
                long userBalance = getUserBalanceCoins();
                if (userBalance < sponsorHelper.getPrice()) {
                    if (isLongClickEnable) {
                        isLongClickEnable = false;
                        sponsorHelper.showChargeDialog();
                    }
                    LogUtil.i(TAG, "handleMessage[PLAY_SPONSOR_FRAME_MESSAGE]>>>>>>show recharge dialog......");
                } else {
                    playFrameAnimation((FansWallGraphicObject) msg.obj);
                }
            } else if (msg.what == 241) {
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_START]>>>sponsor animation play start[]");
                sponsorCount = 0;
                playIndex = -1;
            } else if (msg.what == 242) {
                // Each drawn frame moves the index on and turns it into a sponsor count: frames 0
                // to 20 add one each, giving 21 at index 20, and after that the count jumps to 30,
                // 40, 50 and so on up to 90, then stays at 100 from index 40.
                playIndex++;
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>play index = " + playIndex);
                if (playIndex <= 20) {
                    sponsorCount++;
                } else if ((playIndex == 21) || (playIndex == 22)) {
                    sponsorCount = 30;
                } else if (playIndex == 23 || playIndex == 24) {
                    sponsorCount = 40;
                } else if (playIndex == 25 || playIndex == 26 || playIndex == 27) {
                    sponsorCount = 50;
                } else if (playIndex == 28 || playIndex == 29 || playIndex == 30) {
                    sponsorCount = 60;
                } else if (playIndex == 31 || playIndex == 32 || playIndex == 33) {
                    sponsorCount = 70;
                } else if (playIndex == 34 || playIndex == 35 || playIndex == 36) {
                    sponsorCount = 80;
                } else if (playIndex == 37 || playIndex == 38 || playIndex == 39) {
                    sponsorCount = 90;
                } else {
                    sponsorCount = 100;
                }

                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>sponsor number count = " + sponsorCount);
                long balance = getUserBalanceCoins();
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user balance coins = " + balance);
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor price = " + sponsorHelper.getPrice());
                // Worked case: with a price of 2 and a balance of 50, index 21 sets the count to
                // 30 and the cost to 60, which is more than 50. The toast then offers 50 / 2 = 25,
                // long click is switched off and the animation is stopped.
                long cost = sponsorCount * sponsorHelper.getPrice();
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX]>>>>>>user sponsor cost = " + cost);
                if (cost > balance) {
                        LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXX");
                    long availableCount = balance / sponsorHelper.getPrice();
                    LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_PLAYING_INDEX] not enoughXXXXXXXXXXXXXavailableCount = " + availableCount);
                    String longStr = String.format(getString(R.string.lf_sponsor_coin_msg_long), String.valueOf(availableCount));
                    ToastUtil.showToast(mContext, longStr);
                    isLongClickEnable = false;
                    stopSponsorAnimation();
                }

                // Reaching 100 clamps the count and clears isSponsorCountNotFull. That ends the
                // press thread's loop and makes the finish message, not ACTION_UP, send the
                // sponsor request.
                if (sponsorCount >= 100) {
                    sponsorCount = 100;
                    isSponsorCountNotFull = false;
                }
            } else if (msg.what == 243) {
                // Stop callback: the animation view is removed and the flags are reset so that a
                // later tick can start a new animation.
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_STOP]>>>sponsor animation play stop[1]");
                mFrameLayout.removeAllViews();
                sponsorAnimationView = null;
                isAnimating = false; //reset flag
                playIndex = -1;
                // When the balance check stopped the animation while the finger is still down, the
                // count is kept so the later ACTION_UP can trim it to the balance and sponsor that
                // many.
                if (!isPressing) {
                    sponsorCount = 0;
                }
            } else if (msg.what == 244) {
                // Finish callback. A count that reached the cap is sponsored here as exactly 100,
                // using the object carried in the message; a count below the cap was already
                // handled by ACTION_UP.
                LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[1]");
                //handle over event
                if (!isSponsorCountNotFull) {
                    //long click ok
                    FansWallGraphicObject obj = (FansWallGraphicObject) msg.obj;
                    LogUtil.i(TAG, "handleMessage[SPONSOR_ANIMATION_FINISH]>>>sponsor animation play finish[2], sponsor number = " + sponsorCount);
                    sponsor(obj.getFeedId(), obj.getUniqueKey(), 100);
                }
                // Cleanup is the same whichever path finished the animation, and the count goes
                // back to 0.
                mFrameLayout.removeAllViews();
                sponsorAnimationView = null;
                playIndex = -1;
                sponsorCount = 0;
            }
            return true;
        }
    });

    //===========long click and single click =================
    public class SponsorTouchListener implements View.OnTouchListener {

        /**
         * The object given at construction, which is the one from the intent. A later reload in
         * onDataLoaded does not change the object this listener sponsors.
         */
        private FansWallGraphicObject detailObject;

        public SponsorTouchListener(FansWallGraphicObject obj){
            this.detailObject = obj;
        }

        /**
         * Drives both tap and long-press sponsoring for the sponsor button. It returns true for
         * every event, so the button gets no separate click handling.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29732")) {
                return ((Boolean) ipChange.ipc$dispatch("29732", new Object[]{this, v, event})).booleanValue();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // When login is needed, needLogin returns true and the press is consumed with
                    // no state set.
                    if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengpersonal")) {
                        return true;
                    }

                    // The press only arms when there is a network connection, the sponsor guide
                    // has been seen and the user is logged in. If any of these fails, isPressing
                    // stays false and ACTION_UP takes its else branch, which shows the network
                    // error or opens the guide.
                    if (!NetWorkUtil.isNetworkConnected(ActivityDetailActivity.this)) {
                        LogUtil.i(TAG, "ACTION_DOWN[network<<<]");
                    } else {
                        if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                            LogUtil.i(TAG, "ACTION_DOWN[guide<<<]");
                        } else {
                            if (!loginService.isLogin()) {
                                LogUtil.i(TAG, "ACTION_DOWN[login<<<]");
                            } else {
                                LogUtil.i(TAG, "ACTION_DOWN[11111111]");
                                // The button's bounds in its parent's coordinates. ACTION_MOVE
                                // checks against them to tell whether the finger has left the
                                // button.
                                touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                                // Each press starts from a clean state: not long-pressed, count
                                // not full, long click allowed, and the clock read for the 500 ms
                                // threshold.
                                isPressing = true;
                                isLongPressed = false;
                                isSponsorCountNotFull = true;
                                isLongClickEnable = true;
                                pressStartTime = SystemClock.elapsedRealtime();

                                // In SDK mode no press thread runs, so isLongPressed stays false
                                // and every release is handled as a tap that sponsors one unit.
                                if (!AppContext.isSdkMode) {
                                    pressThread = new Thread(new SponsorPressTask(detailObject));
                                    if (!pressThread.isAlive()) {
                                        pressThread.start();
                                    }
                                }
                            }
                        }
                    }
                    break;
                // A secondary pointer lifting is handled the same way as the last finger lifting.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    // A release while logged out starts the login flow instead of sponsoring.
                    if (!loginService.isLogin()) {
                        loginService.login(mContext);
                    } else {
                        if (isPressing) {
                            isPressing = false;
                            LogUtil.i(TAG, "ACTION_UP[3333333333]");
                            // Wakes the press thread from its timed wait so it sees isPressing as
                            // false and leaves its loop straight away.
                            synchronized (SponsorPressTask.class) {
                                SponsorPressTask.class.notifyAll();
                            }
                            // isLongPressed is only set by the press thread, once more than 500 ms
                            // have passed since ACTION_DOWN.
                            if (isLongPressed) {
                                //  long click
                                LogUtil.i(TAG, "ACTION_UP[3333333333]----LONG CLICK+++sponsor number = " + sponsorCount);
                                //1.stop animation
                                LogUtil.i(TAG, "ACTION_UP[3333333333]----mIsSponsorCountNotFull = " + isSponsorCountNotFull);
                                // The count stayed under the cap, so the release ends the
                                // animation and sponsors whatever has been counted so far.
                                if (isSponsorCountNotFull) {
                                    stopSponsorAnimation();
                                    //2.comparing user balance coins with cost
                                    long balance = getUserBalanceCoins();
                                    LogUtil.i(TAG, "ACTION_UP[3333333333]-----user balance coins = " + balance);
                                    long price = sponsorHelper.getPrice();
                                    LogUtil.i(TAG, "ACTION_UP[3333333333]-----user sponsor price = " + price);
                                    long cost = sponsorCount * sponsorHelper.getPrice();
                                    LogUtil.i(TAG, "ACTION_UP[3333333333]-----user sponsor cost = " + cost);
                                    if (cost > balance) {
                                        //reduce the count to what the balance covers
                                        long needBalance = cost - balance;
                                        // Units that the balance cannot cover, rounded up.
                                        // Example: count 30, price 2, balance 55 gives a shortfall
                                        // of 5, so 2 whole units plus a remainder of 1 makes 3,
                                        // and the count becomes 27, which costs 54.
                                        int needCount = (int) (needBalance / price);
                                        int need = (int) (needBalance % price);
                                        LogUtil.i(TAG, "ACTION_UP[3333333333]------need balance = " + need);
                                        if (need > 0) {
                                            needCount++;
                                        }
                                        sponsorCount = sponsorCount - needCount;
                                        LogUtil.i(TAG, "ACTION_UP[3333333333]-----eed sponsor number = " + needCount);
                                        LogUtil.i(TAG, "ACTION_UP[3333333333]-----sponsor number = " + sponsorCount);

                                    }

                                    // sponsor checks the balance again before sending the request.
                                    if (sponsorCount > 0) {//more than 0， sponsor for actual number
                                        sponsor(detailObject.getFeedId(), detailObject.getUniqueKey(), sponsorCount);
                                    }
                                } else {
                                    LogUtil.i(TAG, "ACTION_UP[3333333333]----isSponsorLongClickEnable ＝ TRUE");
                                    // The cap was reached. The sponsor request comes from the 244
                                    // finish message, so a capped count keeps its flag until the
                                    // animation has finished and sent it.
                                    if (sponsorAnimationView == null) {
                                        isSponsorCountNotFull = true;
                                    }
                                    isAnimating = false;//reset flag
                                }
                            } else {
                                // A tap sponsors one unit when the balance covers the price and
                                // plays the single-image animation; otherwise the charge dialog
                                // opens.
                                LogUtil.i(TAG, "ACTION_UP[3333333333]----Only ONE---------------number = " + sponsorCount);
                                long userBalance = getUserBalanceCoins();
                                if (userBalance >= sponsorHelper.getPrice()) {
                                    playOneFrameAnimation();
                                    //3.sponsor ONE
                                    sponsor(detailObject.getFeedId(), detailObject.getUniqueKey(), 1);
                                } else {
                                    sponsorHelper.showChargeDialog();
                                }
                            }
                            // The count goes back to its resting value of 1 after every armed
                            // release; message 241 sets it to 0 when a new animation starts.
                            sponsorCount = 1; //reset
                            isLongPressed = false;
                        }else {
                            // Release of a press that never armed. A missing network shows an
                            // error first; otherwise, if the guide has not been seen yet, the
                            // guide screen opens.
                            if (UgcCommonUtil.showNetError(ActivityDetailActivity.this)) {
                                LogUtil.i(TAG, "ACTION_UP[network!!!]");
                            } else {
                                if (!SharedPreferencesUtil.getInstance().getSponsorGuideHasGuided()) {
                                    LogUtil.i(TAG, "ACTION_UP[guide<<<]");
                                    SponsorGuideActivity.launch(ActivityDetailActivity.this);
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtil.i(TAG, "ACTION_MOVE[--------]");
                    if (touchRect != null) {
                        // Event coordinates are relative to the view, so adding the view's left
                        // and top edges puts them in the same parent coordinates as touchRect.
                        boolean isContains = touchRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY());
                        if (!isContains) {
                            LogUtil.i(TAG, "ACTION_MOVE[--------NOT CONTAINS]");
                            // Clearing isPressing ends the press thread's loop and makes any later
                            // ticks do nothing.
                            if (isPressing) {
                                isPressing = false;
                            }
                            // Dragging off the button during a long press stops the animation and
                            // resets the flags without sending any sponsor request.
                            if (isLongPressed) { //stop  sponsor animation
                                stopSponsorAnimation();
                                isSponsorCountNotFull = true;
                                isAnimating = false;//reset flag
                            }
                            sponsorCount = 1;//reset
                            isLongPressed = false;
                        }
                    }
                    break;
                // Cancel changes nothing, so the press state stays as the earlier events left it.
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            return true;
        }
    }

    //=========== sponsor long click thread =============
    public class SponsorPressTask implements Runnable{
        /**
         * The object sent along with every tick message, so the handler knows which item to
         * animate.
         */
        private FansWallGraphicObject detailObject;

        public SponsorPressTask(FansWallGraphicObject obj){
            this.detailObject = obj;
        }

        /**
         * Polls the shared volatile flags on its own thread. Before the 500 ms threshold the loop
         * checks again without waiting; after it, each pass sends one tick message and then waits.
         */
        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29667")) {
                ipChange.ipc$dispatch("29667", new Object[]{this});
                return;
            }
            // Any one of three things ends the loop: the finger lifts or leaves the button, the
            // count reaches 100, or the charge dialog has turned long click off.
            while (isPressing && isSponsorCountNotFull && isLongClickEnable) { //count has not reached its cap and long click is allowed
                long residence = (SystemClock.elapsedRealtime() - pressStartTime);
                if (residence > 500) {
                    isLongPressed = true;
                    Message message = new Message();
                    message.what = 254;
                    message.obj = detailObject;
                    mWeakHandler.sendMessage(message);

                    // The wait uses the SponsorPressTask class object as its monitor, which is the
                    // same object that ACTION_UP calls notifyAll on, so a release cuts the 30 ms
                    // pause short.
                    synchronized (SponsorPressTask.class) {
                        try {
                            SponsorPressTask.class.wait(30); //thread hands up 30ms，next loop time
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // If the loop ended within 500 ms of the press, the flag is cleared so the press is
            // treated as a tap.
            if (SystemClock.elapsedRealtime() - pressStartTime <= 500) {
                isLongPressed = false;
            }
        }
    }

    //打赏
    private volatile boolean isPressing = false;
    /**
     * These volatile fields are written by the touch handler on the main thread and read by the
     * press thread, so each side sees the other's latest value.
     */
    private volatile long pressStartTime = 0L;
    private volatile boolean isLongPressed = false;
    private volatile boolean isSponsorCountNotFull = true;
    private volatile boolean isLongClickEnable = true;
    /**
     * A new thread is made for each armed ACTION_DOWN; a freshly created thread is not alive yet,
     * so it is started.
     */
    private Thread pressThread = null;
    /**
     * Number of units for the current long press. It rises with the animation frames and is
     * trimmed to the balance on release.
     */
    private int sponsorCount = 1;
    /**
     * Stays null until the first armed press; ACTION_MOVE skips its bounds check while it is null.
     */
    private Rect touchRect = null;
    /**
     * Set by playFrameAnimation and cleared by the stop message and by the release and drag-off
     * paths, so a new long press can start another animation.
     */
    private boolean isAnimating = false;

    /**
     * The fragment order like, comment, sponsor matches the tab indices 0, 1 and 2; the sponsor
     * page only exists when there is a feed id. An offscreen limit of 2 keeps all three pages
     * alive, and the pager opens on the tab that initData chose.
     */
    private void initViewPager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29782")) {
            ipChange.ipc$dispatch("29782", new Object[]{this});
            return;
        }
        contentViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        likeFragment = DynamicDetailLikeFragmentNew.newInstance(0, mBid, contentType, mAnchorId, roles, mRoomId);
        fragments.add(likeFragment);
        commentFragment = DynamicDetailCommentFragmentNew.newInstance(key, mBid, contentType, mAnchorId,mRoomId);
        fragments.add(commentFragment);
        if (!TextUtils.isEmpty(mFeedId)) {
            sponsorFragment = DynamicDetailSponsorFragmentNew.newInstance(mFeedId, mBid, contentType, mAnchorId, roles, isOwnAnchorFlag, mRoomId);
            fragments.add(sponsorFragment);
        }
        pagerAdapter = new FragmentsViewPagerAdapter(getSupportFragmentManager(), fragments);
        contentViewPager.setAdapter(pagerAdapter);
        contentViewPager.addOnPageChangeListener(mOnPageChangeListener);
        contentViewPager.setOffscreenPageLimit(2);
        contentViewPager.setCurrentItem(currentTab);
    }

    /**
     * initData must run first, because initView and initActionBar read detailObject, currentTab,
     * mFeedId and rights, which it fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29783")) {
            ipChange.ipc$dispatch("29783", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.loginService = ServiceLocator.getService(ILogin.class);
        setContentView(R.layout.lf_activity_activity_detail);
        // The status bar colour is applied with 40 as its last argument when StatusBarLightMode
        // returns 0, and with 0 otherwise.
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this,
                    getResources().getColor(R.color.lf_statusbar_bg),
                    40);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }
        initData();
        initView();
        initActionBar();
    }

    /**
     * Copies the item and the extras into fields, registers for event bus delivery, starts the
     * price request and picks the first tab.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29784")) {
            ipChange.ipc$dispatch("29784", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "initData start");
        // Matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // The bundle gets this class's class loader so that getParcelable can rebuild the app's
        // own model class.
        bundle.setClassLoader(getClass().getClassLoader());
        comeFromType = bundle.getInt("comeFromLiveRoomDetail", 2);
        detailObject = (FansWallGraphicObject) bundle.getParcelable("obj");
        contentType = detailObject.getType();
        iconType=detailObject.icon;
        mBid = detailObject.getBid();
        mAnchorId = detailObject.anchorId;
        mRoomId = detailObject.roomId;
        // The room id from the object wins; the extra is only used when the object has none.
        if (TextUtils.isEmpty(mRoomId)) {
            mRoomId = bundle.getString("roomId");
        }
        mFeedId = detailObject.getFeedId();
        key = detailObject.getUniqueKey();
        rights = bundle.getInt("rights");
        roles = bundle.getInt("roles");
        // Defaults to -1, which the switch below turns into the like tab. It also keeps the sticky
        // header unstuck.
        messageType = bundle.getInt("dynamic_message_type", -1);
        hasRole = RoleAndAuthorityUtil.haveRole(detailObject.role, RoleAndAuthorityUtil.role_ancher);
        // The price is requested up front; every cost calculation later reads it through getPrice.
        sponsorHelper = new SponsorHelper(this);
        sponsorHelper.requestPrice();

        // the message type decides the tab that opens first
        switch (messageType) {
            // Message type 5 opens on the comment tab. Type 6 does too and also takes the comment
            // being replied to, 9 opens on the sponsor tab, and everything else opens on the like
            // tab.
            case 5:
                currentTab = 1;
                break;
            case 6:
                currentTab = 1;
                mCurDetailCommentEventObj = bundle.getParcelable("commentInfo");
                break;
            case 8:
                currentTab = 0;
                break;
            case 9:
                currentTab = 2;
                break;
            default:
                currentTab = 0;
                break;
        }
        boolean isAnchor = UserInfo.getInstance().getUserInfo().isAnchor();
        String userId = UserInfo.getInstance().getUserInfo().getId();
        // isOwnAnchorFlag stays false when the user id is null or the user is not an anchor.
        if (userId != null && isAnchor) {
            if (userId.equals(mAnchorId)) {
                isOwnAnchorFlag = true;
            }
        }
        LogUtil.i(TAG, "initData end");
    }

    /**
     * Builds every view before the first load. The order matters: the refresh layout, the tabs and
     * the pager come first, then one content stub, and only after that the calls that use
     * sponsorListLayout, which the stub inflation sets.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29785")) {
            ipChange.ipc$dispatch("29785", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "initView start");

        initRefreshLayout();
        LinearLayout replyLayout, graphicLayout;
        replyLayout = findViewById(R.id.dynamic_detail_replay_layout);
        graphicLayout = findViewById(R.id.dynamic_detail_graphic_layout);
        resendButton = findViewById(R.id.resend_button);
        // The resend button is hidden and stays hidden.
        UIUtil.setGone(resendButton, true);
        mFrameLayout = findViewById(R.id.sponsor_animation_frame_layout);
        sponsorButton = findViewById(R.id.dynamic_sponsor_btn);
        // The listener holds the item from the intent for the whole life of the screen.
        sponsorButton.setOnTouchListener(new SponsorTouchListener(detailObject));

        commentButton = findViewById(R.id.dynamic_comment_btn);
        commentButton.setOnClickListener(this);
        loveButton = findViewById(R.id.dynamic_love_btn);
        loveButton.setOnClickListener(this);
        sponsorDivider = findViewById(R.id.dynamic_sponsor_diver);

        inputLayout = findViewById(R.id.input_comment_layout);
        inputLayout.setBackEnable(true);
        // Pressing back while the keyboard is up hides the whole input bar, not just the keyboard.
        inputLayout.setBackCloseSoftInputLinstener(new EditTextPreIme.CloseListener() {

            @Override
            public void close() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30134")) {
                    ipChange.ipc$dispatch("30134", new Object[]{this});
                } else if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
                    inputLayout.hide();
                }
            }
        });
        // Nothing is sent when the network check fails. Otherwise the text is saved so that a role
        // grant can send it again, and it goes to the current reply target.
        inputLayout.setSendCommentListener(new FansWallSendLayout.SendCommentListener() {

            @Override
            public void onSendComment(String content) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29760")) {
                    ipChange.ipc$dispatch("29760", new Object[]{this, content});
                } else if (!UgcCommonUtil.showNetError(ActivityDetailActivity.this)) {
                    mCurSendCommentContent = content;
                    sendComment(mCurSendCommentContent, mCurDetailCommentEventObj);
                }
            }

            @Override
            public void onCloseClicked() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29761")) {
                    ipChange.ipc$dispatch("29761", new Object[]{this});
                }
            }
        });

        // Opened from a comment notification. The reply target is the passed comment when there is
        // one, or else a new feed-level target built from the item; the input opens after 500 ms
        // with any reply prefix.
        if (messageType == 6) {
            if (mCurDetailCommentEventObj != null) {
                replyText = mCurDetailCommentEventObj.text;
            } else {
                DynamicDetailCommentEventObj objx = new DynamicDetailCommentEventObj();
                objx.anchorId = detailObject.anchorId;
                objx.bid = detailObject.getBid();
                objx.type = detailObject.getType();
                mCurDetailCommentEventObj = objx;
            }
            inputLayout.postDelayed(new Runnable() {

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30073")) {
                        ipChange.ipc$dispatch("30073", new Object[]{this});
                        return;
                    }
                    if (!TextUtils.isEmpty(replyText)) {
                        inputLayout.show(getString(R.string.fans_wall_replay) + replyText);
                    } else {
                        inputLayout.show("");
                    }
                }
            }, 500L);
        }
        // initTabs highlights currentTab before the pager is created, so when the pager selects
        // that same page, switchTab has nothing to change.
        initTabs();
        initViewPager();
        // type 16 is shown with the video layout
        if (contentType == 16) {
            // Type 16 shows the video stub and hides the graphic layout; every other type shows
            // the graphic stub.
            UIUtil.setGone(graphicLayout, true);
            UIUtil.setGone(replyLayout, false);
            inflateVideoViews();
            bindVideoObject(detailObject);
        } else {
            UIUtil.setGone(graphicLayout, false);
            UIUtil.setGone(replyLayout, true);
            inflateGraphicViews();
            bindGraphicObject(detailObject);
        }
        // sponsorListLayout is set by whichever inflate method ran above, so these calls must come
        // after it.
        sponsorListLayout.setRoomId(mRoomId);
        sponsorListLayout.setFrameLayout(mFrameLayout);
        stickyNavLayout = findViewById(R.id.sticky_nav_layout);
        final ScrollView mTop = findViewById(R.id.id_stickynavlayout_topview);
        final LinearLayout mTopContentView = findViewById(R.id.id_stickynavlayout_top_layout);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTop.getLayoutParams();
        // Posting waits until after layout, so the header content's measured height is known.
        mTop.post(new Runnable() {

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29746")) {
                    ipChange.ipc$dispatch("29746", new Object[]{this});
                    return;
                }
                final int height = mTopContentView.getHeight();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "29691")) {
                            ipChange.ipc$dispatch("29691", new Object[]{this});
                            return;
                        }
                        // The top ScrollView is set to the height of its content, and the sticky
                        // layout is told that height for its scroll range.
                        layoutParams.height = height;
                        mTop.setLayoutParams(layoutParams);
                        mTop.requestLayout();
                        if (messageType != -1) {
                            // Opening from a message starts the header stuck, so the tab content
                            // is visible straight away.
                            stickyNavLayout.setisStickNav(true);
                        }
                        stickyNavLayout.setCustomHeight(height, 0);
                    }
                });
            }
        });

        // The item from the intent is already bound; this request fetches fresh data, which
        // onDataLoaded binds again.
        loadDetail(detailObject.getBid(), detailObject.getType());
        LogUtil.i(TAG, "initView end");
    }

    /**
     * Fills the video header: avatar and name layout, big picture, level badge,
     * like/comment/sponsor counters, text content, anchor line and sponsor list.
     */
    private void bindVideoObject(FansWallGraphicObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29786")) {
            ipChange.ipc$dispatch("29786", new Object[]{this, obj});
            return;
        }
        final String photoUrl = obj.furl;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publisherName.getLayoutParams();
        RelativeLayout.LayoutParams layoutLimitsParams = (RelativeLayout.LayoutParams) publishTime.getLayoutParams();
        // With no avatar, the name is pinned to the parent's top left and the time to its top
        // right with a 10 dp margin. With an avatar, the name sits beside the avatar and the time
        // goes under the name. Passing 0 to addRule removes that rule.
        if (TextUtils.isEmpty(photoUrl)) {
            UIUtil.setGone(publisherPhoto, true);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.leftMargin = Utils.DpToPx(0.0f);
            publisherName.setLayoutParams(layoutParams);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            layoutLimitsParams.addRule(RelativeLayout.BELOW, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutLimitsParams.rightMargin = Utils.DpToPx(10.0f);
            layoutLimitsParams.topMargin = 0;
            publishTime.setLayoutParams(layoutLimitsParams);
        } else {
            UIUtil.setGone(publisherPhoto, false);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            layoutParams.leftMargin = Utils.DpToPx(10.0f);
            publisherName.setLayoutParams(layoutParams);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            layoutLimitsParams.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            layoutLimitsParams.topMargin = Utils.DpToPx(5.0f);
            layoutLimitsParams.rightMargin = Utils.DpToPx(0.0f);
            publishTime.setLayoutParams(layoutLimitsParams);
            // The avatar's tag holds the URL that was last loaded, so a rebind with the same URL
            // does not load the image again.
            if (publisherPhoto.getTag() == null || !photoUrl.equals(publisherPhoto.getTag())) {
                publisherPhoto.setTag(photoUrl);
                ImageLoader.getInstance().displayImage(photoUrl, publisherPhoto, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
            }
        }
        // The big picture uses nFurl and falls back to the avatar URL furl when nFurl is empty.
        String bigPicUrl = TextUtils.isEmpty(obj.nFurl) ? obj.furl : obj.nFurl;
        ImageLoader.getInstance().displayImage(bigPicUrl, anchorBigPic, LFImageLoaderTools.getInstance().getRectOption(), null);
        String nick = obj.nn;
        if (TextUtils.isEmpty(nick)) {
            publisherName.setText("");
        } else {
            publisherName.setText(nick);
        }
        String timeStr = FanWallShowUtil.formatTime(obj.getTime());
        publishTime.setText(timeStr);

        liveNumberText.setVisibility(View.GONE);

        String al = obj.al;
        // The level badge only shows when al parses to a positive number and a bitmap exists for
        // that level; an unparsable al counts as 0 and hides it.
        if (SafeParser.safeValueOf(al, 0).intValue() > 0) {
            Bitmap levelBm = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(al));
            if (levelBm != null) {
                RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) publisherLevel.getLayoutParams();
                cp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                cp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                publisherLevel.setLayoutParams(cp);
                publisherLevel.setImageBitmap(levelBm);
            } else {
                publisherLevel.setVisibility(View.GONE);
            }
        } else {
            publisherLevel.setVisibility(View.GONE);
        }

        // Sponsor counters only appear for items that have a feed id. A count of zero shows the
        // plain sponsor label instead of a number.
        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(sponsorButton, false);
            UIUtil.setGone(sponsorDivider, false);
            final long sponsorNum = obj.sponsorNum;
            String sponsorConver = ShowNumberUtils.fixCoinsShow(String.valueOf(sponsorNum));
            if (sponsorNum > 0) {
                sponsorCountText.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorConver));
            } else {
                sponsorCountText.setText(R.string.fans_wall_sponsor);
            }
        }

        // Liked items show the filled heart with a pink hint colour; other items show the normal
        // heart in black.
        if (obj.liked) {
            loveButton.setImageDrawable(R.drawable.fans_love_on);
            loveButton.setHintTextColor(Color.argb(255, 255, 93, 108));
        } else {
            loveButton.setImageDrawable(R.drawable.lf_fans_love_normal);
            loveButton.setHintTextColor(Color.argb(255, 0, 0, 0));
        }

        long likeNum = obj.ln;
        String likeConver = ShowNumberUtils.fixCoinsShow(String.valueOf(likeNum));
        if (likeNum > 0) {
            likeCountText.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeConver));
        } else {
            likeCountText.setText(R.string.fans_wall_like);
        }

        // The love button's tag holds the item's unique key under the button's id.
        loveButton.setTag(R.id.dynamic_love_btn, obj.getUniqueKey());
        loveButton.setEnabled(true);

        long commentNum = obj.cn;
        String commentConver = ShowNumberUtils.fixCoinsShow(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentCountText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentConver));
        } else {
            commentCountText.setText(R.string.fans_wall_comment);
        }

        // Web URLs in the text become clickable links, and a long press on the text opens the
        // helper's actions for this item.
        contentText.setAutoLinkMask(Linkify.WEB_URLS);
        String content = obj.getContent();
        if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        contentText.setOnLongClickListener(new FansWallSignalViewLongClickUtil(this, obj, true));

        String anchorName="";
        if (null != obj.anchorName) {
            anchorName = obj.anchorName;
        }

        // The anchor line is built from a format string, and the name's length is passed on;
        // SponsorListUtil.setAnchorText receives both. A null anchor name becomes an empty string,
        // with length 0.
        final String prefix = String.format(Locale.CHINA, getString(R.string.lf_dynamic_about_anchor), anchorName);
        int length = 0;
        if (!TextUtils.isEmpty(anchorName)) {
            length = anchorName.length();
        }

        LogUtil.d("ugcdev", "length= " + length);

        SponsorListUtil.setAnchorText(anchorText, prefix, length, ActivityDetailActivity.this);

        // The sponsor list gets the feed id and key even when it is hidden, and it only shows,
        // with its total and entries, when there is a feed id.
        sponsorListLayout.setFeedInfo(mFeedId, key);
        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(sponsorListLayout, false);
            final long sponsorNum = obj.sponsorNum;
            sponsorListLayout.setSponsorListNum(sponsorNum);
            sponsorListLayout.setDynamicDetailSponsorList(obj.sponsorLinks);
        } else {
            UIUtil.setGone(sponsorListLayout, true);
        }
    }

    /**
     * Inflates the video stub once, from initView, and looks up the header views from the activity
     * root. The anchor line starts hidden, and the big picture, avatar and name send their clicks
     * to onClick.
     */
    private void inflateVideoViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29787")) {
            ipChange.ipc$dispatch("29787", new Object[]{this});
            return;
        }
        ViewStub viewStub = findViewById(R.id.layout_public_num_video_vs);
        viewStub.inflate();
        publisherPhoto = findViewById(R.id.dynamic_publisher_photo_iv);
        publisherName = findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevel = findViewById(R.id.dynamic_publisher_level_iv);
        publishTime = findViewById(R.id.dynamic_publisher_time_tv);
        liveNumberText=findViewById(R.id.anchorLiveNumberTv);
        contentText = findViewById(R.id.dynamic_detal_content_tv);
        anchorBigPic = findViewById(R.id.imageviewAnchorBigPic);
        anchorText = findViewById(R.id.dynamic_achor_tv);
        sponsorListLayout = findViewById(R.id.dynamic_wall_sponsor_list_layout);
        anchorText.setVisibility(View.GONE);
        anchorBigPic.setOnClickListener(this);
        publisherPhoto.setOnClickListener(this);
        publisherName.setOnClickListener(this);
    }

    /**
     * Inflates the graphic stub once, from initView. The live-number text starts hidden, and the
     * activity picture opens the item's link when tapped.
     */
    private void inflateGraphicViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29788")) {
            ipChange.ipc$dispatch("29788", new Object[]{this});
            return;
        }
        ViewStub viewStub = findViewById(R.id.layout_dynamic_detail_graphic_vs);
        View mainView = viewStub.inflate();

        publisherPhoto = findViewById(R.id.dynamic_publisher_photo_iv);
        publisherName = findViewById(R.id.dynamic_publisher_name_tv);
        publisherLevel = findViewById(R.id.dynamic_publisher_level_iv);
        publishTime = findViewById(R.id.dynamic_publisher_time_tv);
        activityDesc = mainView.findViewById(R.id.textActivityDesc);
        liveNumberIcon=findViewById(R.id.anchorLiveNumber);
        liveNumberText=findViewById(R.id.anchorLiveNumberTv);
        liveNumberText.setVisibility(View.GONE);

        activityBigPic = findViewById(R.id.imageviewActivityBigPic);
        activityBigPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30309")) {
                    ipChange.ipc$dispatch("30309", new Object[]{this, v});
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.notice_network_error));
                } else {
                    // The link is read from detailObject at tap time, so after a reload it is the
                    // reloaded item's link.
                    EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, detailObject.link));
                }
            }
        });
        sponsorListLayout = mainView.findViewById(R.id.dynamic_wall_sponsor_list_layout);
        publisherPhoto.setOnClickListener(this);
        publisherName.setOnClickListener(this);
    }

    /**
     * Pull-to-refresh for the whole page: loading more is off, over-scroll drag is off and the
     * rebound lasts 200 ms.
     */
    private void initRefreshLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29789")) {
            ipChange.ipc$dispatch("29789", new Object[]{this});
            return;
        }
        smartRefreshLayout = findViewById(R.id.dynamic_wall_detail_ptr_frame);
        smartRefreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {

            @Override
            public boolean canRefresh(View content) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30249")) {
                    return ((Boolean) ipChange.ipc$dispatch("30249", new Object[]{this, content})).booleanValue();
                }
                // A refresh may only start while the sticky layout is scrolled fully to the top,
                // so a pull inside scrolled content scrolls it instead of refreshing.
                return stickyNavLayout.getScrollY() == 0;
            }

            @Override
            public boolean canLoadMore(View content) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30252")) {
                    return ((Boolean) ipChange.ipc$dispatch("30252", new Object[]{this, content})).booleanValue();
                }
                return false;
            }
        });

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);
        smartRefreshLayout.setReboundDuration(200);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29648")) {
                    ipChange.ipc$dispatch("29648", new Object[]{this, refreshLayout});
                    return;
                }
                // With a network, both the detail and every tab reload. Without one, the header is
                // closed after 1 second if it is still refreshing, so it does not stay open with
                // no request pending.
                if (!UgcCommonUtil.showNetError(ActivityDetailActivity.this)) {
                    loadDetail(detailObject.getBid(), detailObject.getType());
                    refreshAllTabs();
                } else {
                    mWeakHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "30050")) {
                                ipChange.ipc$dispatch("30050", new Object[]{this});
                                return;
                            }
                            if (refreshLayout.getState() == RefreshState.Refreshing) {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Places the indicator icon under the middle of each tab. With a feed id there are three tabs:
     * tabWidth = (screen - two dividers) / 3, and each icon sits at its tab's start plus half a
     * tab minus the icon offset. Example: a 1080 px screen with DpToPx(1) giving 3 makes tabWidth
     * 358, so the like icon goes at 179 - offset, the comment icon at 540 - offset and the sponsor
     * icon at 901 - offset. With two tabs, tabWidth is (1080 - 3) / 2 = 538.
     */
    private void initTabs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29790")) {
            ipChange.ipc$dispatch("29790", new Object[]{this});
            return;
        }
        likeCountText = findViewById(R.id.tab_like_tv);
        likeCountText.setOnClickListener(this);
        commentCountText = findViewById(R.id.tab_comment_tv);
        commentCountText.setOnClickListener(this);
        sponsorCountText = findViewById(R.id.tab_sponsor_tv);
        sponsorCountText.setOnClickListener(this);
        tabDivider = findViewById(R.id.tab_diver);
        likeTabIcon = findViewById(R.id.like_tab_iv);
        commentTabIcon = findViewById(R.id.comment_tab_iv);
        sponsorTabIcon = findViewById(R.id.sponsor_tab_iv);

        int dividerWidth = Utils.DpToPx(1.0f);
        int leftIconOffset = Utils.DpToPx(6.75f);
        int screenWidth = UIUtil.getScreenWidth(this);
        int tabWidth;
        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(sponsorCountText, false);
            UIUtil.setGone(tabDivider, false);
            tabWidth = (screenWidth - dividerWidth - Utils.DpToPx(1.0f)) / 3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sponsorTabIcon.getLayoutParams();
            params.leftMargin = tabWidth * 2 + dividerWidth + Utils.DpToPx(1.0f) + tabWidth / 2 - leftIconOffset;
            sponsorTabIcon.setLayoutParams(params);
        } else {
            UIUtil.setGone(sponsorCountText, true);
            UIUtil.setGone(tabDivider, true);
            tabWidth = (screenWidth - dividerWidth) / 2;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) likeTabIcon.getLayoutParams();
        params.leftMargin = tabWidth / 2 - leftIconOffset;
        likeTabIcon.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) commentTabIcon.getLayoutParams();
        params.leftMargin = tabWidth + Utils.DpToPx(1.0f) + (tabWidth / 2) - leftIconOffset;
        commentTabIcon.setLayoutParams(params);

        // tabs: 0 like, 1 comment, 2 sponsor
        switch (currentTab) {
            case 0:
                likeCountText.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                UIUtil.setGone(likeTabIcon, false);
                break;
            case 1:
                commentCountText.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                UIUtil.setGone(commentTabIcon, false);
                break;
            case 2:
                sponsorCountText.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                UIUtil.setGone(sponsorTabIcon, false);
                break;
            default:
                break;
        }
    }

    /**
     * Greys out the old tab and highlights the new one; when the tab has not changed, nothing
     * happens.
     */
    private void switchTab(int tabIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29792")) {
            ipChange.ipc$dispatch("29792", new Object[]{this, tabIndex});
            return;
        }
        if (currentTab != tabIndex) {
            switch (currentTab) {
                case 0:
                    UIUtil.setGone(likeTabIcon, true);
                    likeCountText.setTextColor(getResources().getColor(R.color.color_828282));
                    break;
                case 1:
                    UIUtil.setGone(commentTabIcon, true);
                    commentCountText.setTextColor(getResources().getColor(R.color.color_828282));
                    break;
                case 2:
                    UIUtil.setGone(sponsorTabIcon, true);
                    sponsorCountText.setTextColor(getResources().getColor(R.color.color_828282));
                    break;
                default:
                    break;
            }
            switch (tabIndex) {
                case 0:
                    UIUtil.setGone(likeTabIcon, false);
                    likeCountText.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                    break;
                case 1:
                    UIUtil.setGone(commentTabIcon, false);
                    commentCountText.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                    break;
                case 2:
                    UIUtil.setGone(sponsorTabIcon, false);
                    sponsorCountText.setTextColor(getResources().getColor(R.color.lf_color_2d2d2d));
                    break;
            }
            currentTab = tabIndex;
        }
    }

    /**
     * Binder for content type 4. It uses fallbackUrl for the avatar and the blurred background,
     * hides the time for type 15 and shows the mood text and icon along with the usual counters
     * and sponsor list.
     */
    private void bindRepostObject(FansWallGraphicObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29795")) {
            ipChange.ipc$dispatch("29795", new Object[]{this, obj});
            return;
        }
        final String photoUrl = obj.fallbackUrl;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publisherName.getLayoutParams();
        RelativeLayout.LayoutParams layoutLimitsParams = (RelativeLayout.LayoutParams) publishTime.getLayoutParams();
        if (TextUtils.isEmpty(photoUrl)) {
            UIUtil.setGone(publisherPhoto, true);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.leftMargin = Utils.DpToPx(0.0f);
            publisherName.setLayoutParams(layoutParams);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            layoutLimitsParams.addRule(RelativeLayout.BELOW, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutLimitsParams.rightMargin = Utils.DpToPx(10.0f);
            layoutLimitsParams.topMargin = 0;
            publishTime.setLayoutParams(layoutLimitsParams);
        } else {
            UIUtil.setGone(publisherPhoto, false);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            layoutParams.leftMargin = Utils.DpToPx(10.0f);
            publisherName.setLayoutParams(layoutParams);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            layoutLimitsParams.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            layoutLimitsParams.topMargin = Utils.DpToPx(5.0f);
            layoutLimitsParams.rightMargin = Utils.DpToPx(0.0f);
            publishTime.setLayoutParams(layoutLimitsParams);
            // The same URL also fills publisherBlurIcon, and both loads are skipped when the tag
            // shows that URL is already shown.
            if (publisherPhoto.getTag() == null || !photoUrl.equals(publisherPhoto.getTag())) {
                publisherPhoto.setTag(photoUrl);
                ImageLoader.getInstance().displayImage(photoUrl, publisherPhoto, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
                ImageLoader.getInstance().displayImage(photoUrl, publisherBlurIcon, LFImageLoaderTools.getInstance().getRectOption());
            }
        }
        String nick = obj.nn;
        if (TextUtils.isEmpty(nick)) {
            publisherName.setText("");
        } else {
            publisherName.setText(nick);
        }
        // contentType is fixed at start, so type 15 never shows a time in this binder.
        if (contentType == 15) {
            publishTime.setVisibility(View.GONE);
        } else {
            String timeStr = FanWallShowUtil.formatTime(obj.getTime());
            publishTime.setText(timeStr);
        }

        String al = obj.al;
        if (SafeParser.safeValueOf(al, 0).intValue() > 0) {
            Bitmap levelBm = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(al));
            if (levelBm != null) {
                RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) publisherLevel.getLayoutParams();
                cp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                cp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                publisherLevel.setLayoutParams(cp);
                publisherLevel.setImageBitmap(levelBm);
            } else {
                publisherLevel.setVisibility(View.GONE);
            }
        } else {
            publisherLevel.setVisibility(View.GONE);
        }

        if (obj.liked) {
            loveButton.setImageDrawable(R.drawable.fans_love_on);
            loveButton.setHintTextColor(Color.argb(255, 255, 93, 108));
        } else {
            loveButton.setImageDrawable(R.drawable.lf_fans_love_normal);
            loveButton.setHintTextColor(Color.argb(255, 0, 0, 0));
        }

        long likeNum = obj.ln;
        String likeConver = ShowNumberUtils.fixCoinsShow(String.valueOf(likeNum));
        if (likeNum > 0) {
            likeCountText.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeConver));
        } else {
            likeCountText.setText(R.string.fans_wall_like);
        }

        loveButton.setTag(R.id.dynamic_love_btn, obj.getUniqueKey());
        loveButton.setEnabled(true);

        long commentNum = obj.cn;
        String commentConver = ShowNumberUtils.fixCoinsShow(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentCountText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentConver));
        } else {
            commentCountText.setText(R.string.fans_wall_comment);
        }

        MoodInfo moodInfo = obj.moodInfo;
        // Without mood info the text is cleared and the icon is left as it was.
        if (moodInfo != null) {
            moodText.setAutoLinkMask(Linkify.WEB_URLS);
            final String content = moodInfo.desc;
            if (TextUtils.isEmpty(content)) {
                moodText.setText("");
            } else {
                moodText.setText(content);
            }
            UGCPublicEvents.Mood model = MoodContant.findMoodByID(moodInfo.moodId);
            if (model != null) {
                String icon = model.drawableName;
                // The mood's drawable is found by its resource name; getIdentifier returns 0 when
                // there is no such name, and then the icon is left unchanged.
                int res = getResources().getIdentifier(icon, "drawable", getPackageName());
                if (res > 0) {
                    moodIcon.setImageDrawable(getResources().getDrawable(res));
                }
            }
        } else {
            moodText.setText("");
        }

        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(sponsorButton, false);
            UIUtil.setGone(sponsorDivider, false);
            final long sponsorNum = obj.sponsorNum;
            String sponsorConver = ShowNumberUtils.fixCoinsShow(String.valueOf(sponsorNum));
            if (sponsorNum > 0) {
                sponsorCountText.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorConver));
            } else {
                sponsorCountText.setText(R.string.fans_wall_sponsor);
            }
        }

        sponsorListLayout.setFeedInfo(mFeedId, key);
        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(sponsorListLayout, false);
            final long sponsorNum = obj.sponsorNum;
            sponsorListLayout.setSponsorListNum(sponsorNum);
            sponsorListLayout.setDynamicDetailSponsorList(obj.sponsorLinks);
        } else {
            UIUtil.setGone(sponsorListLayout, true);
        }
    }

    /**
     * Binder for the graphic stub. Besides the shared header and counters, it shows the first
     * picture's thumbnail as the activity picture and the content as its description.
     */
    private void bindGraphicObject(FansWallGraphicObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29802")) {
            ipChange.ipc$dispatch("29802", new Object[]{this, obj});
            return;
        }
        final String photoUrl = obj.furl;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publisherName.getLayoutParams();
        RelativeLayout.LayoutParams layoutLimitsParams = (RelativeLayout.LayoutParams) publishTime.getLayoutParams();
        if (TextUtils.isEmpty(photoUrl)) {
            UIUtil.setGone(publisherPhoto, true);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.leftMargin = Utils.DpToPx(0.0f);
            publisherName.setLayoutParams(layoutParams);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            layoutLimitsParams.addRule(RelativeLayout.BELOW, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutLimitsParams.rightMargin = Utils.DpToPx(10.0f);
            layoutLimitsParams.topMargin = 0;
            publishTime.setLayoutParams(layoutLimitsParams);
        } else {
            UIUtil.setGone(publisherPhoto, false);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dynamic_publisher_photo_iv);
            layoutParams.leftMargin = Utils.DpToPx(10.0f);
            publisherName.setLayoutParams(layoutParams);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutLimitsParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.dynamic_publisher_name_tv);
            layoutLimitsParams.addRule(RelativeLayout.BELOW, R.id.dynamic_publisher_name_tv);
            layoutLimitsParams.topMargin = Utils.DpToPx(5.0f);
            layoutLimitsParams.rightMargin = Utils.DpToPx(0.0f);
            publishTime.setLayoutParams(layoutLimitsParams);
            if (publisherPhoto.getTag() == null || !photoUrl.equals(publisherPhoto.getTag())) {
                publisherPhoto.setTag(photoUrl);
                ImageLoader.getInstance().displayImage(photoUrl, publisherPhoto, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
            }
        }
        String nick = obj.nn;
        if (TextUtils.isEmpty(nick)) {
            publisherName.setText("");
        } else {
            publisherName.setText(nick);
        }

        // For type 15 with iconType 1, the time is hidden, the live icon is shown and the name is
        // centred vertically beside the avatar instead of aligned with its top.
        if(contentType==15&& iconType==1){
            publishTime.setVisibility(View.GONE);
            liveNumberIcon.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.dynamic_publisher_photo_iv);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            layoutParams.leftMargin = Utils.DpToPx(10.0f);
            publisherName.setLayoutParams(layoutParams);
        }else {
            String timeStr = FanWallShowUtil.formatTime(obj.getTime());
            publishTime.setText(timeStr);
        }

        String al = obj.al;
        if (SafeParser.safeValueOf(al, 0).intValue() > 0) {
            Bitmap levelBm = LevelStatic.getInstance().getAnchorLevelById(String.valueOf(al));
            if (levelBm != null) {
                RelativeLayout.LayoutParams cp = (RelativeLayout.LayoutParams) publisherLevel.getLayoutParams();
                cp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                cp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                publisherLevel.setLayoutParams(cp);
                publisherLevel.setImageBitmap(levelBm);
            } else {
                publisherLevel.setVisibility(View.GONE);
            }
        } else {
            publisherLevel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(sponsorButton, false);
            UIUtil.setGone(sponsorDivider, false);
            final long sponsorNum = obj.sponsorNum;
            String sponsorConver = ShowNumberUtils.fixCoinsShow(String.valueOf(sponsorNum));
            if (sponsorNum > 0) {
                sponsorCountText.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorConver));
            } else {
                sponsorCountText.setText(R.string.fans_wall_sponsor);
            }
        }

        if (obj.liked) {
            loveButton.setImageDrawable(R.drawable.fans_love_on);
            loveButton.setHintTextColor(Color.argb(255, 255, 93, 108));
        } else {
            loveButton.setImageDrawable(R.drawable.lf_fans_love_normal);
            loveButton.setHintTextColor(Color.argb(255, 0, 0, 0));
        }

        long likeNum = obj.ln;
        String likeConver = ShowNumberUtils.fixCoinsShow(String.valueOf(likeNum));
        if (likeNum > 0) {
            likeCountText.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeConver));
        } else {
            likeCountText.setText(R.string.fans_wall_like);
        }

        loveButton.setTag(R.id.dynamic_love_btn, obj.getUniqueKey());
        loveButton.setEnabled(true);

        long commentNum = obj.cn;
        String commentConver = ShowNumberUtils.fixCoinsShow(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentCountText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentConver));
        } else {
            commentCountText.setText(R.string.fans_wall_comment);
        }

        // Only the first picture is used. With an empty list, the image loader is given an empty
        // URL.
        List<PictureInfo> infoArray = obj.pictures;
        String smallPicUrl = "";
        if (infoArray.size() > 0) {
            PictureInfo pictureInfo = infoArray.get(0);
            smallPicUrl = pictureInfo.thumbnailUrl;
        }
        ImageLoader.getInstance().displayImage(smallPicUrl, activityBigPic, LFImageLoaderTools.getInstance().getRectOption());

        activityDesc.setAutoLinkMask(Linkify.WEB_URLS);
        final String content = obj.getContent();
        if (TextUtils.isEmpty(content)) {
            activityDesc.setVisibility(View.GONE);
        } else {
            activityDesc.setVisibility(View.VISIBLE);
            activityDesc.setText(content);
        }
        // The description's long press opens the same helper actions as the video content text.
        activityDesc.setOnLongClickListener(new FansWallSignalViewLongClickUtil(this, obj, true));

        sponsorListLayout.setFeedInfo(mFeedId, key);
        if (!TextUtils.isEmpty(mFeedId)) {
            UIUtil.setGone(sponsorListLayout, false);
            final long sponsorNum = obj.sponsorNum;
            sponsorListLayout.setSponsorListNum(sponsorNum);
            sponsorListLayout.setDynamicDetailSponsorList(obj.sponsorLinks);
        } else {
            UIUtil.setGone(sponsorListLayout, true);
        }
    }

    /**
     * The toolbar gets a title and a delete action on the right. The delete action shows only when
     * rights include the delete authority, and that is checked only here.
     */
    private void initActionBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29809")) {
            ipChange.ipc$dispatch("29809", new Object[]{this});
            return;
        }
        LogUtil.i(TAG, "initActionBar start");
        toolBar = findViewById(R.id.dynamic_detail_toolbar);
        toolBar.setRightLayoutEnable(true);
        toolBar.setTitleText(18, R.color.lf_color_ffffff, "详情");
        toolBar.setRightText(14, R.color.lf_color_ffffff, getResources().getString(R.string.app_delete));

        if (RoleAndAuthorityUtil.haveAuthority(rights, RoleAndAuthorityUtil.authority_delete)) {
            toolBar.setRightLayoutVisibility(View.VISIBLE);
        } else {
            toolBar.setRightLayoutVisibility(View.GONE);
        }
        toolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {

            @Override
            public void leftClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30223")) {
                    ipChange.ipc$dispatch("30223", new Object[]{this, view});
                    return;
                }
                // Leaving hides an open input bar before finishing, and uses the same fade
                // animation as the other exits.
                if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
                    inputLayout.hide();
                }
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30228")) {
                    ipChange.ipc$dispatch("30228", new Object[]{this, view});
                } else if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    // Deleting needs a network connection, and even then only starts after the
                    // confirm dialog.
                    ToastUtil.showToast(mContext, "网络连接失败，请稍后重试");
                } else {
                    confirmDelete();
                }
            }

        });
        LogUtil.i(TAG, "initActionBar end");
    }

    /**
     * One handler for all clickable views, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29813")) {
            ipChange.ipc$dispatch("29813", new Object[]{this, v});
            return;
        }
        if (R.id.dynamic_love_btn == v.getId()) {
            if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengpersonal")) {
                return;
            }
            // A like can only be sent once per item: an item already marked liked, or a network
            // error, makes the click do nothing.
            if (UgcCommonUtil.showNetError(this) || detailObject.liked) {
                return; //do nothing
            }
            CustomFanWallBtn loveBtn = (CustomFanWallBtn) v;
            loveBtn.startAnimation();
            loveBtn.setEnabled(false);
            // The counter and the heart change right away, before the server answers, and the
            // button stays disabled.
            detailObject.ln += 1;
            detailObject.liked = true;
            loveButton.setImageDrawable(R.drawable.fans_love_on);
            loveButton.setHintTextColor(Color.argb(255, 255, 93, 108));

            String likeConver = ShowNumberUtils.fixCoinsShow(String.valueOf(detailObject.ln));
            likeCountText.setText(String.format(getString(R.string.lf_dynamic_detail_like_num), likeConver));

            // The like is also posted on the event bus with the item's ids, so other subscribers
            // can update their copy.
            EventBus.getDefault().post(new DynamicEvents.PariseEventBusObj(detailObject.getBid(), detailObject.getType(), detailObject.anchorId, detailObject.getUniqueKey()));
            // send like request to server
            sendLikeRequest();
        } else if (R.id.dynamic_comment_btn == v.getId()) {
            if (ServiceLocator.getService(ILogin.class).needLogin((Activity) mContext, "page_laifengpersonal")) {
                return;
            }
            // The comment button targets the item itself. The new target has no nickname, so
            // sendComment sends no toUser field.
            inputLayout.show("");
            DynamicDetailCommentEventObj obj = new DynamicDetailCommentEventObj();
            obj.anchorId = detailObject.anchorId;
            obj.bid = detailObject.getBid();
            obj.type = detailObject.getType();
            mCurDetailCommentEventObj = obj;
        } else if (R.id.back == v.getId()) {
            if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
                inputLayout.hide();
            }
            finish();
            overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
        } else if (R.id.send == v.getId()) {
            if (!NetWorkUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, "网络连接失败，请稍后重试");
                return;
            }
            if (!loginService.isLogin()) {
                 loginService.login(this);
            } else {
                // The send id leads to the delete confirmation once the user is logged in.
                confirmDelete();
            }
        } else if (R.id.tab_like_tv == v.getId()) {
            // Tab label clicks only move the pager; onPageSelected then calls switchTab. The
            // sponsor label is gone when there is no feed id.
            contentViewPager.setCurrentItem(0);
        } else if (R.id.tab_comment_tv == v.getId()) {
            contentViewPager.setCurrentItem(1);
        } else if (R.id.tab_sponsor_tv == v.getId()) {
            contentViewPager.setCurrentItem(2);
        } else if (R.id.dynamic_achor_tv == v.getId()) {
            // When the extra marked this screen as opened from a live room (comeFromType 1),
            // tapping the anchor just closes it instead of opening the anchor page.
            if (comeFromType == 1) {
                finish();
                return;
            }
            if (!UgcCommonUtil.showNetError(this)) {
                new AnchorPageOpener(this).open(mAnchorId);
            }
        } else if (R.id.resend_button == v.getId()) {
            finish();
        } else if(R.id.dynamic_publisher_photo_iv==v.getId()
                ||R.id.dynamic_publisher_name_tv==v.getId()){
            if(!UgcCommonUtil.showNetError(mContext)){
                // Tapping the avatar or the name opens a user page for the item's anchor id,
                // through an app protocol event.
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(mContext, LFProtocolUtil.getEnterUserPageProtocol(detailObject.anchorId)));
            }
        }else if((R.id.imageviewAnchorBigPic==v.getId())){
            String videoId = detailObject.videoId;
            // A direct play URL is opened as it is; without one, a video URL is built from
            // videoId.
            if(TextUtils.isEmpty(detailObject.playUrl)) {
                LogUtil.d(TAG, "videoId=" + videoId + ";playUrl:null");
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(this, ProtocolUtil.buildVideoUrl(videoId, null)));
            }else {
                LogUtil.d(TAG, "videoId=" + videoId + ";playUrl:" + detailObject.playUrl);
                EventBus.getDefault().post(new AppEvents.AppProtocolEvent(this, detailObject.playUrl));
            }
        }
    }

    /**
     * Asks for confirmation; only the confirm button calls deleteFeed, and both buttons dismiss
     * the dialog.
     */
    private void confirmDelete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29871")) {
            ipChange.ipc$dispatch("29871", new Object[]{this});
        } else {
            PegasusAlertDialog.ShowAlertDialog(this, "确定要删除内容吗?", "确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29779")) {
                                ipChange.ipc$dispatch("29779", new Object[]{this, dialog, new Integer(which)});
                                return;
                            }
                            dialog.dismiss();
                            deleteFeed();
                        }
                    },
                    "取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "30169")) {
                                ipChange.ipc$dispatch("30169", new Object[]{this, dialog, new Integer(which)});
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shows a progress dialog and posts the bid and type to the delete URL. Its own listener posts
     * 152 on SUCCESS, which closes the dialog and leaves the screen, and 153 otherwise; an
     * exception only closes the dialog.
     */
    private void deleteFeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29879")) {
            ipChange.ipc$dispatch("29879", new Object[]{this});
            return;
        }
        WaitingProgressDialog.show(this, "正在删除,请稍等...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("bid", detailObject.getBid()).add("type", detailObject.getType());
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().deleteFeedUrl, builder.build(),
                new LFHttpClient.RequestListener<String>() {

                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "29767")) {
                            ipChange.ipc$dispatch("29767", new Object[]{this, response});
                            return;
                        }
                        Message msg = new Message();
                        if (response.responseCode.equals("SUCCESS")) {
                            msg.what = 152;
                            msg.obj = response;
                            mWeakHandler.sendMessage(msg);
                        } else {
                            msg.what = 153;
                            msg.obj = response;
                            mWeakHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "29769")) {
                            ipChange.ipc$dispatch("29769", new Object[]{this, response});
                            return;
                        }
                        WaitingProgressDialog.close();
                    }
                });
    }

    /**
     * Posts the anchor id, bid and type to the praise URL. The shared listener has no branch for
     * that URL, so the result changes nothing here and the like already shown in onClick stays.
     */
    private void sendLikeRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29884")) {
            ipChange.ipc$dispatch("29884", new Object[]{this});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", detailObject.anchorId).add("bid", detailObject.getBid()).add("type", detailObject.getType());
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().praiseUrl, builder.build(), mRequestListener);
    }

    /**
     * Sends the comment under the target's anchor id, bid and type; the target's nickname, when
     * set, goes as toUser. The shared listener handles the result.
     */
    private void sendComment(String content, DynamicDetailCommentEventObj obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29891")) {
            ipChange.ipc$dispatch("29891", new Object[]{this, content, obj});
            return;
        }
        WaitingProgressDialog.show(this, "", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", obj.anchorId).add("bid", obj.bid).add("type", obj.type).add("content", content);
        if (!TextUtils.isEmpty(obj.nickname)) {
            builder.add("toUser", obj.nickname);
        }
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().commentPublishUrl, builder.build(), mRequestListener);
    }

    /**
     * Fetches the item by its bid as eid and its type as etype; the result comes back as message
     * 256, 257 or 258.
     */
    private void loadDetail(long bid, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29895")) {
            ipChange.ipc$dispatch("29895", new Object[]{this, new Long(bid), new Integer(type)});
            return;
        }
        isLoading = true;
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("eid", bid).add("etype", type);
        LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().dynamicDetailUrl, builder.build(), mRequestListener);
    }

    /**
     * Needs msg.obj to be the response; every 147 message carries one.
     */
    public void showMessageToast(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29902")) {
            ipChange.ipc$dispatch("29902", new Object[]{this, msg});
            return;
        }
        LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) msg.obj;
        WaitingProgressDialog.close();
        ToastUtil.showToast(mContext, response.responseMessage);
    }

    /**
     * Called after a comment is posted successfully.
     */
    public void hideInput(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29908")) {
            ipChange.ipc$dispatch("29908", new Object[]{this, msg});
        } else {
            inputLayout.hide();
        }
    }

    /**
     * Opens the follow dialog from AttentionDialogAndGetNewRoleRightUtil for the item's anchor.
     * When new roles and rights come back, they replace the stored ones, go to every fragment, and
     * the saved comment is sent again to the saved target.
     */
    private void showOptionsDialog(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29913")) {
            ipChange.ipc$dispatch("29913", new Object[]{this, msg});
            return;
        }
        WaitingProgressDialog.close();
        AttentionDialogAndGetNewRoleRightUtil optionsDialog = new AttentionDialogAndGetNewRoleRightUtil(this,
                detailObject.anchorId, new AttentionDialogAndGetNewRoleRightUtil.Listener() {

            @Override
            public void getRoleRightSuccessed(int roles, int rights) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29708")) {
                    ipChange.ipc$dispatch("29708", new Object[]{this, new Integer(roles), new Integer(rights)});
                    return;
                }
                ActivityDetailActivity.this.roles = roles;
                ActivityDetailActivity.this.rights = rights;
                likeFragment.setRole(roles, rights);
                commentFragment.onRangeChanged(roles, rights);
                if (sponsorFragment != null) {
                    sponsorFragment.setRole(roles, rights);
                }
                sendComment(mCurSendCommentContent, mCurDetailCommentEventObj);
            }

            @Override
            public void failed() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29709")) {
                    ipChange.ipc$dispatch("29709", new Object[]{this});
                }
            }
        });
        optionsDialog.show();
    }

    /**
     * Tells event bus subscribers that the item with this key was deleted, then closes the screen.
     */
    private void onDeleteSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29917")) {
            ipChange.ipc$dispatch("29917", new Object[]{this});
            return;
        }
        ToastUtil.showToast(mContext, "删除成功");
        EventBus.getDefault().post(new DynamicEvents.DelFeedBodyEvent(detailObject.getUniqueKey(), false));
        finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    /**
     * Stops any running refresh, rebuilds detailObject from the detail JSON and passes the new
     * room id to the sponsor list and the fragments before binding the header again.
     */
    private void onDataLoaded(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29922")) {
            ipChange.ipc$dispatch("29922", new Object[]{this, msg});
            return;
        }
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        isLoading = false;
        JSONObject obj = (JSONObject) msg.obj;
        detailObject = new FansWallGraphicObject(obj);
        mRoomId = detailObject.roomId;
        sponsorListLayout.setRoomId(mRoomId);
        likeFragment.updateRoomId(mRoomId);
        commentFragment.onKeyChanged(mRoomId);
        if (sponsorFragment != null) {
            sponsorFragment.setRoomId(mRoomId);
        }

        // The binder is chosen by the starting content type, not by the type of the reloaded item;
        // other types skip the rebind.
        if (contentType == 1) {
            bindGraphicObject(detailObject);
        } else if (contentType == 4) {
            bindRepostObject(detailObject);
        } else if (contentType == 16) {
            bindVideoObject(detailObject);
        }
    }

    /**
     * Used for every failed detail load; it only ends the refresh state.
     */
    private void stopRefreshing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29927")) {
            ipChange.ipc$dispatch("29927", new Object[]{this});
            return;
        }
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        isLoading = false;
    }

    /**
     * Handles DATA_DEL: shows the server's message and closes the screen 500 ms later, after
     * calling ActivityFinishHelper.handleFinish.
     */
    private void onDeleteFailed(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29932")) {
            ipChange.ipc$dispatch("29932", new Object[]{this, msg});
            return;
        }
        if (smartRefreshLayout != null && smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        }
        isLoading = false;
        ToastUtil.showToast(mContext, msg);
        mWeakHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30151")) {
                    ipChange.ipc$dispatch("30151", new Object[]{this});
                    return;
                }
                ActivityFinishHelper.handleFinish(ActivityDetailActivity.this);
                finish();
            }
        }, 500);
    }

    /**
     * Pending handler messages and runnables are removed so they cannot touch views after destroy;
     * the event bus registration from initData is dropped too.
     */
    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29940")) {
            ipChange.ipc$dispatch("29940", new Object[]{this});
            return;
        }
        super.onDestroy();
        mWeakHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        if (pagerAdapter != null) {
            contentViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }

    /**
     * A reply target posted on the event bus becomes the current target, and the input opens with
     * the reply prefix when the target has text.
     */
    public void onEventMainThread(DynamicDetailCommentEventObj commentEventObj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29944")) {
            ipChange.ipc$dispatch("29944", new Object[]{this, commentEventObj});
            return;
        }
        mCurDetailCommentEventObj = commentEventObj;
        final String content = mCurDetailCommentEventObj.text;
        if (!TextUtils.isEmpty(content)) {
            inputLayout.show(getString(R.string.fans_wall_replay) + content);
        } else {
            inputLayout.show("");
        }
    }

    /**
     * Lowers the comment counter by one for each deletion. At zero or below, the plain comment
     * label is shown instead of a number.
     */
    public void onEventMainThread(DynamicEvents.DelCommentEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29949")) {
            ipChange.ipc$dispatch("29949", new Object[]{this, event});
            return;
        }
        detailObject.cn -= 1;
        long commentNum = detailObject.cn;
        String commentConver = ShowNumberUtils.fixCoinsShow(String.valueOf(commentNum));
        if (commentNum > 0) {
            commentCountText.setText(String.format(getString(R.string.lf_dynamic_detail_comment_num), commentConver));
        } else {
            commentCountText.setText(R.string.fans_wall_comment);
        }
    }

    /**
     * Adds the sponsored units to the total and records the current user in the sponsor list
     * through SponsorListUtil.addSponsor before showing it again.
     */
    public void onEventMainThread(DynamicEvents.SponsorSucceed event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29954")) {
            ipChange.ipc$dispatch("29954", new Object[]{this, event});
            return;
        }
        detailObject.sponsorNum += event.count;
        String sponsorConver = ShowNumberUtils.fixCoinsShow(String.valueOf(detailObject.sponsorNum));
        sponsorCountText.setText(String.format(getString(R.string.lf_dynamic_detail_sponsor_num), sponsorConver));

        List<Sponsor> sponsorLinks = detailObject.sponsorLinks;
        BeanUserInfo info = UserInfo.getInstance().getUserInfo();
        SponsorListUtil.addSponsor(sponsorLinks, info, event.count);
        sponsorListLayout.setSponsorListNum(detailObject.sponsorNum);
        sponsorListLayout.setDynamicDetailSponsorList(sponsorLinks);
    }

    /**
     * The visible tab's fragment gets refreshData, while the others are reset or reloaded so that
     * they fetch again when shown.
     */
    private void refreshAllTabs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29959")) {
            ipChange.ipc$dispatch("29959", new Object[]{this});
            return;
        }
        switch (currentTab) {
            case 0:
                likeFragment.refreshData();
                commentFragment.reload();
                if (sponsorFragment != null) {
                    sponsorFragment.clearAndReset();
                }
                break;
            case 1:
                likeFragment.reset();
                commentFragment.refreshData();
                if (sponsorFragment != null) {
                    sponsorFragment.clearAndReset();
                }
                break;
            case 2:
                likeFragment.reset();
                commentFragment.reload();

                if (sponsorFragment != null) {
                    sponsorFragment.refreshData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * After a login change, LoginRefreshHelper fetches roles and rights for this item again, with
     * a progress dialog while the request runs; the results go to every fragment.
     */
    public void onEventMainThread(LoginEvent.Login_Change_Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29964")) {
            ipChange.ipc$dispatch("29964", new Object[]{this, event});
        } else {
            LoginRefreshHelper helper = new LoginRefreshHelper(this, new LoginRefreshHelper.LoginRefreshCallback() {

                @Override
                public void onRoleRefreshed(int roles, int rights) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30101")) {
                        ipChange.ipc$dispatch("30101", new Object[]{this, new Integer(roles), new Integer(rights)});
                        return;
                    }
                    ActivityDetailActivity.this.roles = roles;
                    ActivityDetailActivity.this.rights = rights;
                    likeFragment.setRole(roles, rights);
                    commentFragment.onRangeChanged(roles, rights);
                    if (sponsorFragment != null) {
                        sponsorFragment.setRole(roles, rights);
                    }
                    if (comeFromType == 1) {
                        // Only screens opened with comeFromType 1 also save the refreshed roles
                        // and rights in the shared holder.
                        SaveRoleAndRightUtil.getInstance().setRole(roles);
                        SaveRoleAndRightUtil.getInstance().setRight(rights);
                    }
                }

                @Override
                public void onRequestFailed(int num) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30109")) {
                        ipChange.ipc$dispatch("30109", new Object[]{this, new Integer(num)});
                    }
                }

                @Override
                public void onRequestStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30106")) {
                        ipChange.ipc$dispatch("30106", new Object[]{this});
                    } else {
                        WaitingProgressDialog.show(ActivityDetailActivity.this, "", true, true);
                    }
                }

                @Override
                public void onRequestFinish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30113")) {
                        ipChange.ipc$dispatch("30113", new Object[]{this});
                    } else {
                        WaitingProgressDialog.close();
                    }
                }
            });
            helper.refresh(detailObject, -1);

        }
    }

    /**
     * Only in SDK mode does this event reload every tab.
     */
    public void onEventMainThread(LoginEvent.Login_Refresh_Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29970")) {
            ipChange.ipc$dispatch("29970", new Object[]{this, event});
        } else if (AppContext.isSdkMode) {
            refreshAllTabs();
        }
    }

    /**
     * An invalid token closes the screen.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29976")) {
            ipChange.ipc$dispatch("29976", new Object[]{this, event});
        } else {
            finish();
        }
    }

    // plays the long press sponsor animation and reports its frames to the handler
    private void playFrameAnimation(final FansWallGraphicObject obj) {
        // Creates the long-press animation view, maps its start, frame, stop and finish callbacks
        // to messages 241 to 244, and puts it full size into the sponsor frame layout.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29981")) {
            ipChange.ipc$dispatch("29981", new Object[]{this, obj});
        } else if (!isAnimating) {
            isAnimating = true;// 每次进入先修改状态，防止多次重复进入弹多个对话框
            LogUtil.i(TAG, "playFrameAnimation[]+++++++++++++++++++++!");
            sponsorAnimationView = new SponsorAnimationSurfaceView(this);
            sponsorAnimationView.setFramePlayCallback(new SponsorAnimationSurfaceView.FramePlayCallback() {
                @Override
                public void onStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29774")) {
                        ipChange.ipc$dispatch("29774", new Object[]{this});
                        return;
                    }
                    mWeakHandler.sendEmptyMessage(241);
                }

                @Override
                public void onFrameDrawn() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29773")) {
                        ipChange.ipc$dispatch("29773", new Object[]{this});
                        return;
                    }
                    LogUtil.i(TAG, "onPlayIndex[]------------------------------");
                    mWeakHandler.sendEmptyMessage(242);
                }

                @Override
                public void onStop() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29775")) {
                        ipChange.ipc$dispatch("29775", new Object[]{this});
                        return;
                    }
                    // Stop and finish carry the item, so the finish message can sponsor the right
                    // item.
                    Message message = new Message();
                    message.what = 243;
                    message.obj = obj;
                    mWeakHandler.sendMessage(message);
                }

                @Override
                public void onFinish() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29776")) {
                        ipChange.ipc$dispatch("29776", new Object[]{this});
                        return;
                    }
                    Message message = new Message();
                    message.what = 244;
                    message.obj = obj;
                    mWeakHandler.sendMessage(message);
                }
            });
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Any view left in the frame, such as the single-tap image, is removed first.
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(sponsorAnimationView, frameParams);
        }
    }

    /**
     * Does nothing when no animation view exists; a running view reports back through its stop
     * callback as message 243.
     */
    private void stopSponsorAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29997")) {
            ipChange.ipc$dispatch("29997", new Object[]{this});
        } else if (sponsorAnimationView != null) {
            sponsorAnimationView.stop();
        }
    }

    /**
     * Shows the asset image for a single tap at half the screen width, centred. Example: a 200x150
     * asset is doubled to 400x300; on a 1080 px screen the new width is 540, the ratio 1.35 and
     * the height 405. The left margin of 270 centres it when the frame is as wide as the screen,
     * and the top margin is half the frame height minus 202.
     */
    private void playOneFrameAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30002")) {
            ipChange.ipc$dispatch("30002", new Object[]{this});
        } else if (mFrameLayout != null) {
            try {
                InputStream inputStream = getAssets().open("one/one.png");
                Bitmap b = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                int w = b.getWidth() * 2;
                int h = b.getHeight() * 2;
                LogUtil.i(TAG, "bitmap width = " + w);
                LogUtil.i(TAG, "bitmap height = " + h);
                int screenWidth = UIUtil.getScreenWidth(this); // 获取屏幕宽度
                int newBitmapWidth = screenWidth / 2;
                double ration = (double) newBitmapWidth * 1.0 / w;
                LogUtil.i(TAG, "playOneFrameAnimation[]>>>>>ration = " + ration);
                // Multiplying by 1000 and dividing by 1000 leaves the value unchanged; the cast
                // then drops the fraction.
                int newBitmapHeight = (int) ((double) h * ration * 1000 / 1000);
                LogUtil.i(TAG, "playOneFrameAnimation[]>>>>>newBitmapHeight = " + newBitmapHeight);

                int frameLayoutWidth = mFrameLayout.getWidth();
                LogUtil.i(TAG, "frame layout width = " + frameLayoutWidth);
                int frameLayoutHeight = mFrameLayout.getHeight();
                LogUtil.i(TAG, "frame layout height = " + frameLayoutHeight);

                int centerLeftMargin = newBitmapWidth / 2;
                int centerTopMargin = frameLayoutHeight / 2 - newBitmapHeight / 2;

                OneFrameAnimationView viewImg = new OneFrameAnimationView(this);
                viewImg.setImageBitmap(b);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(newBitmapWidth, newBitmapHeight);
                params.leftMargin = centerLeftMargin;
                params.topMargin = centerTopMargin;
                mFrameLayout.removeAllViews();
                mFrameLayout.addView(viewImg, params);

                viewImg.startAnimation();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用户余额
     */
    private long getUserBalanceCoins() {
        // Reads the coin balance cached in UserInfo. A string that is not a number makes
        // Long.parseLong throw NumberFormatException to the caller.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30011")) {
            return ((Long) ipChange.ipc$dispatch("30011", new Object[]{this})).longValue();
        }
        BeanUserInfo userInfo = UserInfo.getInstance().getUserInfo();
        String coinsStr = userInfo.getCoins();
        return Long.parseLong(coinsStr);
    }

    /**
     * 打赏
     */
    private void sponsor(String feedId, String key, long count) {
        // Checks the cost against the cached balance once more. Example: 27 units at a price of 2
        // cost 54, and a balance of 55 leaves 1, so the request is sent and the cached balance
        // becomes 1 straight after the call. A negative result opens the charge dialog instead.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30013")) {
            ipChange.ipc$dispatch("30013", new Object[]{this, feedId, key, new Long(count)});
        } else if (sponsorHelper != null) {
            long price = sponsorHelper.getPrice();
            long cost = count * price;
            LogUtil.i(TAG, "sponsor[]>>>>> cost = " + cost);
            long balance = getUserBalanceCoins();
            long newBalance = balance - cost;
            LogUtil.i(TAG, "sponsor[]>>>>> newBalance = " + newBalance);
            if (newBalance >= 0) {
                sponsorHelper.sponsor(feedId, key, (int) count, 4);// 4: 打赏分类
                UserInfo.getInstance().updateCoins(String.valueOf(newBalance)); //更新用户余额
            } else { //not enough coin
                sponsorHelper.showChargeDialog();
            }
        }
    }

    /**
     * An open input bar is hidden when the screen is paused, and the statistics service is told
     * about the pause.
     */
    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30016")) {
            ipChange.ipc$dispatch("30016", new Object[]{this});
            return;
        }
        super.onPause();
        if (inputLayout != null && inputLayout.getVisibility() == View.VISIBLE) {
            inputLayout.hide();
        }
        ServiceLocator.getService(IUgcStatistics.class).onPause(this);
    }

    /**
     * Pairs with the statistics call in onPause.
     */
    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30017")) {
            ipChange.ipc$dispatch("30017", new Object[]{this});
            return;
        }
        super.onResume();
        ServiceLocator.getService(IUgcStatistics.class).onResume(this);
    }

    /**
     * Reuses the single dialog and does not show it again while it is already on screen.
     */
    private void showAntiRubbishVerifyDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30018")) {
            ipChange.ipc$dispatch("30018", new Object[]{this});
            return;
        }
        if (mDialog == null) {
            mDialog = new AnitRubbishDialog(this, this);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private void hideAntiRubbishVerifyDialog(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30019")) {
            ipChange.ipc$dispatch("30019", new Object[]{this});
            return;
        }
        if(mDialog==null){
            return;
        }
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    /**
     * After the captcha is passed, the dialog closes and the input bar sends its message again.
     */
    @Override
    public void verifySuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30020")) {
            ipChange.ipc$dispatch("30020", new Object[]{this});
            return;
        }
        hideAntiRubbishVerifyDialog();
        if(inputLayout != null) {
            inputLayout.sendMsg();
        }
    }

    /**
     * A failed captcha changes nothing here, so the dialog stays as it is.
     */
    @Override
    public void verifyFailed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30021")) {
            ipChange.ipc$dispatch("30021", new Object[]{this});
        }
    }
}
