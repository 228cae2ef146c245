/*
 * Runs a private one-to-one chat with the user whose id, name and avatar url come from the
 * launching Intent, backed by a PRIVATE RongIMClient Conversation and a ListView fed by
 * ChatAdapter. Loading adds a type-2 header row, then the latest 30 stored messages, and pulling
 * down pages older history by message id. Sending stores the text locally, shows it as SENDING,
 * posts it over HTTP and marks it SENT or FAILED from the reply code. EventBus carries received,
 * deleted and send-result messages to the onEventMainThread handlers between onCreate and
 * onDestroy. finish() saves or clears the input draft.
 */
package com.youku.laifeng.messagesupport.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.input.EditBoxView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.messagesupport.IInputBoxView;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.adapter.ChatAdapter;
import com.youku.laifeng.messagesupport.chat.callback.BlackPromptClickListener;
import com.youku.laifeng.messagesupport.chat.callback.MessageListItemClickListener;
import com.youku.laifeng.messagesupport.chat.model.UIMessage;
import com.youku.laifeng.messagesupport.chat.widget.ReportBottomPopupDialog;
import com.youku.laifeng.messagesupport.manager.NotifyBoxManager;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own click listener, and onClick tells the views apart by id: the back button,
 * the new-message badge and the space view above the list. Report, follow and block requests go to
 * HTTP endpoints from adapter callbacks, and every network reply comes back on a callback that
 * updates the adapter or shows a toast.
 */
