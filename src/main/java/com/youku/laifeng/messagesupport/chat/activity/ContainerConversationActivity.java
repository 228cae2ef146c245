/*
 * Runs a one-to-one private chat screen that shows the message history with one target user, sends
 * and receives text messages, and offers follow, block and report actions. `launch` starts it for
 * a result, and the caller's `from` value picks the enter and exit animations. `onCreate` reads
 * the intent extras and builds the views. It then looks up the target's ids asynchronously, and
 * only after that lookup succeeds does it create the presenter and load the first history page.
 * Incoming, sent and deleted messages arrive as EventBus events on the main thread and update the
 * shared adapter. Scroll state decides whether new messages auto-scroll or raise an unread badge.
 * Every exit path goes through `finish`, which releases the current chat id and the IM receiver
 * and marks messages read.
 */
package com.youku.laifeng.messagesupport.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.ut.page.UTPagePrivateChat;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.ViewUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.input.EditBoxView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IWatcherView;
import com.youku.laifeng.lib.diff.service.messagesupport.IInputBoxView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.callback.BlackPromptClickListener;
import com.youku.laifeng.messagesupport.chat.model.ChatUserInfo;
import com.youku.laifeng.messagesupport.chat.model.UserBaseInfo;
import com.youku.laifeng.messagesupport.chat.utils.ContainerChatHelper;
import com.youku.laifeng.messagesupport.chat.widget.PrivateChatMoreBottomDialog;
import com.youku.laifeng.messagesupport.chat.widget.ReportBottomPopupDialog;
import com.youku.laifeng.messagesupport.imsdk.LFChatIMManager;
import com.youku.laifeng.messagesupport.imsdk.adapter.LFChatAdapter;
import com.youku.laifeng.messagesupport.imsdk.event.LFChatEvent;
import com.youku.laifeng.messagesupport.imsdk.listener.IMessageListListener;
import com.youku.laifeng.messagesupport.imsdk.listener.LFChatDetailClickListener;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatMessage;
import com.youku.laifeng.messagesupport.imsdk.model.LFChatUserInfo;
import com.youku.laifeng.messagesupport.imsdk.presenter.LFChatDetailPresenter;
import com.youku.laifeng.messagesupport.imsdk.util.LFChatUtil;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊聊天框
 */
