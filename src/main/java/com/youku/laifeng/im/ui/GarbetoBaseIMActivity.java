/*
 * Base screen for one chat conversation. onCreate registers the activity on EventBus, sets the
 * status bar, inflates the chat layout and reads the logged-in sender. It then wires the title
 * bar, message list, input box and gift animation view, and requests gift data. Subclasses supply
 * the conversation itself through abstract methods for history loading, text, picture and voice
 * sending and clearing unread state, and can override getTargetId. The scroll listener and the
 * input-box listener share the list's transcript mode, switching it between auto-scroll and
 * normal. Teardown in onDestroy undoes the EventBus registration and page tracking begun in
 * onCreate and onStart.
 */
package com.youku.laifeng.im.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youku.laifeng.baselib.log.LogUtil;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.adapter.ChatMsgAdapter;
import com.youku.laifeng.im.chatmsg.helper.ChatVoiceMsgPlayer;
import com.youku.laifeng.im.gift.ChatGiftMtopHelper;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.ut.LFIMChatPageUTReporter;
import com.youku.laifeng.im.view.ChatAnimationRoot;
import com.youku.laifeng.im.view.ChatContentListView;
import com.youku.laifeng.im.view.LFIMEditBoxView;
import com.youku.laifeng.lib.diff.service.messagesupport.IInputBoxView;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.live.dago.widgetlib.interactive.gift.bean.GiftCategoryBean;
import com.youku.live.dago.widgetlib.protocol.YKLAnimationViewProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  聊天界面 基类
 *  包括进入聊天界面，获取历史聊天记录
 *          在聊天界面发送消息
 *          发送图片或者语音
 *
 */
public abstract class GarbetoBaseIMActivity extends GarbetoBaseFragmentActivity {
    /**
     * Checked at the top of every method: when support is true for that method's id, the whole
     * call goes to ipc$dispatch, and methods with a result cast and return what it gives.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * Log tag used when a message-delete event is handled.
     */
    public static final String TAG = "LFIMClient";