public class ConversationActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "ConversationActivity";
    /*----------------------------数据源----------------------------*/
    /*接收Intent传过来的的参数*/
    public static final String INTENT_KEY_TARGET_ID = "targetId";
    public static final String INTENT_KEY_TARGET_NAME = "targetName";
    public static final String INTENT_KEY_TARGET_FACE_URL = "targetFaceUrl";
    public static final String INTENT_KEY_ROOM_ACTOR_ID = "roomActorId";
    public static final String INTENT_KEY_TARGET_IS_FOLLOW = "isFollow";
    /**
     * Page size for the latest-message and history queries. A page shorter than this is taken as
     * the end of history: 30 messages returned set hasHistory true, 12 set it false.
     */
    private static final int GET_MESSAGE_COUNT = 30;
    public static final String INTENT_KEY_CONVERSATION = "conversation";
    /**
     * launch() starts this screen with this request code, so the caller gets the result Intent
     * back. Both exit paths in onClick reply with result code 1.
     */
    public static final int REQUEST_CODE_LAST_SENT_MESSAGE = 1;
    /**
     * RESULT_STATUS is read from the launching Intent in getIntentData and put back unchanged into
     * the result Intent on both exit paths in onClick.
     */
    public static final String RESULT_STATUS = "RESULT_STATUS";
    public static final String RESULT_LAST_SENT_MESSAGE = "RESULT_LAST_SENT_MESSAGE";
    public static final String RESULT_SEND_STATUS = "RESULT_SEND_STATUS";
    public static final String RESULT_FLAG_SHOWORCLOSE_POPWINDOW = "RESULT_FLAG_SHOWORCLOSE_POPWINDOW";
    /**
     * Read as a string from the launching Intent. When Utils.isNull reports it as not null,
     * leaving through the space view also posts IM_Message_Jump_By_Usercard.
     */
    public static final String RESULT_FLAG_JUMP_BY_USERCARD = "RESULT_FLAG_JUMP_BY_USERCARD";
    public static final String RESULT_FALG_MOVE_MESSAGE_TOP = "RESULT_FALG_MOVE_MESSAGE_TOP";

    /*聊天消息适配器*/
    private ChatAdapter mAdapter = null;
    /*SmartRefreshLayout控件*/
    private SmartRefreshLayout smartRefreshLayout;
    /*聊天消息列表控件*/
    private ListView mListView;
    /*标题控件*/
    private TextView mTitleTextView;
    /*返回键*/
    private ImageView mBackImageView;
    /*有新消息数控件*/
    private TextView mNewMessageView;
    /*输入框控件*/
    private EditBoxView mInputBoxView;
    /*消息界面与窗口交界处space的控件*/
    private View mSpaceView;
    /*listview的高度*/
    private int mListViewHeight;
    /*当前聊天会话*/
    private Conversation mConversation;
    /*进入会话目标用户****targetId:用户id, 从Intent中接收。*/
    private String mTargetId = "";
    /*进入会话目标用户****roomActorId:当前直播间，主播的id, 从Intent中接收。*/
    private String mRoomActorId = "";
    /*进入会话目标用户****targetName:用户name, 从Intent中接收。*/
    private String mTargetName = "";
    /*进入会话目标用户****targetFaceUrl:用户头像url, 从Intent中接收。*/
    private String mTargetFaceUrl = "";
    /*关注回传状态*/
    private String status = "";
    /*聊天来源于呼出用户卡片*/
    private String jumpByUserCard = "";

    /*聊天记录中是否有历史记录*/
    private boolean hasHistory = false;
    /*判断是否加载历史纪录*/
    private boolean isLoadingData;
    /*当前列表滑动状态*/
    private int mScrollState;
    /*判断列表是否滑动到底部*/
    private boolean mIsBottom = true;
    /*新消息数*/
    private int mUnReadMsgNumber = 0;
    /*未读消息数*/
    private int mUnReadCount = 0;
    /*举报类型*/
    private int informType = 0;
    /*举报封装的消息*/
    private String dataJson = "";

    /*区别进入聊天窗口方式： 0-从用户卡片进入 ；1-从面板进入*/
    private static int mFrom;
    /**
     * Values for the static mFrom set by launch(). The user card gets the bottom slide animation
     * and the panel gets the right slide, both on entry and again in finish(). Because mFrom is
     * static, the most recent launch() call sets the exit animation of whichever instance
     * finishes.
     */
    public static final int FROM_USER_CARD = 0;
    public static final int FROM_PANEL = 1;


    /*-----------Activity的弱引用---------*/
    private WeakReference<ConversationActivity> mActivityReference = null;

    /**
     * Becomes true once the conversation is known to hold a message, either from a non-empty load
     * or after the first parsed send reply. While it is false, the first send reply stores a
     * relation value through insertToIMExtra.
     */
    private boolean mHasChat = false;
    /**
     * Comes from the Intent and defaults to false. On a failed first send it makes the stored
     * relation value 2 instead of 0.
     */
    private boolean mISFollow = false;

    // 进入会话窗口
    public static void launch(Context context, Intent intent, int from) {
        // The context is cast to Activity, so callers must pass an Activity. The Intent must
        // already carry the target extras that getIntentData reads, and the caller receives the
        // result under REQUEST_CODE_LAST_SENT_MESSAGE.
        Activity act = (Activity) context;
        act.startActivityForResult(intent, REQUEST_CODE_LAST_SENT_MESSAGE);
        mFrom = from;
        if (mFrom == FROM_USER_CARD) {
            act.overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
        } else if (mFrom == FROM_PANEL) {
            act.overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
        }

    }

    /*onCreate*/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any load starts, so receive, delete and send-result events posted
        // during setup reach the handlers. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lf_activity_conversation);
        com.youku.laifeng.baseutil.utils.ViewUtils.initRootView(findViewById(android.R.id.content));
        StatusBarUtils.setTranslucentStatus(this);
        // Toasts, waiting dialogs and HTTP calls later take their context from
        // mActivityReference.get().
        mActivityReference = new WeakReference(this);
        // getIntentData has to run before initView, because initView uses mTargetName for the
        // title and mConversation for the draft and message queries.
        getIntentData();
        NotifyBoxManager.getInstance(this);
        // Passes the open target id to NotifyBoxManager. onDestroy sets it back to an empty
        // string.
        NotifyBoxManager.setCurrentChatTargetId(mTargetId);
        initView();
    }

    /*onResume*/
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume[]>>>>");

    }

    /**
     * 接收Intent传过来的参数
     */
    private void getIntentData() {
        // getStringExtra returns null for a missing key, so these lines overwrite the empty-string
        // defaults with null when an extra is absent. The hasExtra checks below keep status and
        // jumpByUserCard at their empty defaults instead.
        mTargetId = getIntent().getStringExtra(INTENT_KEY_TARGET_ID);
        mRoomActorId = getIntent().getStringExtra(INTENT_KEY_ROOM_ACTOR_ID);
        mTargetName = getIntent().getStringExtra(INTENT_KEY_TARGET_NAME);
        mTargetFaceUrl = getIntent().getStringExtra(INTENT_KEY_TARGET_FACE_URL);
        mISFollow = getIntent().getBooleanExtra(INTENT_KEY_TARGET_IS_FOLLOW, false);

        if (getIntent().hasExtra(RESULT_FLAG_JUMP_BY_USERCARD)) {
            jumpByUserCard = getIntent().getStringExtra(RESULT_FLAG_JUMP_BY_USERCARD);
        }
        if (getIntent().hasExtra(RESULT_STATUS)) {
            status = getIntent().getStringExtra(RESULT_STATUS);
        }
        LogUtil.i(TAG, "getIntent Data()>>>>target id = " + mTargetId);
        LogUtil.i(TAG, "getIntent Data()>>>>room actor = " + mRoomActorId);
        LogUtil.i(TAG, "getIntent Data()>>>>target name = " + mTargetName);
        // The conversation is always PRIVATE and keyed by mTargetId. The receive handler drops any
        // message whose target id or conversation type differs from this one.
        mConversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, mTargetId, mTargetName);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mBackImageView = findViewById(R.id.chatBackImageView);
        mBackImageView.setVisibility(View.VISIBLE);
        mBackImageView.setOnClickListener(this);
        mTitleTextView = findViewById(R.id.chatTitleTextView);
        mTitleTextView.setText(mTargetName);
        mTitleTextView.getPaint().setFakeBoldText(true);
        mSpaceView = findViewById(R.id.spaceView);
        mSpaceView.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.ptrFrameLayout);
        // Pulling down (refresh) pages older history through getHistoryMessages. Pulling up (load
        // more) fetches the latest page again through loadMoreMessages. Both callbacks set
        // isLoadingData, which stops the scroll listener from starting another refresh.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableOverScrollDrag(true);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loading more requires at least one row; otherwise loading ends and a "no more"
                // toast shows.
                if (mAdapter.getCount() > 0) {
                    isLoadingData = true;
                    loadMoreMessages();
                } else {
                    refreshLayout.finishLoadMore();
                    ToastUtil.showToast(ConversationActivity.this, "没有更多了");
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mAdapter.getCount() > 0) {
                    int getIndex = 0;

                    int count = mAdapter.getCount();
                    // 取第一条类型不为2的消息，没有则取索引0
                    for (int index = 0; index < count; index++) {
                        UIMessage item = (UIMessage) mAdapter.getItem(index);
                        if (item != null && 2 != item.getType()) {
                            getIndex = index;
                            break;
                        }
                    }
                    isLoadingData = true;
                    // The chosen row's message id becomes the cursor for getHistoryMessages. For
                    // example, rows [type-2 header, id 57, id 58] give getIndex 1 and oldId 57.
                    getHistoryMessages(((UIMessage) mAdapter.getItem(getIndex)).getMessageId());
                } else {
                    refreshLayout.finishRefresh();
                    ToastUtil.showToast(ConversationActivity.this, "没有更多了");
                }
            }
        });

        mNewMessageView = (TextView) findViewById(R.id.newMessageTextView);
        Drawable drawable = getResources().getDrawable(R.drawable.lf_play_news_arrow);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the arrow is given
        // an explicit size of 8 by 6 dp.
        drawable.setBounds(0, 0, UIUtil.dip2px(8), UIUtil.dip2px(6));
        mNewMessageView.setCompoundDrawables(drawable, null, null, null);
        mNewMessageView.setCompoundDrawablePadding(UIUtil.dip2px(2));
        mNewMessageView.setVisibility(View.GONE);
        mNewMessageView.setOnClickListener(this);

        // 初始化列表
        mListView = (ListView) findViewById(R.id.chatListView);
        // The list starts in ALWAYS_SCROLL mode so new rows pull it to the end. onScroll switches
        // it to NORMAL while the user is away from the bottom, and the badge click or reaching the
        // bottom switches it back.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setOnScrollListener(mOnScrollListener);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down the keyboard is closed; if closeKeyboardForResult returns false,
                // the expression panel is hidden instead. Returning false leaves the ListView free
                // to scroll and handle item clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!mInputBoxView.closeKeyboardForResult()) {
                        mInputBoxView.hideExpressionContainer();
                    }
                }
                return false;
            }
        });
        mAdapter = new ChatAdapter(this);
        mAdapter.setMessageItemClickListener(new MessageListItemClickListener() {
            @Override
            public void resendMessage(UIMessage message) {
                // A resend posts the stored text again but keeps the message's existing id, so the
                // send-result event updates the same row.
                resendMessageToRest(message);
            }

            @Override
            public void onUserAvatarClick(UIMessage message) {

            }

            @Override
            public void onIdentifyClick() {
                // Opens the identity web page through the in-app protocol event, with from set to
                // 1.
                Map<String, String> map = new HashMap<>();
                map.put("url", "http://m.chat-site.example/identity/phone/m?f=list");
                map.put("from", "1");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(ConversationActivity.this, "lf://webview", map));
            }

            @Override
            public void onAttentionClick(String message) {
                // The string argument is not used; the follow request always targets mTargetId.
                handleAttention();
            }

            @Override
            public void onBubbleClick(UIMessage message) {
            }

            @Override
            public boolean onBubbleLongClick(UIMessage message, View v) {
                return false;
            }
        });

        mAdapter.setBlackPromptClickListener(new BlackPromptClickListener() {
            @Override
            public void reportPromptClick() {
                reportDialog();
            }

            @Override
            public void blackPromptClick() {
                handleBlack();
            }
        });

        mListView.setAdapter(mAdapter);
        // 初始化监听
        mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Records the list height once, after the first layout. onScroll compares the last
                // child's bottom against this value to set mIsBottom. The listener removes itself,
                // so later layouts do not update the value.
                mListViewHeight = mListView.getHeight();
                LogUtil.i(TAG, "onGlobalLayout{}>>>listview height = " + mListViewHeight + ", TIME = " + System.currentTimeMillis());
                // removeOnGlobalLayoutListener is used above JELLY_BEAN, and the older
                // removeGlobalOnLayoutListener name on earlier releases.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // 初始化输入框
        mInputBoxView = (EditBoxView) findViewById(R.id.chatInputBoxView);
        mInputBoxView.setEnableBarrage(false);
        mInputBoxView.setOnSendClickListener(new EditBoxView.OnSendClickListener() {
            @Override
            public void onSendClickListener(String content) {
                // The send is reported to the IInputBoxView service before sendMsg checks
                // anything, so the report also happens for an empty message or with no network.
                ServiceLocator.getService(IInputBoxView.class).OnEvent_PRIVATE_CHAT_SEND(ConversationActivity.this);
                sendMsg(content);
            }
        });
        mInputBoxView.initExpressionViewByUser();
        mInputBoxView.setBackEnable(false);

        /*获取会话缓存*/
        RongIMClient.getInstance().getTextMessageDraft(mConversation.getConversationType(), mTargetId, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String draft) {
                if (!TextUtils.isEmpty(draft)) {
                    mInputBoxView.setEditText(draft);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        /*获取最后发送的30条消息*/
        getLastMessages();
    }

    // 发送信息:输入框部分信息
    private void sendMsg(String content) {
        // The text goes through ExpressionConfig's conversion first. The empty check and the
        // stored message both use the converted string.
        content = ExpressionConfig.getInstance().getConvertStringWithResName(content);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "不能发送空消息");
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(mActivityReference.get())) {
            ToastUtil.showToast(mActivityReference.get(), "网络连接失败，请稍后重试");
            return;
        }
        // The box and the stored draft are cleared before the insert. If insertMessageToDB fails,
        // its onError puts the text back into the box.
        mInputBoxView.setEditText("");
        /*会话发送消息成功后清除缓存*/
        RongIMClient.getInstance().clearTextMessageDraft(mConversation.getConversationType(), mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.i(TAG, "clearTextMessageDraft[]>>>>onSuccess[] aBoolean = " + aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.i(TAG, "clearTextMessageDraft[]>>>>onError[] errorCode = " + errorCode);
            }
        });
        insertMessageToDB(content);
    }

    /*load more data*/
    private void loadMoreMessages() {
        // Fetches the newest GET_MESSAGE_COUNT messages again and replaces the adapter's whole
        // list through setMessageList, whereas getLastMessages appends. The returned order is
        // reversed before display, and setSelection then jumps to the last row.
        RongCloudProxy.getProxy().getLatestMessages(mConversation.getConversationType(), mTargetId, GET_MESSAGE_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                smartRefreshLayout.finishLoadMore();
                isLoadingData = false;
                // A null list only ends loading. An empty list also leaves the adapter, mHasChat
                // and hasHistory untouched.
                if (messages == null) {
                    return;
                }
                int size = messages.size();
                LogUtil.i(TAG, "getLastMessages[]>>>>>onNext() message count = " + size);
                if (size > 0) {
                    mHasChat = true;
                    if (size < GET_MESSAGE_COUNT) {
                        hasHistory = false;
                    } else {
                        hasHistory = true;
                    }
                    Collections.reverse(messages);
                    List<UIMessage> uiMessageList = new ArrayList<>();
                    for (Message message : messages) {
                        UIMessage uiMessage = UIMessage.obtain(message);
                        uiMessage.setType(1);
                        uiMessageList.add(uiMessage);
                    }
                    mAdapter.setMessageList(uiMessageList);
                    mListView.setSelection(mListView.getCount() - 1);
                    LogUtil.i(TAG, "getLastMessages[]>>>set selection(), TIME = " + System.currentTimeMillis());
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                smartRefreshLayout.finishLoadMore();
                isLoadingData = false;
            }
        });
    }

    /**
     * 获取最后发送的30条消息
     */
    private void getLastMessages() {
        RongCloudProxy.getProxy().getLatestMessages(mConversation.getConversationType(), mTargetId, GET_MESSAGE_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {

                // A type-2 UIMessage with no content is appended on every successful load, before
                // the messages, so it sits above them. onRefresh skips type-2 rows when it picks
                // the history cursor.
                UIMessage uiMessage = new UIMessage();
                uiMessage.setType(2);

                mAdapter.addNewMessage(uiMessage);

                // A null or empty result sets mHasChat to false. That makes the first send reply
                // store a relation value through insertToIMExtra.
                if (messages == null) {
                    mHasChat = false;
                    return;
                }
                int size = messages.size();
                LogUtil.i(TAG, "getLastMessages[]>>>>>onNext() message count = " + size);
                if (size > 0) {
                    mHasChat = true;
                    // A full page of 30 means older messages may remain, so hasHistory lets the
                    // scroll listener start a refresh automatically at the top. A shorter page
                    // means nothing older is expected.
                    if (size < GET_MESSAGE_COUNT) {
                        hasHistory = false;
                    } else {
                        hasHistory = true;
                    }
                    Collections.reverse(messages);
                    List<UIMessage> uiMessageList = new ArrayList<>();
                    for (Message message : messages) {
                        UIMessage uiMessage1 = UIMessage.obtain(message);
                        uiMessage1.setType(1);
                        uiMessageList.add(uiMessage1);
                    }
                    // The messages are appended after the header row. setSelection on the last
                    // index moves to the newest message without animation.
                    mAdapter.addMessageList(uiMessageList);
                    mListView.setSelection(mListView.getCount() - 1);
                    LogUtil.i(TAG, "getLastMessages[]>>>set selection(), TIME = " + System.currentTimeMillis());

                } else {
                    mHasChat = false;
                }
            }

            // On error nothing is added, not even the header row, and mHasChat stays false.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    /**
     * 获取更多消息，分页获取之前的30条消息
     *
     * @param oldId
     */
    private void getHistoryMessages(int oldId) {
        // Asks for up to GET_MESSAGE_COUNT messages, with oldId as the cursor. oldId is the id of
        // the first non-header row in the adapter.
        Log.i(TAG, "get history old id : " + oldId);
        RongCloudProxy.getProxy().getHistoryMessages(mConversation.getConversationType(), mTargetId, oldId, GET_MESSAGE_COUNT, new RongIMClient.ResultCallback<List<Message>>() {

            @Override
            public void onSuccess(List<Message> messages) {
                smartRefreshLayout.finishRefresh();
                if (messages != null) {
                    isLoadingData = false;
                    int size = messages.size();
                    LogUtil.i(TAG, "getHistoryMessages[]>>>>>onNext() size = " + size);
                    // Only a short page clears hasHistory. A full page leaves the flag as it was,
                    // so this method never sets it back to true.
                    if (size < GET_MESSAGE_COUNT) {
                        hasHistory = false;
                    }
                    if (size > 0) {
                        List<UIMessage> uiMessageList = new ArrayList<>();
                        Collections.reverse(messages);
                        for (Message message : messages) {
                            UIMessage uiMessage = UIMessage.obtain(message);
                            uiMessage.setType(1);
                            uiMessageList.add(uiMessage);
                        }
                        mAdapter.addHistoryMessages(uiMessageList);
                        // Selects position size, 30 dp below the list top, instead of jumping to
                        // the start. A page of 30 selects row 30.
                        mListView.setSelectionFromTop(size, UIUtil.dip2px(30));
                    } else {
                        // An empty page still ends the refresh and shows the no-more toast.
                        // isLoadingData was already reset above, so the scroll listener can start
                        // a refresh again.
                        ToastUtil.showToast(ConversationActivity.this, "没有更多了");
                    }
                } else {
                    isLoadingData = false;
                    hasHistory = false;
                    ToastUtil.showToast(ConversationActivity.this, "没有更多了");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                smartRefreshLayout.finishRefresh();
                isLoadingData = false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        /*返回键*/
        if (v.getId() == mBackImageView.getId()) {
            /*关闭键盘或表情面板*/
            if (!mInputBoxView.closeKeyboardForResult()) {
                mInputBoxView.hideExpressionContainer();
            }

            Intent intent = new Intent();
            /*触发更新会话的未读消息数*/
            if (mUnReadCount > 0) {
                // mUnReadCount counts every message received while this screen was open. The
                // target id and that count are posted only when at least one message arrived.
                EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(mTargetId, mUnReadCount));
            }
            intent.putExtra(RESULT_STATUS, status);
            intent.putExtra(RESULT_FLAG_SHOWORCLOSE_POPWINDOW, false);
            // Both exit paths use result code 1 and send back the original status. The popup flag
            // is false here and true on the space-view exit.
            setResult(1, intent);
            finish();
        } else if (v.getId() == mNewMessageView.getId()) {
            // Resets the badge count and returns to ALWAYS_SCROLL before scrolling, so later
            // messages keep following the end of the list.
            mUnReadMsgNumber = 0;
            mNewMessageView.setVisibility(View.GONE);
            mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mListView.smoothScrollToPosition(mListView.getCount() - 1);
            /*空白处*/
        } else if (v.getId() == mSpaceView.getId()) {
            // A tap on the space view first hides the expression panel, otherwise tries to close
            // the keyboard. The screen is left only when neither was open, so an early tap may
            // only dismiss input.
            if (mInputBoxView.isVisiableForExpression()) {
                mInputBoxView.hideExpressionContainer();
            } else {
                if (!mInputBoxView.closeKeyboardForResult()) {
                    /*获取最后一条发送消息*/
                    UIMessage uiMessage = mAdapter.getLastSentMessage();

                    Intent intent = new Intent();
                    /*触发更新会话的未读消息数*/
                    if (mUnReadCount > 0) {
                        EventBus.getDefault().post(new IM_Events.IM_Message_Clear_Unread_ByTargetId(mTargetId, mUnReadCount));
                    }

                    intent.putExtra(RESULT_STATUS, status);
                    intent.putExtra(RESULT_FLAG_SHOWORCLOSE_POPWINDOW, true);

                    setResult(1, intent);
                    // jumpByUserCard is set only from the launching Intent. When Utils.isNull
                    // reports it as not null, the jump event is posted before finishing.
                    if (!Utils.isNull(jumpByUserCard)) {
                        EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard());
                    }
                    finish();
                }
            }
        }
    }

    /**
     * 消息存库
     *
     * @param content 文本内容
     */
    private void insertMessageToDB(final String content) {
        // The message is stored locally before any network send, which gives it a message id. That
        // id links the list row, the sent-status update and the result event.
        TextMessage message = TextMessage.obtain(content);
        //融云生成消息指定用户信息
        message.setUserInfo(new UserInfo(mTargetId, mTargetName, Uri.parse(mTargetFaceUrl)));
        RongCloudProxy.getProxy().insertMessage(Conversation.ConversationType.PRIVATE, mTargetId, message, new RongIMClient.ResultCallback<Message>() {

            @Override
            public void onSuccess(Message message) {
                LogUtil.i(TAG, "insertMessageToDB{}>>>>>onNext{}");
                UIMessage uiMessage = UIMessage.obtain(message);
                // The row shows SENDING until the HTTP reply's IM_Message_Send_Result event
                // reaches the adapter's updateView.
                uiMessage.setSentStatus(Message.SentStatus.SENDING);
                uiMessage.setType(1);
                mAdapter.addNewMessage(uiMessage);
                mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                mListView.smoothScrollToPosition(mListView.getCount() - 1);
                /*发往rest后台*/
                sendMessageToRest(content, message.getMessageId());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Because sendMsg already cleared the box and the draft, a failed insert puts the
                // text back so the user can retry.
                mInputBoxView.setEditText(content);
                ToastUtil.showToast(ConversationActivity.this, "发送失败");
            }
        });
    }

    /**
     * 消息发往rest后台
     */
    private void sendMessageToRest(String content, final int messageId) {
        // Posts toUserId and text. The row is already on screen, and the reply code decides the
        // stored sent status and the event that updates the row.
        Map<String, String> map = new HashMap<String, String>();
        map.put("toUserId", mTargetId);
        map.put("text", content);
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().sendImMessageUrl, map,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        LogUtil.i(TAG, "sendMessageToRest{}>>>>>onNext{}>>>s = " + response.responseBody);
                        try {
                            JSONObject responseJson = new JSONObject(response.responseBody);
                            JSONObject responseObject = responseJson.optJSONObject("response");
                            String code = responseObject.optString("code");
                            String message = responseObject.optString("message");
                            int resCode = -1;
                            // Maps the server's code string to an int carried by
                            // IM_Message_Send_Result: SUCCESS is 0, FAILED is 1, and so on in
                            // order up to IM_LIMITED at 9. An unknown code stays -1. For example,
                            // BLOCK_USER gives 3.
                            if (code.equals("SUCCESS"))
                                resCode = 0;
                            else if (code.equals("FAILED"))
                                resCode = 1;
                            else if (code.equals("IM_CONTENT_NEED"))
                                resCode = 2;
                            else if (code.equals("BLOCK_USER"))
                                resCode = 3;
                            else if (code.equals("BLACK_USER"))
                                resCode = 4;
                            else if (code.equals("IM_AUTH"))
                                resCode = 5;
                            else if (code.equals("CONTENT_FILTERED"))
                                resCode = 6;
                            else if (code.equals("SPAM_USER"))
                                resCode = 7;
                            else if (code.equals("USER_BLACK"))
                                resCode = 8;
                            else if (code.equals("IM_LIMITED"))
                                resCode = 9;
                            // imAuthFriend goes into the result event. messageType is used only
                            // below, when this is the first reply of a conversation with no known
                            // chat.
                            JSONObject dataObject = responseObject.optJSONObject("data");
                            boolean imAuthFriend = dataObject.optBoolean("imAuthFriend");
                            int type = dataObject.optInt("messageType");
                            LogUtil.i(TAG, "onNext[]>>>>>resCode = " + resCode);
                            LogUtil.i(TAG, "onNext[]>>>>>type = " + type);
                            LogUtil.i(TAG, "onNext[]>>>>>imAuthFriend = " + imAuthFriend);
                            if (resCode == 0) {
                                /*设置消息状态*/
                                RongIMClient.getInstance().setMessageSentStatus(messageId, Message.SentStatus.SENT, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        LogUtil.i(TAG, "setMessageSentStatus>>>>>onSuccess[]>>aBoolean = " + aBoolean);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            } else {
                                RongIMClient.getInstance().setMessageSentStatus(messageId, Message.SentStatus.FAILED, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        LogUtil.i(TAG, "setMessageSentStatus>>>>>onSuccess[]>>aBoolean = " + aBoolean);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            }
                            EventBus.getDefault().post(new IM_Events.IM_Message_Send_Result(resCode, message, imAuthFriend, messageId));
                            LogUtil.i(TAG, "mHasChat = " + mHasChat);
                            // While mHasChat is false, the first reply stores a relation value:
                            // the server's messageType on success, otherwise 2 if mISFollow is set
                            // and 0 if not. For example, a failed first send to a followed user
                            // stores 2.
                            if (!mHasChat) {
                                if (resCode == 0) {
                                    RongCloudProxy.getProxy().insertToIMExtra(mTargetId, type);
                                } else {
                                    int relation = 0;
                                    if (mISFollow) {
                                        relation = 2;
                                    }
                                    RongCloudProxy.getProxy().insertToIMExtra(mTargetId, relation);
                                }
                            }
                            // Set after any parsed reply, so later sends in this screen skip
                            // insertToIMExtra.
                            mHasChat = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed is reported as code 1 with a failure
                            // text. No setMessageSentStatus call is made on this path.
                            EventBus.getDefault().post(new IM_Events.IM_Message_Send_Result(1, "发送失败", false, messageId));
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        // A network exception is also reported as code 1, again without a
                        // setMessageSentStatus call.
                        EventBus.getDefault().post(new IM_Events.IM_Message_Send_Result(1, "发送失败,请检查网络", false, messageId));
                    }
                });
    }

    /**
     * 重发消息
     */
    private void resendMessageToRest(final UIMessage uiMessage) {
        // The cast means the message content must be a TextMessage. Unlike sendMessageToRest, this
        // leaves mHasChat and insertToIMExtra alone, and a reply that cannot be parsed posts no
        // event.
        Map<String, String> map = new HashMap<String, String>();
        map.put("toUserId", mTargetId);
        map.put("text", ((TextMessage) uiMessage.getContent()).getContent());
        LFHttpClient.getInstance().postAsync(this, UrlConfig.getInstance().sendImMessageUrl, map,
                new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                        LogUtil.i(TAG, "resendMessageToRest{}>>>>>onNext{}>>>s = " + response.responseBody);
                        try {
                            JSONObject responseJson = new JSONObject(response.responseBody);
                            JSONObject responseObject = responseJson.optJSONObject("response");
                            String code = responseObject.optString("code");
                            String message = responseObject.optString("message");

                            int resCode = -1;
                            if (code.equals("SUCCESS"))
                                resCode = 0;
                            else if (code.equals("FAILED"))
                                resCode = 1;
                            else if (code.equals("IM_CONTENT_NEED"))
                                resCode = 2;
                            else if (code.equals("BLOCK_USER"))
                                resCode = 3;
                            else if (code.equals("BLACK_USER"))
                                resCode = 4;
                            else if (code.equals("IM_AUTH"))
                                resCode = 5;
                            else if (code.equals("CONTENT_FILTERED"))
                                resCode = 6;
                            else if (code.equals("SPAM_USER"))
                                resCode = 7;
                            else if (code.equals("USER_BLACK"))
                                resCode = 8;
                            else if (code.equals("IM_LIMITED"))
                                resCode = 9;
                            JSONObject dataObject = responseObject.optJSONObject("data");
                            int type = dataObject.optInt("messageType");
                            boolean imAuthFriend = dataObject.optBoolean("imAuthFriend");

                            LogUtil.i(TAG, "onNext[]>>>>>resCode = " + resCode);
                            LogUtil.i(TAG, "onNext[]>>>>>type = " + type);
                            if (resCode == 0) {
                                /*设置消息状态*/
                                RongIMClient.getInstance().setMessageSentStatus(uiMessage.getMessageId(), Message.SentStatus.SENT, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        LogUtil.i(TAG, "setMessageSentStatus(SENT)>>>>>onSuccess[]>>aBoolean = " + aBoolean);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            } else {
                                RongIMClient.getInstance().setMessageSentStatus(uiMessage.getMessageId(), Message.SentStatus.FAILED, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        LogUtil.i(TAG, "setMessageSentStatus(FAILED)>>>>>onSuccess[]>>aBoolean = " + aBoolean);
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {
                                    }
                                });
                            }
                            EventBus.getDefault().post(new IM_Events.IM_Message_Send_Result(resCode, message, imAuthFriend, uiMessage.getMessageId()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> response) {
                        EventBus.getDefault().post(new IM_Events.IM_Message_Send_Result(1, "发送失败,请检查网络", false, uiMessage.getMessageId()));
                    }
                });
    }

    // 举报
    public void reportDialog() {
        // The first five listeners set informType to 0 through 4, in the order they are passed to
        // the dialog, then call handleReport. The sixth only shows a cancel toast. informType is a
        // field, so handleReport reads the value set just before the call.
        new ReportBottomPopupDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 0;
                handleReport();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 1;
                handleReport();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 2;
                handleReport();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 3;
                handleReport();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informType = 4;
                handleReport();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(ConversationActivity.this, "取消");
            }
        }).show();
    }

    // 加关注
    private void handleAttention() {
        // Checks the network first, then shows a cancelable waiting dialog that both callbacks
        // close.
        if (!NetWorkUtil.isNetworkConnected(mActivityReference.get())) {
            ToastUtil.showToast(mActivityReference.get(), "网络连接失败，请稍后重试");
            return;
        }
        WaitingProgressDialog.show(mActivityReference.get(), "关注中...", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("id", mTargetId);
        builder.add("rid", 0);
        LFHttpClient.getInstance().post(mActivityReference.get(), UrlConfig.getInstance().attentionUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                if (response.isSuccess()) {
                    ToastUtil.showToast(ConversationActivity.this, "关注成功");
                    // On success the stored relation for the target becomes 2 and
                    // AttentionUserEvent is posted. Long.parseLong needs mTargetId to be numeric.
                    RongCloudProxy.getProxy().updateRelationIMExtra(String.valueOf(mTargetId), 2);
                    mAdapter.updateIMAuthFriendFalse();
                    EventBus.getDefault().post(new ViewerLiveEvents.
                            AttentionUserEvent(Long.parseLong(mTargetId)));
                } else {
                    ToastUtil.showToast(ConversationActivity.this, response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(ConversationActivity.this, "关注失败");
            }
        });
    }

    // 拉黑
    private void handleBlack() {
        // This request, unlike handleAttention, starts without a network check. The waiting dialog
        // is closed on failure, on exception and after success.
        WaitingProgressDialog.show(mActivityReference.get(), "请稍后", true, true);
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("targetUser", mTargetId);
        LFHttpClient.getInstance().post(mActivityReference.get(), UrlConfig.getInstance().blackUserUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (!response.isSuccess()) {
                    WaitingProgressDialog.close();
                    ToastUtil.showToast(ConversationActivity.this, "操作失败");
                    return;
                }
                // Blocking the actor of the current room also posts laheiAvtorEvent(true). Every
                // successful block posts UnAttentionUserEvent and sets the stored relation to 0.
                if (mTargetId.equals(mRoomActorId)) {
                    EventBus.getDefault().post(new ViewerLiveEvents.laheiAvtorEvent(true));
                }
                EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(Long.parseLong(mTargetId)));
                RongCloudProxy.getProxy().updateRelationIMExtra(mTargetId, 0);
                ToastUtil.showToast(ConversationActivity.this, "拉黑成功");
                WaitingProgressDialog.close();
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(ConversationActivity.this, "操作失败");
            }
        });
    }

    // 处理举报
    private void handleReport() {
        WaitingProgressDialog.show(mActivityReference.get(), "请稍后", true, true);
        // Gathers the latest 20 messages as context for the report before posting it. The waiting
        // dialog opened above is closed on the query error, on HTTP failure, on exception and on
        // success.
        RongCloudProxy.getProxy().getLatestMessages(mConversation.getConversationType(), mTargetId, 20, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null) {
                    dataJson = "";
                } else if (messages.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (Message message : messages) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Each message content is cast to TextMessage. A JSONException drops
                            // only that entry, and the others are still joined into the array
                            // string.
                            jsonObject.put("content", ((TextMessage) message.getContent()).getContent());
                            jsonObject.put("receivedTime", message.getReceivedTime());
                            jsonObject.put("senderUserId", message.getSenderUserId());
                            jsonObject.put("targetId", message.getTargetId());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dataJson = jsonArray.toString();
                } else {
                    dataJson = "";
                }
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                // suspectsId is sent as an int, so mTargetId must parse with Integer.parseInt.
                // Null or empty query results send data as an empty string.
                builder.add("suspectsId", Integer.parseInt(mTargetId));
                builder.add("informType", informType);
                builder.add("data", dataJson);
                LFHttpClient.getInstance().post(mActivityReference.get(), UrlConfig.getInstance().reportUrl,
                        builder.build(), new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                if (!response.isSuccess()) {
                                    WaitingProgressDialog.close();
                                    ToastUtil.showToast(ConversationActivity.this, "操作失败");
                                    return;
                                }
                                ToastUtil.showToast(ConversationActivity.this, "举报成功");
                                WaitingProgressDialog.close();
                            }

                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                                WaitingProgressDialog.close();
                                ToastUtil.showToast(ConversationActivity.this, "操作失败");
                            }
                        });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                WaitingProgressDialog.close();
                ToastUtil.showToast(ConversationActivity.this, "操作失败");
            }
        });

    }

    public void onEventMainThread(IM_Events.IM_Message_Delete event) {
        // Wraps the deleted message in a new UIMessage, and the adapter's deleteMessage decides
        // which row it matches.
        UIMessage uiMessage = UIMessage.obtain(event.message);
        mAdapter.deleteMessage(uiMessage);
    }

    public void onEventMainThread(IM_Events.IM_Message_Receive event) {
        Message message = event.getMessage();
        // EventBus delivers this event to every registered subscriber, so messages for another
        // target or conversation type are dropped here.
        if (mConversation == null)
            return;
        String targetId = mConversation.getTargetId();
        String messageTargetId = message.getTargetId();
        Conversation.ConversationType conversationType = mConversation.getConversationType();
        Conversation.ConversationType messageConversationType = message.getConversationType();
        if (!targetId.equals(messageTargetId) || conversationType != messageConversationType) {
            return;
        }

        UIMessage uiMessage = UIMessage.obtain(message);
        LogUtil.i(TAG, "onEventMainThread receive>>>>>type = " + event.getType());
        LogUtil.i(TAG, "onEventMainThread receive  mIsBottom = " + mIsBottom);
        uiMessage.setType(1);
        mAdapter.addNewMessage(uiMessage);
        // At the bottom the badge count resets to 0 and the badge stays hidden. Otherwise it
        // counts up: three messages while scrolled up show 3, and counts above 99 show as "100+".
        if (mIsBottom) {
            mUnReadMsgNumber = 0;
        } else {
            mUnReadMsgNumber++;
        }

        // mUnReadCount grows with every received message, whatever the scroll position. onClick
        // reports it only when the screen is left through the back button or the space view.
        mUnReadCount++;
        // 接收到消息的控制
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

    /*MainThread----UI响应*/
    public void onEventMainThread(IM_Events.IM_Message_Send_Result event) {
        // Every send or resend outcome, success or failure, reaches the adapter here so it can
        // redraw that message's status.
        mAdapter.updateView(event);
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        LogUtil.d(TAG, "Live House Broadcast");
        try {
            // Closes the screen when the body's st field is anything but 1, including a missing
            // field, which optInt reads as 0.
            JSONObject body = new JSONObject(event.responseArgs);
            JSONObject bodyObject = body.optJSONObject("body");
            int st = bodyObject.optInt("st");
            if (st != 1) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*返回键时先关闭表情面板*/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back first hides an open expression panel and consumes the key. Otherwise the key takes
        // normal dispatch, and this path neither calls setResult nor posts the unread event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mInputBoxView.isVisiableForExpression()) {
                mInputBoxView.hideExpressionContainer();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // Every exit passes through finish, so the exit animation and the draft are handled here
        // and not in onDestroy.
        super.finish();
        // The exit animation follows the static mFrom, matching the one launch() used on entry.
        if (mFrom == FROM_PANEL) {
            overridePendingTransition(R.anim.lf_right_enter, R.anim.lf_right_exit);
        } else if (mFrom == FROM_USER_CARD) {
            overridePendingTransition(R.anim.lf_bottom_enter, R.anim.lf_bottom_exit);
        }
        // Non-empty input is saved as the conversation's draft and empty input clears it. initView
        // reads the draft back on the next open.
        String draft = mInputBoxView.getEditTextContent();
        if (!TextUtils.isEmpty(draft)) {
            RongIMClient.getInstance().saveTextMessageDraft(mConversation.getConversationType(), mTargetId, draft,
                    new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            LogUtil.i(TAG, "saveTextMessageDraft>>>>onSuccess[] = " + aBoolean);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            LogUtil.i(TAG, "saveTextMessageDraft>>>>onError[] onError = " + errorCode);
                        }
                    });
        } else {
            RongIMClient.getInstance().clearTextMessageDraft(mConversation.getConversationType(), mTargetId, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogUtil.i(TAG, "clearTextMessageDraft[]>>>>onSuccess[] aBoolean = " + aBoolean);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    LogUtil.i(TAG, "clearTextMessageDraft[]>>>>onError[] errorCode = " + errorCode);
                }
            });
        }
    }

    /*Destroy*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed screen. The target id given to
        // NotifyBoxManager in onCreate is reset to an empty string.
        EventBus.getDefault().unregister(this);
        NotifyBoxManager.getInstance(this);
        NotifyBoxManager.setCurrentChatTargetId("");
    }

    /*onScrollListener*/
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When the list comes to rest (state 0) with row 0 first and its top at exactly 0, and
            // more history is expected with no load running, autoRefresh starts a pull-down. That
            // runs onRefresh and getHistoryMessages.
            mScrollState = scrollState;
            if (!isLoadingData && hasHistory) {
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                if (mAdapter.getCount() > 0) {
                    int topPosition = mListView.getChildAt(0).getTop();
                    if (scrollState == 0 && firstVisibleItem == 0 && topPosition == 0) {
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
            // The bottom edge is tested only when the last adapter row is visible. If it is not
            // visible, mIsBottom and the transcript mode keep their previous values.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                View lastVisibleItemView = mListView.getChildAt(mListView.getChildCount() - 1);
                if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mListViewHeight) {
                    mIsBottom = true;
                    LogUtil.d(TAG, "ListView<----bottom----->");
                    mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    mUnReadMsgNumber = 0;
                    mNewMessageView.setVisibility(View.GONE);
                } else {
                    // The list counts as at the bottom only if the last child's bottom equals the
                    // recorded height exactly; even 1 px short lands here. mIsBottom false makes
                    // received messages count up on the badge.
                    mIsBottom = false;
                    LogUtil.d(TAG, "ListView<----not bottom----->");
                    mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                }
            }
        }
    };
}
