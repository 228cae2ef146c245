package com.youku.live.laifengcontainer.wkit.ui.chatBox;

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

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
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
import com.youku.laifeng.playerwidget.utils.PlayerUtils;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.TrueLoveGroupInteractor;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.TrueLoveGroupMapper;
import com.youku.laifeng.baselib.model.TrueLoveGroupMedal;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.AttentionMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.AttentionOtherMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.FirstSendStarMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NormalMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.NoticeMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.PraiseMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.RoomShareMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.ChatMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.EnterMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GiftMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GrabRedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.GuardMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.ManageMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.MultiGiftMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.RedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.message.normal.ViewerRedPacketMessage;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.model.OtherUserFirstPraiseModel;
import com.youku.live.laifengcontainer.wkit.ui.chatBox.model.RollMsgEntity;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatBox extends RelativeLayout {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "ChatBox";
    private ChatBoxAdapter mChatBoxAdapter;
    private ChatBoxListView mChatBoxListView;
    private List<EnterMessage> mEnterStackMessages;
    private List<com.youku.live.laifengcontainer.wkit.ui.chatBox.message.Message> mStackMessages;
    private TextView mBtNews;
    private long mAnchorId;
    private long mMyselfId;
    private long mRoomId;
    private long mRoomType;
    private int noReadNum;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean isAttention;//是否关注了当前直播用户
    private boolean isLogin;//登录状态
    private boolean isScrolling;//是否正在滑动
    private boolean mIsLastRow = true;//是否是最后一行
    private boolean isShowNewsNum;//是否显示新消息
    private boolean isSimpleEdition = false;
    private boolean isReplay = false;//是否回放状态
    private boolean isActor = false;//是否主播房间
    private Context mContext;
    private boolean isFullScreen;//是否全屏模式
    private boolean isAllScreen;//是否全面屏模式
    private boolean isChange;//是否横竖屏切换模式
    private boolean isAplus = false;
    private int transHeight = UIUtil.dip2px(80);
    private boolean needTrans = false;
    private Paint clipPaint = new Paint();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            } else {
                switch (msg.what) {
                    case 1:
                        mChatBoxListView.setSelection(DEFAULT_COUNT);
                        break;
                }
            }
        }
    };

    //是否显示语音电台相关
    private boolean isAudioRoom = false;
    private boolean isStarExpand = false;

    public void needTrans(boolean needTrans) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("needTrans.(Z)V", new Object[]{this, needTrans});
        } else {
            this.needTrans = needTrans;
            postInvalidate();
        }
    }

    public ChatBox(Context context) {
        this(context, null);
    }

    public ChatBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        } else {
            mStackMessages = new ArrayList<>();
            mEnterStackMessages = new ArrayList<>();
            ColorDrawable colorDrawable = new ColorDrawable(0);

            mBtNews = new TextView(mContext);
            mBtNews.setVisibility(View.GONE);
            mBtNews.setSingleLine();
            mBtNews.setTextColor(this.getResources().getColor(R.color.lf_color_FFB800));
            mBtNews.setBackgroundResource(R.drawable.lfcontainer_bg_no_content_messge);
            mBtNews.setPadding(UIUtil.dip2px(12), UIUtil.dip2px(4), UIUtil.dip2px(12), UIUtil.dip2px(4));
            mBtNews.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            mChatBoxListView = new ChatBoxListView(mContext);
            mChatBoxListView.setVerticalFadingEdgeEnabled(true);
            mChatBoxListView.setChoiceMode(ChatBoxListView.CHOICE_MODE_NONE);
            mChatBoxListView.setFadingEdgeLength(Utils.DpToPx(40));
            mChatBoxListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mChatBoxListView.setDivider(colorDrawable);
            mChatBoxListView.setDividerHeight(Utils.DpToPx(3));
            mChatBoxListView.setVerticalScrollBarEnabled(false);
            mChatBoxListView.setSelector(colorDrawable);
            //开启滚动到底部
            mChatBoxListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mChatBoxListView.setStackFromBottom(true);

            LayoutParams listViewParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            listViewParams.addRule(ALIGN_PARENT_BOTTOM);
            addView(mChatBoxListView, listViewParams);

            LayoutParams textViewParams = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textViewParams.addRule(ALIGN_PARENT_BOTTOM);
            textViewParams.setMargins(0, UIUtil.dip2px(5), 0, 0);
            addView(mBtNews, textViewParams);

            mChatBoxAdapter = new ChatBoxAdapter(mContext);
            mChatBoxListView.setAdapter(mChatBoxAdapter);
            mChatBoxListView.setOnScrollListener(scrollListener);
            mBtNews.setOnClickListener(new OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    } else {
                        resetNum();
                    }
                }
            });
            this.requestDisallowInterceptTouchEvent(true);

            mScreenWidth = UIUtil.getScreenWidth(mContext);
            mScreenHeight = UIUtil.getFullActivityHeight(mContext);
        }
    }

    public ListView getChatListView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ListView) $ipChange.ipc$dispatch("getChatListView.()Landroid/widget/ListView;", new Object[]{this});
        } else {
            return mChatBoxListView;
        }
    }

    private void resetNum() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("resetNum.()V", new Object[]{this});
        } else {
            noReadNum = 0;
            mBtNews.setVisibility(View.GONE);
            mChatBoxListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mChatBoxListView.smoothScrollToPosition(mChatBoxListView.getCount() - 1);
        }
    }

    private static final int DEFAULT_COUNT = 130;

    public void setIsActorRoom(boolean isActor) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setIsActorRoom.(Z)V", new Object[]{this, isActor});
        } else {
            this.isActor = isActor;
        }
    }

    public void setAplus(boolean isAplus) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAplus.(Z)V", new Object[]{this, isAplus});
            return;
        }
        if (mChatBoxAdapter != null) {
            mChatBoxAdapter.setAplus(isAplus);
        }
        this.isAplus = isAplus;
        final ViewGroup.LayoutParams lp = mChatBoxListView.getLayoutParams();
        final ViewGroup.LayoutParams lp1 = this.getLayoutParams();
        if (isAplus) {
            lp1.height = UIUtil.dip2px(400);
            lp1.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(42);
            this.setLayoutParams(lp1);
            lp.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(42);
            mChatBoxListView.setLayoutParams(lp);
            this.requestLayout();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(lp.height, UIUtil.dip2px(400));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    } else {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        lp.height = currentValue;
                        mChatBoxListView.setLayoutParams(lp);
                    }
                }
            });
            valueAnimator.setTarget(mChatBoxListView);
            valueAnimator.setDuration(250);
            valueAnimator.start();
        } else {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(lp.height, (int) (UIUtil.getScreenHeight(mContext) * 0.23));
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, animation});
                    } else {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        lp.height = currentValue;
                        mChatBoxListView.setLayoutParams(lp);
                    }
                }
            });
            valueAnimator.setTarget(mChatBoxListView);
            valueAnimator.setDuration(250);
            valueAnimator.start();
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    } else {
                        lp1.height = (int) (UIUtil.getScreenHeight(mContext) * 0.23);
                        lp1.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(90);
                        ChatBox.this.setLayoutParams(lp1);
                        lp.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(90);
                        mChatBoxListView.setLayoutParams(lp);
                        ChatBox.this.requestLayout();
                    }
                }
            });
        }

    }

    public void setSimpleEdition(boolean isSimpleEdition) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setSimpleEdition.(Z)V", new Object[]{this, isSimpleEdition});
        } else {
            this.isSimpleEdition = isSimpleEdition;
            if (mChatBoxAdapter != null) {
                mChatBoxAdapter.setSimple(isSimpleEdition);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            setIntercept(true);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.ExpandStarSelectorEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/room/ViewerLiveEvents$ExpandStarSelectorEvent;)V", new Object[]{this, event});
        } else {
            isStarExpand = event.expand;
        }
    }

    private boolean intercept = false;

    public void setIntercept(boolean state) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setIntercept.(Z)V", new Object[]{this, state});
        } else {
            intercept = state;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev});
        } else {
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
    }

    public void init() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
        } else {
            clearAll();
        }
    }

    public void release() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("release.()V", new Object[]{this});
        } else {
            mStackMessages.clear();
            mEnterStackMessages.clear();
            mChatBoxAdapter.clearAll();
            ChatBoxUtil.clearTextLineCache();
        }
    }

    //公告消息数据

    private void setNoticeMessages(List<String> mesStrings) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setNoticeMessages.(Ljava/util/List;)V", new Object[]{this, mesStrings});
        } else if (mesStrings != null && mesStrings.size() > 0) {
            for (String mes : mesStrings) {
                NoticeMessage message = new NoticeMessage();
                message.setNoticeContent(mes);
                addMessage(message);
            }
        }
    }

    public void setPeopleNoticeMesssages(List<RollMsgEntity> notices) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPeopleNoticeMesssages.(Ljava/util/List;)V", new Object[]{this, notices});
        } else if (notices != null && notices.size() > 0) {
            List<String> contents = new ArrayList<>();
            for (RollMsgEntity item : notices) {
                contents.add(item.content);
            }
            setNoticeMessages(contents);
        }
    }

    public void setActorNoticeMesssages(List<ActorRoomInfo.RoomEntity.RollMsgEntity> notices) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setActorNoticeMesssages.(Ljava/util/List;)V", new Object[]{this, notices});
        } else if (notices != null && notices.size() > 0) {
            List<String> contents = new ArrayList<>();
            for (ActorRoomInfo.RoomEntity.RollMsgEntity item : notices) {
                contents.add(item.content);
            }
            setNoticeMessages(contents);
        }
    }

    public void setActorNoticeMesssagesString(List<String> notices) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setActorNoticeMesssagesString.(Ljava/util/List;)V", new Object[]{this, notices});
        } else if (notices != null && notices.size() > 0) {
            setNoticeMessages(notices);
        }
    }

    public void setActorNoticeMesssagesForReplay(List<ReplayInfo.RoomEntity.RollMsgEntity> notices) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setActorNoticeMesssagesForReplay.(Ljava/util/List;)V", new Object[]{this, notices});
        } else if (notices != null && notices.size() > 0) {
            List<String> contents = new ArrayList<>();
            for (ReplayInfo.RoomEntity.RollMsgEntity item : notices) {
                contents.add(item.content);
            }
            setNoticeMessages(contents);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            EventBus.getDefault().unregister(this);
        }
    }

    public void setAnchorId(long anchorId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAnchorId.(J)V", new Object[]{this, anchorId});
        } else {
            mAnchorId = anchorId;
        }
    }

    public void setMyselfId(long myselfId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setMyselfId.(J)V", new Object[]{this, myselfId});
        } else {
            mMyselfId = myselfId;
        }
    }

    public void setRoomType(long roomType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRoomType.(J)V", new Object[]{this, roomType});
        } else {
            mRoomType = roomType;
        }
    }

    public void setRoomId(long roomId) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRoomId.(J)V", new Object[]{this, roomId});
        } else {
            mRoomId = roomId;
        }
    }

    public void setTrueLoveGroupName() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setTrueLoveGroupName.()V", new Object[]{this});
        } else if (0 != mRoomId) {
            Map<String, String> params = new HashMap<>();
            params.put("roomId", String.valueOf(mRoomId));
            TrueLoveGroupInteractor.getMedalData(params, new TrueLoveGroupInteractor.getMedalDataListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onCompleted(String result) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onCompleted.(Ljava/lang/String;)V", new Object[]{this, result});
                    } else {
                        TrueLoveGroupMedal medal = TrueLoveGroupMapper.transformMedalData(result);
                        if (null != medal && null != medal.data) {
                            String groupName = medal.data.groupName;
                            if (mChatBoxAdapter != null && !TextUtils.isEmpty(groupName)) {
                                mChatBoxAdapter.setTrueLoveGroupName(groupName);
                            }
                        }
                    }
                }

                @Override
                public void onException(String e) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onException.(Ljava/lang/String;)V", new Object[]{this, e});
                    }
                }
            });
        }
    }

    /**
     * 批量显示消息
     */
    private void displayStackMessage() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("displayStackMessage.()V", new Object[]{this});
        } else {
            if (mStackMessages.size() > 0) {
                mChatBoxAdapter.addMessages(mStackMessages);
                mStackMessages.clear();
            }
        }
    }

    public void setAttentionState(boolean isAttention) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setAttentionState.(Z)V", new Object[]{this, isAttention});
        } else {
            this.isAttention = isAttention;
        }
    }

    public void setLoginState(boolean isLogin) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setLoginState.(Z)V", new Object[]{this, isLogin});
        } else {
            this.isLogin = isLogin;
        }
    }

    public void setRoomType(RoomType roomType) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setRoomType.(Lcom/youku/live/laifengcontainer/wkit/ui/voicemic/constants/RoomType;)V", new Object[]{this, roomType});
        } else {
            if (roomType == RoomType.AUDIO) {
                isAudioRoom = true;
            } else {
                isAudioRoom = false;
            }
        }
    }

    /**
     * 插入新消息
     *
     * @param message 根据实际业务，自定义message
     */
    public void addMessage(com.youku.live.laifengcontainer.wkit.ui.chatBox.message.Message message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addMessage.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/Message;)V", new Object[]{this, message});
        } else {
            message.isReplay = isReplay;
            if (isShowNewsNum && !isScrolling) {
                mBtNews.setVisibility(View.VISIBLE);
                noReadNum = (++noReadNum) > 99 ? 99 : noReadNum;
                mBtNews.setText(noReadNum == 99 ? "99+ 新消息" : noReadNum + " " + "新消息");
            }
            if (isScrolling) {
                if (mStackMessages.size() >= 100) {
                    mStackMessages.remove(0);
                }
                mStackMessages.add(message);
            } else {
                if (mIsLastRow) {
                    displayStackMessage();
                    mChatBoxAdapter.addMessage(message);
                } else {
                    if (message instanceof NormalMessage) {
                        if (((NormalMessage) message).isMyMsg()) {
                            displayStackMessage();
                            mChatBoxAdapter.addMessage(message);
                        } else {
                            if (mStackMessages.size() >= 100) {
                                mStackMessages.remove(0);
                            }
                            mStackMessages.add(message);
                        }
                    } else {
                        if (mStackMessages.size() >= 100) {
                            mStackMessages.remove(0);
                        }
                        mStackMessages.add(message);
                    }
                }
            }
            if (!isShowNewsNum) {
                mChatBoxListView.setSelection(DEFAULT_COUNT);
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }

    /**
     * 清屏
     */
    public void clearAll() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearAll.()V", new Object[]{this});
        } else {
            clearNum();
            mStackMessages.clear();
            mEnterStackMessages.clear();
            mChatBoxAdapter.clearAll();
            mIsLastRow = true;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void clearNum() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("clearNum.()V", new Object[]{this});
        } else {
            noReadNum = 0;
            isScrolling = false;
            isShowNewsNum = false;
            mBtNews.setVisibility(View.GONE);
            mChatBoxListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onScrollStateChanged.(Landroid/widget/AbsListView;I)V", new Object[]{this, view, new Integer(scrollState)});
            } else {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                    if (mIsLastRow) {
                        displayStackMessage();
                        mChatBoxListView.setSelection(mChatBoxListView.getLastVisiblePosition());
                        mChatBoxListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        noReadNum = 0;
                        mBtNews.setVisibility(View.GONE);
                        isShowNewsNum = false;
                    } else {
                        mChatBoxListView.setTranscriptMode(0);
                        isShowNewsNum = true;
                    }
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("onScroll.(Landroid/widget/AbsListView;III)V", new Object[]{this, view, new Integer(firstVisibleItem), new Integer(visibleItemCount), new Integer(totalItemCount)});
            } else {
                if (totalItemCount == 0) {
                    return;
                }
                if (mRoomType == 8) {
                    if (ServiceLocator.getService(IChatBox.class) != null)
                        ServiceLocator.getService(IChatBox.class).onEvent__PEOPLE_LIVE_COMMENT_AREA_OPERATION(getContext());
                }
                mIsLastRow = (firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0;
            }

        }
    };

    public void onEventMainThread(ImDownEvents.EnterMessageEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$EnterMessageEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<EnterMessage = " + event.args);
            String jsonEntity = event.args;
            EnterMessage message = new EnterMessage(jsonEntity);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    public void onEventMainThread(ImDownEvents.ChatMessageEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$ChatMessageEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<ChatMessage = " + event.args);
            String jsonEntity = event.args;
            ChatMessage message = new ChatMessage(jsonEntity);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    public void onEventMainThread(final GiftMessage message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/normal/GiftMessage;)V", new Object[]{this, message});
        } else {
            LogUtil.i("forzajuve", "<<<<<<<<<GiftMessage = " + message.toString());
            String targetIdString = message.getGiftTargetId();
            boolean isMyselfGiftMsg = false;
            if (!TextUtils.isEmpty(targetIdString)) {
                isMyselfGiftMsg = (NumberUtil.parse2Long(targetIdString) == mAnchorId);
            }
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            if (message.isAnchorMsg() || isMyselfGiftMsg) {
                message.setAplus(isAplus);
                addMessage(message);
            }
        }
    }

    public void onEventMainThread(final MultiGiftMessage message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/normal/MultiGiftMessage;)V", new Object[]{this, message});
        } else {
            LogUtil.i("forzajuve", "<<<<<<<<<GiftMessage = " + message.toString());

            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            message.setAplus(isAplus);
            if (message.getTargetId() == mAnchorId) {
                message.setAnchorContent();
            }
            addMessage(message);
        }
    }

    public void onEventMainThread(ImDownEvents.NotifyUserRobPacketEvent event) {//全服务器通知有人抢到红包
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$NotifyUserRobPacketEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<RedPacketMessage = " + event.args);
            String jsonEntity = event.args;
            RedPacketMessage message = new RedPacketMessage(jsonEntity);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    /**
     * 用户红包
     *
     * @param event
     */

    public void onEventMainThread(ImDownEvents.GrabViewerRedPacketEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$GrabViewerRedPacketEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<RedPacketMessage = " + event.responseArgs);
            String jsonEntity = event.responseArgs;
            GrabRedPacketMessage message = new GrabRedPacketMessage(jsonEntity);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
            if (UserInfo.getInstance().getUserID().equals(NumberUtil.valueOf(message.userId))) {
                UserInfo.getInstance().updateCoins(NumberUtil.valueOf(NumberUtil.parse2Long(UserInfo.getInstance().getUserInfo().getCoins()) + message.coins));
            }
        }
    }

    /**
     * 实时加载进如果的红包消息
     *
     * @param event
     */
    public void onEventMainThread(ImDownEvents.RedPack4ViewerComingResponseEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$RedPack4ViewerComingResponseEvent;)V", new Object[]{this, event});
        } else {
            String jsonEntity = event.responseArgs;
            ViewerRedPacketMessage message = new ViewerRedPacketMessage(jsonEntity);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }

    }

    public void onEventMainThread(ImDownEvents.PurchaseGuardianEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$PurchaseGuardianEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<GuardMessage = " + event.args);
            String jsonEntity = event.args;
            GuardMessage message = new GuardMessage(jsonEntity);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomManagerEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$UserRoomManagerEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<ManagerMessage = " + event.args);
            String jsonEntity = event.args;
            ManageMessage message = new ManageMessage(jsonEntity);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    public void onEventMainThread(ImDownEvents.SetHost event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$SetHost;)V", new Object[]{this, event});
        } else {
            LogUtil.d("VoiceLive SetHost", event.responseArgs);
            ManageMessage message = new ManageMessage(event.responseArgs);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    public void onEventMainThread(ImDownEvents.CancelHost event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$CancelHost;)V", new Object[]{this, event});
        } else {
            LogUtil.d("VoiceLive CancelHost", event.responseArgs);
            ManageMessage message = new ManageMessage(event.responseArgs);
            checkMsgFromAnchor(message);
            checkMsgFromMyself(message);
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    public void onEventMainThread(ImDownEvents.IMUserAttentionEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$IMUserAttentionEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<AttentionMessage = " + event.args);
            String jsonEntity = event.args;
            try {
                String name;
                String id;
                JSONObject obj = new JSONObject(jsonEntity);
                JSONObject body = obj.getJSONObject("body");
                name = body.optString("fanName");
                id = body.optString("fanId");
                AttentionMessage message = new AttentionMessage();
                message.setUserId(id);
                message.setUserName(name);
                message.setSelfId(mMyselfId);
                message.setAttention(isAttention);
                message.setLogin(isLogin);
                message.setAudioRoom(isAudioRoom);
                message.setRoomId(mRoomId + "");
                message.setRoomType(mRoomType);
                message.setRoomAnchorId(mAnchorId);
                addMessage(message);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void onEventMainThread(ImDownEvents.IMUserAttentionOtherEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$IMUserAttentionOtherEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<Attention other Message = " + event.args);
            String jsonEntity = event.args;
            try {
                String name;
                String id;
                JSONObject obj = new JSONObject(jsonEntity);
                JSONObject body = obj.getJSONObject("body");
                name = body.optString("fanName");
                id = body.optString("fanId");
                String anchorName = body.optString("anchorNameOther");
                AttentionOtherMessage message = new AttentionOtherMessage();
                message.setUserId(id);
                message.setUserName(name);
                message.setRoomId(mRoomId + "");
                message.setRoomType(mRoomType);
                message.setRoomAnchorId(mAnchorId);
                message.otherAnchorName = anchorName;
                addMessage(message);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void onEventMainThread(ImDownEvents.OtherUserFirstPraiseResonseEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$OtherUserFirstPraiseResonseEvent;)V", new Object[]{this, event});
        } else {
            OtherUserFirstPraiseModel praiseMessage = FastJsonTools.deserialize(event.responseArgs, OtherUserFirstPraiseModel.class);
            PraiseMessage message = new PraiseMessage();
            message.setUserId(praiseMessage.body.u);
            message.setUserName(praiseMessage.body.n);
            message.setRoomId(mRoomId + "");
            message.setRoomType(mRoomType);
            message.setRoomAnchorId(mAnchorId);
            addMessage(message);
        }
    }

    public void onEventMainThread(ImDownEvents.SendStarImEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$SendStarImEvent;)V", new Object[]{this, event});
        } else {
            FirstSendStarMessage message = new FirstSendStarMessage(event.args);
            if (message.fs == 1) {
                checkMsgFromAnchor(message);
                checkMsgFromMyself(message);
                message.setRoomType(mRoomType);
                message.setRoomAnchorId(mAnchorId);
                addMessage(message);
            }
        }
    }

    public void onEventMainThread(ImDownEvents.IMRoomShareEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$IMRoomShareEvent;)V", new Object[]{this, event});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<RoomShareMessage = " + event.args);
            String jsonEntity = event.args;
            try {
                String name;
                String id;
                JSONObject obj = new JSONObject(jsonEntity);
                JSONObject body = obj.getJSONObject("body");
                name = body.optString("n");
                id = body.optString("u");
                RoomShareMessage message = new RoomShareMessage();
                message.setUserId(id);
                message.setUserName(name);
                message.setRoomId(mRoomId + "");
                message.setRoomType(mRoomType);
                message.setRoomAnchorId(mAnchorId);
                addMessage(message);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void onEventMainThread(final ImDownEvents.RoomSystemMessageEvent messageEvent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/im/ImDownEvents$RoomSystemMessageEvent;)V", new Object[]{this, messageEvent});
        } else {
            LogUtil.i(TAG, "<<<<<<<<<RoomNoticeMessage = " + messageEvent.responseArgs);
            String jsonEntity = messageEvent.responseArgs;
            try {
                String name;
                String content;
                JSONObject obj = new JSONObject(jsonEntity);
                JSONObject body = obj.getJSONObject("body");
                name = body.optString("t");
                content = body.optString("c");
                NoticeMessage message = new NoticeMessage();
                message.setNoticeContent(content);
                message.setNoticeName(name);
                message.setNameColor(NoticeMessage.NameColor.PURPLE);
                addMessage(message);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void checkMsgFromAnchor(NormalMessage message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkMsgFromAnchor.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)V", new Object[]{this, message});
        } else {
            String idString = message.getUserId();
            boolean isFromAnchor = false;
            if (!TextUtils.isEmpty(idString)) {
                isFromAnchor = (NumberUtil.parse2Long(idString) == mAnchorId);
            }
            if (isFromAnchor) {
                message.setAnchorMsg(true);
            } else {
                message.setAnchorMsg(false);
            }
        }
    }

    private void checkMsgFromMyself(NormalMessage message) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkMsgFromMyself.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NormalMessage;)V", new Object[]{this, message});
        } else {
            String idString = message.getUserId();
            boolean isFromMyself = false;
            if (!TextUtils.isEmpty(idString)) {
                isFromMyself = (NumberUtil.parse2Long(idString) == mMyselfId);
            }
            if (isFromMyself) {
                message.setMyMsg(true);
            } else {
                message.setMyMsg(false);
            }
        }
    }

    public void onEventMainThread(com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents.PanelHeightEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/lib/gift/panel/b/a$c;)V", new Object[]{this, event});
        } else if (!isFullScreen) {
            setChatBoxHeight(event.height - UIUtil.dip2px(46));
        }
    }


    public void onEventMainThread(ViewerLiveEvents.ResumeScreenEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/room/ViewerLiveEvents$ResumeScreenEvent;)V", new Object[]{this, event});
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(ViewerLiveEvents.ClearScreenEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/room/ViewerLiveEvents$ClearScreenEvent;)V", new Object[]{this, event});
        }
    }

    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/room/ViewerLiveEvents$AttentionUserEvent;)V", new Object[]{this, event});
        } else {
            if (event.mTargetUserId == mAnchorId) {
                isAttention = true;
            }
        }
    }

    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent event) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onEventMainThread.(Lcom/youku/laifeng/baselib/event/room/ViewerLiveEvents$UnAttentionUserEvent;)V", new Object[]{this, event});
        } else {
            if (event.mTargetUserId == mAnchorId) {
                isAttention = false;
            }
        }
    }

    public void setReplay(boolean isReplay) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setReplay.(Z)V", new Object[]{this, isReplay});
        } else {
            this.isReplay = isReplay;
        }
    }

    /**
     * @param isFullScreen 横屏全屏
     * @param isAllScreen  全面屏
     * @param isChange     正在切换大小屏
     */
    public void setScreenMode(boolean isFullScreen, boolean isAllScreen, boolean isChange) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setScreenMode.(ZZZ)V", new Object[]{this, isFullScreen, isAllScreen, isChange});
        } else {
            this.isFullScreen = isFullScreen;
            this.isAllScreen = isAllScreen;
            this.isChange = isChange;
        }
    }

    public void setChangeSize(boolean horizontal, boolean pk) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setChangeSize.(ZZ)V", new Object[]{this, horizontal, pk});
        } else {
            int screenWidth = UIUtil.getScreenWidth(mContext);
            PlayerUtils.getFullActivityHeight(mContext);
            int liveTitleTop = UIUtil.dip2px(95);
            int videoHeight = isActor ? screenWidth * 8 / 9 + UIUtil.dip2px(20) : screenWidth * 3 / 4;
            int livePanelHeight = isActor ? UIUtil.dip2px(30) : UIUtil.dip2px(90);
            int tabCommonTop = UIUtil.dip2px(50);
            int margin = UIUtil.dip2px(20);
            int height;

            if (isFullScreen) {
                setFullChatBoxParams();
            } else {
                if (pk) {
                    height = mScreenHeight - (tabCommonTop + videoHeight + margin + liveTitleTop + livePanelHeight);
                    setChatBoxHeight(height);
                    LogUtil.i("ChatBox", "setChangeSize pk: " + height);
                } else {
                    if (horizontal) {
                        height = UIUtil.dip2px(244);
                        setChatBoxHeight(height);
                        LogUtil.i("ChatBox", "setChangeSize horizontal: " + height);
                    } else {
                        height = UIUtil.dip2px(190);
                        setChatBoxHeight(height);
                        LogUtil.i("ChatBox", "setChangeSize vertical: " + height);
                    }
                }
            }
        }
    }

    public void setChatBoxHeight(int height) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setChatBoxHeight.(I)V", new Object[]{this, new Integer(height)});
        } else {
            LayoutParams params = (LayoutParams) getLayoutParams();
            params.width = mScreenWidth - UIUtil.dip2px(90);
            params.height = height;
            params.addRule(ALIGN_PARENT_BOTTOM);
            setLayoutParams(params);
            if (mChatBoxAdapter != null) {
                mChatBoxAdapter.notifyDataSetChanged();
            }
            LogUtil.i(TAG, "ChatBox setChatBoxHeight= " + height);
        }
    }

    public void setFullChatBoxParams() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setFullChatBoxParams.()V", new Object[]{this});
        } else {
            LayoutParams params = (LayoutParams) getLayoutParams();
            params.height = UIUtil.dip2px(130);
            params.addRule(ALIGN_PARENT_BOTTOM);
            if (isAllScreen) {
                int left = (int) (mScreenHeight - 1.7777778F * mScreenWidth) / 2 + UIUtil.dip2px(10);
                params.setMargins(left, 0, 0, UIUtil.dip2px(10));
                params.width = mScreenHeight - UIUtil.dip2px(190) - 2 * left;
            } else {
                params.setMargins(UIUtil.dip2px(10), 0, 0, UIUtil.dip2px(10));
                params.width = mScreenHeight - UIUtil.dip2px(190);
            }
            setLayoutParams(params);
            if (mChatBoxAdapter != null) {
                mChatBoxAdapter.setScreenMode(true, isChange);
                mChatBoxAdapter.notifyDataSetChanged();
            }
            LogUtil.i("ChatBox", "screenHeight= " + mScreenHeight + " chatBoxWidth= " + params.width);

        }
    }

    public void hideAttentionButton(int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideAttentionButton.(I)V", new Object[]{this, position});
        } else {
            if (mChatBoxAdapter != null) {
                mChatBoxAdapter.removeAttentionBtn(position);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dispatchDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            if (needTrans) {
                int saveCount = canvas.saveLayer(0, transHeight, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                super.dispatchDraw(canvas);
                clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                clipPaint.setColor(Color.argb(51, 0, 0, 0));
                canvas.drawRect(0, transHeight, getWidth(), getHeight(), clipPaint);
                clipPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);
            } else {
                super.dispatchDraw(canvas);
            }
        }

    }

    // Routes calls from a hot-reload patch to the superclass implementations.
    public static Object ipc$super(ChatBox box, String s, Object... os) {
        try {
            Boolean result;
            switch (s.hashCode()) {
                case -1117127205:
                    box.super$onDraw((Canvas) os[0]);
                    result = null;
                    break;
                case -407533570:
                    result = new Boolean(box.super$onInterceptTouchEvent((MotionEvent) os[0]));
                    break;
                case 623593120:
                    box.super$dispatchDraw((Canvas) os[0]);
                    result = null;
                    break;
                case 949399698:
                    box.super$onDetachedFromWindow();
                    result = null;
                    break;
                case 1626033557:
                    box.super$onAttachedToWindow();
                    result = null;
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            s, Integer.valueOf(s.hashCode()), "com/youku/live/laifengcontainer/wkit/ui/chatBox/ChatBox"));
            }
            return result;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private boolean super$onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private void super$dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
