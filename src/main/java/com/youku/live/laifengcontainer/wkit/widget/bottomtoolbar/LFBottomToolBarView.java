/*
 * A live-room bottom toolbar that inflates its gift, private-message, more-tools, game, theme and
 * anchor-status buttons, sizes them all from one height, and sends clicks to a
 * ToolBarClickCallBack, usually after a login check. Room data arrives through setParam, which
 * loads the anchor avatar and asks an mtop API for the viewer's status state. The response sets
 * mState, and updateUserState then swaps the status icon with a fade and a gradient background.
 * Setup calls such as changeViewType, setPrivateChatView, setRoomType, setRoomId and setScreenMode
 * only store fields that the click handlers, reports and getViewWidthWX read later, so they need
 * to run before the user interacts. Every method first asks AndroidInstantRuntime whether
 * $ipChange handles its id; if it does, the call is forwarded there and the method's own body is
 * skipped.
 */
package com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.LFRedPoint;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.utils.UtUtil;
import com.youku.live.laifengcontainer.wkit.ui.bottombar.MoreDialog;
import com.youku.live.laifengcontainer.wkit.utils.DialogUtli;
import com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip.BottomBarPopupTipManager;
import com.youku.live.laifengcontainer.wkit.widget.bottomtoolbar.popuptip.BottomTipBuilder;
import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IWidgetData;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LFBottomToolBarView extends ConstraintLayout {
    /**
     * Shared by all instances. When AndroidInstantRuntime reports support for a method's id
     * string, that method hands its arguments to this object and does not run its own code.
     */
    private static transient IpChange $ipChange;

    public static final String LF_BOTTOM_BAR_TYPE_VOICE = "lfpush";

    private static final String TAG = "BottomToolBarView";
    private ImageButton mGiftGameIv;
    private ImageButton mThemeChangeIv;

    private LFIMLiveRoomMessageWindow mChatPopWindow = null;//私信窗口
    private ImageButton mIVPrivateLetters; //私信
    private ImageButton mIVGiftPanel;//礼物
    private ImageButton mIVMoreTools;//更多
    public LinearLayout mLLActorInfo;//主播信息/关注状态点击区域
    public RelativeLayout mLLActorInfoParent;//主播信息/关注状态点击区域的父布局
    public ImageView mIVUserDataIcon; //关注状态图标
    private ImageView mIVActorIcon;  //主播头像
    private TextView mIVTrueLoveLevel;
    private ToolBarClickCallBack mToolBarClickCallBack = null; //底部按钮点击回调
    private Group mGroupVoice;
    private Group mGroupVideo;
    /**
     * Last state parsed from a successful state response. It stays 0 until the first success. It
     * is stored before updateUserState filters it, so values other than 1, 2 or 4 are kept here
     * too. The anchor-info click passes it unchanged to userAction.
     */
    private int mState;//用于存放关注获取 的状态
    /**
     * Set to false only after a state-2 response whose level or isExpire fails to parse. A second
     * such failure in a row then returns early. Any successful state 1, 2 or 4 update sets it back
     * to true.
     */
    private boolean mStateActionTag = true; //标识状态，用来切换动画状态

    /**
     * Height given to setViewSize, kept so getViewWidthWX can compute the bar width. It is zero
     * until setViewSize runs.
     */
    private int mParentHeight;

    /**
     * Set by setScreenMode and read only when reporting a gift-entry click, to choose between
     * "fplayer" and "vplayer".
     */
    private boolean mIsFullscreen;

    /**
     * Created on the first updateRedPoint call and reused afterwards.
     */
    private LFRedPoint msgPoint;
    private LFRedPoint morePoint;

    /**
     * Room and anchor data from setParam. The private-chat window, avatar load, state request and
     * gift report all check it for null before use.
     */
    private LaifengRoomInfoData mRoomInfo = null;

    private ConstraintLayout mInflate;
    private Context mContext;

    /**
     * Compared with LF_BOTTOM_BAR_TYPE_VOICE by getViewWidthWX. Only changeViewType sets it.
     */
    private String mRoomType = "";//判断当前房间类型

    /**
     * Set separately from mRoomType, through setRoomType. It only decides whether a more-tools
     * click is tracked.
     */
    private boolean mIsVoiceRoom;

    /**
     * Defaults to true and changes only when the widget props carry a showPrivateChat key, so
     * missing props keep private messaging on.
     */
    private boolean mShowPrivateChat = true;
    /**
     * Read by the private-letters click only when mShowPrivateChat is false.
     */
    private boolean mShowLottery = false;
    /**
     * Room id string from setRoomId, used by the theme dialog and the gift report. It is set
     * separately from mRoomInfo.
     */
    private String mRoomId;

    /**
     * Built in initLayout with the gift button as its "GIFT_ICON" target. showGiftTip and release
     * delegate to it.
     */
    private BottomBarPopupTipManager popupTipManager;

    /**
     * Receives the measured width on each onMeasure pass. A null listener means no reports.
     */
    private OnEventListener mOnEventListener;


    public LFBottomToolBarView(Context context) {
        super(context);
        // mContext must be set before initLayout because inflation uses it. The other two
        // constructors keep the same order.
        mContext = context;
        initLayout();
    }

    public LFBottomToolBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public LFBottomToolBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    public void setScreenMode(boolean isFullscreen) {
        if (AndroidInstantRuntime.support($ipChange, "43894")) {
            $ipChange.ipc$dispatch("43894", new Object[]{this, Boolean.valueOf(isFullscreen)});
            return;
        }
        mIsFullscreen = isFullscreen;
    }

    /**
     * 初始化布局
     */
    public void initLayout() {
        if (AndroidInstantRuntime.support($ipChange, "43897")) {
            $ipChange.ipc$dispatch("43897", new Object[]{this});
            return;
        }
        // Passing this view as the root attaches the inflated children to it and returns this view
        // itself. So mInflate is the toolbar, and the findViewById calls below search its new
        // children.
        mInflate = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.lf_container_bottom_toolbar, this);
        mIVGiftPanel = (ImageButton) findViewById(R.id.iv_gift_panel);
        mIVPrivateLetters = (ImageButton) findViewById(R.id.iv_private_letters);
        mIVMoreTools = (ImageButton) findViewById(R.id.iv_more_tools);

        mLLActorInfo = (LinearLayout) findViewById(R.id.ll_actor_info);
        mLLActorInfoParent = (RelativeLayout) findViewById(R.id.ll_actor_info_parent);
        mIVActorIcon = (ImageView) findViewById(R.id.iv_actor_icon);
        mIVUserDataIcon = (ImageView) findViewById(R.id.iv_user_data_icon);
        mIVTrueLoveLevel = (TextView) findViewById(R.id.tv_true_love_level);
        mGiftGameIv = (ImageButton) findViewById(R.id.iv_gift_game);
        mThemeChangeIv = (ImageButton) findViewById(R.id.iv_theme_change);

        mGroupVoice = (Group) findViewById(R.id.group_voice);
        mGroupVideo = (Group) findViewById(R.id.group_video);
        // At construction mRoomInfo is still null, so the state request inside initViewData does
        // nothing. The real request happens later in setParam.
        initViewData();
        initLisenter();


        // Built after the views exist because it attaches to mIVGiftPanel. The "GIFT_ICON" key
        // links that view to the listener entry registered next, which is given null.
        popupTipManager = new BottomTipBuilder.Builder()
                .createTipManager(getContext())
                .attachTargetView("GIFT_ICON", mIVGiftPanel)
                .addViewListener("GIFT_ICON", null)
                .builder();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (AndroidInstantRuntime.support($ipChange, "43900")) {
            $ipChange.ipc$dispatch("43900", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // super.onMeasure must run first so getMeasuredWidth returns this pass's width. The
        // listener is told on every measure pass, which can happen several times per layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.i(TAG, "bottom onMeasure getMeasuredWidth = " + getMeasuredWidth());
        LogUtil.i(TAG, "bottom onMeasure getWidth = " + getWidth());
        if (mOnEventListener != null) {
            mOnEventListener.onSizeChange(getMeasuredWidth());
        }
    }

    /**
     * 设置view尺寸
     */
    public void setViewSize(int height) {
        if (AndroidInstantRuntime.support($ipChange, "43909")) {
            $ipChange.ipc$dispatch("43909", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        // Each button becomes a square of wx2px(height) with an 8 wx right margin, and the
        // anchor-info area is twice as wide. For height 40, the buttons are wx2px(40) square and
        // the anchor area is wx2px(80) wide, with a corner radius of half that width.
        mParentHeight = height;
        ConstraintLayout.LayoutParams paramsGiftPanel = (ConstraintLayout.LayoutParams) mIVGiftPanel.getLayoutParams();
        paramsGiftPanel.height = UIUtil.wx2px(height);
        paramsGiftPanel.width = UIUtil.wx2px(height);
        paramsGiftPanel.rightMargin = UIUtil.wx2px(8);
        mIVGiftPanel.setLayoutParams(paramsGiftPanel);

        ConstraintLayout.LayoutParams paramsPrivateLetters = (ConstraintLayout.LayoutParams) mIVPrivateLetters.getLayoutParams();
        paramsPrivateLetters.height = UIUtil.wx2px(height);
        paramsPrivateLetters.width = UIUtil.wx2px(height);
        paramsPrivateLetters.rightMargin = UIUtil.wx2px(8);
        mIVPrivateLetters.setLayoutParams(paramsPrivateLetters);

        ConstraintLayout.LayoutParams paramsMoreTools = (ConstraintLayout.LayoutParams) mIVMoreTools.getLayoutParams();
        paramsMoreTools.height = UIUtil.wx2px(height);
        paramsMoreTools.width = UIUtil.wx2px(height);
        paramsMoreTools.rightMargin = UIUtil.wx2px(8);
        mIVMoreTools.setLayoutParams(paramsMoreTools);

        ConstraintLayout.LayoutParams paramsActorInfoParentTemp = (ConstraintLayout.LayoutParams) mLLActorInfoParent.getLayoutParams();
        paramsActorInfoParentTemp.height = UIUtil.wx2px(height);
        paramsActorInfoParentTemp.width = UIUtil.wx2px(height * 2);
        mLLActorInfoParent.setLayoutParams(paramsActorInfoParentTemp);
        // Setting these backgrounds replaces any gradient applied by updateUserState. Calling
        // setViewSize after a state update restores the default colors until the next update.
        mLLActorInfoParent.setBackground(setShapeColor(new int[]{0xFFFD9263, 0xFFFFB12D}, mLLActorInfoParent.getLayoutParams().width / 2));

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLLActorInfo.getLayoutParams();
        params.height = UIUtil.wx2px(height);
        params.width = UIUtil.wx2px(height * 2);
        mLLActorInfo.setLayoutParams(params);
        mLLActorInfo.setBackground(setShapeColor(new int[]{0xFFFD9263, 0xFFFFB12D}, mLLActorInfo.getLayoutParams().width / 2));

        // The avatar gets new RelativeLayout params instead of edited ones. Only left alignment,
        // vertical centering, the 54 wx size and the 3 dp left margin apply afterwards.
        RelativeLayout.LayoutParams actorIconParams = new RelativeLayout.LayoutParams(UIUtil.wx2px(54), UIUtil.wx2px(54));
        actorIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        actorIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actorIconParams.leftMargin = UIUtil.dip2px(3);
        mIVActorIcon.setLayoutParams(actorIconParams);

        RelativeLayout.LayoutParams userDataIconParams = (RelativeLayout.LayoutParams) mIVUserDataIcon.getLayoutParams();
        userDataIconParams.width = UIUtil.wx2px(48);
        userDataIconParams.height = UIUtil.wx2px(48);
        mIVUserDataIcon.setLayoutParams(userDataIconParams);
        ConstraintLayout.LayoutParams paramsGiftGameIv = (ConstraintLayout.LayoutParams) mGiftGameIv.getLayoutParams();
        paramsGiftGameIv.height = UIUtil.wx2px(height);
        paramsGiftGameIv.width = UIUtil.wx2px(height);
        paramsGiftGameIv.rightMargin = UIUtil.wx2px(8);
        mGiftGameIv.setLayoutParams(paramsGiftGameIv);

        ConstraintLayout.LayoutParams paramsThemeChangeIv = (ConstraintLayout.LayoutParams) mThemeChangeIv.getLayoutParams();
        paramsThemeChangeIv.height = UIUtil.wx2px(height);
        paramsThemeChangeIv.width = UIUtil.wx2px(height);
        paramsThemeChangeIv.rightMargin = UIUtil.wx2px(8);
        mThemeChangeIv.setLayoutParams(paramsThemeChangeIv);

    }

    /**
     * 获取bar总体宽度
     */
    public int getViewWidthWX() {
        if (AndroidInstantRuntime.support($ipChange, "43914")) {
            return ((Integer) $ipChange.ipc$dispatch("43914", new Object[]{this})).intValue();
        }
        // Voice rooms count four button heights and five gaps: for mParentHeight 40 the result is
        // 160 + 5 * px2wx(8). Other rooms count three buttons, four gaps and the anchor-info width
        // converted back from pixels, which setViewSize set from wx2px(height * 2). Both results
        // depend on setViewSize and changeViewType having run.
        if (LF_BOTTOM_BAR_TYPE_VOICE.equals(mRoomType)) {
            return mParentHeight * 4 + 5 * UIUtil.px2wx(8);
        }
        return mParentHeight * 3 + 4 * UIUtil.px2wx(8) + UIUtil.px2wx(mLLActorInfoParent.getLayoutParams().width);
    }

    public void initViewData() {
        if (AndroidInstantRuntime.support($ipChange, "43922")) {
            $ipChange.ipc$dispatch("43922", new Object[]{this});
            return;
        }
        // Only the state request runs here. It does nothing until room data is set and the user is
        // logged in.
        getUserStateInfo();
    }

    /**
     * 私聊icon处理：根据配置，判断显示 私聊icon/ 或者语音的挖宝，菜单icon是否显示
     *
     * @param wisdom 全部属性值
     */
    public void setPrivateChatView(IWidgetData wisdom) {
        if (AndroidInstantRuntime.support($ipChange, "43925")) {
            $ipChange.ipc$dispatch("43925", new Object[]{this, wisdom});
            return;
        }
        // The flag changes only when the key is present. The value must be exactly "true" to
        // enable it, so "TRUE", "1" or any other string turns the private-message icon off.
        if (wisdom != null && wisdom.getProps() != null) {
            if (wisdom.getProps().containsKey("showPrivateChat")) {
                String showPrivateChat = wisdom.getProps().getString("showPrivateChat", "false");
                if (TextUtils.equals("true", showPrivateChat)) {
                    //显示私聊icon
                    mShowPrivateChat = true;
                } else {
                    //不显示私聊icon
                    mShowPrivateChat = false;
                }
            }
        }

        //上报展示私聊icon
        if (mShowPrivateChat) {
            // While the flag is on, each call resets the background and reports one
            // trackPrivateChat(false). A click reports trackPrivateChat(true).
            mIVPrivateLetters.setBackground(getResources().getDrawable(R.drawable.icon_bottombar_msg));
            PropsTracker.getInstance().trackPrivateChat(false);
        }

        // Lottery shares the private-letters button. With showPrivateChat "false" and showLottery
        // "true", the button shows the dig-treasure image and its logged-in click opens the
        // dig-treasure panel. The image changes only when lottery is on; a later false value
        // leaves the image as it is.
        if (wisdom != null && wisdom.getProps() != null) {
            if (wisdom.getProps().containsKey("showLottery")) {
                String showLottery = wisdom.getProps().getString("showLottery", "false");
                if (TextUtils.equals("true", showLottery)) {
                    //显示挖宝icon
                    mShowLottery = true;
                } else {
                    //不显示挖宝icon
                    mShowLottery = false;
                }
                if (mShowLottery) {
                    mIVPrivateLetters.setImageResource(R.drawable.icon_bottombar_dig_treasure);
                }
            }
        }
    }

    /**
     * 改变显示的view的样式
     */
    public void changeViewType(String viewType) {
        if (AndroidInstantRuntime.support($ipChange, "43928")) {
            $ipChange.ipc$dispatch("43928", new Object[]{this, viewType});
            return;
        }
        // Any value other than LF_BOTTOM_BAR_TYPE_VOICE, including null, shows the video group and
        // hides the voice group.
        mRoomType = viewType;
        if (LF_BOTTOM_BAR_TYPE_VOICE.equals(viewType)) {
            mGroupVideo.setVisibility(GONE);
            mGroupVoice.setVisibility(VISIBLE);
        } else {
            mGroupVideo.setVisibility(VISIBLE);
            mGroupVoice.setVisibility(GONE);
        }
    }

    /**
     * 设置是否为语音房间
     */
    public void setRoomType(boolean isVoice) {
        if (AndroidInstantRuntime.support($ipChange, "43934")) {
            $ipChange.ipc$dispatch("43934", new Object[]{this, Boolean.valueOf(isVoice)});
            return;
        }
        mIsVoiceRoom = isVoice;
    }

    /**
     * 是否显示红点
     */
    public void updateRedPoint(boolean hasUnReadMsg, boolean hasUnReadMore) {
        if (AndroidInstantRuntime.support($ipChange, "43939")) {
            $ipChange.ipc$dispatch("43939", new Object[]{this, Boolean.valueOf(hasUnReadMsg), Boolean.valueOf(hasUnReadMore)});
            return;
        }
        // The context is cast to Activity without a check, so this view must be hosted by an
        // Activity before red points are used.
        if (msgPoint == null) {
            msgPoint = new LFRedPoint((Activity) getContext(), mIVPrivateLetters);
        }
        if (morePoint == null) {
            morePoint = new LFRedPoint((Activity) getContext(), mIVMoreTools);
        }
        // The message dot stays hidden while private chat is off, even when unread messages exist.
        if (hasUnReadMsg && mShowPrivateChat) {
            msgPoint.show((Activity) getContext(), mIVPrivateLetters);
        } else {
            msgPoint.hide();
        }
        if (hasUnReadMore) {
            morePoint.show((Activity) getContext(), mIVMoreTools);
        } else {
            morePoint.hide();
        }
    }

    public void initLisenter() {
        if (AndroidInstantRuntime.support($ipChange, "43948")) {
            $ipChange.ipc$dispatch("43948", new Object[]{this});
            return;
        }
        //礼物面板
        mIVGiftPanel.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "44147")) {
                    $ipChange.ipc$dispatch("44147", new Object[]{this, v});
                } else if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    // Logged-out users get a login prompt instead of the panel. The gift-entry
                    // report is sent only for a logged-in click, after the callback, and is sent
                    // even when no callback is registered.
                    ServiceLocator.getService(ILogin.class).login(LFBottomToolBarView.this.getContext(), "登录后即可送礼物");
                } else {
                    if (LFBottomToolBarView.this.mToolBarClickCallBack != null) {
                        LFBottomToolBarView.this.mToolBarClickCallBack.openGiftBoard();
                    }
                    LFBottomToolBarView.this.reportInteractionGiftEnter();
                }
            }
        });
        //私信
        mIVPrivateLetters.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "43808")) {
                    $ipChange.ipc$dispatch("43808", new Object[]{this, v});
                    return;
                }
                // Tracked before the login check, so logged-out taps count too, but only while
                // private chat is shown.
                if (mShowPrivateChat) {
                    PropsTracker.getInstance().trackPrivateChat(true);
                }
                // Private chat takes priority over lottery. When both flags are false, the click
                // does nothing at all.
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    if (mShowPrivateChat) {
                        ServiceLocator.getService(ILogin.class).login(LFBottomToolBarView.this.getContext(), "登录后即可私聊");
                    } else if (mShowLottery) {
                        ServiceLocator.getService(ILogin.class).login(LFBottomToolBarView.this.getContext(), "登录后即可挖宝");
                    }
                } else {
                    if (mShowPrivateChat) {
                        // Each logged-in click builds a new chat window through
                        // initPrivateChatWindow.
                        initPrivateChatWindow();
                    } else {
                        if (mShowLottery) {
                            if (mToolBarClickCallBack != null) {
                                mToolBarClickCallBack.openDigTreasurePanel();
                            }
                        }
                    }
                }
            }
        });
        //更多
        mIVMoreTools.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "43877")) {
                    $ipChange.ipc$dispatch("43877", new Object[]{this, v});
                } else if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    // Uses the login overload without a prompt message, unlike the gift and
                    // private-letters handlers.
                    ServiceLocator.getService(ILogin.class).login(LFBottomToolBarView.this.getContext());
                } else {
                    if (LFBottomToolBarView.this.mToolBarClickCallBack != null) {
                        LFBottomToolBarView.this.mToolBarClickCallBack.openMoreTools();
                        // The more-entrance track is sent only for voice rooms, and only when a
                        // callback is registered.
                        if (mIsVoiceRoom) {
                            PropsTracker.getInstance().trackClickMoreEntrance();
                        }
                    }
                }
            }
        });
        //主播信息/关注状态，回调当前状态 mState
        mLLActorInfo.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "43848")) {
                    $ipChange.ipc$dispatch("43848", new Object[]{this, v});
                } else if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(LFBottomToolBarView.this.getContext());
                } else {
                    if (LFBottomToolBarView.this.mToolBarClickCallBack != null) {
                        // Passes the last stored state, which is still 0 if no response has
                        // arrived yet.
                        LFBottomToolBarView.this.mToolBarClickCallBack.userAction(LFBottomToolBarView.this.mState);
                    }
                }
            }
        });
        mGiftGameIv.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "44205")) {
                    $ipChange.ipc$dispatch("44205", new Object[]{this, v});
                    return;
                }
                // The game button has no login check, unlike the gift, message, more and anchor
                // buttons.
                if (mToolBarClickCallBack != null) {
                    mToolBarClickCallBack.openGamePanel();
                }
            }
        });
        mThemeChangeIv.setOnClickListener(new OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "44132")) {
                    $ipChange.ipc$dispatch("44132", new Object[]{this, v});
                    return;
                }
                // Also has no login check. It passes mRoomId, which stays null until setRoomId is
                // called.
                DialogUtli.showVoiceRoomThemeDialog(getContext(), mRoomId);
                PropsTracker.getInstance().trackClickTopicButton();
            }
        });

    }

    /**
     * 私聊弹窗
     */
    public void initPrivateChatWindow() {
        if (AndroidInstantRuntime.support($ipChange, "43952")) {
            $ipChange.ipc$dispatch("43952", new Object[]{this});
        } else if (mRoomInfo != null) {
            // Only mRoomInfo itself is null-checked, so mRoomInfo.anchor and mRoomInfo.room are
            // read directly here and in the reports below.
            ActorRoomInfo actor = new ActorRoomInfo();
            actor.anchor.faceUrl = mRoomInfo.anchor.faceUrl;
            actor.anchor.nickName = mRoomInfo.anchor.nickName;
            actor.anchor.id = mRoomInfo.anchor.id;
            // Each call replaces mChatPopWindow with a new window, so closeChatPopWindow reaches
            // only the most recent one.
            mChatPopWindow = new LFIMLiveRoomMessageWindow(mContext, "" + mRoomInfo.room.id, "" + mRoomInfo.room.screenId, actor);
            //UT上报
            UTManager.InteractionTrack.trackPrivateChatWindow(NumberUtil.valueOf(mRoomInfo.room.id), NumberUtil.valueOf(mRoomInfo.room.screenId), "");
            // Each opening sends two reports: the interaction track above and this UT entity with
            // event id 2101. The entity is dropped if no IUTService is registered.
            UTEntity icon = UTPageLiveRoom.getInstance().getPrivateChatIconEntity(2101,
                    UtUtil.getUTArgs("" + mRoomInfo.room.id, "" + mRoomInfo.room.screenId, "PrivateChatIcon", MoreDialog.SPM_URL));
            if (ServiceLocator.getService(IUTService.class) != null) {
                ServiceLocator.getService(IUTService.class).send(icon);
            }
            if (mChatPopWindow != null) {
                mChatPopWindow.showOrClosePopupWindow();
            }
        } else {
            // Without room data the user sees a toast and no window is built.
            ToastUtil.showCenterToast(mContext, "用户信息异常");
        }
    }

    public void closeChatPopWindow() {
        if (AndroidInstantRuntime.support($ipChange, "43958")) {
            $ipChange.ipc$dispatch("43958", new Object[]{this});
        } else if (mChatPopWindow != null) {
            // Does nothing if no window has been opened yet.
            mChatPopWindow.close();
        }
    }

    public void setParam(LaifengRoomInfoData roomInfo) {
        if (AndroidInstantRuntime.support($ipChange, "43963")) {
            $ipChange.ipc$dispatch("43963", new Object[]{this, roomInfo});
            return;
        }
        // Room data must be stored before the two calls below, since both read mRoomInfo.
        mRoomInfo = roomInfo;
        initActorInfo();
        getUserStateInfo();
    }

    /*
     *主播的信息
     */
    public void initActorInfo() {
        if (AndroidInstantRuntime.support($ipChange, "43968")) {
            $ipChange.ipc$dispatch("43968", new Object[]{this});
        } else if (mRoomInfo != null) {
            // The avatar is cropped to a circle sized by dip2px(22). Without room data the icon is
            // left unchanged.
            Phenix.instance().load(mRoomInfo.anchor.faceUrl).bitmapProcessors(new CropCircleBitmapProcessor(UIUtil.dip2px(22), -1)).into(mIVActorIcon);
        }
    }

    /*
     *获取关注/进场信息的状态
     */
    public void getUserStateInfo() {
        if (AndroidInstantRuntime.support($ipChange, "43973")) {
            $ipChange.ipc$dispatch("43973", new Object[]{this});
        } else if (mRoomInfo != null && ServiceLocator.getService(ILogin.class).isLogin()) {
            // The response arrives later through the listener, so mState keeps its previous value
            // until onSuccess parses a new one.
            Map<String, String> params = new HashMap<>();
            params.put("roomId", "" + mRoomInfo.room.id);
            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.laifeng.canary.api.live.guide.state.get", params, false, new LFMtopRequestListner() {
                private static transient IpChange $ipChange;

                @Override
                public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                    if (AndroidInstantRuntime.support($ipChange, "44088")) {
                        $ipChange.ipc$dispatch("44088", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                        return;
                    }
                    super.onError(requestType, mtopResponse, context);
                    // Errors are only logged. mState and the icon keep their previous values.
                    LogUtil.e(LFBottomToolBarView.TAG, "onError : " + mtopResponse.getRetMsg());
                }

                @Override
                public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                    if (AndroidInstantRuntime.support($ipChange, "44078")) {
                        $ipChange.ipc$dispatch("44078", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                        return;
                    }
                    super.onSystemError(requestType, mtopResponse, context);
                    LogUtil.e(LFBottomToolBarView.TAG, "onSystemError : " + mtopResponse.getRetMsg());
                }

                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                    if (AndroidInstantRuntime.support($ipChange, "44083")) {
                        $ipChange.ipc$dispatch("44083", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, context});
                        return;
                    }
                    super.onSuccess(requestType, mtopResponse, baseOutDo, context);
                    LogUtil.d(LFBottomToolBarView.TAG, "onSuccess : " + mtopResponse.getRetMsg());
                    // The state sits under data.state. If "data" or "state" is missing, the
                    // JSONException is caught and nothing changes. The whole data object is passed
                    // on because state 2 also reads level and isExpire. For example,
                    // {"data":{"state":2,"level":5,"isExpire":0}} sets mState to 2 and shows level
                    // 5 with the true-love icon.
                    JSONObject obj = mtopResponse.getDataJsonObject();
                    try {
                        JSONObject data = obj.getJSONObject("data");
                        mState = data.getInt("state");
                        LogUtil.d(LFBottomToolBarView.TAG, "RoomId : " + mRoomInfo.room.id + "---state : " + LFBottomToolBarView.this.mState);
                        updateUserState(mState, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void updateUserState(int state, JSONObject data) {
        if (AndroidInstantRuntime.support($ipChange, "43977")) {
            $ipChange.ipc$dispatch("43977", new Object[]{this, Integer.valueOf(state), data});
            return;
        }
        // Only states 1, 2 and 4 change the view. Any other value, such as 0 or 3, is logged and
        // ignored.
        switch (state) {
            case 1://守护
                getResources().getDrawable(R.drawable.lfcontainer_guard_userinfo_bg);
                // Fades in the guard icon over its own two-color gradient through
                // attentionAnimEnter.
                attentionAnimEnter(mLLActorInfo, new int[]{0xFFFE2042, 0xFFFF9A16}, R.drawable.icon_guard3x);
                mStateActionTag = true;
                break;
            case 2://真爱
                // Without data the method returns without touching the view or mStateActionTag.
                if (data != null) {
                    try {
                        int level = data.getInt("level");
                        int isExpire = data.getInt("isExpire");
                        // Only isExpire equal to 1 counts as expired. The level text is updated
                        // only in the unexpired branch, so the expired case keeps whatever level
                        // text was shown before.
                        if (isExpire == 1) {
                            //已经过期
                            getResources().getDrawable(R.drawable.lfcontainer_not_true_love_bg);
                            attentionAnimEnter(mLLActorInfo, new int[]{0xFFFF43BD, 0xFFEC7AFE}, R.drawable.icon_not_truelove3x);
                        } else {
                            mIVTrueLoveLevel.setText("" + level);
                            //非过期
                            getResources().getDrawable(R.drawable.lfcontainer_not_true_love_bg);
                            attentionAnimEnter(mLLActorInfo, new int[]{0xFFFF43BD, 0xFFEC7AFE}, R.drawable.icon_is_truelove);
                        }
                        mStateActionTag = true;
                    } catch (JSONException e) {
                        // If level or isExpire is missing, the first failure shows the followed
                        // icon on the default gradient, then after one second fades to the expired
                        // true-love look. mStateActionTag then makes the next such failure return
                        // at once, until a successful update resets it.
                        e.printStackTrace();
                        //如果是true则使能主播信息和关注切换，false则只显示关注状态
                        if (true != mStateActionTag)
                            return;
                        getResources().getDrawable(R.drawable.lfcontainer_not_followed_bg);
                        mLLActorInfo.setBackground(setShapeColor(new int[]{0xFFFD9263, 0xFFFFB12D}, mLLActorInfo.getLayoutParams().width / 2));
                        mIVUserDataIcon.setImageResource(R.drawable.icon_attentioned);
                        mIVUserDataIcon.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "44114")) {
                                    $ipChange.ipc$dispatch("44114", new Object[]{this});
                                    return;
                                }
                                getResources().getDrawable(R.drawable.lfcontainer_not_true_love_bg);
                                attentionAnimEnter(mLLActorInfo, new int[]{0xFFFF43BD, 0xFFEC7AFE}, R.drawable.icon_not_truelove3x);
                            }
                        }, 1000L);
                        mStateActionTag = false;
                    }
                    break;
                } else {
                    return;
                }
            case 4://关注
                // The follow state sets the default gradient and icon directly, without the fade
                // used for states 1 and 2.
                getResources().getDrawable(R.drawable.lfcontainer_not_followed_bg);
                mLLActorInfo.setBackground(setShapeColor(new int[]{0xFFFD9263, 0xFFFFB12D}, mLLActorInfo.getLayoutParams().width / 2));
                mIVUserDataIcon.setImageResource(R.drawable.icon_attention);
                mStateActionTag = true;
                break;
            default:
                LogUtil.d(TAG, "状态异常:" + state);
                return;
        }
    }

    //设置渐变圆角
    public static GradientDrawable setShapeColor(int[] Color, int radius) {
        if (AndroidInstantRuntime.support($ipChange, "43987")) {
            return (GradientDrawable) $ipChange.ipc$dispatch("43987", new Object[]{Color, Integer.valueOf(radius)});
        }
        // Colors run left to right across a rectangle. Callers pass half the view's width as the
        // radius; for a 160 px wide view that is a radius of 80 px.
        GradientDrawable shape = new GradientDrawable();
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(radius);
        shape.setColors(Color);
        return shape;
    }

    /**
     * 重写view的显示，渐显动画+渐变背景
     */
    public void attentionAnimEnter(final View view, final int[] Color, final int resId) {
        if (AndroidInstantRuntime.support($ipChange, "43993")) {
            $ipChange.ipc$dispatch("43993", new Object[]{this, view, Color, Integer.valueOf(resId)});
            return;
        }
        // Fades from transparent to opaque over 500 ms, speeding up as it goes. setFillAfter keeps
        // the final opaque state after the animation ends.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(500L);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "44159")) {
                    $ipChange.ipc$dispatch("44159", new Object[]{this, animation});
                    return;
                }
                if (view != null) {
                    // The gradient is applied as the fade begins, so the view fades in already
                    // colored.
                    view.setBackground(setShapeColor(Color, view.getLayoutParams().width / 2));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "44161")) {
                    $ipChange.ipc$dispatch("44161", new Object[]{this, animation});
                    return;
                }
                // After the fade, the parent gets the same gradient and radius so the area behind
                // the view matches. view is non-null here because the animation only starts on a
                // non-null view.
                mLLActorInfoParent.setBackground(setShapeColor(Color, view.getLayoutParams().width / 2));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (AndroidInstantRuntime.support($ipChange, "44164")) {
                    $ipChange.ipc$dispatch("44164", new Object[]{this, animation});
                }
            }
        });
        // The icon is swapped at the moment the fade starts. If view or mIVUserDataIcon is null,
        // nothing starts and the listener never fires.
        if (view != null && mIVUserDataIcon != null) {
            //标签发生变化时，重新加载动画与图片资源。
            view.startAnimation(animation);
            mIVUserDataIcon.setImageResource(resId);
        }
    }

    public void setRoomId(String roomId) {
        if (AndroidInstantRuntime.support($ipChange, "44000")) {
            $ipChange.ipc$dispatch("44000", new Object[]{this, roomId});
        } else {
            mRoomId = roomId;
        }
    }

    public void showGiftTip(String tip) {
        if (AndroidInstantRuntime.support($ipChange, "44002")) {
            $ipChange.ipc$dispatch("44002", new Object[]{this, tip});
        } else if (popupTipManager != null) {
            // Does nothing if the tip manager was not built.
            popupTipManager.startTipTask(tip);
        }
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "44004")) {
            $ipChange.ipc$dispatch("44004", new Object[]{this});
        } else if (popupTipManager != null) {
            // Frees only the tip manager. An open chat window is closed separately through
            // closeChatPopWindow.
            popupTipManager.release();
        }
    }

    /**
     * UT 礼物面板入口点击
     */
    private void reportInteractionGiftEnter() {
        if (AndroidInstantRuntime.support($ipChange, "44011")) {
            $ipChange.ipc$dispatch("44011", new Object[]{this});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("spm-name", "page_garbeto_room_interaction_giftActivityEntry");
        // roomId comes from setRoomId and may be null. screenId is added only when room data
        // exists, and direction follows setScreenMode.
        params.put("roomId", this.mRoomId);
        if (mRoomInfo != null && mRoomInfo.room != null) {
            params.put("screenId", String.valueOf(mRoomInfo.room.screenId));
        }
        if (mIsFullscreen) {
            params.put("direction", "fplayer");
        } else {
            params.put("direction", "vplayer");
        }
        GarbetoInvoker.analytics().track4Click("page_garbeto_room", "13588222", "interaction", "giftActivityEntry", params);
    }

    public void setEventListener(OnEventListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "44018")) {
            $ipChange.ipc$dispatch("44018", new Object[]{this, listener});
            return;
        }
        mOnEventListener = listener;
    }

    public void ToolBarClickLisenter(ToolBarClickCallBack listenr) {
        if (AndroidInstantRuntime.support($ipChange, "44027")) {
            $ipChange.ipc$dispatch("44027", new Object[]{this, listenr});
            return;
        }
        // Only one click callback is kept. Each handler that uses it checks for null, so clicks
        // before registration do no more than the login prompt and tracking.
        mToolBarClickCallBack = listenr;
    }

    /**
     * Implemented by the host. This view's click handlers call openGiftBoard, openMoreTools,
     * openDigTreasurePanel, userAction and openGamePanel on it.
     */
    public interface ToolBarClickCallBack {
        void openGiftBoard();//礼物面板

        void openUserCard();//用户名片

        void openMoreTools();//工具面板

        void openDigTreasurePanel();//挖宝面板

        /**
         * Receives mState as it stood at click time. It may be a value updateUserState ignored,
         * because mState is stored before that filter.
         */
        void userAction(int state);

        void openGamePanel();//打开游戏面板
    }

    /**
     * onSizeChange is called from onMeasure with the measured width of each pass.
     */
    public interface OnEventListener {
        void onSizeChange(int width);

        void onQuickSendCountdownEnd();
    }

}
