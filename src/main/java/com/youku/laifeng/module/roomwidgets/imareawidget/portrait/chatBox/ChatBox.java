package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.api.TrueLoveGroupApi;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.model.TrueLoveGroupMedal;
import com.youku.laifeng.baselib.parser.TrueLoveGroupParser;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBox;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AnchorMessageBase;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.AttentionMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ChatMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.FirstStarMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.OtherAttentionMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.PraiseMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.ShareMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.EnterMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.GiftMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.GrabRedPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.GuardMessage2;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.ManageMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.MissionStateMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.NobleMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.RedPack4ViewerMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.RedPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message.messageTypes.UserChatMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.OtherUserFirstPraiseModel;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.RollMsgEntity;
import com.youku.laifeng.playerwidget.utils.PlayerUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 聊天列表
 *
 * @description 聊天列表
 */
public class ChatBox extends RelativeLayout {

    private static transient /* synthetic */ IpChange $ipChange;

    private Context mContext;
    private ChatBoxListView chatListView;
    private ChatBoxAdapter adapter;
    private TextView newMessageHint;
    private List<ChatMessage> pendingMessages;
    private List<EnterMessage2> cachedMessages;

    private boolean isAtBottom = true;
    private int unreadCount = 0;
    private boolean isUserScrolling;
    private boolean isScrolledAway;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean isFullScreen;
    private boolean isAllScreen;
    private boolean isReplay;
    private long mRoomType;
    private long mRoomId;
    private long mAnchorId;
    private long myselfId;
    private boolean isAttention;
    private boolean isLogin;
    private boolean isCompact;
    private boolean isActor;
    private boolean isAplus;
    private boolean simpleEdition = false;