public class ContainerConversationActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Chooses the bottom slide animation in `launch` and `finish`.
     */
    public static final int FROM_USER_CARD = 0;

    /**
     * Chooses the right-side slide animation in `launch` and `finish`.
     */
    public static final int FROM_PANEL = 1;

    private static final String TAG = "ConversationActivity";

    /**
     * Extra read by `getIntentData` as the id used for the user-info lookup; `requestChatData`
     * decides which lookup it goes to.
     */
    public static final String INTENT_KEY_TARGET_ID = "targetId";

    public static final String INTENT_KEY_ROOM_ACTOR_ID = "roomActorId";

    public static final String INTENT_KEY_TARGET_NAME = "targetName";

    public static final String INTENT_KEY_CHAT_LEVEL = "chatLevel";

    public static final String INTENT_KEY_CONVERSATION = "conversation";

    public static final String INTENT_KEY_SCREEN_ID = "screenId";

    public static final String INTENT_KEY_TARGET_FACE_URL = "targetFaceUrl";

    public static final String INTENT_KEY_TARGET_IS_FOLLOW = "isFollow";

    /**
     * Only copied into `jumpByUserCard` when present; otherwise the field keeps its "" default.
     */
    public static final String RESULT_FLAG_JUMP_BY_USERCARD = "RESULT_FLAG_JUMP_BY_USERCARD";

    public static final String RESULT_LAST_SENT_MESSAGE = "RESULT_LAST_SENT_MESSAGE";

    /**
     * Read from the launching intent and written back unchanged into the result intent on both
     * finish paths.
     */
    public static final String RESULT_STATUS = "RESULT_STATUS";

    public static final String RESULT_FALG_MOVE_MESSAGE_TOP = "RESULT_FALG_MOVE_MESSAGE_TOP";

    public static final String RESULT_SEND_STATUS = "RESULT_SEND_STATUS";

    /**
     * Result extra that is false when leaving by the back button and true when leaving by tapping
     * the empty space view.
     */
    public static final String RESULT_FLAG_SHOWORCLOSE_POPWINDOW = "RESULT_FLAG_SHOWORCLOSE_POPWINDOW";

    /**
     * Used both as the request code in `launch` and as the result code passed to `setResult`.
     */
    public static final int REQUEST_CODE_LAST_SENT_MESSAGE = 1;

    public static final String INTENT_KEY_ROOM_DIRECTION = "roomDirection";

    public static final String INTENT_KEY_ROOM_ID = "roomId";

    public static final String INTENT_KEY_FROM_CHAT_LIST = "fromChatList";


    private ListView mListView = null;

    private ImageView mBackImageView = null;

    private LFChatAdapter mAdapter = null;

    private EditBoxView mInputBoxView = null;

    private View mSpaceView = null;

    /**
     * Stays null until the user-info lookup succeeds; each received message is given this object
     * before it is added to the adapter.
     */
    private LFChatUserInfo mChatReceiverInfo = null;

    private String mTargetId = "";

    private String mRoomActorId = "";

    private String mTargetName = "";

    private String mTargetFaceUrl = "";

    private String mChatLevel;

    /**
     * Defaults to "" when the intent has no `RESULT_STATUS` extra, so the result intent always
     * carries a non-null value.
     */
    private String status = "";

    /**
     * Null until the user-info lookup succeeds; `handleReport` and `finish` check it before use.
     */
    private LFChatDetailPresenter mLFChatDetailPresenter = null;

    /**
     * Used as the Context for network checks, progress dialogs and HTTP posts; it is set in
     * `onCreate` before any of those can run.
     */
    private WeakReference<ContainerConversationActivity> mActivityReference = null;

    private int mScrollState;

    private String jumpByUserCard = "";

    /**
     * True when the last loaded page held at least 30 messages; scrolling to the top only
     * auto-triggers a refresh while this is true.
     */
    private boolean hasHistory = false;

    /**
     * Set when a pull-to-refresh history request starts and cleared in the list listener, which
     * stops the scroll listener from starting a second load.
     */
    private boolean isLoadingData;

    /**
     * Updated by `onScroll`; a received message raises the unread badge only while this is false.
     */
    private boolean mIsBottom = true;

    private TextView mNewMessageView = null;

    /**
     * Number shown on the new-message badge; it counts only messages received while the list is
     * not at the bottom, and is reset on reaching the bottom or tapping the badge.
     */
    private int mUnReadMsgNumber = 0;

    /**
     * Counts every message received since the screen opened; on exit, when above zero, it is
     * posted in the clear-unread event for `mYtid`.
     */
    private int mUnReadCount = 0;

    /**
     * Static, so it is shared by all instances; `launch` sets it before the new activity can
     * finish, and `finish` reads it to pick the matching exit animation.
     */
    private static int mFrom = FROM_USER_CARD;

    private TextView mTitleTextView;

    private ImageView mMoreImageView;

    private LinearLayout mAttentation;

    /**
     * Set to 0 through 4 by the report dialog's reason buttons just before `handleReport` reads
     * it.
     */
    private int informType = 0;

    /**
     * Serialized recent messages sent as the report's "data" parameter; "" when no messages were
     * returned.
     */
    private String dataJson = "";

    /**
     * Filled from the lookup result and used as the id for follow, block and report requests; null
     * until the lookup succeeds.
     */
    private String mYid ;

    /**
     * Filled from the lookup result and used as the IM target for sending, the chat id and the
     * notification-box target.
     */
    private String mYtid ;

    /**
     * True when the latest history callback returned at least one message, false when it returned
     * none.
     */
    private boolean mHasChat = false;

    private boolean isFromChatList;

    private boolean mISFollow = false;

    /**
     * Captured once on the first global layout pass and then only logged.
     */
    private int mListViewHeight;

    private SmartRefreshLayout smartRefreshLayout;


    /**
     * Set after a successful block request in this session; while true, `requestAttention` refuses
     * to send a follow request.
     */
    private boolean mIsLahei = false;

    private String mRoomDirection = "";//UT参数
    private String mRoomId = "";//UT参数
    private String mScreenId = "";//UT参数

    /**
     * Casts `context` to Activity, so callers must pass an Activity. The transition is overridden
     * right after `startActivityForResult`, so the chosen animation applies to this launch. Any
     * `from` value other than the two constants sets no custom animation but is still stored.
     */
    public static void launch(Context context, Intent intent, int from) {
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, REQUEST_CODE_LAST_SENT_MESSAGE);
        mFrom = from;
        if (from == FROM_USER_CARD) {
            activity.overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
        } else if (from == FROM_PANEL){
            activity.overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
        }
    }

    /**
     * The EventBus registration comes before the views are built, so events posted during setup
     * reach the handlers. The IM SDK is initialized before its receiver is registered. The weak
     * reference is set before `initView`, because the send and follow paths read it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.lfcontainer_activity_conversation);
        LFChatIMManager.getInstance().initIMSDK();
        //注册接收im消息
        LFChatIMManager.getInstance().registerIMMsgReceiver();
        ViewUtils.initRootView(findViewById(android.R.id.content));
        StatusBarUtils.setTranslucentStatus(this);
        mActivityReference = new WeakReference<>(this);
        getIntentData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.i(TAG, "onResume[]>>>>");
    }

    /**
     * `getStringExtra` returns null for a missing key, so absent target, name, level or face-url
     * extras replace the "" defaults with null. Only the usercard and status fields are guarded by
     * `hasExtra`.
     */
    private void getIntentData() {
        isFromChatList = getIntent().getBooleanExtra(INTENT_KEY_FROM_CHAT_LIST, false);
        mTargetId = getIntent().getStringExtra(INTENT_KEY_TARGET_ID);
        mRoomActorId = getIntent().getStringExtra(INTENT_KEY_ROOM_ACTOR_ID);
        mTargetName = getIntent().getStringExtra(INTENT_KEY_TARGET_NAME);
        mChatLevel = getIntent().getStringExtra(INTENT_KEY_CHAT_LEVEL);
        mTargetFaceUrl = getIntent().getStringExtra(INTENT_KEY_TARGET_FACE_URL);
        mISFollow = getIntent().getBooleanExtra(INTENT_KEY_TARGET_IS_FOLLOW, false);
        if (getIntent().hasExtra(RESULT_FLAG_JUMP_BY_USERCARD)) {
            jumpByUserCard = getIntent().getStringExtra(RESULT_FLAG_JUMP_BY_USERCARD);
        }

        if (getIntent().hasExtra(RESULT_STATUS)) {
            status = getIntent().getStringExtra(RESULT_STATUS);
        }

        LogUtil.i(TAG, "getIntent Data()>>>>" + "target id = " + mTargetId);
        LogUtil.i(TAG, "getIntent Data()>>>>" + "room actor = " + mRoomActorId);
        LogUtil.i(TAG, "getIntent Data()>>>>" + "target name = " + mTargetName);
    }

    /**
     * Builds the title bar, the follow bar, pull-to-refresh, the list and the input box. It then
     * starts the async lookup that supplies `mYid`/`mYtid` and the presenter. The send, follow,
     * block and report paths need those values, so they depend on that lookup completing first.
     */
    private void initView() {
        mBackImageView = (ImageView) findViewById(R.id.chatBackImageView);
        mBackImageView.setVisibility(View.VISIBLE);
        mBackImageView.setOnClickListener(this);

        mTitleTextView = (TextView) findViewById(R.id.chatTitleTextView);
        mTitleTextView.setText(mTargetName);
        mTitleTextView.getPaint().setFakeBoldText(true);

        mMoreImageView = (ImageView) findViewById(R.id.id_chat_conversation_more);
        mMoreImageView.setOnClickListener(this);

        mAttentation = (LinearLayout) findViewById(R.id.id_chat_conversation_attent);
        mAttentation.setOnClickListener(this);

        // Reads the tracking page parameters for this page. `SPM_URL` keeps its "" field default
        // when no map is returned, but becomes null when the map lacks the "spm-url" key.
        Map<String, String> map = ServiceLocator.getService(IUTService.class).peekPvParams(this);
        if(map!=null) {
            SPM_URL = map.get("spm-url");
        }
        // The follow bar is shown only when the intent says the target is not yet followed, and an
        // exposure tracking event is sent in that case.
        if (mISFollow) {
            //已经关注
            mAttentation.setVisibility(View.GONE);
        } else {
            mAttentation.setVisibility(View.VISIBLE);

            UTEntity utEntity = UTPagePrivateChat.getInstance().getNewPrivateChatFollowEntity(2201, new RoomParamsBuilder()
                    .setDirection(mRoomDirection).setRoomid("" + mRoomId).setLiveid("" + mRoomId)
                    .setScreenid("" + mScreenId).setSpm_url(SPM_URL).setScm("").build());
            utEntity.args.put("anchor-id", mRoomActorId);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }

        mSpaceView = findViewById(R.id.spaceView);
        mSpaceView.setOnClickListener(this);

        // Only pull-down refresh is enabled; it is used to load older history, not to reload the
        // conversation.
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.ptrFrameLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableOverScrollDrag(false);

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh indicator is closed at once, because the history load completes
                // later through `mMessageListListener`.
                refreshlayout.finishRefresh();
                if (mAdapter.getCount() > 0) {

                    // Skips placeholder entries of type 2 to find the oldest real message, whose
                    // chat seq id anchors the history request. For example, with items [type 2,
                    // seq 50, seq 51], j=1 gives nextSeqId=50. If every item is null or type 2,
                    // the index stays 0.
                    int count = mAdapter.getCount();
                    int fitstElement = 0;
                    LFChatMessage message;
                    // 找到第一条不为空且不是类型2的消息
                    for (int j = 0; j < count; j++) {
                        message = (LFChatMessage) mAdapter.getItem(j);
                        if (message != null && 2 != message.getType()) {
                            fitstElement = j;
                            break;
                        }
                    }

                    message = (LFChatMessage) mAdapter.getItem(fitstElement);
                    long nextSeqId = message.getChatSeqId();

                    // Raised before the request so that the scroll listener cannot start a
                    // duplicate load until the listener clears it.
                    isLoadingData = true;
                    mLFChatDetailPresenter.getHistoryChatRecordForImSdk(true,
                            true, nextSeqId, mMessageListListener);
                } else {
                    ToastUtil.showToast(ContainerConversationActivity.this, "没有更多了");
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

            }

        });

        // Badge shown when messages arrive while the user is scrolled up; tapping it jumps back to
        // the bottom.
        mNewMessageView = (TextView) findViewById(R.id.newMessageTextView);
        Drawable drawable = getResources().getDrawable(R.drawable.lf_play_news_arrow);
        drawable.setBounds(0, 0, UIUtil.dip2px(8), UIUtil.dip2px(6));
        mNewMessageView.setCompoundDrawables(drawable, null, null, null);
        mNewMessageView.setCompoundDrawablePadding(UIUtil.dip2px(2));
        mNewMessageView.setVisibility(View.GONE);
        mNewMessageView.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.chatListView);
        // ALWAYS_SCROLL keeps the newest message in view as items are added. `onScroll` switches
        // to NORMAL when the user leaves the bottom, so incoming messages do not pull the list
        // away from older history.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setOnScrollListener(mOnScrollListener);
        // A touch on the list first closes the soft keyboard; when no keyboard was closed, it
        // hides the expression panel instead. It returns false, so the list still scrolls
        // normally.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    boolean result = mInputBoxView.closeKeyboardForResult();

                    if (result == false) {
                        mInputBoxView.hideExpressionContainer();
                    }
                }
                return false;
            }
        });
        // The adapter's callbacks route resend, follow and verification taps from inside message
        // rows back to this activity; the bubble and avatar callbacks do nothing.
        mAdapter = new LFChatAdapter(this);
        mAdapter.setLFChatListener(new LFChatDetailClickListener() {
                                       @Override
                                       public void resendMessage(LFChatMessage message) {
                                           resendMsg(message);
                                       }

                                       @Override
                                       public void onAttentionClick(String tagret) {
                                           handleAttention();
                                       }

                                       // Opens the verification page through the in-app protocol
                                       // event, with the target URL and a "from" value of "1".
                                       @Override
                                       public void onIdentifyClick() {
                                           Map<String, String> data = new HashMap<String, String>();
                                           data.put("url",
                                                   "http://m.live-app.example/identity/phone/m?f=list");
                                           data.put("from", "1");
                                           EventBus.getDefault().post(
                                                   new AppEvents.AppInnerProtocolEvent(
                                                           ContainerConversationActivity.this,
                                                           "lf://webview", data));
                                       }

                                       @Override
                                       public void onBubbleClick(LFChatMessage message) {

                                       }

                                       @Override
                                       public boolean onBubbleLongClick(LFChatMessage message, View bubbleView) {
                                           return false;
                                       }

                                       @Override
                                       public void onUserAvatarClick(LFChatMessage message) {

                                       }
                                   }
        );
        // The report and block prompts inside the list reuse the same flows as the "more" menu.
        mAdapter.setBlackPromptClickListener(new BlackPromptClickListener() {
                                                 @Override
                                                 public void reportPromptClick() {
                                                     reportDialog();
                                                 }

                                                 @Override
                                                 public void blackPromptClick() {
                                                     handleBlack();
                                                 }
                                             }
        );
        mListView.setAdapter(mAdapter);

        // The height is captured on the first layout, and the listener then removes itself so
        // later layouts do not call it again. The version check picks the non-deprecated removal
        // method on newer APIs.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mListViewHeight = mListView.getHeight();

                LogUtil.i(TAG, "onGlobalLayout{}>>>listview height = " + mListViewHeight +
                        ", TIME = " + System.currentTimeMillis());
                // 视图树观察者在视图发生变化时会重复调 onGlobalLayout() 方法，这里我们及时的取消监听
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Barrage mode and the input box's own back handling are turned off. The back key is
        // handled in `dispatchKeyEvent` instead.
        mInputBoxView = (EditBoxView) findViewById(R.id.chatInputBoxView);
        mInputBoxView.setEnableBarrage(false);
        mInputBoxView.setOnSendClickListener(new EditBoxView.OnSendClickListener() {
            @Override
            public void onSendClickListener(String inputContent) {
                // Reports the send action to the input-box service before the text is validated
                // and sent.
                ServiceLocator.getService(IInputBoxView.class).OnEvent_PRIVATE_CHAT_SEND(ContainerConversationActivity.this);
                sendMsg(inputContent);
            }
        });
        mInputBoxView.initExpressionViewByUser();
        mInputBoxView.setBackEnable(false);

        // On success this takes the first user in the result. It fills `mYid`/`mYtid` and points
        // notifications and the IM manager at this chat. It then creates the receiver info and
        // presenter and loads the newest page, using -1 as the seq-id anchor. On an empty or
        // failed result it only logs, and everything that needs the presenter stays unavailable.
        requestChatData(new ContainerChatHelper.Listener() {
            @Override
            public void onSuccess(UserBaseInfo userBaseInfo) {
                if (userBaseInfo == null || userBaseInfo.dataList == null || userBaseInfo.dataList.size() <= 0 || userBaseInfo.dataList.get(0) == null) {
                    Log.d("ChatDebug", "私聊对象信息获取失败");
                    return;
                }
                ChatUserInfo detailUserBaseInfo = userBaseInfo.dataList.get(0);
                mYid = String.valueOf(detailUserBaseInfo.yid);
                mYtid = String.valueOf(detailUserBaseInfo.ytid);

                NotifyBoxManager.getInstance(ContainerConversationActivity.this).setCurrentChatTargetId(mYtid);

                mChatReceiverInfo = new LFChatUserInfo(mYtid, mTargetName, mTargetFaceUrl);

                mLFChatDetailPresenter = new LFChatDetailPresenter(mChatReceiverInfo);

                LFChatIMManager.getInstance().setCurrentChatId(LFChatUtil.createChatId(mYtid));
                mLFChatDetailPresenter.getHistoryChatRecordForImSdk(false,
                        true, -1L, mMessageListListener);
            }
        });
    }

    /**
     * Shared by the first page load and each pull-to-refresh load, so the same rules apply to
     * both: clear the loading flag, maintain the placeholder entry, update the history flag, and
     * append the messages through the adapter.
     */
    private IMessageListListener mMessageListListener = new IMessageListListener() {
        @Override
        public void onMessageListLoaded(boolean success, boolean isFirstPage, boolean lastPageFlag,
                                        List<LFChatMessage> messageList) {
            isLoadingData = false;
            // When the adapter is still empty, a type 2 entry is inserted first. The first
            // callback therefore always leaves at least this entry, even with no messages, and the
            // refresh loop skips it when picking an anchor.
            if (mAdapter.getCount() <= 0) {
                LFChatMessage lfChatMessage = new LFChatMessage();
                lfChatMessage.setType(2);
                mAdapter.addNewMessage(lfChatMessage);
            }
            if (LFChatUtil.isCollectEmpty(messageList)) {
                mHasChat = false;
                return;
            } else {
                mHasChat = true;
            }

            // A page smaller than 30 is taken to be the last one. For example, 12 messages set
            // `hasHistory` false and stop top-of-list auto refresh, while exactly 30 keeps it
            // enabled.
            if (messageList.size() < 30) {
                hasHistory = false;
            } else {
                hasHistory = true;
            }

            mAdapter.addMessageList(messageList);

            // When the callback reports a page that is not the first, the selection jumps to the
            // last row.
            if (isFirstPage == false) {
                mListView.setSelection(mListView.getCount() - 1);
            }
        }
    };

    /**
     * Entering from the chat list means `mTargetId` is looked up as a ytid; otherwise it goes
     * through the other lookup. Both pass the same leading argument and a one-element list.
     */
    private void requestChatData(ContainerChatHelper.Listener listener) {
        if (isFromChatList) {//从聊天列表进入
            ContainerChatHelper.getUserBaseInfoByYtids(2, Arrays.asList(mTargetId), listener);
        } else {
            ContainerChatHelper.getUserBaseInfo(2, Arrays.asList(mTargetId), listener);
        }
    }

    /**
     * The expression text is converted before the emptiness check, so the check applies to the
     * converted string. The input is cleared only after both the emptiness and network checks
     * pass, so the text survives a failed attempt. The message is sent to `mYtid` with an empty
     * message id, and the bubble appears through the send events.
     */
    private void sendMsg(String content) {
        String convertTagString = ExpressionConfig.getInstance().getConvertStringWithResName(content);

        if (TextUtils.isEmpty(convertTagString)) {
            ToastUtil.showToast(this, "不能发送空消息");
            return;
        }

        if (!NetWorkUtil.isNetworkConnected(mActivityReference.get())) {
            ToastUtil.showToast(mActivityReference.get(), "网络连接失败，请稍后重试");
            return;
        }
        mInputBoxView.setEditText("");
        LFChatIMManager.getInstance().sendTextMessage(mYtid, convertTagString, "");
    }

    /**
     * Removes the old bubble and resends its content with its original message id. A fresh bubble
     * then arrives through the send events, which avoids a duplicate.
     */
    public void resendMsg(LFChatMessage message) {
        if (message != null) {
            mAdapter.removeMessage(message);
            LFChatIMManager.getInstance().sendTextMessage(mYtid, message.getChatContent(), message.getMessageId());
        }
    }

    /**
     * Filled from the page tracking parameters in `initView` and attached to both follow tracking
     * events.
     */
    private String SPM_URL = "";


    /**
     * Dispatches clicks by view id. Back, the empty space view, the badge, the "more" icon and the
     * follow bar each take their own branch.
     */
    @Override
    public void onClick(View v) {
        // Back closes whatever input is open. It clears the unread count for this target when any
        // messages were received, sets the result with the popup flag false, posts the jump event,
        // and finishes.
        if (v.getId() == mBackImageView.getId()) {
            boolean result = mInputBoxView.closeKeyboardForResult();

            if (result == false) {
                mInputBoxView.hideExpressionContainer();
            }

            Intent intent = new Intent();
            if (mUnReadCount > 0) {
                EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(mYtid,
                        mUnReadCount));
            }
            intent.putExtra(RESULT_STATUS, status);
            intent.putExtra(RESULT_FLAG_SHOWORCLOSE_POPWINDOW, false);

            setResult(REQUEST_CODE_LAST_SENT_MESSAGE, intent);

            EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard());
            this.finish();
        } else if (v.getId() == mNewMessageView.getId()) {
            mUnReadMsgNumber = 0;
            mNewMessageView.setVisibility(View.GONE);
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
        } else if (v.getId() == mSpaceView.getId()) {

            if (mInputBoxView.isVisiableForExpression()) {
                mInputBoxView.hideExpressionContainer();
                return;
            }

            boolean result = mInputBoxView.closeKeyboardForResult();

            if (result == false) {
                LFChatMessage lfChatMessage = mAdapter.getLastSentMessage();

                Intent intent = new Intent();
                if (mUnReadCount > 0) {
                    EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(mYtid, mUnReadCount));
                }

                intent.putExtra(RESULT_STATUS, status);
                intent.putExtra(RESULT_FLAG_SHOWORCLOSE_POPWINDOW, true);

                setResult(REQUEST_CODE_LAST_SENT_MESSAGE, intent);
                EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard());
                this.finish();
            }

        } else if (v.getId() == mMoreImageView.getId()) {
            new PrivateChatMoreBottomDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportDialog();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBlack();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast(ContainerConversationActivity.this, "取消");
                }
            }).show();

        } else if (v.getId() == mAttentation.getId()) {
            requestAttention();
            UTEntity utEntity = UTPagePrivateChat.getInstance().getNewPrivateChatFollowEntity(2101, new RoomParamsBuilder().setDirection(mRoomDirection).setRoomid("" + mRoomId).setLiveid("" + mRoomId)
                    .setScreenid("" + mScreenId).setSpm_url(SPM_URL).setScm("").build());
            utEntity.args.put("anchor-id", mRoomActorId);
            ServiceLocator.getService(IUTService.class).send(utEntity);
        }
    }

    /**
     * The first five buttons set `informType` 0 to 4 in order and then call `handleReport`; the
     * sixth only shows a cancel toast.
     */
    public void reportDialog() {
        new ReportBottomPopupDialog(ContainerConversationActivity.this
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 0;
                handleReport();
            }
        }
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 1;
                handleReport();
            }
        }
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 2;
                handleReport();
            }
        }
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 3;
                handleReport();
            }
        }
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 4;
                handleReport();
            }
        }
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(ContainerConversationActivity.this, "取消");
            }
        }).show();
    }

    /**
     * Posts the follow request for `mYid` with rid 0 while a progress dialog is shown. The dialog
     * is closed in both callbacks. On success, the relation extra is set to 2 and the follow
     * events are posted.
     */
    private void handleAttention() {
        if (!NetWorkUtil.isNetworkConnected(mActivityReference.get())) {
            ToastUtil.showToast(mActivityReference.get(), "网络连接失败，请稍后重试");
            return;
        }
        WaitingProgressDialog.show(mActivityReference.get(), "关注中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", mYid);
        builder.add("rid", 0);
        LFHttpClient.getInstance().post(mActivityReference.get()
                , UrlConfig.getInstance().followUrl, builder.build()
                , new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();

                        if (response.isSuccess()) {
                            ToastUtil.showToast(ContainerConversationActivity.this, "关注成功");
                            RongCloudProxy.getProxy().updateRelationIMExtra(String.valueOf(mYid), 2);
                            EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(Long.parseLong(mYid)));
                            EventBus.getDefault().post(new LFChatEvent.LFChatEventFollowSuccess(LFChatUtil.createChatId(mYtid)));
                        } else {
                            ToastUtil.showToast(ContainerConversationActivity.this, response.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(ContainerConversationActivity.this, "关注失败");
                    }
                });
    }

    /**
     * Needs `mYid` from the lookup. The progress dialog is closed on every path, including the
     * failure return inside the success callback.
     */
    private void handleBlack() {
        if (TextUtils.isEmpty(mYid)) {
            ToastUtil.showToast(ContainerConversationActivity.this, "操作失败");
            return;
        }
        WaitingProgressDialog.show(mActivityReference.get(), "请稍后", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("targetUser", mYid);
        LFHttpClient.getInstance().post(mActivityReference.get()
                , UrlConfig.getInstance().blockUrl, builder.build()
                , new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {

                        // The relation events and the relation update below run only on a
                        // successful response.
                        if (!response.isSuccess()) {
                            WaitingProgressDialog.close();
                            ToastUtil.showToast(ContainerConversationActivity.this, "操作失败");
                            return;
                        }
                        mIsLahei = true;
                        // The extra event is posted only when the blocked user is the current
                        // room's actor.
                        if (mYid.equals(mRoomActorId)) {
                            EventBus.getDefault().post(new ViewerLiveEvents.laheiAvtorEvent(true));
                        }
                        EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(Long.parseLong(mYid)));
                        RongCloudProxy.getProxy().updateRelationIMExtra(mYid, 0);
                        ToastUtil.showToast(ContainerConversationActivity.this, "拉黑成功");
                        WaitingProgressDialog.close();
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(ContainerConversationActivity.this, "操作失败");
                    }
                });
    }

    /**
     * Needs the presenter. It loads recent messages, turns each into an object with content,
     * receivedTime, senderUserId and targetId, and sends them as "data" along with the suspect id
     * and `informType`. For example, two messages give a two-element JSON array string. A message
     * whose fields throw JSONException is left out. An empty list sends "".
     */
    private void handleReport() {
        if (mLFChatDetailPresenter == null) {
            ToastUtil.showToast(ContainerConversationActivity.this, "操作失败");
            return;
        }
        WaitingProgressDialog.show(mActivityReference.get(), "请稍后", true, true);
        mLFChatDetailPresenter.getHistoryChatRecordForImSdk(false
                , false, true, -1L, new IMessageListListener() {
                    @Override
                    public void onMessageListLoaded(boolean success, boolean isFirstPage,
                                                    boolean lastPageFlag, List<LFChatMessage> messageList) {
                        if (LFChatUtil.isCollectEmpty(messageList)) {
                            dataJson = "";
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            for (LFChatMessage lfChatMessage : messageList) {
                                JSONObject datajson = new JSONObject();
                                try {
                                    datajson.put("content", lfChatMessage.getChatContent());
                                    datajson.put("receivedTime", lfChatMessage.getMsgSentTs());
                                    datajson.put("senderUserId", lfChatMessage.getSenderId());
                                    datajson.put("targetId", lfChatMessage.getChatUserInfo().getId());
                                    // Each org.json object is converted through its string form
                                    // into a fastjson object so that it can join the fastjson
                                    // array.
                                    jsonArray.add(JSON.parseObject(datajson.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            dataJson = jsonArray.toString();
                        }
                        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                        // The suspect id is sent as an int parsed from `mYid`.
                        builder.add("suspectsId", Integer.parseInt(mYid));
                        builder.add("informType", informType);
                        builder.add("data", dataJson);
                        LFHttpClient.getInstance().post(mActivityReference.get()
                                , UrlConfig.getInstance().reportUrl, builder.build()
                                , new LFHttpClient.RequestListener<String>() {
                                    @Override
                                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                        ToastUtil.showToast(ContainerConversationActivity.this, response.isSuccess() ? "举报成功" : "操作失败");
                                        WaitingProgressDialog.close();
                                    }

                                    @Override
                                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                        WaitingProgressDialog.close();
                                        ToastUtil.showToast(ContainerConversationActivity.this, "操作失败");
                                    }
                                });
                    }
                });

    }

    /************************************************************************
     * event bus
     ************************************************************************/

    public void onEventMainThread(LFChatEvent.LFChatEventServerDeleteMessage event) {
        // The adapter removes a message that the server reports as deleted.
        LFChatMessage message = event.getMessage();
        mAdapter.deleteMessage(message);
    }

    /**
     * Each received message is set to type 1 and given the receiver info before it is added.
     * `mUnReadCount` always grows, while the badge number grows only when not at the bottom. For
     * example, 3 arrivals while scrolled up show "3", and 100 arrivals show "100+".
     */
    public void onEventMainThread(LFChatEvent.LFChatEventMessageReceive event) {
        LFChatMessage message = event.getMessage();
        message.setType(1);
        message.setChatUserInfo(mChatReceiverInfo);
        mAdapter.addNewMessage(message);
        if (mIsBottom) {
            mUnReadMsgNumber = 0;
        } else {
            mUnReadMsgNumber++;
        }
        mUnReadCount++;

        if (mUnReadMsgNumber > 0) {
            mNewMessageView.setText(String.valueOf(mUnReadMsgNumber));
            if (mUnReadMsgNumber > 99) {
                mNewMessageView.setText(mUnReadMsgNumber + "+");
            }
            mNewMessageView.setVisibility(View.VISIBLE);
        } else {
            mNewMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter adds the outgoing bubble when the IM manager announces a send.
     */
    public void onEventMainThread(LFChatEvent.LFChatEventSendMessage event) {
        mAdapter.addNewView(event);
    }

    /**
     * The adapter updates the matching bubble when the send result arrives.
     */
    public void onEventMainThread(LFChatEvent.LFChatEventSendMessageResult event) {
        mAdapter.updateView(event);
    }

    /**
     * 收到直播间广播且状态不为1时结束页面
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        LogUtil.d(TAG, "Live House Broadcast");
        try {
            JSONObject obj = new JSONObject(event.responseArgs);
            int st = obj.optJSONObject("body").optInt("st");
            if (st != 1) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * While the expression panel is open, a back press only hides it and is consumed. Otherwise
     * the key goes through the normal back handling, which finishes the screen.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(mInputBoxView.isVisiableForExpression()) {
                mInputBoxView.hideExpressionContainer();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every exit path runs through here. It applies the exit animation that matches `mFrom`,
     * clears the current chat id and unregisters the IM receiver. When a presenter and a last
     * message exist, it marks messages read up to that message's seq id.
     */
    @Override
    public void finish() {
        super.finish();
        if (mFrom == FROM_PANEL) {
            overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
        } else if(mFrom == FROM_USER_CARD){
            overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
        }
        LFChatIMManager.getInstance().setCurrentChatId("");
        // 注销IM消息接收器
        LFChatIMManager.getInstance().unRegisterIMMsgReceiver();
        LFChatMessage lastMessage = mAdapter.getLastChatMessage();
        if (lastMessage == null || mLFChatDetailPresenter == null) {
            return;
        }
        mLFChatDetailPresenter.updateMessageReadStatus(lastMessage.getChatSeqId());
    }

    /**
     * The EventBus unregistration matches the registration in `onCreate`. The notification target
     * is cleared so the notification box no longer treats this chat as open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NotifyBoxManager.getInstance(this).setCurrentChatTargetId("");
    }


    /************************************************************************
     * view events
     ************************************************************************/

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        // When no load is running and more history is expected, coming to rest with the first row
        // flush at the top starts a refresh. That refresh runs the same load as a manual
        // pull-down.
        @Override
        public void onScrollStateChanged(AbsListView view, final int scrollState) {
            mScrollState = scrollState;
            if (!isLoadingData && hasHistory) {
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                if (mAdapter.getCount() > 0) {
                    int top = mListView.getChildAt(0).getTop();
                    if (scrollState == SCROLL_STATE_IDLE && firstVisiblePosition == 0 && top == 0) {
                        LogUtil.d(TAG, "ListView<----top----->");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                smartRefreshLayout.autoRefresh();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // State changes only when the last item is at least partly visible. It counts as the
            // bottom when the last child's bottom fits inside the list height; otherwise it
            // switches to NORMAL transcript mode. While the last item is not visible at all, the
            // previous state is kept.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                View lastView = mListView.getChildAt(mListView.getChildCount() - 1);
                if (totalItemCount > 0 && lastView != null && lastView.getBottom() <= mListView.getHeight()) {
                    mIsBottom = true;
                    LogUtil.d(TAG, "ListView<----bottom----->");
                    mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    mUnReadMsgNumber = 0;
                    mNewMessageView.setVisibility(View.GONE);
                } else {
                    mIsBottom = false;
                    LogUtil.d(TAG, "ListView<----not bottom----->");
                    mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        }
    };

    /**
     * 私聊关注回调
     */

    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
            String url = response.url;

            if (url.equals(UrlConfig.getInstance().followUrl)) {
                //关注成功的回调
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(Long.valueOf(mYid)));
                    EventBus.getDefault().post(new CommonEvents.AttentionEvent(mYid));
                    if (ServiceLocator.getService(IWatcherView.class) != null) {
                        ServiceLocator.getService(IWatcherView.class).OnEvent_ALLLIVE_FOLLOW(ContainerConversationActivity.this);
                    }

                    ToastUtil.showToast(ContainerConversationActivity.this,"关注成功");
                    mAttentation.setVisibility(View.GONE);

                    EventBus.getDefault().post(new LFChatEvent.LFChatEventFollowSuccess(LFChatUtil.createChatId(mYtid)));
                }

            }
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> response) {

        }
    };

    /**
     * A block made in this session prevents following. Otherwise it posts id and rid "0" to the
     * follow URL, and `mRequestListener` handles the result.
     */
    private void requestAttention() {

        if (mIsLahei) {
            ToastUtil.showToast(this,"您已拉黑该用户,如想关注请先移除黑名单");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", mYid);
            map.put("rid", "0");
            LFHttpClient.getInstance().post(this, UrlConfig.getInstance().followUrl, map, mRequestListener);
        }
    }
}
