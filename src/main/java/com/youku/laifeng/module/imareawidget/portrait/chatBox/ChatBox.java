/*
 * Shows a room's live chat feed as a bottom-anchored list with a floating unread-count button.
 * Server events arrive on the main thread through EventBus; each handler builds a message, marks
 * whether it came from the anchor or the current user, stamps the room type and anchor id, and
 * passes it to addMessage. addMessage either appends to the adapter or holds the message in a
 * capped buffer, depending on flags the scroll listener keeps: whether a scroll is under way and
 * whether the last row is visible. The buffer is flushed once the list comes to rest at the
 * bottom. setAplus switches the box between a tall and a normal size with a 250 ms height
 * animation.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.utils.StringUtils;
import com.youku.laifeng.lib.diff.service.imareawidget.IChatBox;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.AttentionMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.AttentionOtherMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.FirstSendStarMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.Message;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NoticeMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.PraiseMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.RoomShareMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ChatMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.EnterMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GiftMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GrabRedPacketMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.GuardMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ManageMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.RedPacketMessage;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal.ViewerRedPacketMessage;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBoxListView;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.OtherUserFirstPraiseModel;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.model.RollMsgEntity;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.ChatBoxUtil;
import com.youku.laifeng.module.room.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBox extends RelativeLayout {
    private static final String TAG = "ChatBox";
    private TextView mBtNews;
    private ChatBoxAdapter mChatBoxAdapter;
    private ChatBoxListView mChatBoxListView;
    /**
     * Starts true so that messages arriving before any scroll are appended straight to the
     * adapter; the scroll listener recomputes it on every scroll callback.
     */
    private boolean mIsLastRow = true;
    /**
     * Unread count shown on mBtNews; addMessage caps it at 99.
     */
    private int noReadNum = 0;
    /**
     * Set when a scroll comes to rest away from the bottom. While true, new messages raise the
     * unread count and addMessage stops jumping the list to its last row.
     */
    private boolean isShowNewsNum;
    private boolean isSimpleEdition = false;
    /**
     * True from the first non-idle scroll state until the list is idle again; while set, every new
     * message is buffered.
     */
    private boolean isScrolling;

    private Context mContext;

    /**
     * Messages held back while the user reads older rows; at most 100, with the oldest dropped
     * first.
     */
    private List<Message> mStackMessages;
    private List<EnterMessage> mEnterStackMessages;

    private long mAnchorId;
    private int mRoomType;
    private long mRoomId;
    private long mMyselfId;
    private boolean isAplus;
    private boolean isReplay;

    public ChatBox(Context context) {
        this(context, null);
    }

    public ChatBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Subscribes before the view is attached, so events can be received as soon as the view
        // exists; onAttachedToWindow subscribes again only if detaching has removed the
        // subscription.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mStackMessages = new ArrayList<Message>();
        mEnterStackMessages = new ArrayList<EnterMessage>();

        ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

        mBtNews = new TextView(mContext);
        mBtNews.setVisibility(View.GONE);
        mBtNews.setTextColor(getResources().getColor(R.color.lf_black));
        mBtNews.setBackgroundResource(R.drawable.lf_bg_no_content_button);
        mBtNews.setPadding(UIUtil.dip2px(7),UIUtil.dip2px(5),UIUtil.dip2px(7),UIUtil.dip2px(5));
        mBtNews.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        Drawable arrowDrawable = getResources().getDrawable(R.drawable.lf_play_news_arrow);
        arrowDrawable.setBounds(0, 0, UIUtil.dip2px(8), UIUtil.dip2px(6));
        mBtNews.setCompoundDrawables(arrowDrawable, null, null, null);
        mBtNews.setCompoundDrawablePadding(UIUtil.dip2px(2));

        mChatBoxListView = new ChatBoxListView(mContext);
        mChatBoxListView.setVerticalFadingEdgeEnabled(true);
        mChatBoxListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        mChatBoxListView.setFadingEdgeLength(Utils.DpToPx(15));
        mChatBoxListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        mChatBoxListView.setDivider(transparentDrawable);
        mChatBoxListView.setDividerHeight(Utils.DpToPx(8));
        mChatBoxListView.setVerticalScrollBarEnabled(false);
        mChatBoxListView.setSelector(transparentDrawable);
        // ALWAYS_SCROLL with stack-from-bottom keeps the newest row in view as items are added;
        // the scroll listener turns this off while the user reads older rows.
        mChatBoxListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mChatBoxListView.setStackFromBottom(true);

        // Normal size: screen width minus 90dp wide and 23% of screen height tall. setAplus
        // restores these same values when it collapses.
        int width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(90);
        int height = (int) (UIUtil.getScreenHeight(mContext)*0.23);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(mChatBoxListView, params);

        RelativeLayout.LayoutParams newsTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        newsTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Puts the unread button at 60% of screen width plus 5dp from the left, on the bottom edge
        // over the list.
        newsTextParams.setMargins((int)(UIUtil.getScreenWidth(mContext)*0.6)+UIUtil.dip2px(5), UIUtil.dip2px(5), 0, 0);
        addView(mBtNews, newsTextParams);

        mChatBoxAdapter = new ChatBoxAdapter(mContext);
        mChatBoxListView.setAdapter(mChatBoxAdapter);
        mChatBoxListView.setOnScrollListener(scrollListener);
        mBtNews.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetNum();
            }
        });

        requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Clears the counter and scrolls to the last row without flushing the buffer itself; when that
     * scroll comes to rest on the last row, the scroll listener flushes the buffer.
     */
    private void resetNum() {
        noReadNum = 0;
        mBtNews.setVisibility(View.GONE);
        mChatBoxListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mChatBoxListView.smoothScrollToPosition(mChatBoxListView.getCount()-1);
    }

    /**
     * Needs the box to already have layout params from its parent, because both branches change
     * the object returned by getLayoutParams. Expanding sets the outer size at once and animates
     * only the list height; collapsing animates the list first and shrinks the outer box only when
     * the animation ends.
     */
    public void setAplus(boolean isAplus){
        if(mChatBoxAdapter != null){
            mChatBoxAdapter.setAplus(isAplus);
        }
        this.isAplus = isAplus;
        final ViewGroup.LayoutParams params = mChatBoxListView.getLayoutParams();
        final ViewGroup.LayoutParams layoutParams = ChatBox.this.getLayoutParams();
        if(isAplus){
            // Expanded size: 400dp tall and screen width minus 42dp wide, set on the box and on
            // the list before the height animation starts.
            layoutParams.height = UIUtil.dip2px(400);
            layoutParams.width = UIUtil.getScreenWidth(mContext)-UIUtil.dip2px(42);
            this.setLayoutParams(layoutParams);
            params.width = UIUtil.getScreenWidth(mContext)-UIUtil.dip2px(42);
            mChatBoxListView.setLayoutParams(params);
            this.requestLayout();


            // Animates the list height from its current value up to 400dp; each frame writes the
            // value into the shared params object and sets it again so the list relayouts.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(params.height, UIUtil.dip2px(400));
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    int animatedValue = (int)valueAnimator.getAnimatedValue();
                    params.height = animatedValue;
                    mChatBoxListView.setLayoutParams(params);
                }
            };
            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.setTarget(mChatBoxListView);
            valueAnimator.setDuration(250);
            valueAnimator.start();



        }else{
            // Shrinks the list from its current height back to 23% of screen height. For example,
            // on a 2000px-tall screen it ends at 460px.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(params.height, (int)(UIUtil.getScreenHeight(mContext)*0.23));
            ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    int animatedValue = (int)valueAnimator.getAnimatedValue();
                    params.height = animatedValue;
                    mChatBoxListView.setLayoutParams(params);
                }
            };
            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.setTarget(mChatBoxListView);
            valueAnimator.setDuration(250);
            valueAnimator.start();

            // Waits for the animation to end before shrinking the outer box, so the list is never
            // cut off by a parent smaller than it during the animation.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layoutParams.height = (int)(UIUtil.getScreenHeight(mContext)*0.23);
                    layoutParams.width = UIUtil.getScreenWidth(mContext)-UIUtil.dip2px(90);
                    ChatBox.this.setLayoutParams(layoutParams);
                    params.width = UIUtil.getScreenWidth(mContext)-UIUtil.dip2px(90);
                    mChatBoxListView.setLayoutParams(params);
                    ChatBox.this.requestLayout();
                }
            });
        }
    }

    /**
     * Stored here and also passed to the adapter, which decides how rows are drawn.
     */
    public void setSimpleEdition(boolean isSimpleEdition) {
        this.isSimpleEdition = isSimpleEdition;
        if(mChatBoxAdapter != null){
            mChatBoxAdapter.setSimple(isSimpleEdition);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every attach turns interception on, so a value set earlier with setIntercept(false)
        // holds only until the next attach.
        setIntercept(true);
    }

    /**
     * Records whether the star selector is open, so the next touch-down on the box can close it.
     */
    public void onEventMainThread(ViewerLiveEvents.ExpandStarSelectorEvent event){
        isStarExpand = event.expand;
    }

    private boolean intercept;

    public void setIntercept(boolean intercept){
        this.intercept = intercept;
    }

    private boolean isStarExpand = false;

    /**
     * With intercept on, this returns true for every event, so the box takes all touches away from
     * its children. With it off, a touch-down first closes an open star selector and consumes the
     * gesture; otherwise it posts an event to freeze vertical flipping and defers to the default
     * handling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result =true;
        if(!intercept){
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
                if(isStarExpand){
                    EventBus.getDefault().post(new ViewerLiveEvents.CloseStarSelectorEvent());
                    isStarExpand = false;
                    return result;
                }else{
                    EventBus.getDefault().post(new ViewerLiveEvents.FrozenVerticalFlipTouchEvent(true));
                }
            }
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    /**
     * Alias for clearAll.
     */
    public void init(){
        clearAll();
    }

    /**
     * Empties the buffers, the adapter and the shared text-line cache, but leaves the unread
     * counter, the button and mIsLastRow as they are; clearAll resets those.
     */
    public void release(){
        mStackMessages.clear();
        mEnterStackMessages.clear();
        mChatBoxAdapter.clearAll();
        ChatBoxUtil.clearTextLineCache();
    }

    /**
     * Each string becomes one NoticeMessage and goes through addMessage, so notices follow the
     * same buffering and unread counting as chat.
     */
    private void setNoticeMessages(List<String> strings) {
        if (strings != null && strings.size() > 0) {
            for (String string : strings) {
                NoticeMessage noticeMsg = new NoticeMessage();
                noticeMsg.setNoticeContent(string);
                addMessage(noticeMsg);
            }
        }
    }

    /*PEOPLE*/
    public void setPeopleNoticeMesssages(List<RollMsgEntity> rollMsg) {
        if (rollMsg != null && rollMsg.size() > 0) {
            List<String> strings = new ArrayList<String>();
            for (RollMsgEntity noticeMsg : rollMsg) {
                strings.add(noticeMsg.content);
            }
            setNoticeMessages(strings);
        }
    }

    /*ACTOR*/
    public void setActorNoticeMesssages(List<ActorRoomInfo.RoomEntity.RollMsgEntity> rollMsg) {
        if (rollMsg != null && rollMsg.size() > 0) {
            List<String> strings = new ArrayList<String>();
            for (ActorRoomInfo.RoomEntity.RollMsgEntity noticeMsg : rollMsg) {
                strings.add(noticeMsg.content);
            }
            setNoticeMessages(strings);
        }
    }

    /**
     * A null or empty list adds nothing, as in the entity-based variants.
     */
    public void setActorNoticeMesssagesString(List<String> rollMsg) {
        if (rollMsg != null && rollMsg.size() > 0) {
            setNoticeMessages(rollMsg);
        }
    }

    public void setActorNoticeMesssagesForReplay(List<ReplayInfo.RoomEntity.RollMsgEntity> rollMsg) {
        if (rollMsg != null && rollMsg.size() > 0) {
            List<String> strings = new ArrayList<String>();
            for (ReplayInfo.RoomEntity.RollMsgEntity noticeMsg : rollMsg) {
                strings.add(noticeMsg.content);
            }
            setNoticeMessages(strings);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes on every detach; onAttachedToWindow subscribes again if the view is
        // reattached.
        EventBus.getDefault().unregister(this);
    }

    public void setAnchorId(long anchorId) {
        mAnchorId = anchorId;
    }

    public void setMyselfId(long myselfId) {
        mMyselfId = myselfId;
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    public void setRoomId(long roomId) {
        mRoomId = roomId;
    }

    /**
     * Drives the buffering policy: onScroll records whether the last row is fully reached, and
     * onScrollStateChanged acts on that once scrolling stops.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any movement, whether dragging or flinging, counts as scrolling, and the method
            // returns before touching the transcript mode.
            if(scrollState != SCROLL_STATE_IDLE) {
                isScrolling = true;
                return;
            }
            isScrolling = false;
            // Stopped at the bottom: buffered messages are flushed into the adapter, auto-scroll
            // is restored and the unread button is hidden.
            if (mIsLastRow) {
                // 一旦位于列表最下端，即打开刷新开关
                displayStackMessage();
                mChatBoxListView.setSelection(mChatBoxListView.getLastVisiblePosition());
                mChatBoxListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                noReadNum = 0;
                mBtNews.setVisibility(View.GONE);
                isShowNewsNum = false;
            } else {
                // 一旦不在列表最下端，即关闭刷新开关
                mChatBoxListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                isShowNewsNum = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (totalItemCount != 0) {
                // A room type of 8 reports an operation on the comment area through the IChatBox
                // service on every scroll callback with a non-empty list.
                if(mRoomType == 8) {
                    LaifengService.getService(IChatBox.class).onEvent__PEOPLE_LIVE_COMMENT_AREA_OPERATION(getContext());
                }
                // 当前item为最后一项并且总数大于0，才能作为切换ABLE模式依据
                mIsLastRow = ((firstVisibleItem + visibleItemCount) == totalItemCount) && (totalItemCount > 0);
            }
        }
    };

    /**
     * Moves every buffered message into the adapter in arrival order, then empties the buffer.
     */
    private void displayStackMessage() {
        if (mStackMessages.size() > 0) {
            mChatBoxAdapter.addMessages(mStackMessages);
            mStackMessages.clear();
        }
    }

    /**
     * Entry point for every message. Stamps the replay flag and bumps the unread label when the
     * user has stopped away from the bottom. Then it routes the message: while scrolling it is
     * buffered; at the bottom the buffer is flushed and the message appended; a NormalMessage from
     * the current user is also flushed and appended even when scrolled up; anything else is
     * buffered.
     */
    public void addMessage(Message message) {
        message.isReplay = isReplay;
        if (isShowNewsNum&&!isScrolling) {
            mBtNews.setVisibility(View.VISIBLE);
            noReadNum++;
            // Once the count reaches 99 the label reads "99+"; below that it reads the number
            // followed by the new-message text, e.g. the fifth unread message shows "5新消息".
            noReadNum=noReadNum > 99 ? 99 : noReadNum;
            mBtNews.setText(noReadNum == 99 ? "99+" : noReadNum+"新消息");
        }
        if(isScrolling){
            // Keeps the buffer at 100 entries: with 100 already held, the oldest is dropped before
            // the new one is added.
            if(mStackMessages.size()>=100){
                mStackMessages.remove(0);
            }
            mStackMessages.add(message);
        }else if (mIsLastRow) {
            displayStackMessage();
            mChatBoxAdapter.addMessage(message);
        } else if(message instanceof NormalMessage && ((NormalMessage)message).isMyMsg()){
            displayStackMessage();
            mChatBoxAdapter.addMessage(message);
        } else {
            if(mStackMessages.size()>=100){
                mStackMessages.remove(0);
            }
            mStackMessages.add(message);
        }

        // Unless the user is reading older rows, jumps straight to the adapter's last row after
        // the add.
        if(!isShowNewsNum) {
            mChatBoxListView.setSelection(mChatBoxAdapter.getCount() - 1);
        }
    }

    /**
     * Full reset: the counter, the button and the scroll flags are restored, both buffers and the
     * adapter are emptied, and mIsLastRow is set back to true so the next message is shown at
     * once.
     */
    public void clearAll() {
        clearNum();
        mStackMessages.clear();
        mEnterStackMessages.clear();
        mChatBoxAdapter.clearAll();
        mIsLastRow = true;
    }

    private void clearNum(){
        noReadNum = 0;
        isScrolling = false;
        isShowNewsNum = false;
        mBtNews.setVisibility(View.GONE);
        mChatBoxListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * Each handler of this shape parses the raw event payload into its message type, flags anchor
     * and own authorship against the ids set by the setters, then stamps the room context before
     * adding.
     */
    public void onEventMainThread(ImDownEvents.EnterMessageEvent enterMessage) {
        MyLog.i(TAG, "<<<<<<<<<EnterMessage = " + enterMessage.args);
        String args = enterMessage.args;
        EnterMessage msg = new EnterMessage(args);
        checkMsgFromAnchor(msg);
        checkMsgFromMyself(msg);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);

        addMessage(msg);
    }

    public void onEventMainThread(ImDownEvents.ChatMessageEvent chatMessage) {
        MyLog.i(TAG, "<<<<<<<<<ChatMessage = " + chatMessage.args);
        String args = chatMessage.args;
        ChatMessage msg = new ChatMessage(args);
        checkMsgFromAnchor(msg);
        checkMsgFromMyself(msg);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);

        addMessage(msg);
    }

    /**
     * A gift is shown only if it was sent by the anchor or its target id parses to the anchor id;
     * other gifts are dropped. An empty target id never counts as a gift to the anchor.
     */
    public void onEventMainThread(GiftMessage giftMsg) {
        MyLog.i("forzajuve", "<<<<<<<<<GiftMessage = " + giftMsg.toString());
        boolean isReceiveGift = false;
        String id = giftMsg.getGiftTargetId();
        if (!TextUtils.isEmpty(id) && StringUtils.parse2Long(id) == mAnchorId) {
            isReceiveGift = true;
        }
        checkMsgFromAnchor(giftMsg);
        checkMsgFromMyself(giftMsg);
        giftMsg.setRoomType(mRoomType);
        giftMsg.setRoomAnchorId(mAnchorId);
        // Only gifts that pass the filter get the current A+ state before being added.
        if (giftMsg.isAnchorMsg() || isReceiveGift) {
            giftMsg.setAplus(isAplus);
            addMessage(giftMsg);
        }
    }

    public void onEventMainThread(ImDownEvents.NotifyUserRobPacketEvent notifyUserRobPacket) {
        MyLog.i(TAG, "<<<<<<<<<RedPacketMessage = " + notifyUserRobPacket.args);
        String args = notifyUserRobPacket.args;
        RedPacketMessage msg = new RedPacketMessage(args);
        checkMsgFromAnchor(msg);
        checkMsgFromMyself(msg);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);

        addMessage(msg);
    }

    public void onEventMainThread(ImDownEvents.GrabViewerRedPacketEvent grabViewerRedPacketEvent) {
        MyLog.i(TAG, "<<<<<<<<<RedPacketMessage = " + grabViewerRedPacketEvent.responseArgs);
        String args = grabViewerRedPacketEvent.responseArgs;
        GrabRedPacketMessage msg = new GrabRedPacketMessage(args);
        checkMsgFromAnchor(msg);
        checkMsgFromMyself(msg);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);

        addMessage(msg);

        // When the grabber is the logged-in user, the won coins are added to the stored balance.
        // For example, a stored "120" plus 30 coins is saved as "150".
        if (UserInfo.getInstance().getUserID().equals(String.valueOf(msg.userId))) {
            UserInfo.getInstance().updateCoins(String.valueOf(StringUtils.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) + msg.coins));
        }
    }

    public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent redPack4ViewerComingResponseEvent){
        String args = redPack4ViewerComingResponseEvent.responseArgs;
        ViewerRedPacketMessage msg = new ViewerRedPacketMessage(args);
        checkMsgFromAnchor(msg);
        checkMsgFromMyself(msg);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);
        addMessage(msg);
    }

    public void onEventMainThread(ImDownEvents.PurchaseGuardianEvent purchaseGuardian) {
        MyLog.i(TAG, "<<<<<<<<<GuardMessage = " + purchaseGuardian.args);
        String args = purchaseGuardian.args;
        GuardMessage msg = new GuardMessage(args);
        checkMsgFromAnchor(msg);
        checkMsgFromMyself(msg);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);

        addMessage(msg);

    }

    public void onEventMainThread(ImDownEvents.UserRoomManagerEvent userRoomManagerEvent) {
        MyLog.i(TAG, "<<<<<<<<<ManagerMessage = " + userRoomManagerEvent.args);
        String args = userRoomManagerEvent.args;
        ManageMessage msg = new ManageMessage(args);
        checkMsgFromAnchor(msg);
        checkMsgFromMyself(msg);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);

        addMessage(msg);
    }

    /**
     * A payload without a "body" object throws JSONException and no message is added; a missing
     * fanName or fanId becomes an empty string through optString.
     */
    public void onEventMainThread(ImDownEvents.IMUserAttentionEvent event) {
        MyLog.i(TAG, "<<<<<<<<<AttentionMessage = " + event.args);
        String args = event.args;
        try {
            JSONObject jPerson = new JSONObject(args);
            JSONObject jBody = jPerson.getJSONObject("body");
            String nick_name = jBody.optString("fanName");
            String user_id = jBody.optString("fanId");

            AttentionMessage msg = new AttentionMessage();
            msg.setUserId(user_id);
            msg.setUserName(nick_name);
            // The room id is stored as its decimal string, e.g. 1001 becomes "1001".
            msg.setRoomId("" + mRoomId);
            msg.setRoomType(mRoomType);
            msg.setRoomAnchorId(mAnchorId);

            addMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same parsing as the attention event, with the other anchor's name also taken from the body.
     */
    public void onEventMainThread(ImDownEvents.IMUserAttentionOtherEvent event){
        MyLog.i(TAG, "<<<<<<<<<Attention other Message = " + event.args);
        String args = event.args;
        try {
            JSONObject jPerson = new JSONObject(args);
            JSONObject jBody = jPerson.getJSONObject("body");
            String nick_name = jBody.optString("fanName");
            String user_id = jBody.optString("fanId");
            String anchorname = jBody.optString("anchorNameOther");

            AttentionOtherMessage msg = new AttentionOtherMessage();
            msg.setUserId(user_id);
            msg.setUserName(nick_name);
            msg.setRoomId("" + mRoomId);
            msg.setRoomType(mRoomType);
            msg.setRoomAnchorId(mAnchorId);
            msg.otherAnchorName = anchorname;

            addMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The user id and name come from the short fields u and n of the deserialized body.
     */
    public void onEventMainThread(ImDownEvents.OtherUserFirstPraiseResonseEvent event){
        OtherUserFirstPraiseModel model = FastJsonTools.deserialize(event.responseArgs, OtherUserFirstPraiseModel.class);
        PraiseMessage msg = new PraiseMessage();
        msg.setUserId(model.body.u);
        msg.setUserName(model.body.n);
        msg.setRoomId("" + mRoomId);
        msg.setRoomType(mRoomType);
        msg.setRoomAnchorId(mAnchorId);

        addMessage(msg);
    }

    /**
     * Only a payload whose fs field equals 1 is shown; other star sends add nothing.
     */
    public void onEventMainThread(ImDownEvents.SendStarImEvent event){
        FirstSendStarMessage msg = new FirstSendStarMessage(event.args);
        if(msg.fs == 1){
            checkMsgFromAnchor(msg);
            checkMsgFromMyself(msg);
            msg.setRoomType(mRoomType);
            msg.setRoomAnchorId(mAnchorId);
            addMessage(msg);
        }
    }

    /**
     * The sharer's name and id are read from the short keys n and u; a malformed payload is logged
     * and dropped.
     */
    public void onEventMainThread(ImDownEvents.IMRoomShareEvent event) {
        MyLog.i(TAG, "<<<<<<<<<RoomShareMessage = " + event.args);
        String args = event.args;
        try {
            JSONObject jPerson = new JSONObject(args);
            JSONObject jBody = jPerson.getJSONObject("body");
            String nick_name = jBody.optString("n");
            String user_id = jBody.optString("u");

            RoomShareMessage msg = new RoomShareMessage();
            msg.setUserId(user_id);
            msg.setUserName(nick_name);
            msg.setRoomId("" + mRoomId);
            msg.setRoomType(mRoomType);
            msg.setRoomAnchorId(mAnchorId);

            addMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //RoomNoticeMessage
    public void onEventMainThread(ImDownEvents.RoomSystemMessageEvent event) {
        MyLog.i(TAG, "<<<<<<<<<RoomNoticeMessage = " + event.responseArgs);
        String args = event.responseArgs;
        try {
            JSONObject jPerson = new JSONObject(args);
            JSONObject jBody = jPerson.getJSONObject("body");
            String title = jBody.optString("t");
            String content = jBody.optString("c");
            NoticeMessage msg = new NoticeMessage();
            msg.setNoticeContent(content);
            msg.setNoticeName(title);
            msg.setNameColor(NoticeMessage.NameColor.PURPLE);

            addMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty or null user id is never taken as the anchor; otherwise the id is parsed and
     * compared with mAnchorId, so setAnchorId must run before messages arrive.
     */
    private void checkMsgFromAnchor(NormalMessage message) {
        String userId = message.getUserId();
        if (!TextUtils.isEmpty(userId) && StringUtils.parse2Long(userId) == mAnchorId) {
            message.setAnchorMsg(true);
        } else {
            message.setAnchorMsg(false);
        }
    }

    /**
     * Same check against mMyselfId; the result decides whether addMessage appends the message
     * while the user is scrolled up.
     */
    private void checkMsgFromMyself(NormalMessage message) {
        String userId = message.getUserId();
        if (!TextUtils.isEmpty(userId) && StringUtils.parse2Long(userId) == mMyselfId) {
            message.setMyMsg(true);
        } else {
            message.setMyMsg(false);
        }
    }

    /**
     * Makes the box visible again whenever a resume-screen event arrives.
     */
    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
        ChatBox.this.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {

    }

    /**
     * Affects only messages added after this call, since addMessage stamps the flag at the moment
     * each message is added.
     */
    public void setReplay(boolean replay) {
        isReplay = replay;

    }
}
