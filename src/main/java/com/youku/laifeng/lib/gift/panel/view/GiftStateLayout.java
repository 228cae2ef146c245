/*
 * A custom RelativeLayout for the gift panel's status bar that inflates its own children and shows
 * the user's coin balance, the chosen gift count with its selector, and either a regular or a
 * first-time recharge button. Clicks on the count selector and on either recharge button go to one
 * registered GiftStateListener, and so do configuration changes. A recharge click first goes
 * through the login service and stops there when login is needed. Room id, screen id, anchor id
 * and direction are set through setters and feed every tracking entity the class sends, so they
 * should be set before the buttons are shown or clicked.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.gift.panel.FloatingConfig;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

public class GiftStateLayout extends RelativeLayout {
    private TextView mTvCoin;                   //金币
    private TextView mTvNum;                    //礼物数量
    private ImageView arrowView;
    private RelativeLayout selNumLayout;
    private TextView chargeView;
    private View firstChargeView;
    /**
     * Last count passed to setSelNum other than -1; it starts at 1 and is not reset when the
     * selector is disabled again.
     */
    private long selectedNum = 1;
    private GiftStateListener clickListener;

    private String mAnchorId;
    private String mRoomId;
    private String mRoomDirection;
    private String mScreenId;
    private Context mContext;
    /**
     * Read only by the recharge click handlers, to decide whether a pending login also posts a
     * screen-change event.
     */
    private Boolean isFullScreen = false;

    /**
     * Contract the host implements; the methods are called from view callbacks, so they run on the
     * UI thread.
     */
    public interface GiftStateListener {
        public void onNumLayoutClick();
        public void onChargeClick(boolean isFirstCharge);
        public void onConfigurationChanged(Configuration newConfig);
    }

    public GiftStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        // Attaches the inflated children to this layout so initView can find them by id, which is
        // why it must run before initView.
        LayoutInflater.from(context).inflate(R.layout.lf_send_gift_coin_layout, this, true);
        initView();
        // Starts in the placeholder state, with the selector disabled and dimmed until a real
        // count arrives.
        setSelNum(-1);
    }

    public GiftStateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftStateLayout(Context context) {
        this(context, null);
    }

    private void initView() {
        mTvCoin = (TextView) findViewById(R.id.id_coin);
        mTvNum = (TextView) findViewById(R.id.id_tv_selected_num);
        arrowView = (ImageView) findViewById(R.id.id_iv_selected_arr);
        selNumLayout = (RelativeLayout) findViewById(R.id.id_sel_num_layout);
        selNumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNumLayoutClick();
                }
            }
        });

        chargeView = (TextView) findViewById(R.id.id_charge);
        chargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the construction context to Activity, so this view must be created with an
                // Activity context; when login is needed the click ends here, without tracking or
                // a listener call.
                if (ServiceLocator.getService(ILogin.class).needLogin((Activity)mContext, "page_laifengperliveroom")) {
                    if (isFullScreen) {
                        // In full-screen mode it also posts a screen-change event with both flags
                        // false on the default EventBus.
                        EventBus.getDefault().post(new ViewerLiveEvents.ScreenChangeClickEvent(false, false));
                    }
                    return;
                }
                if (clickListener != null) {
                    // The room id is also used as the live id and scm is empty; event code 2101 is
                    // sent on click, while setChargeBtnState sends 2201 when a button is shown.
                    RoomParamsBuilder roomParamsBuilder = new RoomParamsBuilder().
                            setDirection(mRoomDirection).setRoomid(mRoomId).setLiveid(mRoomId).
                            setScreenid(mScreenId).setUid(mAnchorId).setSpm_url(FloatingConfig.SPM_URL).setScm("");
                    UTEntity uTEntity = UTPageLiveRoom.getInstance().getGiftPanelChargeEntity(2101,roomParamsBuilder.build());
                    ServiceLocator.getService(IUTService.class).send(uTEntity);

                    // false tells the listener the click came from the regular recharge button.
                    clickListener.onChargeClick(false);
                }
            }
        });
        firstChargeView = findViewById(R.id.id_first_charge);
        firstChargeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ServiceLocator.getService(ILogin.class).needLogin((Activity)mContext, "page_laifengperliveroom")) {
                    if (isFullScreen) {
                        EventBus.getDefault().post(new ViewerLiveEvents.ScreenChangeClickEvent(false, false));
                    }
                    return;
                }
                if (clickListener != null) {
                    RoomParamsBuilder roomParamsBuilder = new RoomParamsBuilder().
                            setDirection(mRoomDirection).setRoomid(mRoomId).setLiveid(mRoomId).
                            setScreenid(mScreenId).setUid(mAnchorId).setSpm_url(FloatingConfig.SPM_URL).setScm("");
                    UTEntity utEntity = UTPageLiveRoom.getInstance().getGiftPanelFirstChargeEntity(2101,roomParamsBuilder.build());
                    ServiceLocator.getService(IUTService.class).send(utEntity);
                    // true marks the first-time recharge button, so the listener can tell the two
                    // buttons apart.
                    clickListener.onChargeClick(true);
                }
            }
        });

    }

    /**
     * Clamps to at least 1, so a stored count of 0, for example from setSelNum(0), is reported as
     * 1.
     */
    public long getTvNum() {
        return this.selectedNum > 1 ? this.selectedNum : 1;
    }

    public void updateCoins() {
        // Long.valueOf throws NumberFormatException if the stored coins string is empty or not
        // numeric.
        long coins = Long.valueOf(UserInfo.getInstance().getUserInfo().getCoins());
        LogUtil.i("GiftStateLayout", "refreshUserCoins[]>>>>>>user balance = " + coins);
        String showBalance = ShowNumberUtils.formatNumber(coins);
        mTvCoin.setText(showBalance);
    }

    /**
     * Shows the given text as is, without the parsing and formatting of the overload above.
     */
    public void updateCoins(String coins) {
        mTvCoin.setText(coins);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * -1 means no selection: it shows the placeholder label, disables the selector, dims it to 30%
     * alpha and leaves selectedNum unchanged. Any other value, including 0, is stored and shown,
     * and it restores full opacity and white text.
     */
    public void setSelNum(long number) {
        if(number == -1) {
            mTvNum.setText("数量");
            selNumLayout.setEnabled(false);
            selNumLayout.setAlpha(0.3f);
        } else {
            selectedNum = number;
            mTvNum.setText(NumberUtil.valueOf(number));
            selNumLayout.setEnabled(true);
            selNumLayout.setAlpha(1.0f);
            mTvNum.setTextColor(getResources().getColor(R.color.lf_color_ffffff));
        }
    }

    public void setNumShowVisible(boolean isVisible) {
        selNumLayout.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Swaps which recharge button is visible and sends a tracking entity with code 2201 for the
     * one now shown; each call sends one, even when visibility does not change.
     */
    public void setChargeBtnState(boolean isFirstChargeBtnVisible) {
        if(isFirstChargeBtnVisible) {// 首充
            chargeView.setVisibility(GONE);
            firstChargeView.setVisibility(VISIBLE);
            RoomParamsBuilder roomParamsBuilder = new RoomParamsBuilder().
                    setDirection(mRoomDirection).setRoomid(mRoomId).setLiveid(mRoomId).
                    setScreenid(mScreenId).setUid(mAnchorId).setSpm_url(FloatingConfig.SPM_URL).setScm("");
            UTEntity uTEntity = UTPageLiveRoom.getInstance().getGiftPanelFirstChargeEntity(2201,roomParamsBuilder.build());
            ServiceLocator.getService(IUTService.class).send(uTEntity);
        } else {
            firstChargeView.setVisibility(GONE);
            chargeView.setVisibility(VISIBLE);

            RoomParamsBuilder roomParamsBuilder = new RoomParamsBuilder().
                    setDirection(mRoomDirection).setRoomid(mRoomId).setLiveid(mRoomId).
                    setScreenid(mScreenId).setUid(mAnchorId).setSpm_url(FloatingConfig.SPM_URL).setScm("");
            UTEntity uTEntity = UTPageLiveRoom.getInstance().getGiftPanelChargeEntity(2201,roomParamsBuilder.build());
            ServiceLocator.getService(IUTService.class).send(uTEntity);
        }
    }

    /**
     * Sets -90 degrees first so each call gives an absolute rotation: false leaves -90 and true
     * gives 90.
     */
    public void setArrOrientation(boolean isArrDown) {
        arrowView.setRotation(-90);
        if(isArrDown) {
            arrowView.setRotation(90);
        }
    }

    public void setNumLayoutBackground() {
        selNumLayout.setBackgroundResource(R.drawable.lf_send_gift_d_5);
    }

    /**
     * Resets to white text and an opaque arrow first, then in full screen dims the text to half
     * white and the arrow to 50%, so the result never depends on an earlier call. The parameter
     * hides the field and does not update it.
     */
    public void setNumTextColor(boolean isFullScreen) {
        mTvNum.setTextColor(getResources().getColor(R.color.lf_color_white));
        arrowView.setAlpha(1f);
        if(isFullScreen) {
            mTvNum.setTextColor(getResources().getColor(R.color.half_white));
            arrowView.setAlpha(0.5f);
        }
    }

    /**
     * Only toggles enabled without changing alpha; a later setSelNum call overrides it either way.
     */
    public void setNumClickable(boolean isClickable) {
        selNumLayout.setEnabled(isClickable);
    }

    public void setRoomInfo(String roomId, String screenId, String anchorId) {
        mRoomId = roomId;
        mScreenId = screenId;
        mAnchorId = anchorId;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The superclass handles the change before the listener is told.
        super.onConfigurationChanged(newConfig);
        if (clickListener != null) {
            clickListener.onConfigurationChanged(newConfig);
        }
    }

    public void setRoomDirection(String roomDirection) {
        mRoomDirection = roomDirection;
    }

    /**
     * Has no effect on text colors, because setNumTextColor takes its own flag.
     */
    public void setFullScreen(Boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Holds a single listener, so a new one replaces the old; null stops forwarding, because each
     * callback checks for null.
     */
    public void setOnGiftStateClickListener(GiftStateListener listener) {
        clickListener = listener;
    }
}