    public static final int GET_MESSAGE_COUNT = 20;
    protected ChatContentListView mMsgListView;
    protected ChatMsgAdapter mChatMsgAdapter;
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set to true when a pull-to-refresh starts; this class never sets it back to false.
     */
    protected boolean mIsLoadingData = false;
    /**
     * True while the last list item is visible, recomputed on every onScroll; starts true because
     * an empty list counts as being at the bottom.
     */
    protected boolean mIsBottom = true;
    protected boolean mIsHasChatHistory;
    /**
     * Filled once by the first global layout pass of the list, so it reads 0 before that pass.
     */
    protected int mListViewHeight;
    protected ImageView mChatLevelImageView;
    protected ImageView mRealPersonTagView;
    protected LinearLayout mSettingLayout;
    protected ImageView mResponseView;
    protected ChatAnimationRoot mAnimationRootView;
    /**
     * Emptied in onDestroy together with resetting isAnimationPlaying; nothing in this class adds
     * to it.
     */
    protected ArrayList<YKLAnimationViewProtocol.AnimationItem> mGiftAnimationItems = new ArrayList<YKLAnimationViewProtocol.AnimationItem>();
    protected boolean isAnimationPlaying = false;
    /**
     * Null when no login record exists, in which case sendMsg reports its send event without the
     * ytid fields.
     */
    protected LFIMUserInfo mSenderInfo;
    protected TextView mTitleTextView;
    protected LFIMEditBoxView mLFIMInputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23738")) {
            change.ipc$dispatch("23738", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // Must be matched by the unregister in onDestroy; it comes before any view setup so delete
        // events can arrive as soon as the screen exists.
        EventBus.getDefault().register(this);

        // 设置状态栏颜色
        if (StatusBarUtils.StatusBarLightMode(this) == 0) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);
        }else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        // Every init method below looks up views in this layout, so it must be inflated first or
        // findViewById returns null.
        setContentView(R.layout.lf_im_activity_chat);

        mSenderInfo = getSenderInfo();

        // initInputView runs after the title and list setup, so listeners registered there
        // null-check mLFIMInputView rather than assume it exists.
        initTitleView();
        initMsgListView();
        initInputView();
        initAnimationView();
        loadAnimationData();

        // Applied after the content view is set, because these calls act on the activity's root
        // view.
        StatusBarUtils.setTranslucent(this,false,false);
        StatusBarUtils.setRootViewFitsSystemWindows(this,true);
    }

    /**
     * Builds the sender from the stored login record, but takes the ytid from LoginController
     * rather than from that record; returns null when no record exists.
     */
    private LFIMUserInfo getSenderInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23739")) {
            return (LFIMUserInfo) change.ipc$dispatch("23739", new Object[]{this});
        }
        LoginDBInfo.UserInfo userInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if(userInfo == null) return null;

        LFIMUserInfo lfimUserInfo = new LFIMUserInfo();
        lfimUserInfo.ytid = LoginController.getInstance().getYtid();
        lfimUserInfo.portrait = userInfo.mFaceUrl;
        lfimUserInfo.name = userInfo.mUserName;

        return lfimUserInfo;
    }

    /**
     * 初始化动画控件
     */
    private void initAnimationView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23741")) {
            change.ipc$dispatch("23741", new Object[]{this});
            return;
        }
        // Initialised with the application before the animation root view is looked up.
        AppContextUtils.init(getApplication());
        mAnimationRootView = (ChatAnimationRoot) findViewById(R.id.anim_root_view);
        mAnimationRootView.setClickable(false);
    }

    /**
     * 加载动画的数据
     */
    private void loadAnimationData(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23742")) {
            change.ipc$dispatch("23742", new Object[]{this});
            return;
        }
        // The callback only logs the category count (none when the request failed). Nothing from
        // the result is kept on this activity.
        ChatGiftMtopHelper.getGiftInfo(0L, new ChatGiftMtopHelper.Listener() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void onSuccess(List<GiftCategoryBean> categories) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23672")) {
                    change.ipc$dispatch("23672", new Object[]{this, categories});
                    return;
                }
                LogUtil.print("IM_GIFT", "获取礼物列表成功：" + (categories == null ? 0 : categories.size()));
            }
        });
    }


    /**
     * In this class it has no behavior beyond the dispatch check; subclasses can override it.
     */
    protected void recharge(){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23744")) {
            change.ipc$dispatch("23744", new Object[]{this});
        }
    }
    /**
     * 初始化title view
     */
    private void initTitleView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23746")) {
            change.ipc$dispatch("23746", new Object[]{this});
            return;
        }

        mTitleTextView = (TextView) findViewById(R.id.tv_chat_title);
        mChatLevelImageView = (ImageView) findViewById(R.id.iv_chat_level);
        mRealPersonTagView = (ImageView) findViewById(R.id.iv_real_person);
        mSettingLayout = (LinearLayout) findViewById(R.id.layout_setting);
        mResponseView = (ImageView) findViewById(R.id.lf_im_chat_response_view);

        // The back arrow hides the input box before finishing, and finish in turn clears the
        // unread status.
        findViewById(R.id.iv_chat_back).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23732")) {
                    change.ipc$dispatch("23732", new Object[]{this, v});
                    return;
                }

                // Null-checked because the input view is assigned only later, in initInputView.
                if(mLFIMInputView != null){
                    mLFIMInputView.hide();
                }

                finish();
            }
        });
    }

    /**
     * 初始化聊天列表
     */
    private void initMsgListView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23748")) {
            change.ipc$dispatch("23748", new Object[]{this});
            return;
        }

        // 消息列表
        mMsgListView = (ChatContentListView) findViewById(R.id.lv_lf_im_chat_msg_list);

        // New items scroll the list to the end; the scroll and input-box listeners later switch
        // this between ALWAYS_SCROLL and NORMAL.
        mMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mMsgListView.setOnScrollListener(mOnScrollListener);
        mMsgListView.setOnTouchListener(new View.OnTouchListener() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23700")) {
                    return (Boolean) change.ipc$dispatch("23700", new Object[]{this, v, event});
                }

                // A finger-down on the list closes the input panels; returning false leaves the
                // event to the list so scrolling and item taps still work.
                if(event.getAction() == MotionEvent.ACTION_DOWN && mLFIMInputView != null){
                    mLFIMInputView.hide();
                }
                return false;
            }
        });
        // 消息列表刷新相关
        mSmartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.lv_lf_im_chat_msg_list_refresh_layout);
        // Only pull-down is enabled: it loads older history. Load-more at the bottom and
        // over-scroll dragging are off.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableOverScrollDrag(false);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23817")) {
                    change.ipc$dispatch("23817", new Object[]{this, refreshLayout});
                    return;
                }
                try {
                    mIsLoadingData = true;
                    // The first adapter item is the oldest shown, so its id anchors the next older
                    // page; an empty list sends "-1" instead. Any exception is printed and
                    // swallowed, and this class does not end the refresh animation.
                    if (mChatMsgAdapter.getCount() > 0) {
                        getHistoryMessages(mChatMsgAdapter.getItem(0).getMessageId());
                    } else {
                        getHistoryMessages("-1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                IpChange change = $ipChange;
                // Does nothing beyond the dispatch check, which fits with load-more being disabled
                // above.
                if (AndroidInstantRuntime.support(change, "23816")) {
                    change.ipc$dispatch("23816", new Object[]{this, refreshLayout});
                }
            }


        });

        mMsgListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void onGlobalLayout() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23798")) {
                    change.ipc$dispatch("23798", new Object[]{this});
                    return;
                }

                // Reads the height once, then unregisters so later layouts do not overwrite it.
                // Levels above JELLY_BEAN use the newer removal method, older ones the deprecated
                // call.
                mListViewHeight = mMsgListView.getHeight();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    mMsgListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mMsgListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        //初始化消息列表adapter
        mChatMsgAdapter = new ChatMsgAdapter(this);
        mMsgListView.setAdapter(mChatMsgAdapter);

    }

    /**
     * 初始化聊天输入框
     * */
    private void initInputView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23749")) {
            change.ipc$dispatch("23749", new Object[]{this});
            return;
        }

        mLFIMInputView = (LFIMEditBoxView) findViewById(R.id.layout_lf_im_chat_input);
        // Expression setup happens before the send listeners are attached.
        mLFIMInputView.initExpressionViewByUser();
        mLFIMInputView.setOnSendClickListener(new LFIMEditBoxView.OnSendClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void onSendMsgClick(String msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23785")) {
                    change.ipc$dispatch("23785", new Object[]{this, msg});
                    return;
                }
                // The input-box service is notified before sendMsg runs, so it fires even when
                // sendMsg then rejects an empty message or a missing network.
                ServiceLocator.getService(IInputBoxView.class).OnEvent_PRIVATE_CHAT_SEND(GarbetoBaseIMActivity.this);
                sendMsg(msg);
            }

            @Override
            public void onSendPicClick(String picPath) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23787")) {
                    change.ipc$dispatch("23787", new Object[]{this, picPath});
                    return;
                }
                // Pictures and voice are checked for network here, while text is checked inside
                // sendMsg after its empty check.
                if (!NetWorkUtil.isNetworkConnected(GarbetoBaseIMActivity.this)) {
                    ToastUtil.showToast(GarbetoBaseIMActivity.this, "网络连接失败，请稍后重试");
                    return;
                }

                sendPicMsgInner(picPath);
            }

            @Override
            public void onSendVoiceMsg(String voicePath, long time) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23788")) {
                    change.ipc$dispatch("23788", new Object[]{this, voicePath, Long.valueOf(time)});
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(GarbetoBaseIMActivity.this)) {
                    ToastUtil.showToast(GarbetoBaseIMActivity.this, "网络连接失败，请稍后重试");
                    return;
                }

                sendVoiceMsgInner(voicePath, time);
            }
        });

        mLFIMInputView.setOnSoftInputBoxShowListener(new LFIMEditBoxView.OnInputBoxShowListener() {
            private static transient /* synthetic */ IpChange $ipChange;
            @Override
            public void onSoftInputBoxShow(boolean isShow) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23608")) {
                    change.ipc$dispatch("23608", new Object[]{this, Boolean.valueOf(isShow)});
                    return;
                }
                // When the keyboard opens and there are messages, the list jumps to the last one,
                // for example index 4 of 5 items, and auto-scrolls so the newest message stays in
                // view. When it closes, NORMAL mode stops new items from moving the list.
                if (isShow) {
                    if (mMsgListView != null && mChatMsgAdapter != null && mChatMsgAdapter.getCount() > 0) {
                        mMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        mMsgListView.setSelection(mChatMsgAdapter.getCount() - 1);
                    }
                } else {
                    if (mMsgListView != null) {
                        mMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                    }
                }
            }
        });
    }


    /**
     * 发送文本消息
     * @param msg
     */
    protected void sendMsg(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23752")) {
            change.ipc$dispatch("23752", new Object[]{this, msg});
            return;
        }

        msg = ExpressionConfig.getInstance().getConvertStringWithResName(msg);

        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(this, "不能发送空消息");
            return;
        }

        if (!NetWorkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "网络连接失败，请稍后重试");
            return;
        }

        mLFIMInputView.setEditText("");
        sendMsgInner(msg);
        //上报ut埋点

        HashMap<String, String> map = new HashMap<String, String>();
        // Without a sender the map stays empty, yet the send event is still reported.
        if(mSenderInfo != null) {
            map.put("hostytid", mSenderInfo.ytid);
            map.put("guestytid", getTargetId());
        }
        ServiceLocator.getService(IUTService.class).send(LFIMChatPageUTReporter.getInstance().getChatSendEntity(map));
    }

    /**
     * Returns an empty string in this class. The delete handler compares against this value, so
     * until a subclass overrides it, only events whose target id is "" match.
     */
    public String getTargetId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23756")) {
            return (String) change.ipc$dispatch("23756", new Object[]{this});
        }

        return "";
    }


    /**
     * EventBus calls methods with this name on the main thread, so the adapter is changed on the
     * UI thread. Deletes for other conversations are ignored.
     */
    public void onEventMainThread(LFIMEvents.LFIMMessageDeleteEventById event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23755")) {
            change.ipc$dispatch("23755", new Object[]{this, event});
            return;
        }

        final String messageId = event.getMessageId();
        if(getTargetId() != null && getTargetId().equals(event.getTargetId())) {
            LogUtil.print(TAG, "----------- Chat Page LFIMMessageDeleteEventById message id = " + messageId);
            mChatMsgAdapter.deleteMessageById(messageId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23758")) {
            change.ipc$dispatch("23758", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23760")) {
            change.ipc$dispatch("23760", new Object[]{this});
            return;
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23762")) {
            change.ipc$dispatch("23762", new Object[]{this});
            return;
        }
        super.onStart();

        // Pairs with pageDisAppear in onDestroy, not in onStop.
        ServiceLocator.getService(IUTService.class).pageAppear(this, LFIMChatPageUTReporter.getInstance());
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23764")) {
            change.ipc$dispatch("23764", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23766")) {
            change.ipc$dispatch("23766", new Object[]{this});
            return;
        }
        super.onPause();

    }

    @Override
    protected void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23769")) {
            change.ipc$dispatch("23769", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23772")) {
            change.ipc$dispatch("23772", new Object[]{this});
            return;
        }
        super.finish();

        // Runs after super.finish. Because dispatchKeyEvent also calls it, implementations are
        // called many times and must cope with repeats.
        clearMessagesUnreadStatus();
    }

    /**
     * Called from finish and from every key event that the expression or voice panels do not
     * consume.
     */
    public abstract void clearMessagesUnreadStatus();

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23773")) {
            change.ipc$dispatch("23773", new Object[]{this});
            return;
        }
        super.onDestroy();

        // Frees the shared voice player when the chat screen is destroyed.
        ChatVoiceMsgPlayer.getInstance(this).relaese();

        // Undoes the registration from onCreate, so no more delete events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);

        isAnimationPlaying = false;
        mGiftAnimationItems.clear();

        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23775")) {
            return (Boolean) change.ipc$dispatch("23775", new Object[]{this, event});
        }

        // A back press first closes the expression panel, then the voice panel, each consuming the
        // key-down. For example, with the expression panel open, the down is consumed and the
        // matching key-up still reaches clearMessagesUnreadStatus and super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if (mLFIMInputView != null && mLFIMInputView.isVisiableForExpression()){//如果显示了表情则隐藏
                mLFIMInputView.hideExpressionContainer();
                return true;
            }else if(mLFIMInputView != null && mLFIMInputView.isVisiableForVoicePanel()){//如果显示了录制语音面板则隐藏
                mLFIMInputView.hideVoiceMsgContainer();
                return true;
            }
        }
        // Reached by every other key event, including the key-up of a back press, before normal
        // dispatch.
        clearMessagesUnreadStatus();
        return super.dispatchKeyEvent(event);
    }

    /**
     * listview滚动监听器
     */
    protected AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        private static transient /* synthetic */ IpChange $ipChange;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23717")) {
                change.ipc$dispatch("23717", new Object[]{this, view, Integer.valueOf(scrollState)});
                return;
            }
            // Any scroll state change, including the return to idle, closes the input panels.
            if(mLFIMInputView != null){
                mLFIMInputView.hide();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23720")) {
                change.ipc$dispatch("23720", new Object[]{this, view, Integer.valueOf(firstVisibleItem), Integer.valueOf(visibleItemCount), Integer.valueOf(totalItemCount)});
                return;
            }
            // 判断是否滚动到底部
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                mIsBottom = true;
                mMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                mIsBottom = false;
                mMsgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
        }
    };


    /**
     * Receives the id of the first message in the adapter, or "-1" when it is empty, and runs
     * while mIsLoadingData is true.
     */
    public abstract void getHistoryMessages(String lastMessageId);

    /**
     * Receives text already converted by ExpressionConfig and found non-empty, with the network
     * connected at the time of the check.
     */
    public abstract void sendMsgInner(String msg);

    /**
     * Called only after the network check in the picture-send listener passes.
     */
    public abstract void sendPicMsgInner(String filePath);

    /**
     * Gets the path and duration exactly as the input view reported them, after the network check
     * passes.
     */
    public abstract void sendVoiceMsgInner(String filePath, long voiceTime);

}
