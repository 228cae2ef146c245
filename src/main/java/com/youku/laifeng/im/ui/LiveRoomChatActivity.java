/*
 * Runs a one-to-one private chat screen opened from a live room. History pages come from
 * RongCloudProxy and text is sent through LFIMClient. onCreate reads the intent, then initView
 * wires the list, the refresh layout and the input box, and looks up the target's ids through
 * ContainerChatHelper. The looked-up ytid replaces mTargetId, and mTargetId keys history paging,
 * sending, unread clearing and event filtering. From the chat list the history loads at once;
 * otherwise it loads only after the lookup succeeds. Block and report actions need the looked-up
 * mYid, and message events arrive through EventBus between onStart and onStop.
 */
package com.youku.laifeng.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.utils.DeviceUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.ViewUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.adapter.ChatMsgAdapter;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.BaseMsg;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.lib.helper.LFIMConversationType;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.lib.message.rong.RongIMBaseChatMsg;
import com.youku.laifeng.im.lib.message.rong.RongIMTxtMessage;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.model.bean.LFIMInitInfo;
import com.youku.laifeng.im.ut.LFIMPerformanceReporter;
import com.youku.laifeng.im.view.ChatContentListView;
import com.youku.laifeng.im.view.LFIMEditBoxView;
import com.youku.laifeng.lib.diff.service.messagesupport.IInputBoxView;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.model.ChatUserInfo;
import com.youku.laifeng.messagesupport.chat.model.UserBaseInfo;
import com.youku.laifeng.messagesupport.chat.utils.ContainerChatHelper;
import com.youku.laifeng.messagesupport.chat.widget.PrivateChatMoreBottomDialog;
import com.youku.laifeng.messagesupport.chat.widget.ReportBottomPopupDialog;
import com.youku.laifeng.messagesupport.event.MessageEvents;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on GarbetoBaseIMActivity. The list, adapter, refresh layout, loading flag, sender info
 * and sendMsg all come from that base class, because none of them is declared here. This class
 * fills in the target-specific hooks such as getHistoryMessages, sendMsgInner,
 * clearMessagesUnreadStatus and getTargetId.
 */
