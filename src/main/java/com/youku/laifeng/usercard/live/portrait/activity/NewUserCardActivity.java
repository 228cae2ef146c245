/*
 * Shows a user's info card as a separate activity over a live room, a replay or an online class.
 * Static launch helpers pack the room, anchor, target user and display options into Intent extras.
 * onCreate reads these extras, picks one of three layouts and requests the card data over mtop. A
 * parsed LiveUserCardInfo and the same extras go into a Bundle in buildArguments, and
 * addCardFragment hands that Bundle to one of four card fragments. A failed request switches the
 * MultiStateView to its empty state, whose button repeats the request; six subscribed EventBus
 * event types each close the activity.
 */
package com.youku.laifeng.usercard.live.portrait.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.base.activity.PermissionFragmentActivity;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.ut.page.UTPageUserCard;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.MultiStateView;
import com.youku.laifeng.lib.diff.service.common.IUser;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardActivity;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.portrait.data.LiveUserCardInfo;
import com.youku.laifeng.usercard.live.portrait.event.UserCardRefreshEvent;
import com.youku.laifeng.usercard.live.portrait.fragment.NewUserCardFragment;
import com.youku.laifeng.usercard.live.portrait.fragment.NobleInvisibleFragment;
import com.youku.laifeng.usercard.live.portrait.fragment.OnlineClassUserCardFragment;
import com.youku.laifeng.usercard.live.portrait.fragment.UserInfoCardFragment;
import com.youku.live.arch.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class NewUserCardActivity extends PermissionFragmentActivity {
    /**
     * Each method shown here starts with the same hook. When AndroidInstantRuntime.support returns
     * true for the method's id string, the receiver and boxed arguments go to ipc$dispatch, and
     * the method's own body is skipped. Anonymous classes carry their own field of this name.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so all instances share it. Each onCreate overwrites it with the "spm-url" pv
     * parameter when the UT service is present, and it keeps the last value written.
     */
    public static String SPM_URL = "";
    private View mRootLayout;
    private BeanUserInfo mUserInfo;
    /**
     * Null until a response's "data" field parses. addCardFragment dereferences it, so
     * buildArguments is only called after a non-null check.
     */
    LiveUserCardInfo userCardInfo;
    /**
     * Set in initView. The request callbacks switch it to state 1, the empty state that
     * initEmptyState prepares.
     */
    MultiStateView mMultiStateView;
    /**
     * Found in initView. addCardFragment replaces its layout params only for the invisible card.
     */
    FrameLayout contentLayout;
    /**
     * Filled in initEmptyState. Every failure path in the request callbacks writes its error text
     * here.
     */
    private TextView textLoadEmpty;
    private TextView textLoadEmptySummary;
    /**
     * Mirrors roomId and is sent as the request's roomId parameter.
     */
    private long mRoomId = 0;
    private long roomId;
    private long screenId;

    /**
     * The shortest launch entry. It fixes needHost to false and falls through launchWithHost and
     * launchWithOptions to launchWithGift, with bizType, playType and cid at 0 and canSendGift
     * false.
     */
    public static void launch(Context context, long roomId, long anchorId, long roomType, long targetUserId, String reportContent, long screenId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31026")) {
            ipChange.ipc$dispatch("31026", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(roomType), new Long(targetUserId), reportContent, new Long(screenId)});
            return;
        }
        launchWithHost(context, roomId, anchorId, roomType, targetUserId, reportContent, screenId, false);
    }

    /**
     * Adds needHost to launch and zeroes the online-class options.
     */
    public static void launchWithHost(Context context, long roomId, long anchorId, long roomType, long targetUserId, String reportContent, long screenId, boolean needHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31033")) {
            ipChange.ipc$dispatch("31033", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(roomType), new Long(targetUserId), reportContent, new Long(screenId), new Boolean(needHost)});
            return;
        }
        launchWithOptions(context, roomId, anchorId, roomType, targetUserId, reportContent, screenId, needHost, 0, 0, 0);
    }

    /**
     * Adds bizType, playType and cid. Gift sending stays off.
     */
    public static void launchWithOptions(Context context, long roomId, long anchorId, long roomType, long targetUserId, String reportContent, long screenId, boolean needHost, long bizType, long playType, long cid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31037")) {
            ipChange.ipc$dispatch("31037", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(roomType), new Long(targetUserId), reportContent, new Long(screenId), new Boolean(needHost), new Long(bizType), new Long(playType), new Long(cid)});
            return;
        }
        launchWithGift(context, roomId, anchorId, roomType, targetUserId, reportContent, screenId, needHost, bizType, playType, cid, false);
    }

    /**
     * Final step of the launch chain. Only this helper and launchFromPkRoom write the optional
     * long extras conditionally.
     */
    public static void launchWithGift(Context context, long roomId, long anchorId, long roomType, long targetUserId, String reportContent, long screenId, boolean needHost, long bizType, long playType, long cid, boolean canSendGift) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31040")) {
            ipChange.ipc$dispatch("31040", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(roomType), new Long(targetUserId), reportContent, new Long(screenId), new Boolean(needHost), new Long(bizType), new Long(playType), new Long(cid), new Boolean(canSendGift)});
            return;
        }
        // The extra keys written here must match those that onCreate and buildArguments read. A
        // renamed key silently reads back as that reader's default.
        Intent intent = new Intent(context, NewUserCardActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_anchor_id", anchorId);
        intent.putExtra("room_type", roomType);
        intent.putExtra("target_user_id", targetUserId);
        intent.putExtra("report_content", reportContent);
        // Each launch path sets this to true, so buildArguments normally forwards true.
        intent.putExtra("isRoomIN", true);
        // Zero values are left out. Every reader uses getLongExtra with default 0, so an omitted
        // extra reads back the same as an explicit 0.
        if (screenId != 0) {
            intent.putExtra("screenId", screenId);
        }
        intent.putExtra("needHost", needHost);
        if (bizType != 0) {
            intent.putExtra("biz_type", bizType);
        }
        if (playType != 0) {
            intent.putExtra("playType", playType);
        }
        if (cid != 0) {
            intent.putExtra("cid", cid);
        }
        intent.putExtra("can_send_gift", canSendGift);
        // Compares the anchor id's decimal text with the current user's ytid. For example,
        // anchorId 123 and ytid "123" give true. The text of a long is never empty, so a missing
        // IUser service yields false.
        intent.putExtra("is_anchor_open", TextUtils.equals("" + anchorId, ServiceLocator.getService(IUser.class) != null ? ServiceLocator.getService(IUser.class).getYtid() : ""));
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is expected to be an
        // Activity.
        context.startActivity(intent);
    }

    /**
     * Argument order differs from launchWithGift: targetRoomId comes before targetUserId.
     * launchWithGift has no target room and takes targetUserId fourth.
     */
    public static void launchFromPkRoom(Context context, long roomId, long anchorId, long roomType, long targetRoomId, long targetUserId, String reportContent, long screenId, boolean needHost, long bizType, long playType, long cid, boolean canSendGift) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31041")) {
            ipChange.ipc$dispatch("31041", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(roomType), new Long(targetRoomId), new Long(targetUserId), reportContent, new Long(screenId), new Boolean(needHost), new Long(bizType), new Long(playType), new Long(cid), new Boolean(canSendGift)});
            return;
        }
        // Writes the same extras as launchWithGift, plus target_room_id and is_from_pk_room set to
        // true.
        Intent intent = new Intent(context, NewUserCardActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_anchor_id", anchorId);
        intent.putExtra("room_type", roomType);
        intent.putExtra("target_user_id", targetUserId);
        intent.putExtra("target_room_id", targetRoomId);
        intent.putExtra("report_content", reportContent);
        intent.putExtra("isRoomIN", true);
        if (screenId != 0) {
            intent.putExtra("screenId", screenId);
        }
        intent.putExtra("needHost", needHost);
        if (bizType != 0) {
            intent.putExtra("biz_type", bizType);
        }
        if (playType != 0) {
            intent.putExtra("playType", playType);
        }
        if (cid != 0) {
            intent.putExtra("cid", cid);
        }
        intent.putExtra("can_send_gift", canSendGift);
        // buildArguments forwards this flag to the card fragment. The other launch paths leave it
        // at the default false.
        intent.putExtra("is_from_pk_room", true);
        intent.putExtra("is_anchor_open", TextUtils.equals("" + anchorId, ServiceLocator.getService(IUser.class) != null ? ServiceLocator.getService(IUser.class).getYtid() : ""));
        context.startActivity(intent);
    }

    /**
     * Opens the card through launch with screenId 0, then suppresses the opening transition.
     */
    public static void launchNoAnim(Context context, long roomId, long anchorId, long roomType, long targetUserId, String reportContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31045")) {
            ipChange.ipc$dispatch("31045", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(roomType), new Long(targetUserId), reportContent});
            return;
        }
        launch(context, roomId, anchorId, roomType, targetUserId, reportContent, 0);
        // overridePendingTransition(0, 0) right after startActivity removes the enter animation.
        // It exists only on Activity, hence the type check.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Log tag for the request and response logs in requestUserCardInfo.
     */
    String TAG = "卡片";
    Long operatorYtid = 0L;
    /**
     * Current user's id, parsed from UserInfo in initData. It is sent as the request's
     * operatorYtid, so initData must run before requestUserCardInfo.
     */
    private long userId;
    /**
     * Read from the show_bg extra, which only launchWithBg sets to true. It gives the default
     * UserInfoCardFragment layout a half-opaque backdrop.
     */
    private boolean showBg;

    /**
     * Builds its Intent directly rather than through the chain. It writes no screenId, biz_type,
     * playType or cid, forces needHost and can_send_gift to false, and turns show_bg on.
     */
    public static void launchWithBg(Context context, long roomId, long anchorId, long roomType, long targetUserId, String reportContent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31048")) {
            ipChange.ipc$dispatch("31048", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(roomType), new Long(targetUserId), reportContent});
            return;
        }
        Intent intent = new Intent(context, NewUserCardActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_anchor_id", anchorId);
        intent.putExtra("room_type", roomType);
        intent.putExtra("target_user_id", targetUserId);
        intent.putExtra("report_content", reportContent);
        intent.putExtra("isRoomIN", true);
        intent.putExtra("needHost", false);
        intent.putExtra("can_send_gift", false);
        intent.putExtra("show_bg", true);
        intent.putExtra("is_anchor_open", TextUtils.equals("" + anchorId, ServiceLocator.getService(IUser.class) != null ? ServiceLocator.getService(IUser.class).getYtid() : ""));
        context.startActivity(intent);
    }

    /**
     * Replay launch with no extra map.
     */
    public static void launchSimple(Context context, long roomId, long anchorId, long targetUserId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31057")) {
            ipChange.ipc$dispatch("31057", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(targetUserId)});
            return;
        }
        launchReplay(context, roomId, anchorId, targetUserId, null);
    }

    /**
     * Marks the card as a replay, which selects the bottom-sheet layout and NewUserCardFragment.
     * No room_type is written, so buildArguments forwards 0 for it.
     */
    public static void launchReplay(Context context, long roomId, long anchorId, long targetUserId, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31058")) {
            ipChange.ipc$dispatch("31058", new Object[]{context, new Long(roomId), new Long(anchorId), new Long(targetUserId), map});
            return;
        }
        Intent intent = new Intent(context, NewUserCardActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("room_anchor_id", anchorId);
        intent.putExtra("target_user_id", targetUserId);
        intent.putExtra("isRoomIN", true);
        intent.putExtra("replay", true);
        // A null map is allowed and adds nothing.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Entries with a null or empty key are skipped.
                if (!TextUtils.isEmpty(entry.getKey())) {
                    // Only from_enter is converted to an int, because onCreate reads it with
                    // getIntExtra. A value of "1" triggers the delayed background fade.
                    if (entry.getKey().equals("from_enter")) {
                        String value = entry.getValue();
                        try {
                            if (!TextUtils.isEmpty(value)) {
                                intent.putExtra("from_enter", Integer.parseInt(value));
                            }
                        } catch (Exception unused) {
                        }
                    } else {
                        // Other entries arrive as String extras. A key read with getLongExtra,
                        // getIntExtra or getBooleanExtra therefore falls back to its default, and
                        // only string reads such as report_content or guard_during pick these
                        // values up.
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        context.startActivity(intent);
        // Opens the card without a transition, as in launchNoAnim.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Read in onCreate. The value 2 selects the online-class layout and fragment in both onCreate
     * and addCardFragment.
     */
    private long bizType;
    private int orientationType;
    // Fades the root background in to a translucent black.
    private Runnable fadeInRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "31117")) {
                ipChange.ipc$dispatch("31117", new Object[]{this});
                return;
            }
            // The alpha rises from 0 to 85 of 255, about one third opacity, over 200 ms with a
            // linear interpolator. At 100 ms it is about 42.
            ValueAnimator fadeAnimator = ValueAnimator.ofInt(0, 85);
            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30881")) {
                        ipChange.ipc$dispatch("30881", new Object[]{this, valueAnimator});
                        return;
                    }
                    int alpha = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                    // The runnable can fire 500 ms after posting, so the root view is checked
                    // before each frame.
                    if (NewUserCardActivity.this.mRootLayout != null) {
                        NewUserCardActivity.this.mRootLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
                    }
                }
            });
            fadeAnimator.setInterpolator(new LinearInterpolator());
            fadeAnimator.setDuration(200L);
            fadeAnimator.start();
        }
    };

    /**
     * Prepares the MultiStateView's state-1 view, which both request callbacks show on failure. It
     * returns quietly if initView found no MultiStateView or that view is absent.
     */
    private void initEmptyState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31063")) {
            ipChange.ipc$dispatch("31063", new Object[]{this});
            return;
        }
        MultiStateView multiStateView = this.mMultiStateView;
        if (multiStateView == null) {
            return;
        }
        View view = multiStateView.getView(1);
        if (view == null) {
            return;
        }
        // The button label and summary text are set in code. A click sends the card request again
        // without clearing the empty state first.
        Button button = (Button) view.findViewById(R.id.buttonLoadEmpty);
        button.setText("重新加载");
        this.textLoadEmpty = (TextView) view.findViewById(R.id.textLoadEmpty);
        this.textLoadEmptySummary = (TextView) view.findViewById(R.id.textLoadEmptySummary);
        this.textLoadEmptySummary.setText("请稍后再试或点击重新加载~");
        button.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30884")) {
                    ipChange.ipc$dispatch("30884", new Object[]{this, view});
                    return;
                }
                NewUserCardActivity.this.requestUserCardInfo();
            }
        });
    }

    /**
     * Sends the card request for the current room, the current user and the target user. Only the
     * callbacks change the UI.
     */
    private void requestUserCardInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31066")) {
            ipChange.ipc$dispatch("31066", new Object[]{this});
            return;
        }
        try {
            // Without a connection nothing is sent, and the view state is left unchanged.
            if (!NetWorkUtil.isNetworkConnected(this)) {
                return;
            }
            LFMtopRequestListner mtopCallback = new LFMtopRequestListner() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30863")) {
                        ipChange.ipc$dispatch("30863", new Object[]{this, new Integer(requestType), mtopResponse, baseOutDo, objectExt});
                        return;
                    }
                    super.onSuccess(requestType, mtopResponse, baseOutDo, objectExt);
                    try {
                        // A missing response, or one whose data JSON has no keys, shows the
                        // server-error empty state instead of a card.
                        if (mtopResponse == null || mtopResponse.getDataJsonObject() == null || mtopResponse.getDataJsonObject().length() <= 0) {
                            NewUserCardActivity.this.textLoadEmpty.setText("服务器出现异常");
                            NewUserCardActivity.this.mMultiStateView.setViewState(1);
                            return;
                        }
                        LogUtil.i(NewUserCardActivity.this.TAG, " --------------- getUserCardUserInfo = " + mtopResponse.getDataJsonObject().toString());
                        // Only the response's "data" member is parsed, and fastjson maps it onto
                        // LiveUserCardInfo.
                        NewUserCardActivity.this.userCardInfo = JSON.parseObject(mtopResponse.getDataJsonObject().optString("data"), LiveUserCardInfo.class);
                        // A null parse adds no fragment and leaves the view state as it was.
                        if (NewUserCardActivity.this.userCardInfo != null) {
                            NewUserCardActivity.this.buildArguments();
                        }
                    } catch (Exception e) {
                        NewUserCardActivity.this.textLoadEmpty.setText("服务器出现异常");
                        NewUserCardActivity.this.mMultiStateView.setViewState(1);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object objectExt) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30869")) {
                        ipChange.ipc$dispatch("30869", new Object[]{this, new Integer(requestType), mtopResponse, objectExt});
                        return;
                    }
                    super.onError(requestType, mtopResponse, objectExt);
                    // The error state is shown first. If an earlier successful response already
                    // filled userCardInfo, the card is still built from that value.
                    NewUserCardActivity.this.textLoadEmpty.setText("服务器出现异常");
                    NewUserCardActivity.this.mMultiStateView.setViewState(1);
                    LogUtil.w(NewUserCardActivity.this.TAG, "MtopAPI = " + mtopResponse.getApi() + ", onError i = " + requestType);
                    if (NewUserCardActivity.this.userCardInfo != null) {
                        NewUserCardActivity.this.buildArguments();
                    }
                }
            };
            // All ids are sent as decimal strings. For example, a room id of 0 goes out as "0".
            HashMap hashMap = new HashMap();
            hashMap.put("roomId", "" + this.mRoomId);
            hashMap.put("operatorYtid", "" + this.userId);
            hashMap.put("targetUserYtid", "" + this.mTargetUserId);
            LogUtil.d(this.TAG, "roomId = " + this.mRoomId + " \noperatorYtid = " + this.operatorYtid + "\ntargetUserYtid = " + this.mTargetUserId);
            // The API name and version "2.0" select the server endpoint. The listener above
            // receives the outcome.
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.live.user.card.info.v2.get", hashMap, true, mtopCallback, "2.0", false);
        } catch (Exception e) {
            // Only failures while building or sending the request reach this catch. They are
            // logged, and no empty state is shown.
            e.printStackTrace();
        }
    }

    /**
     * Copies the launch extras and the parsed card into one Bundle for the card fragments. Each
     * read supplies its own default for extras the launcher did not write.
     */
    private void buildArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31068")) {
            ipChange.ipc$dispatch("31068", new Object[]{this});
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", getIntent().getLongExtra("room_id", 0));
        bundle.putLong("room_anchor_id", getIntent().getLongExtra("room_anchor_id", 0));
        bundle.putLong("room_type", getIntent().getLongExtra("room_type", 0));
        bundle.putLong("target_user_id", getIntent().getLongExtra("target_user_id", 0));
        bundle.putString("report_content", getIntent().getStringExtra("report_content"));
        bundle.putString("guard_during", getIntent().getStringExtra("guard_during"));
        bundle.putBoolean("isRoomIN", getIntent().getBooleanExtra("isRoomIN", false));
        bundle.putBoolean("replay", getIntent().getBooleanExtra("replay", false));
        bundle.putBoolean("facetime", getIntent().getBooleanExtra("facetime", false));
        bundle.putLong("screenId", getIntent().getLongExtra("screenId", 0));
        bundle.putLong("target_ytid", getIntent().getLongExtra("target_ytid", 0));
        // biz_type travels as a long in the Intent but is narrowed to int here. For example, 2L
        // becomes 2.
        bundle.putInt("biz_type", (int) getIntent().getLongExtra("biz_type", 0));
        // These two default to 1, and the attention and home flags below default to true, unlike
        // the other reads.
        bundle.putInt("orientation_type", getIntent().getIntExtra("orientation_type", 1));
        bundle.putInt("client_type", getIntent().getIntExtra("client_type", 1));
        bundle.putBoolean("is_show_attention", getIntent().getBooleanExtra("is_show_attention", true));
        bundle.putBoolean("is_show_home", getIntent().getBooleanExtra("is_show_home", true));
        bundle.putBoolean("needHost", getIntent().getBooleanExtra("needHost", false));
        bundle.putLong("playType", getIntent().getLongExtra("playType", 0));
        bundle.putLong("cid", getIntent().getLongExtra("cid", 0));
        bundle.putBoolean("can_send_gift", getIntent().getBooleanExtra("can_send_gift", false));
        bundle.putBoolean("is_from_pk_room", getIntent().getBooleanExtra("is_from_pk_room", false));
        bundle.putBoolean("is_anchor_open", getIntent().getBooleanExtra("is_anchor_open", false));
        // The parsed card is passed as a Serializable. The fragment receives it through its
        // arguments.
        bundle.putSerializable("bean", this.userCardInfo);
        addCardFragment(bundle);
    }

    /**
     * Chooses the fragment and its container. It requires userCardInfo to be non-null, which both
     * callers check.
     */
    private void addCardFragment(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31070")) {
            ipChange.ipc$dispatch("31070", new Object[]{this, bundle});
            return;
        }
        // The invisible card is checked before bizType, replay or facetime, so it replaces every
        // other card type.
        if (this.userCardInfo.useInvisibleCard) {
            NobleInvisibleFragment invisibleFragment = NobleInvisibleFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.lf_user_card_content_layout, invisibleFragment).commit();
            // Shrinks the content frame to a centered 227 x 178 dp box. The RelativeLayout params
            // mean the frame's parent must be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(UIUtil.dip2px(227), UIUtil.dip2px(178));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.contentLayout.setLayoutParams(layoutParams);
            return;
        }
        // Re-read from the Intent so the branch below matches the layout that onCreate chose by
        // the same tests.
        boolean isReplay = getIntent().getBooleanExtra("replay", false);
        boolean isFacetime = getIntent().getBooleanExtra("facetime", false);
        // Online-class cards and the replay/facetime cards go into lf_user_card_id_content_layout.
        // That container must exist in the layouts that onCreate inflates for those cases.
        if (this.bizType == 2) {
            OnlineClassUserCardFragment onlineClassFragment = OnlineClassUserCardFragment.newInstance(bundle);
            // In landscape the card goes full screen and slides in from the
            // right; in portrait it rises from the bottom.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The runtime orientation is checked, not the orientation_type extra.
                ViewUtils.setFullScreen(this);
                getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.lf_right_enter, R.anim.lf_right_exit).add(R.id.lf_user_card_id_content_layout, onlineClassFragment).commit();
                return;
            }
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit).add(R.id.lf_user_card_id_content_layout, onlineClassFragment).commit();
        } else if (isReplay || isFacetime) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit).add(R.id.lf_user_card_id_content_layout, NewUserCardFragment.newInstance(bundle)).commit();
        } else {
            // The default live-room card is added with no custom animation.
            UserInfoCardFragment userInfoFragment = UserInfoCardFragment.newInstance(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.lf_user_card_content_layout, userInfoFragment).commit();
            // 0x80 of 255 gives about 50% black behind the card.
            if (this.showBg) {
                findViewById(R.id.lf_user_card_content_bg).setBackgroundColor(Color.parseColor("#80000000"));
            }
        }
    }

    /**
     * Order matters: bizType and the replay and facetime flags pick the layout before
     * setContentView. Views are then located before the request, so the callbacks find them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31072")) {
            ipChange.ipc$dispatch("31072", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. From this point the event handlers below
        // can close the activity.
        EventBus.getDefault().register(this);
        this.bizType = getIntent().getLongExtra("biz_type", 0);
        this.orientationType = getIntent().getIntExtra("orientation_type", 1);
        LogUtil.e("onlineclass", "onlineclass bizTypeZ:" + this.bizType);
        // The UT service is optional here. When it exists, the click params become this page's pv
        // params, and spm-url is copied into SPM_URL.
        if (ServiceLocator.getService(IUTService.class) != null) {
            ServiceLocator.getService(IUTService.class).addPvParams(this, ServiceLocator.getService(IUTService.class).getClickParams());
            Map<String, String> peekPvParams = ServiceLocator.getService(IUTService.class).peekPvParams(this);
            if (peekPvParams != null) {
                SPM_URL = peekPvParams.get("spm-url");
            }
        }
        this.roomId = getIntent().getLongExtra("room_id", 0);
        this.mRoomId = this.roomId;
        this.screenId = getIntent().getLongExtra("screenId", 0);
        this.showBg = getIntent().getBooleanExtra("show_bg", false);
        this.mTargetUserId = getIntent().getLongExtra("target_user_id", 0);
        boolean isReplay = getIntent().getBooleanExtra("replay", false);
        boolean isFacetime = getIntent().getBooleanExtra("facetime", false);
        // This three-way choice matches the non-invisible branches in addCardFragment. Changing
        // one side requires changing the other.
        if (this.bizType == 2) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The fullscreen flag is set only in
                // landscape and cleared otherwise.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            setContentView(R.layout.lf_user_card_online_class);
        } else if (isReplay || isFacetime) {
            // Portrait is requested on every API level except 26, where the orientation is left
            // unrequested.
            if (Build.VERSION.SDK_INT != 26) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(R.layout.lf_user_card_new_layout_);
        } else {
            if (Build.VERSION.SDK_INT != 26) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            setContentView(R.layout.lf_user_card_center_layout);
        }
        StatusBarUtils.setTranslucentStatus(this);
        // finish and the fade both use this view, so the inflated layout must contain
        // id_root_layout.
        this.mRootLayout = findViewById(R.id.id_root_layout);
        // initData supplies userId, and initView sets the views that the callbacks write to. Both
        // must run before requestUserCardInfo.
        initData();
        initView();
        requestUserCardInfo();
        // With from_enter equal to 1, the fade starts after 500 ms and ends near 700 ms at alpha
        // 85. Any other value keeps the root transparent.
        if (getIntent().getIntExtra("from_enter", 0) == 1) {
            this.mRootLayout.postDelayed(this.fadeInRunnable, 500);
        } else {
            this.mRootLayout.setBackgroundResource(R.color.lf_color_transparent);
        }
    }

    /**
     * Reads the logged-in user once per creation. The value is parsed to a long for the request.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31073")) {
            ipChange.ipc$dispatch("31073", new Object[]{this});
            return;
        }
        this.mUserInfo = UserInfo.getInstance().getUserInfo();
        this.userId = NumberUtil.parse2Long(this.mUserInfo.getId());
    }

    /**
     * Target user's id from target_user_id, sent as targetUserYtid.
     */
    private long mTargetUserId = 0;

    /**
     * Finds the content frame and the MultiStateView, then prepares the empty state that depends
     * on the MultiStateView.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31074")) {
            ipChange.ipc$dispatch("31074", new Object[]{this});
            return;
        }
        this.contentLayout = (FrameLayout) findViewById(R.id.lf_user_card_content_layout);
        this.mMultiStateView = (MultiStateView) findViewById(R.id.lf_user_card_id_multiStateView);
        initEmptyState();
    }

    /**
     * Takes a View so it can serve as a click handler. It closes the card the same way the events
     * do.
     */
    public void onClickClose(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31076")) {
            ipChange.ipc$dispatch("31076", new Object[]{this, view});
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31078")) {
            ipChange.ipc$dispatch("31078", new Object[]{this});
            return;
        }
        // Clears the background and cancels a fade that is posted but has not run. Closing within
        // 500 ms of opening therefore shows no late fade.
        if (this.fadeInRunnable != null) {
            this.mRootLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            this.mRootLayout.removeCallbacks(this.fadeInRunnable);
        }
        super.finish();
        // Called after super.finish so the card closes without a transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31082")) {
            ipChange.ipc$dispatch("31082", new Object[]{this});
            return;
        }
        // The EventBus unregister pairs with the register in onCreate. The pv parameters added in
        // onCreate are dropped here.
        super.onDestroy();
        ServiceLocator.getService(IUTService.class).removePvParams(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so finish can run directly.
     */
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent stopSopCastEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31085")) {
            ipChange.ipc$dispatch("31085", new Object[]{this, stopSopCastEvent});
            return;
        }
        finish();
    }

    /**
     * Closes the card on this kick-out event.
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent userRoomKickOutEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31087")) {
            ipChange.ipc$dispatch("31087", new Object[]{this, userRoomKickOutEvent});
            return;
        }
        finish();
    }

    /**
     * Same handling as the previous kick-out event type.
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 userRoomKickOutEventNewV30) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31090")) {
            ipChange.ipc$dispatch("31090", new Object[]{this, userRoomKickOutEventNewV30});
            return;
        }
        finish();
    }

    /**
     * Closes the card on a forced stop.
     */
    public void onEventMainThread(ImDownEvents.ForceStopEvent forceStopEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31092")) {
            ipChange.ipc$dispatch("31092", new Object[]{this, forceStopEvent});
            return;
        }
        finish();
    }

    /**
     * Closes the card when a TokenInvalid login event arrives.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid tokenInvalid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31096")) {
            ipChange.ipc$dispatch("31096", new Object[]{this, tokenInvalid});
            return;
        }
        finish();
    }

    /**
     * A refresh event closes the card rather than reloading it.
     */
    public void onEventMainThread(UserCardRefreshEvent userCardRefreshEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31099")) {
            ipChange.ipc$dispatch("31099", new Object[]{this, userCardRefreshEvent});
            return;
        }
        finish();
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31101")) {
            ipChange.ipc$dispatch("31101", new Object[]{this});
            return;
        }
        super.onPause();
        // Pause handling is delegated to the INewUserCardActivity service.
        ServiceLocator.getService(INewUserCardActivity.class).onPause(this);
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31104")) {
            ipChange.ipc$dispatch("31104", new Object[]{this});
            return;
        }
        super.onResume();
        // Resume handling is delegated to the same service as onPause.
        ServiceLocator.getService(INewUserCardActivity.class).onResume(this);
    }

    /**
     * Marks the card page as appearing to the UT service. It tags the page with the room and
     * screen ids, and tells other subscribers that a card is showing.
     */
    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31105")) {
            ipChange.ipc$dispatch("31105", new Object[]{this});
            return;
        }
        super.onStart();
        LogUtil.d("usercardactivity", "onStart");
        ServiceLocator.getService(IUTService.class).pageAppear(this, UTPageUserCard.getInstance());
        HashMap hashMap = new HashMap();
        long currentRoomId = this.roomId;
        // roomid and liveid both carry the room id. For example, room 42 gives "42" for both.
        hashMap.put("roomid", NumberUtil.valueOf(currentRoomId));
        hashMap.put("liveid", NumberUtil.valueOf(currentRoomId));
        hashMap.put("screenid", NumberUtil.valueOf(this.screenId));
        ServiceLocator.getService(IUTService.class).updatePageProperties(this, hashMap);
        // Paired with the false event posted in onStop, so subscribers can track whether a card is
        // on screen.
        EventBus.getDefault().post(new ViewerLiveEvents.SomeOneCardShowEvent(true));
    }

    /**
     * Mirror of onStart: marks the page as disappearing and posts a card-shown event with false.
     */
    @Override
    protected void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31108")) {
            ipChange.ipc$dispatch("31108", new Object[]{this});
            return;
        }
        super.onStop();
        LogUtil.d("usercardactivity", "onStop");
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
        HashMap hashMap = new HashMap();
        long currentRoomId = this.roomId;
        hashMap.put("roomid", NumberUtil.valueOf(currentRoomId));
        hashMap.put("liveid", NumberUtil.valueOf(currentRoomId));
        hashMap.put("screenid", NumberUtil.valueOf(this.screenId));
        ServiceLocator.getService(IUTService.class).updatePageProperties(this, hashMap);
        // Posted on every stop, including when the card goes behind another screen without
        // finishing.
        EventBus.getDefault().post(new ViewerLiveEvents.SomeOneCardShowEvent(false));
    }
}