    private int dimTop = UIUtil.dip2px(80);
    private boolean dimmed = false;
    private Paint overlayPaint;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        private transient /* synthetic */ IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21966")) {
                ipChange.ipc$dispatch("21966", new Object[]{this, msg});
                return;
            }

            if (msg.what == 1) {
                chatListView.setSelection(130);
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        private transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21430")) {
                ipChange.ipc$dispatch("21430", new Object[]{this, view, scrollState});
                return;
            }

            if (scrollState != SCROLL_STATE_IDLE) {
                isUserScrolling = true;
                return;
            } else {
                isUserScrolling = false;
                if (isAtBottom) {
                    flushPendingMessages();
                    chatListView.setSelection(chatListView.getLastVisiblePosition());
                    chatListView.setTranscriptMode(ChatBoxListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    unreadCount = 0;
                    newMessageHint.setVisibility(View.GONE);
                    isScrolledAway = false;
                } else {
                    chatListView.setTranscriptMode(ChatBoxListView.TRANSCRIPT_MODE_DISABLED);
                    isScrolledAway = true;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21431")) {
                ipChange.ipc$dispatch("21431", new Object[]{this, view, firstVisibleItem, visibleItemCount, totalItemCount});
                return;
            }

            if (totalItemCount == 0) {
                return;
            }
            if (mRoomType == 8L) {
                ServiceLocator.getService(IChatBox.class).onEvent__PEOPLE_LIVE_COMMENT_AREA_OPERATION(getContext());

            }
            isAtBottom = (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0);
        }
    };

    public ChatBox(Context context) {
        this(context, null);
    }

    public ChatBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        EventBus.getDefault().register(this);
        initView();

        overlayPaint = new Paint();
        overlayPaint.setAntiAlias(true);
        overlayPaint.setDither(true);
        overlayPaint.setFilterBitmap(true);
        overlayPaint.setStyle(Paint.Style.FILL);
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21535")) {
            ipChange.ipc$dispatch("21535", new Object[]{this});
            return;
        }

        pendingMessages = new ArrayList<>();
        cachedMessages = new ArrayList<>();

        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);

        newMessageHint = new TextView(mContext);
        newMessageHint.setVisibility(View.GONE);
        newMessageHint.setSingleLine();
        newMessageHint.setTextColor(getResources().getColor(R.color.lf_color_FFB800));
        newMessageHint.setBackgroundResource(R.drawable.lf_bg_no_content_messge);
        newMessageHint.setPadding(UIUtil.dip2px(12), UIUtil.dip2px(4), UIUtil.dip2px(12), UIUtil.dip2px(4));
        newMessageHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        chatListView = new ChatBoxListView(mContext);
        chatListView.setVerticalFadingEdgeEnabled(true);
        chatListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        chatListView.setFadingEdgeLength(Utils.DpToPx(40));
        chatListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        chatListView.setDivider(drawable);
        chatListView.setDividerHeight(Utils.DpToPx(3));
        chatListView.setVerticalScrollBarEnabled(false);
        chatListView.setSelector(drawable);
        chatListView.setTranscriptMode(ChatBoxListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatListView.setStackFromBottom(true);

        LayoutParams list_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        list_params.addRule(ALIGN_PARENT_BOTTOM);
        addView(chatListView, list_params);

        LayoutParams message_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        message_params.addRule(ALIGN_PARENT_BOTTOM);
        message_params.setMargins(0, UIUtil.dip2px(5), 0, 0);
        addView(newMessageHint, message_params);

        adapter = new ChatBoxAdapter(mContext);
        chatListView.setAdapter(adapter);
        chatListView.setOnScrollListener(scrollListener);
        newMessageHint.setOnClickListener(new OnClickListener() {
            private transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "21506")) {
                    ipChange.ipc$dispatch("21506", new Object[]{this, v});
                    return;
                }

                scrollToBottom();
            }

        });
        requestDisallowInterceptTouchEvent(true);
        mScreenWidth = UIUtil.getScreenWidth(mContext);
        mScreenHeight = UIUtil.getFullActivityHeight(mContext);
    }

    public ListView getChatListView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21570")) {
            return (ListView)ipChange.ipc$dispatch("21570", new Object[]{this});
        }

        return chatListView;
    }
    
    /**
     * 设置 弹幕列表是否模糊展示
     */
    public void setDimmed(boolean dimmed) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21574")) {
            ipChange.ipc$dispatch("21574", new Object[]{this, dimmed});
            return;
        }

        this.dimmed = dimmed;

        postInvalidate();

    }

    private void scrollToBottom() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21577")) {
            ipChange.ipc$dispatch("21577", new Object[]{this});
            return;
        }

        unreadCount = 0;
        newMessageHint.setVisibility(View.GONE);
        chatListView.setTranscriptMode(ChatBoxListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        chatListView.smoothScrollToPosition(chatListView.getCount() - 1);
    }

    public void setIsActorRoom(boolean isActor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21579")) {
            ipChange.ipc$dispatch("21579", new Object[] { this, isActor });
            return;
        }

        this.isActor = isActor;
        fetchGroupName();
    }

    public void setAplus(boolean isAplus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21582")) {
            ipChange.ipc$dispatch("21582", new Object[] { this, isAplus });
            return;
        }

        if (adapter != null) adapter.setAplus(isAplus);
        this.isAplus = isAplus;
        final ViewGroup.LayoutParams listParams = chatListView.getLayoutParams();
        final ViewGroup.LayoutParams chatBoxParams = getLayoutParams();
        if (isAplus) {
            chatBoxParams.height = UIUtil.dip2px(400);
            chatBoxParams.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(42);
            setLayoutParams(chatBoxParams);

            listParams.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(42);
            chatListView.setLayoutParams(listParams);
            requestLayout();

            ValueAnimator progromtHAnim = ValueAnimator.ofInt(listParams.height, UIUtil.dip2px(400));
            progromtHAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21388")) {
                        ipChange.ipc$dispatch("21388", new Object[]{this, animation});
                        return;
                    }

                    int mHeight = (Integer) animation.getAnimatedValue();
                    listParams.height = mHeight;
                    chatListView.setLayoutParams(listParams);
                }
            });
            progromtHAnim.setTarget(chatListView);
            progromtHAnim.setDuration(250).start();
        } else {
            ValueAnimator progromtHAnim = ValueAnimator.ofInt(listParams.height, (int)(UIUtil.getScreenHeight(mContext) * 0.23));
            progromtHAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22030")) {
                        ipChange.ipc$dispatch("22030", new Object[]{this, animation});
                        return;
                    }

                    int mHeight = (Integer) animation.getAnimatedValue();
                    listParams.height = mHeight;
                    chatListView.setLayoutParams(listParams);
                }
            });
            progromtHAnim.setTarget(chatListView);
            progromtHAnim.setDuration(250).start();
            progromtHAnim.addListener(new AnimatorListenerAdapter() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "21418")) {
                        ipChange.ipc$dispatch("21418", new Object[]{this, animation});
                        return;
                    }

                    chatBoxParams.height = (int)(UIUtil.getScreenHeight(mContext) * 0.23);
                    chatBoxParams.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(90);
                    setLayoutParams(chatBoxParams);

                    listParams.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(90);
                    chatListView.setLayoutParams(listParams);

                    requestLayout();
                }
            });
        }
    }

    public void setSimpleEdition(boolean show) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21608")) {
            ipChange.ipc$dispatch("21608", new Object[] { this, show });
            return;
        }

        simpleEdition = show;
        // 设置adapter
        if (adapter != null) {
            adapter.setSimpleEdition(show);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21609")) {
            ipChange.ipc$dispatch("21609", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setIntercept(true);
    }

    private boolean isStarExpand = false;

    public void onEventMainThread(ViewerLiveEvents.ExpandStarSelectorEvent expandEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21610")) {
            ipChange.ipc$dispatch("21610", new Object[]{this, expandEvent});
            return;
        }

        isStarExpand = expandEvent.expand;
    }

    private boolean intercept = false;

    public void setIntercept(boolean intercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21651")) {
            ipChange.ipc$dispatch("21651", new Object[]{this, intercept});
            return;
        }

        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21654")) {
            return (boolean)ipChange.ipc$dispatch("21654", new Object[]{this, ev});
        }

        if (intercept) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isStarExpand) {
                EventBus.getDefault().post(new ViewerLiveEvents.CloseStarSelectorEvent());
                isStarExpand = false;
                return true;
            } else {
                EventBus.getDefault().post(new ViewerLiveEvents.FrozenVerticalFlipTouchEvent(true));
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21673")) {
            ipChange.ipc$dispatch("21673", new Object[]{this});
            return;
        }

        clearAll();
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21677")) {
            ipChange.ipc$dispatch("21677", new Object[]{this});
            return;
        }

        pendingMessages.clear();
        cachedMessages.clear();
        adapter.clearAll();
        RechargeOrderCallback.clear();
    }

    private void setNoticeMessages(List<String> noticeMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21678")) {
            ipChange.ipc$dispatch("21678", new Object[]{this, noticeMessages});
            return;
        }

        if (noticeMessages != null && noticeMessages.size() > 0) {
            for (String content : noticeMessages) {
                NoticeMessage message = new NoticeMessage();
                message.setContent(content);
                addMessage(message);
            }
        }
    }

    public void setPeopleNoticeMesssages(List<RollMsgEntity> peopleNoticeMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21679")) {
            ipChange.ipc$dispatch("21679", new Object[]{this, peopleNoticeMessages});
            return;
        }

        List<String> noticeContents;
        if (peopleNoticeMessages != null && peopleNoticeMessages.size() > 0) {
            noticeContents = new ArrayList<>();
            for (RollMsgEntity entity : peopleNoticeMessages) {
                noticeContents.add(entity.content);
            }
            setNoticeMessages(noticeContents);
        }
    }

    public void setActorNoticeMesssages(List<ActorRoomInfo.RoomEntity.RollMsgEntity> actorNoticeMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21680")) {
            ipChange.ipc$dispatch("21680", new Object[]{this, actorNoticeMessages});
            return;
        }

        List<String> noticeContents;
        if (actorNoticeMessages != null && actorNoticeMessages.size() > 0) {
            noticeContents = new ArrayList<>();
            for (ActorRoomInfo.RoomEntity.RollMsgEntity entity : actorNoticeMessages) {
                noticeContents.add(entity.content);
            }
            setNoticeMessages(noticeContents);
        }
    }

    public void setActorNoticeMesssagesString(List<String> actorNoticeMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21681")) {
            ipChange.ipc$dispatch("21681", new Object[]{this, actorNoticeMessages});
            return;
        }

        if (actorNoticeMessages != null && actorNoticeMessages.size() > 0) {
            setNoticeMessages(actorNoticeMessages);
        }
    }

    public void setActorNoticeMesssagesForReplay(List<ReplayInfo.RoomEntity.RollMsgEntity> actorNoticeMessages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21687")) {
            ipChange.ipc$dispatch("21687", new Object[]{this, actorNoticeMessages});
            return;
        }

        List<String> noticeContents;
        if (actorNoticeMessages != null && actorNoticeMessages.size() > 0) {
            noticeContents = new ArrayList<>();
            for (ReplayInfo.RoomEntity.RollMsgEntity entity : actorNoticeMessages) {
                noticeContents.add(entity.content);
            }
            setNoticeMessages(noticeContents);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21689")) {
            ipChange.ipc$dispatch("21689", new Object[]{this});
            return;
        }

        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setAnchorId(long anchorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21690")) {
            ipChange.ipc$dispatch("21690", new Object[]{this, anchorId});
            return;
        }

        this.mAnchorId = anchorId;
    }

    public void setMyselfId(long myselfId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21692")) {
            ipChange.ipc$dispatch("21692", new Object[]{this, myselfId});
            return;
        }

        this.myselfId = myselfId;
    }

    public void setRoomType(long roomType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21704")) {
            ipChange.ipc$dispatch("21704", new Object[]{this, roomType});
            return;
        }

        this.mRoomType = roomType;
    }

    public void setRoomId(long roomId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21708")) {
            ipChange.ipc$dispatch("21708", new Object[]{this, roomId});
            return;
        }

        this.mRoomId = roomId;
    }

    private void fetchGroupName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21717")) {
            ipChange.ipc$dispatch("21717", new Object[] { this });
            return;
        }

        if (0L != mRoomId) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("roomId", String.valueOf(mRoomId));

            TrueLoveGroupApi.getMedal(params, new TrueLoveGroupApi.Callback() {
                private transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onCompleted(String jsonObject) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22001")) {
                        ipChange.ipc$dispatch("22001", new Object[] { this, jsonObject });
                        return;
                    }

                    TrueLoveGroupMedal medal = TrueLoveGroupParser.parseMedal(jsonObject);
                    if (null != medal && null != medal.data) {
                        String medalTitle =  medal.data.groupName;
                        if (adapter != null && !TextUtils.isEmpty(medalTitle)) {
                            adapter.setTrueLoveGroupName(medalTitle);
                        }
                    }
                }

                @Override
                public void onException(String errmsg) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "22004")) {
                        ipChange.ipc$dispatch("22004", new Object[] { this, errmsg });
                        return;
                    }

                }
            });
        }
    }

    public void setAttentionState(boolean attention) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21718")) {
            ipChange.ipc$dispatch("21718", new Object[]{this, attention});
            return;
        }

        this.isAttention = attention;
    }

    public void setLoginState(boolean login) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21719")) {
            ipChange.ipc$dispatch("21719", new Object[]{this, login});
            return;
        }

        this.isLogin = login;
    }

    private void flushPendingMessages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21720")) {
            ipChange.ipc$dispatch("21720", new Object[]{this});
            return;
        }

        if (pendingMessages.size() > 0) {
            adapter.addMessages(pendingMessages);
            pendingMessages.clear();
        }
    }

    public void addMessage(final ChatMessage message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21725")) {
            ipChange.ipc$dispatch("21725", new Object[]{this, message});
            return;
        }

        message.isReplay = isReplay;

        if (isScrolledAway && !isUserScrolling) {
            newMessageHint.setVisibility(View.VISIBLE);
            unreadCount = unreadCount + 1 > 99 ? 99 : unreadCount + 1;
            newMessageHint.setText(unreadCount == 99 ? "99+ 新消息" : unreadCount + " 新消息");
        }

        if (isUserScrolling) {
            // 用户滚动中，待显示消息最多保留100条
            if (pendingMessages.size() >= 100) {
                pendingMessages.remove(0);
            }
            pendingMessages.add(message);
        } else {
            if (isAtBottom) {

                flushPendingMessages();
                adapter.addMessage(message);
            } else {
                // 优先消息不进入等待队列，直接显示
                if (message instanceof AnchorMessageBase && ((AnchorMessageBase)message).isPriority()) {
                    flushPendingMessages();
                    adapter.addMessage(message);
                } else {
                    if (pendingMessages.size() >= 100) {
                        pendingMessages.remove(0);
                    }
                    pendingMessages.add(message);
                }

            }

        }
        if (!isScrolledAway) {
            chatListView.setSelection(130);
            mHandler.sendEmptyMessageDelayed(1, 100);
        }

    }

    public void clearAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21729")) {
            ipChange.ipc$dispatch("21729", new Object[]{this});
            return;
        }

        resetUnreadState();
        pendingMessages.clear();
        cachedMessages.clear();
        adapter.clearAll();

        isAtBottom = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void resetUnreadState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21732")) {
            ipChange.ipc$dispatch("21732", new Object[]{this});
            return;
        }

        unreadCount = 0;
        isUserScrolling = false;
        isScrolledAway = false;
        newMessageHint.setVisibility(View.GONE);
        chatListView.setTranscriptMode(ChatBoxListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    // ---------IM EVENTS BEGIN---------------

    public void onEventMainThread(ImDownEvents.EnterMessageEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21736")) {
            ipChange.ipc$dispatch("21736", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<EnterMessage = " + event.args);
        String jsonMessage = event.args;
        EnterMessage2 enterMessage = new EnterMessage2(jsonMessage);
        markAnchorMessage(enterMessage);
        markMyselfMessage(enterMessage);
        enterMessage.setRoomType(this.mRoomType);
        enterMessage.setAnchorId(mAnchorId);
        addMessage(enterMessage);
    }

    public void onEventMainThread(ImDownEvents.MissionCollectionStateEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21747")) {
            ipChange.ipc$dispatch("21747", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<MissionCollectionStateEvent = " + event.args);
        String jsonMessage = event.args;
        MissionStateMessage missionStateMessage = new MissionStateMessage(jsonMessage);
        markAnchorMessage(missionStateMessage);
        markMyselfMessage(missionStateMessage);
        missionStateMessage.setRoomType(this.mRoomType);
        missionStateMessage.setAnchorId(mAnchorId);
        addMessage(missionStateMessage);

    }

    public void onEventMainThread(ImDownEvents.NobleNormalEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21760")) {
            ipChange.ipc$dispatch("21760", new Object[]{this, event});
            return;
        }

        String jsonMessages = event.responseArgs;
        LogUtil.d("ChatBox", "NobleNormalEvent： " + jsonMessages);
        if (TextUtils.isEmpty(jsonMessages)) {
            return;
        }

        JSONObject js = JSONObject.parseObject(jsonMessages);
        JSONArray jsArray = (JSONArray)js.get("args");
        if (jsArray != null && jsArray.size() > 0) {
            for (int i = 0; i < jsArray.size(); i++) {
                if (jsArray.getJSONObject(i) != null && jsArray.getJSONObject(i).getJSONObject("body") != null) {
                    JSONObject body = jsArray.getJSONObject(i).getJSONObject("body");
                    if (body != null) {
                        NobleMessage noble = new NobleMessage(null, body);
                        noble.setRoomType(mRoomType);
                        noble.setAnchorId(mAnchorId);
                        addMessage(noble);
                    }
                }
            }
        }
    }

    public void onEventMainThread(ImDownEvents.ChatMessageEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21764")) {
            ipChange.ipc$dispatch("21764", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<ChatMessage = " + event.args);
        String jsonMessage = event.args;
        UserChatMessage chatMessage = new UserChatMessage(jsonMessage);
        markAnchorMessage(chatMessage);
        markMyselfMessage(chatMessage);
        chatMessage.setRoomType(mRoomType);
        chatMessage.setAnchorId(mAnchorId);
        addMessage(chatMessage);
    }

    public void onEventMainThread(GiftMessage2 event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21776")) {
            ipChange.ipc$dispatch("21776", new Object[]{this, event});
            return;
        }

        LogUtil.i("forzajuve", "<<<<<<<<<GiftMessage = " + event.toString());

        String senderId = event.getSenderId();
        boolean anchorGiftFlag = TextUtils.isEmpty(senderId) ? false : (NumberUtil.parse2Long(senderId) == mAnchorId);

        markAnchorMessage(event);
        markMyselfMessage(event);
        event.setRoomType(mRoomType);
        event.setAnchorId(mAnchorId);

        if (event.shouldShow() || anchorGiftFlag) {
            event.setAplus(isAplus);
            addMessage(event);
        }
    }

    public void onEventMainThread(ImDownEvents.NotifyUserRobPacketEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21782")) {
            ipChange.ipc$dispatch("21782", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<RedPacketMessage = " + event.args);
        String jsonMessage = event.args;
        RedPacketMessage redPacketMessage = new RedPacketMessage(jsonMessage);
        markAnchorMessage(redPacketMessage);
        markMyselfMessage(redPacketMessage);
        redPacketMessage.setRoomType(mRoomType);
        redPacketMessage.setAnchorId(mAnchorId);
        addMessage(redPacketMessage);
    }

    public void onEventMainThread(ImDownEvents.GrabViewerRedPacketEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21787")) {
            ipChange.ipc$dispatch("21787", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<RedPacketMessage = " + event.responseArgs);
        String jsonMessage = event.responseArgs;
        GrabRedPacketMessage redPacketMessage = new GrabRedPacketMessage(jsonMessage);
        markAnchorMessage(redPacketMessage);
        markMyselfMessage(redPacketMessage);
        redPacketMessage.setRoomType(mRoomType);
        redPacketMessage.setAnchorId(mAnchorId);
        addMessage(redPacketMessage);
        if (UserInfo.getInstance().getUserID().equals(NumberUtil.valueOf(redPacketMessage.userId))) {
            UserInfo.getInstance().updateCoins(NumberUtil.valueOf(NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) + redPacketMessage.coins));
        }
    }

    public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21790")) {
            ipChange.ipc$dispatch("21790", new Object[]{this, event});
            return;
        }

        String jsonMessage = event.responseArgs;
        RedPack4ViewerMessage redPacketMessage = new RedPack4ViewerMessage(jsonMessage);
        markAnchorMessage(redPacketMessage);
        markMyselfMessage(redPacketMessage);
        redPacketMessage.setRoomType(mRoomType);
        redPacketMessage.setAnchorId(mAnchorId);
        addMessage(redPacketMessage);
    }

    public void onEventMainThread(ImDownEvents.PurchaseGuardianEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21792")) {
            ipChange.ipc$dispatch("21792", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<GuardMessage = " + event.args);
        String jsonMessage = event.args;
        GuardMessage2 guardMessage = new GuardMessage2(jsonMessage);
        markAnchorMessage(guardMessage);
        markMyselfMessage(guardMessage);
        guardMessage.setRoomType(mRoomType);
        guardMessage.setAnchorId(mAnchorId);
        addMessage(guardMessage);

    }

    public void onEventMainThread(ImDownEvents.UserRoomManagerEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21794")) {
            ipChange.ipc$dispatch("21794", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<ManagerMessage = " + event.args);
        String jsonMessage = event.args;
        ManageMessage manageMessage = new ManageMessage(jsonMessage);
        markAnchorMessage(manageMessage);
        markMyselfMessage(manageMessage);
        manageMessage.setRoomType(mRoomType);
        manageMessage.setAnchorId(mAnchorId);
        addMessage(manageMessage);
    }

    public void onEventMainThread(ImDownEvents.IMUserAttentionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21796")) {
            ipChange.ipc$dispatch("21796", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<AttentionMessage = " + event.args);
        String jsonMessage = event.args;
        org.json.JSONObject json;

        try {
            json = new org.json.JSONObject(jsonMessage);
            json = json.getJSONObject("body");
            String userName = json.optString("fanName");
            String userId = json.optString("fanId");
            AttentionMessage attentionMessage = new AttentionMessage();
            attentionMessage.setUserId(userId);
            attentionMessage.setUserName(userName);
            attentionMessage.setMyselfId(myselfId);
            attentionMessage.setAttention(isAttention);
            attentionMessage.setLogin(isLogin);
            attentionMessage.setRoomId(mRoomId + "");
            attentionMessage.setRoomType(mRoomType);
            attentionMessage.setAnchorId(mAnchorId);
            addMessage(attentionMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 关注其他主播
    public void onEventMainThread(ImDownEvents.IMUserAttentionOtherEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21802")) {
            ipChange.ipc$dispatch("21802", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<Attention other Message = " + event.args);
        String jsonMessage = event.args;
        org.json.JSONObject json;

        try {
            json = new org.json.JSONObject(jsonMessage);
            json = json.getJSONObject("body");
            String userName = json.optString("fanName");
            String userId = json.optString("fanId");
            String anchorName = json.optString("anchorNameOther");
            OtherAttentionMessage attentionMessage = new OtherAttentionMessage();
            attentionMessage.setUserId(userId);
            attentionMessage.setUserName(userName);
            attentionMessage.setRoomId(mRoomId + "");
            attentionMessage.setRoomType(mRoomType);
            attentionMessage.setAnchorId(mAnchorId);
            attentionMessage.anchorName = anchorName;
            addMessage(attentionMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.OtherUserFirstPraiseResonseEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21805")) {
            ipChange.ipc$dispatch("21805", new Object[]{this, event});
            return;
        }

        String jsonMessage = event.responseArgs;
        OtherUserFirstPraiseModel praiseModel = FastJsonTools.deserialize(jsonMessage, OtherUserFirstPraiseModel.class);
        PraiseMessage praiseMessage = new PraiseMessage();
        praiseMessage.setUserId(praiseModel.body.u);
        praiseMessage.setUserName(praiseModel.body.n);
        praiseMessage.setRoomId(mRoomId + "");
        praiseMessage.setRoomType(mRoomType);
        praiseMessage.setAnchorId(mAnchorId);
        addMessage(praiseMessage);
    }

    public void onEventMainThread(ImDownEvents.SendStarImEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21808")) {
            ipChange.ipc$dispatch("21808", new Object[]{this, event});
            return;
        }

        FirstStarMessage message = new FirstStarMessage(event.args);
        if (message.fs == 1) {
            markAnchorMessage(message);
            markMyselfMessage(message);
            message.setRoomType(mRoomType);
            message.setAnchorId(mAnchorId);
            addMessage(message);
        }

    }

    // IM分享
    public void onEventMainThread(ImDownEvents.IMRoomShareEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21814")) {
            ipChange.ipc$dispatch("21814", new Object[]{this, event});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<RoomShareMessage = " + event.args);
        String jsonMessage = event.args;
        org.json.JSONObject json;

        try {
            json = new org.json.JSONObject(jsonMessage);
            org.json.JSONObject body = json.getJSONObject("body");
            String userName = body.optString("n");
            String userId = body.optString("u");
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setUserId(userId);
            shareMessage.setUserName(userName);
            shareMessage.setRoomId(mRoomId + "");
            shareMessage.setRoomType(mRoomType);
            shareMessage.setAnchorId(mAnchorId);
            addMessage(shareMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ImDownEvents.RoomSystemMessageEvent expandEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21817")) {
            ipChange.ipc$dispatch("21817", new Object[]{this, expandEvent});
            return;
        }

        LogUtil.i("ChatBox", "<<<<<<<<<RoomNoticeMessage = " + expandEvent.responseArgs);
        String jsonMessage = expandEvent.responseArgs;
        org.json.JSONObject json;

        try {
            json = new org.json.JSONObject(jsonMessage);
            json = json.getJSONObject("body");
            String label = json.optString("t");
            String content = json.optString("c");
            NoticeMessage message = new NoticeMessage();
            message.setContent(content);
            message.setLabel(label);
            message.setNameColor(NoticeMessage.NameColor.PURPLE);
            addMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---------IM EVENTS END---------------

    private void markAnchorMessage(AnchorMessageBase message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21823")) {
            ipChange.ipc$dispatch("21823", new Object[]{this, message});
            return;
        }

        String userId = message.getUserId();
        if (!TextUtils.isEmpty(userId) && NumberUtil.parse2Long(userId) == mAnchorId) {
            message.setAnchorMessage(true);
        } else {
            message.setAnchorMessage(false);
        }
    }

    private void markMyselfMessage(AnchorMessageBase message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21826")) {
            ipChange.ipc$dispatch("21826", new Object[]{this, message});
            return;
        }

        String userId = message.getUserId();
        if (!TextUtils.isEmpty(userId) && NumberUtil.parse2Long(userId) == myselfId) {
            message.setMyselfMessage(true);
        } else {
            message.setMyselfMessage(false);
        }
    }

    public void onEventMainThread(GiftPanelEvents.PanelHeightEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21837")) {
            ipChange.ipc$dispatch("21837", new Object[]{this, event});
            return;
        }

        if (isFullScreen) {
            return;
        }

        final int height = event.height - UIUtil.dip2px(46);
        setChatBoxHeight(height);

    }

    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21840")) {
            ipChange.ipc$dispatch("21840", new Object[]{this, event});
            return;
        }

        setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21843")) {
            ipChange.ipc$dispatch("21843", new Object[]{this, event});
            return;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21845")) {
            ipChange.ipc$dispatch("21845", new Object[]{this, event});
            return;
        }

        if (event.mTargetUserId == mAnchorId) {
            isAttention = true;
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21847")) {
            ipChange.ipc$dispatch("21847", new Object[]{this, event});
            return;
        }

        if (event.mTargetUserId == mAnchorId) {
            isAttention = false;
        }
    }

    public void setReplay(boolean isReplay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21850")) {
            ipChange.ipc$dispatch("21850", new Object[]{this, isReplay});
            return;
        }

        this.isReplay = isReplay;
    }

    public void setScreenState(boolean isFullScreen, boolean isAllScreen, boolean isCompact) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21852")) {
            ipChange.ipc$dispatch("21852", new Object[]{this, isFullScreen, isAllScreen, isCompact});
            return;
        }

        this.isFullScreen = isFullScreen;
        this.isAllScreen = isAllScreen;
        this.isCompact = isCompact;
    }

    public void resizeForLayout(final boolean landscape, boolean isCompact) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21854")) {
            ipChange.ipc$dispatch("21854", new Object[]{this, landscape, isCompact});
            return;
        }

        int screenWidth = UIUtil.getScreenWidth(mContext);
        int screenHeight = PlayerUtils.getFullActivityHeight(mContext);

        int topBarHeight = UIUtil.dip2px(95);
        int playerHeight = isActor ? (screenWidth * 16 / 18) + UIUtil.dip2px(20) : screenWidth * 3 / 4;
        int bonusHeight = UIUtil.dip2px(isActor ? 30 : 90);

        int broadcastHeight = UIUtil.dip2px(50);
        int blankHeight = UIUtil.dip2px(20);

        if(isFullScreen){
            applyFullScreenLayout();

        } else if (isCompact) {

            int chatBoxHeight = mScreenHeight - (topBarHeight + playerHeight + bonusHeight + broadcastHeight + blankHeight);
            setChatBoxHeight(chatBoxHeight);

            LogUtil.i("ChatBox", "setChangeSize pk: " + chatBoxHeight);
        } else if (landscape) {

            int chatBoxHeight = UIUtil.dip2px(244);
            setChatBoxHeight(chatBoxHeight);
            LogUtil.i("ChatBox", "setChangeSize horizontal: " + chatBoxHeight);

        } else {

            int chatBoxHeight = UIUtil.dip2px(190);
            setChatBoxHeight(chatBoxHeight);
            LogUtil.i("ChatBox", "setChangeSize vertical: " + chatBoxHeight);
        }

    }

    private void setChatBoxHeight(int chatBoxHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21872")) {
            ipChange.ipc$dispatch("21872", new Object[] { this, chatBoxHeight });
            return;
        }

        LayoutParams params = (LayoutParams)getLayoutParams();
        params.width = mScreenWidth - UIUtil.dip2px(90);
        params.height = chatBoxHeight;
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.setMargins(UIUtil.dip2px(10), 0, 0, UIUtil.dip2px(60));

        setLayoutParams(params);
        if (adapter != null) {
            adapter.setScreenMode(false, isCompact);
            adapter.notifyDataSetChanged();
        }
        LogUtil.i("ChatBox", "ChatBox setChatBoxHeight= " + chatBoxHeight);

    }

    public void applyFullScreenLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21903")) {
            ipChange.ipc$dispatch("21903", new Object[]{this});
            return;
        }

        LayoutParams newParams = (LayoutParams)getLayoutParams();
        int chatBoxHeight = UIUtil.dip2px(130);
        newParams.height = chatBoxHeight;
        newParams.addRule(ALIGN_PARENT_BOTTOM);

        if (isAllScreen) {
            int blankWidth = (int)(mScreenHeight - mScreenWidth * 1.7777778F) / 2;
            blankWidth = blankWidth + UIUtil.dip2px(10);

            newParams.setMargins(blankWidth, 0, 0, UIUtil.dip2px(10));
            newParams.width = mScreenHeight - UIUtil.dip2px(190) - blankWidth * 2;
        } else {
            newParams.setMargins(UIUtil.dip2px(10), 0, 0, UIUtil.dip2px(10));
            newParams.width = mScreenHeight - UIUtil.dip2px(190);
        }

        setLayoutParams(newParams);
        if (adapter != null) {
            adapter.setScreenMode(true, isCompact);
            adapter.notifyDataSetChanged();
        }

        LogUtil.i("ChatBox", "screenHeight= " + mScreenHeight + " chatBoxWidth= " + newParams.width);
    }

    public void setTopPadding(int topPadding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21907")) {
            ipChange.ipc$dispatch("21907", new Object[]{this, topPadding});
            return;
        }

        if (adapter != null) {
            adapter.setTopPadding(topPadding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21909")) {
            ipChange.ipc$dispatch("21909", new Object[] {this, canvas});
            return;
        }

        super.onDraw(canvas);
    }

    @Override

    protected void dispatchDraw(Canvas canvas) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21912")) {
            ipChange.ipc$dispatch("21912", new Object[] {this, canvas});
            return;
        }

        if (dimmed) {

            int layer = canvas.saveLayer(0, dimTop, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

            super.dispatchDraw(canvas);

            overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            overlayPaint.setColor(Color.argb(255 / 5, 0, 0, 0));
            canvas.drawRect(0, dimTop, getWidth(), getHeight(), overlayPaint);
            overlayPaint.setXfermode(null);

            canvas.restoreToCount(layer);

        } else {
            super.dispatchDraw(canvas);
        }
    }
}