public class LiveRoomChatActivity extends GarbetoBaseIMActivity implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support accepts this IpChange for a method's id string, the
     * method hands its arguments to ipc$dispatch and its own body does not run. The same check
     * opens every method and anonymous class below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Weak reference to this activity. handleBlack, handleReport and reportToServer pass it to
     * WaitingProgressDialog and LFHttpClient instead of passing this.
     */
    private WeakReference<LiveRoomChatActivity> mActivityReference;

    private static final String TAG = "LiveRoomChatActivity";

    /**
     * Values for launch's from argument. They pick the slide-up or slide-from-right animation
     * pair, which is used both on entry and again in finish.
     */
    public static final int FROM_USER_CARD = 0;
    public static final int FROM_PANEL = 1;

    /**
     * True when the screen is opened from the chat list. In that case the intent's target id is
     * looked up as a ytid, and history loads without waiting for requestChatData.
     */
    private boolean isFromChatList;
    /**
     * Starts as the intent's target id and is overwritten with the looked-up ytid. sendMsgInner
     * copies mYtid into it again before each send.
     */
    private String mTargetId = "";
    /**
     * After a successful block, this is compared with mYid to tell whether the blocked user is the
     * room's actor.
     */
    private String mRoomActorId = "";
    private String mTargetName = "";
    private String mChatLevel = "";
    private String mTargetFaceUrl = "";
    /**
     * Built once in getIntentData from the intent id. Later code reads only its conversation type
     * and uses its being non-null as a guard.
     */
    private Conversation mConversation = null;

    private ImageView mBackImageView;
    private ImageView mMoreImageView;
    private View mSpaceView;
    private TextView mTitleTextView;
    private LFIMEditBoxView mLFIMInputView;
    /**
     * Static, so it keeps the value from the most recent launch call. finish reads it to choose
     * the exit animation for whichever instance closes.
     */
    private static int mFrom;
    private ImageView mChatLevelImageView;//用户等级
    private ImageView mIvRealPerson;//真人主播
    private LinearLayout mAttentation;//关注

    private String mRoomDirection = "";
    private String mRoomId = "";

    private String mScreenId = "";
    /**
     * mYtid and mYid are filled only by a successful requestChatData lookup and stay null until
     * then. mYid is required before a block can start, and it is sent as suspectsId when
     * reporting.
     */
    private String mYtid;
    private String mYid;

    /**
     * The report dialog's option buttons set this to a value from 0 to 4 just before calling
     * handleReport. reportToServer sends it unchanged.
     */
    private int informType = 0;
    private String SPM_URL = "";

    public static final String INTENT_KEY_FROM_CHAT_LIST = "fromChatList";
    public static final String INTENT_KEY_TARGET_ID = "targetId";
    public static final String INTENT_KEY_ROOM_ACTOR_ID = "roomActorId";
    public static final String INTENT_KEY_ROOM_ID = "roomId";
    public static final String INTENT_KEY_SCREEN_ID = "screenId";

    public static final String INTENT_KEY_TARGET_NAME = "targetName";
    public static final String INTENT_KEY_CHAT_LEVEL = "chatLevel";
    public static final String INTENT_KEY_TARGET_IS_FOLLOW = "isFollow";
    public static final String INTENT_KEY_TARGET_FACE_URL = "targetFaceUrl";
    public static final String INTENT_KEY_ROOM_DIRECTION = "roomDirection";

    public static final String RESULT_FLAG_SHOWORCLOSE_POPWINDOW = "RESULT_FLAG_SHOWORCLOSE_POPWINDOW";
    public static final String RESULT_FLAG_JUMP_BY_USERCARD = "RESULT_FLAG_JUMP_BY_USERCARD";
    public static final String RESULT_STATUS = "RESULT_STATUS";

    private String status = "";

    public static final int REQUEST_CODE_LAST_SENT_MESSAGE = 1;
    /**
     * Starts the chat for a result with REQUEST_CODE_LAST_SENT_MESSAGE and records from in the
     * static mFrom. It then applies the matching enter animation. context must be an Activity
     * because it is cast. A from other than FROM_USER_CARD or FROM_PANEL keeps the default
     * transition, and finish then skips its override as well.
     */
    public static void launch(Context context, Intent intent, int from) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23740")) {
            change.ipc$dispatch("23740", new Object[]{context, intent, Integer.valueOf(from)});
        } else {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_LAST_SENT_MESSAGE);
            mFrom = from;
            if (from == FROM_USER_CARD) {
                ((Activity) context).overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
            } else if (from == FROM_PANEL) {
                ((Activity) context).overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23743")) {
            change.ipc$dispatch("23743", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_im_activity_live_room_chat);
        ViewUtils.initRootView(findViewById(android.R.id.content));
        StatusBarUtils.setTranslucentStatus(this);
        mActivityReference = new WeakReference<>(this);
        // getIntentData must run before initView, because initView reads the target name, level,
        // face url and id that it sets.
        getIntentData();
        initView();
    }

    /**
     * 获取上一个页面的数据
     */
    private void getIntentData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23745")) {
            change.ipc$dispatch("23745", new Object[]{this});
            return;
        }
        isFromChatList = this.getIntent().getBooleanExtra(INTENT_KEY_FROM_CHAT_LIST, false);
        // A missing string extra comes back as null, which replaces the empty-string default of
        // these fields.
        mTargetId = this.getIntent().getStringExtra(INTENT_KEY_TARGET_ID);
        mRoomActorId = this.getIntent().getStringExtra(INTENT_KEY_ROOM_ACTOR_ID);
        mTargetName = this.getIntent().getStringExtra(INTENT_KEY_TARGET_NAME);
        mChatLevel = this.getIntent().getStringExtra(INTENT_KEY_CHAT_LEVEL);
        mTargetFaceUrl = this.getIntent().getStringExtra(INTENT_KEY_TARGET_FACE_URL);

        if (getIntent().hasExtra(RESULT_STATUS)) {
            status = getIntent().getStringExtra(RESULT_STATUS);
        }

        // Uses the intent id. mConversation is not rebuilt when the lookup later changes
        // mTargetId, so only its type stays relevant.
        mConversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, mTargetId, mTargetName);
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23747")) {
            change.ipc$dispatch("23747", new Object[]{this});
            return;
        }
        mBackImageView = (ImageView) findViewById(R.id.iv_chat_back);
        mBackImageView.setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(R.id.chatTitleTextView);
        mTitleTextView.setText(mTargetName);
        mTitleTextView.getPaint().setFakeBoldText(true);

        mChatLevelImageView = (ImageView) findViewById(R.id.iv_chat_level);
        //设置用户等级图标
        Bitmap bitmap = LevelStatic.getInstance().getUserLevelById(mChatLevel);
        mChatLevelImageView.setImageBitmap(bitmap);
        mIvRealPerson = (ImageView) findViewById(R.id.iv_real_person);
        mMoreImageView = (ImageView) findViewById(R.id.id_chat_conversation_more);
        mMoreImageView.setOnClickListener(this);

        mSpaceView = findViewById(R.id.spaceView);
        mSpaceView.setOnClickListener(this);

        // Pull-down refresh pages in older history. Load-more at the bottom stays disabled, so
        // onLoadMore has no work of its own.
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.ptrFrameLayout);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24011")) {
                    change.ipc$dispatch("24011", new Object[]{this, refreshLayout});
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//刷新
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24012")) {
                    change.ipc$dispatch("24012", new Object[]{this, refreshLayout});
                    return;
                }
                try {
                    // Item 0 is the oldest row shown, so its message id is the paging cursor. With
                    // an empty list "-1" is used instead, which getHistoryMessages treats as the
                    // first page.
                    if (mChatMsgAdapter.getCount() > 0) {
                        getHistoryMessages(mChatMsgAdapter.getItem(0).getMessageId());
                    } else {
                        getHistoryMessages("-1");
                    }
                    // The flag is set after the request is issued, and the history callbacks clear
                    // it. An exception from the adapter skips both the request and the flag.
                    mIsLoadingData = true;
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        mMsgListView = (ChatContentListView) findViewById(R.id.chatListView);
        // Starts in always-scroll transcript mode so the list follows new rows. The keyboard
        // listener below switches between this mode and normal mode.
        mMsgListView.setTranscriptMode(ChatContentListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mMsgListView.setOnScrollListener(mOnScrollListener);
        mMsgListView.setOnTouchListener(new View.OnTouchListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23879")) {
                    return (Boolean) change.ipc$dispatch("23879", new Object[]{this, view, motionEvent});
                }
                // Any touch-down on the list hides the input box. Returning false lets the list
                // still handle the touch, so it keeps scrolling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mLFIMInputView != null)
                        mLFIMInputView.hide();
                }
                return false;
            }
        });
        mChatMsgAdapter = new ChatMsgAdapter(this);
        // mSenderInfo may be null here. initIMInfo sets the sender avatar again once the init call
        // returns a non-empty icon.
        if (mSenderInfo != null) {
            mChatMsgAdapter.setSenderAvatar(mSenderInfo.portrait);
        }
        mChatMsgAdapter.setTargetAvatar(mTargetFaceUrl);
        mChatMsgAdapter.setTargetId(mTargetId);
        mChatMsgAdapter.setLiveRoomMsg(true);
        mMsgListView.setAdapter(mChatMsgAdapter);

        // Records the list height after the first layout, then removes itself so it runs once.
        // removeOnGlobalLayoutListener exists from API 16, and devices at or below that use the
        // older name.
        mMsgListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24080")) {
                    change.ipc$dispatch("24080", new Object[]{this});
                    return;
                }
                mListViewHeight = mMsgListView.getHeight();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    mMsgListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mMsgListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        mLFIMInputView = (LFIMEditBoxView) findViewById(R.id.layout_lf_im_chat_input);
        // Restricts the box to text. The picture and voice callbacks below, as well as
        // sendPicMsgInner and sendVoiceMsgInner, do nothing past the dispatch check.
        mLFIMInputView.setSendMsgOnly();
        mLFIMInputView.initExpressionViewByUser();
        mLFIMInputView.setOnSendClickListener(new LFIMEditBoxView.OnSendClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSendMsgClick(String inputMsg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23906")) {
                    change.ipc$dispatch("23906", new Object[]{this, inputMsg});
                    return;
                }
                // Notifies the IInputBoxView service of the send before handing the text to the
                // inherited sendMsg.
                ServiceLocator.getService(IInputBoxView.class).OnEvent_PRIVATE_CHAT_SEND(LiveRoomChatActivity.this);
                LiveRoomChatActivity.this.sendMsg(inputMsg);
            }

            @Override
            public void onSendVoiceMsg(String voicePath, long voiceTime) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23911")) {
                    change.ipc$dispatch("23911", new Object[]{this, voicePath, Long.valueOf(voiceTime)});
                }
            }

            @Override
            public void onSendPicClick(String picPath) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23909")) {
                    change.ipc$dispatch("23909", new Object[]{this, picPath});
                    return;
                }
            }
        });
        mLFIMInputView.setOnSoftInputBoxShowListener(new LFIMEditBoxView.OnInputBoxShowListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            /**
             * 输入键盘显示的回调
             */
            @Override
            public void onSoftInputBoxShow(boolean isShow) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23867")) {
                    change.ipc$dispatch("23867", new Object[]{this, Boolean.valueOf(isShow)});
                    return;
                }
                // When the keyboard appears and the list has rows, the list jumps to the last row
                // so the newest message is in view. For example, with 15 rows it selects index 14.
                // When the keyboard hides, normal mode stops forcing the list to the bottom.
                if (isShow) {
                    if (mMsgListView != null && mChatMsgAdapter != null && mChatMsgAdapter.getCount() > 0) {
                        mMsgListView.setTranscriptMode(ChatContentListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        mMsgListView.setSelection(mChatMsgAdapter.getCount() - 1);
                    }
                } else {
                    if (mMsgListView != null) {
                        mMsgListView.setTranscriptMode(ChatContentListView.TRANSCRIPT_MODE_NORMAL);
                    }
                }
            }
        });
        // When the first entry is usable, its ytid becomes mTargetId and the notify box's current
        // chat target. Only when the screen was not opened from the chat list does it then fetch
        // init info and the first history page. The chat-list path starts both right after this
        // call.
        requestChatData(new ContainerChatHelper.Listener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(UserBaseInfo data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23887")) {
                    change.ipc$dispatch("23887", new Object[]{this, data});
                } else if (data != null && data.dataList != null && data.dataList.size() > 0 && data.dataList.get(0) != null) {
                    ChatUserInfo chatUserInfo = data.dataList.get(0);
                    mYid = String.valueOf(chatUserInfo.yid);
                    mYtid = String.valueOf(chatUserInfo.ytid);
                    mTargetId = mYtid;
                    // getInstance is called with this activity before the static
                    // setCurrentChatTargetId. onDestroy resets the same value to "".
                    NotifyBoxManager.getInstance(LiveRoomChatActivity.this);
                    NotifyBoxManager.setCurrentChatTargetId(mYtid);
                    if (!isFromChatList) {
                        if (mSenderInfo != null) {
                            // getChatInitInfo needs the sender's ytid, so it is skipped when
                            // mSenderInfo is null. The history page still loads.
                            getChatInitInfo(mSenderInfo.ytid, mTargetId);
                        }
                        getHistoryMessages("-1");
                    }
                } else {
                    Log.d("dev", "私聊对象信息获取失败");
                }
            }
        });
        // From the chat list the intent id is used directly, so both requests start without
        // waiting for the lookup.
        if (isFromChatList) {
            if (mSenderInfo != null) {
                getChatInitInfo(mSenderInfo.ytid, mTargetId);
            }
            getHistoryMessages("-1");
        }
    }

    /**
     * Ids from the chat list are looked up with getUserBaseInfoByYtids and other ids with
     * getUserBaseInfo. Both calls wrap the single id in a list and pass the same listener, so
     * initView's success path handles either one.
     */
    private void requestChatData(ContainerChatHelper.Listener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23750")) {
            change.ipc$dispatch("23750", new Object[]{this, listener});
        } else if (isFromChatList) {
            ContainerChatHelper.getUserBaseInfoByYtids(2, Arrays.asList(mTargetId), listener);
        } else {
            ContainerChatHelper.getUserBaseInfo(2, Arrays.asList(mTargetId), listener);
        }
    }

    /**
     * Routes clicks by view id. The back icon hides the input and finishes. The space view closes
     * one layer per tap: it does nothing more when closeKeyboardForResult returns true, otherwise
     * it closes the emoji panel if that is shown, and otherwise it finishes. The more icon opens a
     * bottom dialog with report, block and cancel actions.
     */
    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23753")) {
            change.ipc$dispatch("23753", new Object[]{this, view});
        } else if (view.getId() == mBackImageView.getId()) {
            if (mLFIMInputView != null)
                mLFIMInputView.hide();
            this.finish();

        } else if (view.getId() == mSpaceView.getId()) {
            if (!mLFIMInputView.closeKeyboardForResult()) {
                if (mLFIMInputView.isVisiableForExpression()) {
                    mLFIMInputView.hideExpressionContainer();
                } else {
                    this.finish();
                }
            }
        } else if (view.getId() == mMoreImageView.getId()) {
            PrivateChatMoreBottomDialog dialog = new PrivateChatMoreBottomDialog(this, new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                //举报
                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24072")) {
                        change.ipc$dispatch("24072", new Object[]{this, view});
                    } else {
                        reportDialog();
                    }
                }
            }, new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                //拉黑
                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23924")) {
                        change.ipc$dispatch("23924", new Object[]{this, view});
                    } else {
                        handleBlack();
                    }
                }
            }, new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                //取消
                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23833")) {
                        change.ipc$dispatch("23833", new Object[]{this, view});
                    } else {
                        ToastUtil.showToast(LiveRoomChatActivity.this, "取消");
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 加载历史记录
     */
    @Override
    public void getHistoryMessages(String oldestMessageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23779")) {
            change.ipc$dispatch("23779", new Object[]{this, oldestMessageId});
            return;
        }
        //如果获取到-1说明直接获取最新历史记录，不弹出无更多消息
        if ("-1".equals(oldestMessageId)) {
            getHistoryMessages(oldestMessageId, false);
        } else {
            getHistoryMessages(oldestMessageId, true);
        }
    }

    @Override
    public void sendMsgInner(String inputMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23780")) {
            change.ipc$dispatch("23780", new Object[]{this, inputMsg});
            return;
        }
        // Reassigns mTargetId from mYtid when it is set. Both the send and the target check in
        // onSuccess then use the looked-up id.
        if (!TextUtils.isEmpty(mYtid)) {
            mTargetId = mYtid;
        }
        // A start report is sent before sendMessage, and onSuccess sends the completion report.
        // The error path only refreshes the list.
        LFIMPerformanceReporter.reportChatMsgSent("chat_type_living_room");
        LFIMClient.getProxy().sendMessage(inputMsg, mSenderInfo, mTargetId,
            LFMsgType.MsgSubType.SL_TXT_MSG.getCode(), new LFIMClient.LFIMResultCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(ChatMsgWrapperItem wrapperItem) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24048")) {
                        change.ipc$dispatch("24048", new Object[]{this, wrapperItem});
                        return;
                    }
                    // wrapperItem may be null or belong to another target. Only a match refreshes
                    // the list, but the success report is sent either way.
                    if (wrapperItem != null && mTargetId.equals(wrapperItem.getTargetId())) {
                        mChatMsgAdapter.notifyDataSetChanged();
                    }
                    LFIMPerformanceReporter.reportChatMsgSent("chat_type_living_room", true, "", "");
                }

                @Override
                public void onError(ChatMsgWrapperItem wrapperItem, LFIMClient.ErrorCode code) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24049")) {
                        change.ipc$dispatch("24049", new Object[]{this, wrapperItem, code});
                    } else {
                        handleMsgWhenSentFailed(wrapperItem);
                    }
                }
            });
    }

    /**
     * Returns early on an empty list because there is no last message to take a time from.
     * Otherwise it clears the private conversation's unread state up to the newest row's create
     * time plus one; for example, 1000 becomes 1001. On success it posts
     * LFIMUpdateLiveRoomMsgEvent, and errors are ignored.
     */
    @Override
    public void clearMessagesUnreadStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23783")) {
            change.ipc$dispatch("23783", new Object[]{this});
            return;
        }
        if (mChatMsgAdapter.getCount() == 0)
            return;
        ChatMsgWrapperItem msg = mChatMsgAdapter.getLastChatMessage();
        long createTime = msg.getCreateTime();
        LFIMClient.getProxy().clearMessagesUnreadStatus(LFIMConversationType.PRIVATE, mTargetId, createTime + 1,
            new LFIMClient.LFIMOperateCallback<Boolean>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(Boolean changed) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23965")) {
                        change.ipc$dispatch("23965", new Object[]{this, changed});
                        return;
                    }
                    EventBus.getDefault().post(new LFIMEvents.LFIMUpdateLiveRoomMsgEvent());
                }

                @Override
                public void onError(Boolean changed, LFIMClient.ErrorCode code) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23967")) {
                        change.ipc$dispatch("23967", new Object[]{this, changed, code});
                    }
                }
            });
    }

    /**
     * 获取目标用户id
     */
    @Override
    public String getTargetId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23784")) {
            return (String) change.ipc$dispatch("23784", new Object[]{this});
        }
        // The returned value changes from the intent id to the looked-up ytid once requestChatData
        // succeeds.
        return mTargetId;
    }

    private void handleMsgWhenSentFailed(ChatMsgWrapperItem wrapperItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23786")) {
            change.ipc$dispatch("23786", new Object[]{this, wrapperItem});
            return;
        }
        // A null item leaves the list as it is. An exception from the refresh is only printed.
        if (wrapperItem != null)
            try {
                mChatMsgAdapter.notifyDataSetChanged();//刷新列表显示发送失败
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Requests a page of 20 messages for mConversation's type and the current mTargetId, using the
     * numeric cursor. It then converts the reply to adapter rows and restores the scroll position.
     * The cursor must parse as an int: "-1" or "57" go through, but a non-numeric or null cursor,
     * or a null mConversation, returns before any request. showToast controls only the no-more
     * toast.
     */
    public void getHistoryMessages(final String oldestMessageId, boolean showToast) {
        if (AndroidInstantRuntime.support($ipChange, "23789")) {
            $ipChange.ipc$dispatch("23789", new Object[]{this, oldestMessageId, Boolean.valueOf(showToast)});
            return;
        }
        LogUtil.e("LFIMClient", "getHistoryMessages[]>> oldestMessageId :" + oldestMessageId);
        if (mConversation == null) {
            LogUtil.i(TAG, "getHistoryMessages[]>> mConversation = null");
            return;
        }
        int un_oldestMessageId = 0;
        try {
            un_oldestMessageId = Integer.parseInt(oldestMessageId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        RongCloudProxy.getProxy().getHistoryMessages(mConversation.getConversationType(), mTargetId, un_oldestMessageId,
            20, new RongIMClient.ResultCallback<List<Message>>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(List<Message> messages) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23715")) {
                        change.ipc$dispatch("23715", new Object[]{this, messages});
                        return;
                    }
                    // Every reply, including a null list, first finishes the refresh spinner and
                    // releases mIsLoadingData before the list is touched.
                    if (messages != null) {
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();//结束加载
                        }
                        mIsLoadingData = false;//释放标记
                        if (messages.size() > 0) {
                            List<ChatMsgWrapperItem> chatMsgWrapperItems = new ArrayList<>();
                            // Reversed in place before conversion, so the adapter receives the
                            // page in the opposite order from the proxy's reply.
                            Collections.reverse(messages);
                            RongIMBaseChatMsg rongIMBaseChatMsg = null;
                            for (Message msg : messages) {
                                // Recognised IM messages are wrapped as they are. Unrecognised
                                // ones whose object name starts with "LF_" become a text row
                                // saying the type is unsupported. Every other object name is
                                // dropped, so chatMsgWrapperItems can end up empty even when
                                // messages was not.
                                if (LFMsgType.distinguishIMMsg(msg.getObjectName())) {
                                    rongIMBaseChatMsg = RongIMBaseChatMsg.obtain(msg);
                                    chatMsgWrapperItems.add(new ChatMsgWrapperItem(rongIMBaseChatMsg));
                                } else if (!LFMsgType.distinguishIMMsg(msg.getObjectName()) && !TextUtils.isEmpty(msg.getObjectName()) && msg.getObjectName().startsWith
                                    ("LF_")) {
                                    //告诉用户当前版本暂不支持该消息类型
                                    BaseMsg baseMsg = new BaseMsg();
                                    baseMsg.content = "未支持的消息类型";
                                    baseMsg.msgST = LFMsgType.MsgSubType.SL_TXT_MSG.getCode();
                                    baseMsg.memo = baseMsg.content;
                                    // The placeholder is a BaseMsg serialised to JSON bytes inside
                                    // a RongIMTxtMessage. It is wrapped in a new private Message
                                    // for the same target, and its text subtype lets the adapter
                                    // draw it as a text row.
                                    RongIMTxtMessage txtMessage = new RongIMTxtMessage(JSON.toJSONString(baseMsg).getBytes());
                                    rongIMBaseChatMsg = RongIMBaseChatMsg.obtain(Message.obtain(msg.getTargetId(), Conversation.ConversationType.PRIVATE, txtMessage));
                                    chatMsgWrapperItems.add(new ChatMsgWrapperItem(rongIMBaseChatMsg));
                                }
                            }
                            if (chatMsgWrapperItems.size() > 0) {
                                mChatMsgAdapter.addHistoryMessages(chatMsgWrapperItems);
                                mChatMsgAdapter.notifyDataSetChanged();
                                // For the first page the selection moves, after a 100 ms delay, to
                                // the last of the new rows. For example, 20 rows select index 19.
                                if ("-1".equals(oldestMessageId)) {
                                    mMsgListView.postDelayed(new Runnable() {

                                        private static transient /* synthetic */ IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            IpChange change = $ipChange;
                                            if (AndroidInstantRuntime.support(change, "23918")) {
                                                change.ipc$dispatch("23918", new Object[]{this});
                                            } else {
                                                mMsgListView.setSelection(chatMsgWrapperItems.size() - 1);
                                            }
                                        }
                                    }, 100);
                                } else {
                                    // getChildAt(0) is the topmost visible row; with no children,
                                    // its top is taken as 0. That top is kept for the former first
                                    // row, which sits at index size() if addHistoryMessages placed
                                    // the page ahead of it. For example, with 20 new rows and an
                                    // old top of -12, row 20 is shown at -12.
                                    View firstView = mMsgListView.getChildAt(0);
                                    int top = (firstView == null) ? 0 : firstView.getTop();
                                    mMsgListView.setSelectionFromTop(chatMsgWrapperItems.size(), top);
                                }
                            } else {
                                // A page made only of dropped types counts as nothing more to
                                // show.
                                if (!isFinishing() && showToast) {
                                    ToastUtil.showToast(LiveRoomChatActivity.this, "没有更多了");
                                }
                            }
                        } else {
                            if (!isFinishing() && showToast) {
                                ToastUtil.showToast(LiveRoomChatActivity.this, "没有更多了");
                            }
                        }

                    } else {
                        //如果消息为空说明已经没有消息了
                        if (mSmartRefreshLayout != null) {
                            mSmartRefreshLayout.finishRefresh();//结束刷新
                        }
                        mIsLoadingData = false;
                        if (!isFinishing() && showToast) {
                            ToastUtil.showToast(LiveRoomChatActivity.this, "没有更多了");
                        }
                    }
                }

                // An error raises an alarm through the ILiveAlarm service with errorCode's
                // message, or "unknown error" when errorCode is null.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23718")) {
                        change.ipc$dispatch("23718", new Object[]{this, errorCode});
                        return;
                    }
                    // 报警
                    Dsl
                        .getService(ILiveAlarm.class)
                        .alarm(
                            "garbeto-im-chat",
                            "1014",
                            "Get history msg error: " + (errorCode != null ? errorCode.getMessage() : "unknown error"));

                    // The flag and the spinner are released as in onSuccess, so the next pull can
                    // start.
                    mIsLoadingData = false;
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout.finishRefresh();//结束刷新
                    }
                }
            });
    }

    /**
     * Without mYid from the lookup there is no one to block, so it fails at once with a toast.
     * Otherwise it shows a waiting dialog and posts targetUser to blacklistUrl. Each response path
     * closes the dialog.
     */
    private void handleBlack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23790")) {
            change.ipc$dispatch("23790", new Object[]{this});
            return;
        }
        if (TextUtils.isEmpty(mYid)) {
            ToastUtil.showToast(LiveRoomChatActivity.this, "操作失败");
            return;
        }
        WaitingProgressDialog.show(mActivityReference.get(), "请稍后", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("targetUser", mYid);
        LFHttpClient.getInstance().post(mActivityReference.get(), UrlConfig.getInstance().blacklistUrl, builder.build(),
            new LFHttpClient.RequestListener<String>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23841")) {
                        change.ipc$dispatch("23841", new Object[]{this, response});
                    } else {
                        if (!response.isSuccess()) {
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(LiveRoomChatActivity.this, "操作失败");
                            return;
                        }
                        // A successful block of the room's own actor is announced with
                        // laheiAvtorEvent(true). Then an UnAttentionUserEvent carrying mYid as a
                        // long is posted, and the relation extra is set to 0 through
                        // RongCloudProxy.
                        if (mYid.equals(mRoomActorId)) {
                            EventBus.getDefault().post(new ViewerLiveEvents.laheiAvtorEvent(true));
                        }
                        //发送取消关注事件
                        ViewerLiveEvents.UnAttentionUserEvent unAttentionUserEvent = new ViewerLiveEvents.UnAttentionUserEvent(Long.parseLong(mYid));
                        EventBus.getDefault().post(unAttentionUserEvent);

                        RongCloudProxy.getProxy().updateRelationIMExtra(mYid, 0);
                        ToastUtil.showToast(LiveRoomChatActivity.this, "拉黑成功");
                        WaitingProgressDialog.close();
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "23842")) {
                        change.ipc$dispatch("23842", new Object[]{this, response});
                        return;
                    }
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(LiveRoomChatActivity.this, "操作失败");
                }
            });
    }

    /**
     * Opens a report sheet whose first five buttons store informType 0 to 4, in that order, and
     * then call handleReport. The sixth button only shows a cancel toast.
     */
    public void reportDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23791")) {
            change.ipc$dispatch("23791", new Object[]{this});
            return;
        }
        ReportBottomPopupDialog dialog = new ReportBottomPopupDialog(this, new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23846")) {
                    change.ipc$dispatch("23846", new Object[]{this, view});
                    return;
                }
                informType = 0;
                handleReport();
            }
        }, new View.OnClickListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23856")) {
                    change.ipc$dispatch("23856", new Object[]{this, view});
                    return;
                }
                informType = 1;
                handleReport();
            }
        }, new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23837")) {
                    change.ipc$dispatch("23837", new Object[]{this, view});
                    return;
                }
                informType = 2;
                handleReport();
            }
        }, new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23944")) {
                    change.ipc$dispatch("23944", new Object[]{this, view});
                    return;
                }
                informType = 3;
                handleReport();
            }
        }, new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24057")) {
                    change.ipc$dispatch("24057", new Object[]{this, view});
                    return;
                }
                informType = 4;
                handleReport();
            }
        }, new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            //取消
            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23602")) {
                    change.ipc$dispatch("23602", new Object[]{this, view});
                    return;
                }
                ToastUtil.showToast(LiveRoomChatActivity.this, "取消");
            }
        });
        dialog.show();
    }

    /**
     * Shows the waiting dialog, then gathers the newest 20 messages as evidence before calling
     * reportToServer. A failed fetch still reports, with empty data, so reportToServer's callbacks
     * close the dialog in both cases.
     */
    private void handleReport() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23792")) {
            change.ipc$dispatch("23792", new Object[]{this});
            return;
        }
        WaitingProgressDialog.show(mActivityReference.get(), "请稍后", true, true);

        //最新的聊天记录
        RongCloudProxy.getProxy().getHistoryMessages(mConversation.getConversationType(), mTargetId, -1, 20, new RongIMClient
            .ResultCallback<List<Message>>() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSuccess(List<Message> messages) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24025")) {
                    change.ipc$dispatch("24025", new Object[]{this, messages});
                    return;
                }
                String data = "";
                // Each recognised message becomes an object with content, receivedTime,
                // senderUserId and targetId, and other types are left out. A null or empty reply
                // leaves data as "".
                if (messages != null && messages.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    Collections.reverse(messages);
                    for (Message msg : messages) {
                        if (LFMsgType.distinguishIMMsg(msg.getObjectName())) {
                            RongIMBaseChatMsg.obtain(msg);
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("content", msg.getContent());
                                obj.put("receivedTime", msg.getReceivedTime());
                                obj.put("senderUserId", msg.getSenderUserId());
                                obj.put("targetId", msg.getTargetId());
                                // The object is built with org.json and then reparsed by fastjson,
                                // because jsonArray is a fastjson array. A JSONException drops
                                // only that message.
                                jsonArray.add(JSON.parseObject(obj.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    data = jsonArray.toString();
                }

                reportToServer(data);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24030")) {
                    change.ipc$dispatch("24030", new Object[]{this, errorCode});
                } else {
                    reportToServer("");
                }
            }
        });
    }

    /**
     * Posts suspectsId, the informType chosen in reportDialog and the JSON evidence to reportUrl.
     * Each callback closes the waiting dialog, and the toast shows success only when the response
     * reports success.
     */
    private void reportToServer(String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23793")) {
            change.ipc$dispatch("23793", new Object[]{this, data});
            return;
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("suspectsId", mYid);
        builder.add("informType", informType);
        builder.add("data", data);

        LFHttpClient.getInstance().post(mActivityReference.get(), UrlConfig.getInstance().reportUrl, builder.build(),
            new LFHttpClient.RequestListener<String>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24086")) {
                        change.ipc$dispatch("24086", new Object[]{this, response});
                    } else {
                        ToastUtil.showToast(LiveRoomChatActivity.this, response.isSuccess() ? "举报成功" : "操作失败");
                        WaitingProgressDialog.close();
                    }
                }

                @Override
                public void onException(LFHttpClient.OkHttpResponse<String> response) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24088")) {
                        change.ipc$dispatch("24088", new Object[]{this, response});
                        return;
                    }
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(LiveRoomChatActivity.this, "操作失败");
                }
            });
    }

    //--------------------------------------------------------事件区域--------------------------------------------------------

    public void onEventMainThread(LFIMEvents.LF_IM_Message_Receive event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23794")) {
            change.ipc$dispatch("23794", new Object[]{this, event});
            return;
        }
        // EventBus calls these onEventMainThread handlers on the main thread, and only while this
        // activity is registered between onStart and onStop.
        ChatMsgWrapperItem receiveMessage = event.getMessage();
        LogUtil.i(TAG, "onEventMainThread[]>>>>>>>> onEventMainThread >> receive Message:" + receiveMessage.getTargetId());
        // Only messages for the current mTargetId are handled. A system data message has
        // getTemplateData called and is not added. Any other message is appended, the list is
        // refreshed, and the view scrolls to the last row.
        if (mConversation != null && mTargetId.equals(receiveMessage.getTargetId())) {
            LogUtil.i(TAG, "onEventMainThread[]>>>>>>>> onEventMainThread >> receive Message: addNewMessage");
            if (LFMsgType.MsgType.LF_SYS_DATA_MSG.getCode().equals(receiveMessage.getBizType())) {
                receiveMessage.getTemplateData();
                return;
            }
            //把收到的消息，加到adapter中显示
            mChatMsgAdapter.addNewMessage(receiveMessage);
            mChatMsgAdapter.notifyDataSetChanged();
            //添加消息后自动滚动到底部
            mMsgListView.setSelection(mChatMsgAdapter.getCount() - 1);
        }
    }

    public void onEventMainThread(LFIMEvents.LFIMMessageUpdateEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23797")) {
            change.ipc$dispatch("23797", new Object[]{this, event});
            return;
        }
        ChatMsgWrapperItem updateMessage = event.getMessage();
        LogUtil.i(TAG, "onEventMainThread[]>>>>>>>> onEventMainThread >> LFIMMessageUpdateEvent :" + updateMessage.getTargetId());
        // An update adds no row, so the list is only redrawn, and only when the message belongs to
        // the current target.
        if (mConversation != null && mTargetId.equals(updateMessage.getTargetId())) {
            mChatMsgAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(LFIMEvents.LFIMMessageDeleteEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23799")) {
            change.ipc$dispatch("23799", new Object[]{this, event});
            return;
        }
        ChatMsgWrapperItem deleteMessage = event.getMessage();
        LogUtil.i(TAG, "onEventMainThread[]>>>>>>>> onEventMainThread >> LFIMMessageDeleteEvent :" + deleteMessage.getTargetId());
        // For a matching target the row is removed from the adapter. The list is redrawn only when
        // event.isUpdate() is true, so the event's sender decides whether the list refreshes.
        if (mConversation != null && mTargetId.equals(deleteMessage.getTargetId())) {
            mChatMsgAdapter.deleteNewMessage(deleteMessage);
            if (event.isUpdate()) {
                mChatMsgAdapter.notifyDataSetChanged();
            }
        }
    }

    //--------------------------------------------------------私聊初始化逻辑--------------------------------------------------------

    private void getChatInitInfo(String originYtid, String targetYtid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23801")) {
            change.ipc$dispatch("23801", new Object[]{this, originYtid, targetYtid});
            return;
        }
        // Calls the im.init mtop API with the sender's and the target's ytids. Only an API-level
        // success reaches initIMInfo, with the "data" field deserialised into LFIMInitInfo. System
        // errors and errors go only to the listener's base handling.
        Map<String, String> map = new HashMap<>();
        map.put("originYtid", originYtid);
        map.put("targetYtid", targetYtid);
        LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.dolphin.im.init", map, true, new LFMtopRequestListner() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onSystemError(int api, MtopResponse response, Object reference) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23825")) {
                    change.ipc$dispatch("23825", new Object[]{this, Integer.valueOf(api), response, reference});
                    return;
                }
                super.onSystemError(api, response, reference);
            }

            @Override
            public void onSuccess(int api, MtopResponse response, BaseOutDo responseObj, Object reference) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23826")) {
                    change.ipc$dispatch("23826", new Object[]{this, Integer.valueOf(api), response, responseObj, reference});
                    return;
                }
                super.onSuccess(api, response, responseObj, reference);
                if (response.isApiSuccess()) {
                    JSONObject data = response.getDataJsonObject();
                    LFIMInitInfo initInfo = FastJsonTools.deserialize(data.optString("data"), LFIMInitInfo.class);
                    initIMInfo(initInfo);
                }

            }

            @Override
            public void onError(int api, MtopResponse response, Object reference) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23828")) {
                    change.ipc$dispatch("23828", new Object[]{this, Integer.valueOf(api), response, reference});
                    return;
                }
                super.onError(api, response, reference);
            }
        });
    }

    /**
     * Applies the init reply. Non-empty icons replace the sender and target avatars, and also
     * mSenderInfo.portrait when that is present. A level other than empty or "0" replaces the
     * level icon. A null info changes nothing, and a null targetUserInfo clears mChatLevel to ""
     * but keeps the icon from initView.
     */
    private void initIMInfo(LFIMInitInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23803")) {
            change.ipc$dispatch("23803", new Object[]{this, info});
            return;
        }
        if (info == null) {
            return;
        }
        String originIcon, targetIcon;
        originIcon = info.userInfo != null ? info.userInfo.icon : "";
        targetIcon = info.targetUserInfo != null ? info.targetUserInfo.icon : "";
        mChatLevel = info.targetUserInfo != null ? String.valueOf(info.targetUserInfo.level) : "";
        if (!TextUtils.isEmpty(originIcon)) {
            if (mSenderInfo != null) {
                mSenderInfo.portrait = originIcon;
            }
            mChatMsgAdapter.setSenderAvatar(originIcon);
        }
        if (!TextUtils.isEmpty(targetIcon)) {
            mTargetFaceUrl = targetIcon;
            mChatMsgAdapter.setTargetAvatar(targetIcon);
        }
        if (!TextUtils.isEmpty(mChatLevel) && !TextUtils.equals("0", mChatLevel)) {
            //设置用户等级图标
            Bitmap bitmap = LevelStatic.getInstance().getUserLevelById(mChatLevel);
            mChatLevelImageView.setImageBitmap(bitmap);
        }
        // The badge shows only when DeviceUtil enables real-person icons. Any realPerson value
        // other than 1 hides it.
        if (DeviceUtil.isRealPersonIconEnabled() && mIvRealPerson != null && info.targetUserInfo != null) {
            mIvRealPerson.setVisibility(info.targetUserInfo.realPerson == 1 ? View.VISIBLE : View.GONE);
        }
        mChatMsgAdapter.notifyDataSetChanged();//刷新已发送消息头像
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23805")) {
            change.ipc$dispatch("23805", new Object[]{this});
            return;
        }
        super.finish();
        // Runs super.finish first, then picks the exit animation from the static mFrom, matching
        // the pair launch used. Any other value keeps the default.
        if (mFrom == FROM_PANEL) {
            overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
        } else if (mFrom == FROM_USER_CARD) {
            overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
        }
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23806")) {
            change.ipc$dispatch("23806", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clears the current chat target that a successful lookup set, so it no longer names this
        // chat once the screen is gone.
        NotifyBoxManager.getInstance(this);
        NotifyBoxManager.setCurrentChatTargetId("");
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23808")) {
            change.ipc$dispatch("23808", new Object[]{this});
            return;
        }
        super.onStart();
        // The isRegistered check matters because EventBus's register throws when the subscriber is
        // already registered. Together with onStop, this means events posted while the screen is
        // stopped are not delivered to it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23809")) {
            change.ipc$dispatch("23809", new Object[]{this});
            return;
        }
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(MessageEvents.CloseLiveRoomChatActivityEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23811")) {
            change.ipc$dispatch("23811", new Object[]{this, event});
            return;
        }
        // Goes through the overridden finish, so the exit animation chosen from mFrom also applies
        // when this event closes the screen.
        finish();
    }

    @Override
    public void sendPicMsgInner(String picPath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23781")) {
            change.ipc$dispatch("23781", new Object[]{this, picPath});
        }
    }

    @Override
    public void sendVoiceMsgInner(String voicePath, long voiceTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23782")) {
            change.ipc$dispatch("23782", new Object[]{this, voicePath, Long.valueOf(voiceTime)});
        }
    }
}
