/*
 * Shows a full-screen red-packet card for one packet and lets the viewer try to grab it. start()
 * packs the packet info, height and room type into an Intent, and onCreate reads them back, builds
 * the views and registers with EventBus and the RedPacketManager singleton. The manager pushes
 * countdown and state changes through onStateChanged and onUiChanged. The rob button sends a
 * GrabRedpack message over SocketIOClient, and the reply arrives as an EventBus event that
 * handleRespose turns into a record screen or a toast. Many broadcast events simply close the card
 * through finish().
 */
package com.youku.laifeng.livestudio.helper.redpacket;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.event.imareawidget.ImAreaEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.chatdata.BroadcastMessage;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.AnimatorHelper;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.giftshowwidget.ILuckMoneyPacketActivityV2;
import com.youku.laifeng.lib.diff.service.image.IImageCallback;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.livestudio.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LuckyPacketStateListener so the manager can drive the card. Dismissing the card hands
 * control back to the manager, which may show its small packet view.
 */
public class LuckMoneyPacketActivityV2 extends giftParticleHelperBaseActivity implements View.OnClickListener, LuckyPacketStateListener {
    /**
     * Each method first asks AndroidInstantRuntime.support about its id. If that returns true, the
     * method hands its arguments to this hook and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so every instance shares one click window. It starts at 0, which means the first rob
     * click is always accepted.
     */
    private static long lastClickTime;
    private ImageView closeButton;
    private LinearLayout mRootView;
    private TextView mTitle;
    /**
     * Base height of the packet card in pixels. start() passes it in, parseIntent defaults it to
     * 600, and it is reused for the portrait layout and the record screen.
     */
    private int mViewPagerHeight;
    private TextView nicknameView;
    private TextView delayTimeSummaryView;
    /**
     * Snapshot of the current packet. parseIntent sets it first, and every state change replaces
     * it through updateViewByState.
     */
    private LuckeyPacketUiInfoV2 uiInfo;
    private LinearLayout stateParentLayout;
    private TextView summaryView;
    private TextView statesSummaryView;
    private RelativeLayout packetParentLayout;
    private TextView linkSummaryView;
    private ImageView faceView;
    private ImageView robButton;
    private ILogin loginService;
    /**
     * Nulled after an explicit close, so all later lifecycle and event code must null-check it.
     */
    private RedPacketManager redPacketManager;
    /**
     * Read from the launch Intent and only forwarded to RedPacketRecordActivityV2.
     */
    private int roomType = 0;

    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "49305")) {
            $ipChange.ipc$dispatch("49305", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // On API 26 the requested orientation is left unset; on every other level the card is
        // locked to portrait.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.lf_ls_activity_luck_money_packet);
        this.loginService = (ILogin) ServiceLocator.getService(ILogin.class);
        StatusBarUtils.setTranslucentStatus(this);
        // initView must run before parseIntent, because parseIntent writes into the views it looks
        // up.
        initView();
        EventBus.getDefault().register(this);
        this.redPacketManager = RedPacketManager.getInstance();
        if (this.redPacketManager != null) {
            this.redPacketManager.setPacketActivityIsAlive(true);
            this.redPacketManager.registerLuckeyPacketUiListener(this);
        }
        // Runs after redPacketManager is assigned, so startStateCountdown inside parseIntent can
        // reach the manager.
        parseIntent(getIntent());
        applyFullscreenFlags();
        this.roomType = getIntent().getIntExtra("roomType", 0);
    }

    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange, "49308")) {
            $ipChange.ipc$dispatch("49308", new Object[]{this});
            return;
        }
        super.onResume();
        ((ILuckMoneyPacketActivityV2) ServiceLocator.getService(ILuckMoneyPacketActivityV2.class)).onResume(this);
        // Lets the manager know which activity instance is in the foreground.
        if (this.redPacketManager != null) {
            this.redPacketManager.onPacketActivityResume(this);
        }
    }

    protected void onPause() {
        if (AndroidInstantRuntime.support($ipChange, "49311")) {
            $ipChange.ipc$dispatch("49311", new Object[]{this});
            return;
        }
        super.onPause();
        ((ILuckMoneyPacketActivityV2) ServiceLocator.getService(ILuckMoneyPacketActivityV2.class)).onPause(this);
    }

    protected void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "49314")) {
            $ipChange.ipc$dispatch("49314", new Object[]{this});
            return;
        }
        // finish() normally unregisters first, so this guard only matters when the activity is
        // destroyed without finish() having run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        ((ILuckMoneyPacketActivityV2) ServiceLocator.getService(ILuckMoneyPacketActivityV2.class)).onDestroy();
    }

    /**
     * Any broadcast whose play status is false closes the card.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent responseEvent) {
        if (AndroidInstantRuntime.support($ipChange, "49316")) {
            $ipChange.ipc$dispatch("49316", new Object[]{this, responseEvent});
            return;
        }
        BroadcastMessage broadcastMessage = new BroadcastMessage(responseEvent.responseArgs);
        if (!broadcastMessage.getPlayStatus()) {
            finish();
        }
    }

    /**
     * Only two views are wired to this listener: the rob button and the close button.
     */
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "49320")) {
            $ipChange.ipc$dispatch("49320", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.imageview_packet_rob) {
            // A rob click is acted on only when it is outside the 2-second window and the packet
            // is in state 1, the only state in which updateViewByState shows the rob button.
            if (!isFastClick() && this.uiInfo.state == 1) {
                onRobClicked();
                return;
            }
        } else if (id == R.id.packet_close) {
            // dismissPacketView hides the card and finishes. The manager is then told to take the
            // packet from its list and dropped, so later callbacks skip it.
            dismissPacketView();
            if (this.redPacketManager != null) {
                this.redPacketManager.catRedPacketFromList();
                this.redPacketManager = null;
            }
        }
    }

    // Treats clicks within 2 seconds of the last accepted one as repeated clicks.
    public static synchronized boolean isFastClick() {
        // Worked example: with lastClickTime at 10000, a click at 11500 gives 1500 < 2000 and
        // returns true, leaving lastClickTime unchanged. A click at 12100 gives 2100 and returns
        // false, moving the window start to 12100. Rejected clicks do not extend the window.
        boolean z = false;
        synchronized (LuckMoneyPacketActivityV2.class) {
            if (AndroidInstantRuntime.support($ipChange, "49323")) {
                z = ((Boolean) $ipChange.ipc$dispatch("49323", new Object[0])).booleanValue();
            } else {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 2000) {
                    z = true;
                } else {
                    lastClickTime = currentTime;
                }
            }
        }
        return z;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (AndroidInstantRuntime.support($ipChange, "49327")) {
            $ipChange.ipc$dispatch("49327", new Object[]{this, newConfig});
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Only when returning to portrait (orientation 1) while the manager is not showing its
        // small packet view. Then the landscape system-UI flags are cleared and the card is pinned
        // below an 8 dp top margin.
        if (newConfig.orientation == 1 && this.redPacketManager != null && !this.redPacketManager.isLittlePacketViewShowing()) {
            if (Build.VERSION.SDK_INT >= 14) {
                this.mRootView.setSystemUiVisibility(0);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.packetParentLayout.getLayoutParams();
            params.topMargin = Utils.DpToPx(8.0f);
            params.gravity = 80;
            // Portrait height is the base height plus 35 dp. For example, with the default 600 px
            // it becomes 600 plus 35 dp converted to pixels.
            params.height = this.mViewPagerHeight + Utils.DpToPx(35.0f);
            this.packetParentLayout.setLayoutParams(params);
        }
    }

    public void finish() {
        if (AndroidInstantRuntime.support($ipChange, "49335")) {
            $ipChange.ipc$dispatch("49335", new Object[]{this});
            return;
        }
        // Listener and EventBus registrations made in onCreate are undone here; onDestroy undoes
        // only the EventBus one. That is why every exit path in this class ends in finish(). finish() can run several
        // times during one close, for example from dismissPacketView and again from
        // resumeOrHidePacketView.
        if (this.redPacketManager != null) {
            this.redPacketManager.setPacketActivityIsAlive(false);
        }
        WaitingProgressDialog.close();
        EventBus.getDefault().unregister(this);
        if (this.redPacketManager != null) {
            this.redPacketManager.unRegisterLuckeyPacketUiListener();
        }
        super.finish();
    }

    // In landscape, hides the system bars (immersive where supported).
    private void applyFullscreenFlags() {
        if (AndroidInstantRuntime.support($ipChange, "49339")) {
            $ipChange.ipc$dispatch("49339", new Object[]{this});
        } else if (getResources().getConfiguration().orientation != 2) {
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                this.mRootView.setSystemUiVisibility(5894);
            } else if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 19) {
                this.mRootView.setSystemUiVisibility(5380);
            }
        }
    }

    /**
     * Caches every view used by the rest of the class and loads the header image into packet_top
     * asynchronously. A failed load leaves the header without that background.
     */
    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "49341")) {
            $ipChange.ipc$dispatch("49341", new Object[]{this});
            return;
        }
        this.packetParentLayout = (RelativeLayout) findViewById(R.id.packet_parent);
        this.delayTimeSummaryView = (TextView) findViewById(R.id.packet_delay_time_summary);
        this.mTitle = (TextView) findViewById(R.id.packet_title);
        this.stateParentLayout = (LinearLayout) findViewById(R.id.packet_state_parent);
        this.summaryView = (TextView) findViewById(R.id.packet_summary);
        this.linkSummaryView = (TextView) findViewById(R.id.packet_link_summary);
        this.closeButton = (ImageView) findViewById(R.id.packet_close);
        this.mRootView = (LinearLayout) findViewById(R.id.lucky_packet_root_view);
        this.statesSummaryView = (TextView) findViewById(R.id.packet_states_summary);
        this.robButton = (ImageView) findViewById(R.id.imageview_packet_rob);
        this.nicknameView = (TextView) findViewById(R.id.lf_nickname_luckmoney_v2);
        this.faceView = (ImageView) findViewById(R.id.face);
        final ImageView topView = (ImageView) findViewById(R.id.packet_top);
        ((IImageFacotry) ServiceLocator.getService(IImageFacotry.class)).displayRectWithCallback("https://img.example/tfs/TB1M4RpExD1gK0jSZFsXXbldVXa-574-217.png", new IImageCallback() {
            // Runs after initView has returned. topView is captured as a final local so the
            // callback can still set its background.
            public void onSuccess(BitmapDrawable drawable) {
                if (!AndroidInstantRuntime.support($ipChange, "49181")) {
                    if (drawable != null) {
                        topView.setBackground(drawable);
                    }
                } else {
                    $ipChange.ipc$dispatch("49181", new Object[]{this, drawable});
                }
            }

            public void onFail() {
                if (AndroidInstantRuntime.support($ipChange, "49186")) {
                    $ipChange.ipc$dispatch("49186", new Object[]{this});
                }
            }
        });
        // The rob and close buttons both route to onClick.
        this.closeButton.setOnClickListener(this);
        this.robButton.setOnClickListener(this);
    }

    /**
     * resumeOrHidePacketView(false) already calls finish(). The second call here runs the same
     * unregister steps again on the already-finishing activity.
     */
    private void dismissPacketView() {
        if (AndroidInstantRuntime.support($ipChange, "49349")) {
            $ipChange.ipc$dispatch("49349", new Object[]{this});
            return;
        }
        resumeOrHidePacketView(false);
        finish();
    }

    /**
     * Reads the packet and height extras, sizes the card and shows it. It then paints the first
     * state, title, nickname, avatar and optional badge, and starts the manager's countdown.
     */
    private void parseIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "49353")) {
            $ipChange.ipc$dispatch("49353", new Object[]{this, intent});
            return;
        }
        if (intent != null) {
            this.uiInfo = (LuckeyPacketUiInfoV2) intent.getParcelableExtra("packetInfo");
            // Without the extra the height defaults to 600. With a null intent it stays 0 and
            // uiInfo stays null.
            this.mViewPagerHeight = intent.getIntExtra("packetParentViewHeight", 600);
        }
        // The height is written into the existing LayoutParams object without calling
        // setLayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.packetParentLayout.getLayoutParams();
        params.height = this.mViewPagerHeight;
        resumeOrHidePacketView(true);
        updateViewByState(this.uiInfo);
        this.linkSummaryView.setTextColor(-2212);
        this.linkSummaryView.setText(this.uiInfo.mTitleText);
        LogUtil.d("forzajuve", "showPacketView mInfo.aut = " + this.uiInfo.aut);
        // When aut is 0, a 12 by 12 dp icon is drawn to the right of the nickname with 4 dp
        // padding. Other values leave the nickname plain.
        if (this.uiInfo.aut == 0) {
            this.nicknameView.setCompoundDrawablePadding(Utils.DpToPx(4.0f));
            Drawable drawable = getResources().getDrawable(R.drawable.lf_bo_icon);
            drawable.setBounds(0, 0, Utils.DpToPx(12.0f), Utils.DpToPx(12.0f));
            this.nicknameView.setCompoundDrawables(null, null, drawable, null);
        }
        // The manager's countdown later calls onStateChanged and onUiChanged on this listener.
        if (this.redPacketManager != null) {
            this.redPacketManager.startStateCountdown();
        }
        this.nicknameView.setText(this.uiInfo.nickname);
        String url = this.uiInfo.eth;
        // A value starting with http, which includes https, is used as given. Anything else is
        // treated as a path and prefixed with the fixed image host.
        if (!this.uiInfo.eth.startsWith("http")) {
            url = "http://m1.images.example/" + this.uiInfo.eth;
        }
        // The avatar is loaded with a corner radius of 150 px and no margin.
        Phenix.instance().load(url).bitmapProcessors(new RoundedCornersBitmapProcessor(150, 0)).into(this.faceView);
    }

    /**
     * Launches the card from any Context. The extras' keys must match the ones parseIntent and
     * onCreate read.
     */
    public static void start(Context context, LuckeyPacketUiInfoV2 uiInfo, int viewPagerHeight, int roomType) {
        if (AndroidInstantRuntime.support($ipChange, "49358")) {
            $ipChange.ipc$dispatch("49358", new Object[]{context, uiInfo, Integer.valueOf(viewPagerHeight), Integer.valueOf(roomType)});
            return;
        }
        Intent intent = new Intent(context, LuckMoneyPacketActivityV2.class);
        intent.putExtra("packetInfo", uiInfo);
        intent.putExtra("roomType", roomType);
        intent.putExtra("packetParentViewHeight", viewPagerHeight);
        // Sets this class's loader on the extras so the Parcelable packet info can be unmarshalled
        // when parseIntent reads it.
        intent.setExtrasClassLoader(LuckMoneyPacketActivityV2.class.getClassLoader());
        context.startActivity(intent);
    }

    /**
     * Closes the card when the broadcaster stops streaming.
     */
    public void onEventMainThread(ViewerLiveEvents.StopSopCastEvent stopSopEvent) {
        if (AndroidInstantRuntime.support($ipChange, "49361")) {
            $ipChange.ipc$dispatch("49361", new Object[]{this, stopSopEvent});
            return;
        }
        LogUtil.d("luckActivity", "主播停播");
        finish();
    }

    /**
     * true fades the card in over 200 ms. false fades it out, lets the manager show its small
     * packet view and remove the packet from its list, then finishes.
     */
    public void resumeOrHidePacketView(boolean resume) {
        if (AndroidInstantRuntime.support($ipChange, "49363")) {
            $ipChange.ipc$dispatch("49363", new Object[]{this, Boolean.valueOf(resume)});
            return;
        }
        AnimatorHelper animatorHelper = new AnimatorHelper();
        if (resume) {
            animatorHelper.show(this.packetParentLayout, 200, 0);
            return;
        }
        animatorHelper.hide(this.packetParentLayout, 200, 0);
        if (this.redPacketManager != null) {
            // The small packet view is skipped only when the state text shows '已过期'. That text is
            // the stateText updateViewByState puts there for states 2 and 3.
            if (!"已过期".equals(this.statesSummaryView.getText().toString())) {
                this.redPacketManager.showLittleLuckeyPacketView();
            }
            // Runs even when the small view is skipped, so the packet leaves the manager's list on
            // every hide.
            this.redPacketManager.catRedPacketFromList();
        }
        finish();
    }

    /**
     * The back key (code 4) is consumed and ignored. The card can only be left through the close
     * button, a grab result or one of the closing events.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "49364")) {
            return ((Boolean) $ipChange.ipc$dispatch("49364", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        switch (keyCode) {
            case 4:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called by the manager when the packet changes state. Only for a reported state of 1 is the
     * time-left text also refreshed here.
     */
    @Override
    public void onStateChanged(int state, LuckeyPacketUiInfoV2 uiInfo) {
        if (AndroidInstantRuntime.support($ipChange, "49365")) {
            $ipChange.ipc$dispatch("49365", new Object[]{this, Integer.valueOf(state), uiInfo});
            return;
        }
        LogUtil.d("luckActivity", "onStateChanged uiInfo = " + uiInfo + ",state = " + state);
        updateViewByState(uiInfo);
        if (state == 1) {
            this.summaryView.setText(uiInfo.timeLeftText);
        }
    }

    /**
     * Called by the manager on each countdown tick to refresh the visible text without changing
     * layout.
     */
    @Override
    public void onUiChanged(LuckeyPacketUiInfoV2 uiInfo) {
        if (AndroidInstantRuntime.support($ipChange, "49366")) {
            $ipChange.ipc$dispatch("49366", new Object[]{this, uiInfo});
            return;
        }
        LogUtil.d("luckActivity", "mTimeLeft visable = " + this.summaryView.getVisibility() + ",mStateParent = " + this.stateParentLayout.getVisibility());
        LogUtil.d("luckActivity", "onUiChanged uiInfo = " + uiInfo);
        // State 0 refreshes the delay text and state 1 the time-left text. Other states change
        // nothing, because their views are hidden or fixed.
        if (uiInfo.state == 0) {
            this.delayTimeSummaryView.setText(uiInfo.delayTimeText);
        } else if (uiInfo.state == 1) {
            this.summaryView.setText(uiInfo.timeLeftText);
        }
    }

    /**
     * Stores the new snapshot and switches visibility: state 0 shows only the delay text, and
     * state 1 shows the state block and rob button. States 2 and 3 share one layout that shows
     * stateText and hides the rob button and time left. Any other state leaves the views as they
     * were.
     */
    private void updateViewByState(LuckeyPacketUiInfoV2 uiInfo) {
        if (AndroidInstantRuntime.support($ipChange, "49369")) {
            $ipChange.ipc$dispatch("49369", new Object[]{this, uiInfo});
            return;
        }
        this.uiInfo = uiInfo;
        if (this.uiInfo.state == 0) {
            LogUtil.d("luckActivity", "touch ~~~~~~~~~~~~~~~~!!!!");
            this.delayTimeSummaryView.setVisibility(0);
            this.stateParentLayout.setVisibility(8);
            this.robButton.setVisibility(8);
        } else if (this.uiInfo.state == 1) {
            // State 1 is the only branch that makes the card clickable.
            this.packetParentLayout.setClickable(true);
            this.delayTimeSummaryView.setVisibility(8);
            this.stateParentLayout.setVisibility(0);
            this.robButton.setVisibility(0);
            this.statesSummaryView.setVisibility(8);
        } else if (this.uiInfo.state == 2) {
            this.delayTimeSummaryView.setVisibility(8);
            this.statesSummaryView.setVisibility(0);
            this.stateParentLayout.setVisibility(0);
            this.robButton.setVisibility(8);
            this.statesSummaryView.setText(uiInfo.stateText);
            this.summaryView.setVisibility(8);
        } else if (this.uiInfo.state == 3) {
            this.delayTimeSummaryView.setVisibility(8);
            this.statesSummaryView.setVisibility(0);
            this.stateParentLayout.setVisibility(0);
            this.robButton.setVisibility(8);
            this.statesSummaryView.setText(uiInfo.stateText);
            this.summaryView.setVisibility(8);
        }
    }

    /**
     * Parses a grab reply (type 0) or a user-list reply (type 1) and routes it by the body's cd
     * code.
     */
    private void handleRespose(String responseArgs, int type) {
        if (AndroidInstantRuntime.support($ipChange, "49372")) {
            $ipChange.ipc$dispatch("49372", new Object[]{this, responseArgs, Integer.valueOf(type)});
            return;
        }
        try {
            JSONObject jsonobj = new JSONObject(responseArgs);
            JSONObject body = jsonobj.optJSONObject("body");
            // A missing cd reads as -2, which falls through to the manager's toast path.
            int cd = body.optInt("cd", -2);
            body.optInt("s");
            // When a grab reply carries s equal to 2, its sn is saved through
            // RedPacketManager.setLastSn.
            if (type == 0 && body.optInt("s", 0) == 2) {
                RedPacketManager.setLastSn(this, body.optString("sn"));
            }
            LogUtil.d("luckActivity", "handleRespose cd = " + cd);
            // cd 0 or -1 opens RedPacketRecordActivityV2 with the raw reply, packet id, type and
            // room type. In landscape it first posts an event asking the live room to switch to
            // portrait.
            if (cd == 0 || cd == -1) {
                if (getResources().getConfiguration().orientation == 2) {
                    EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
                }
                RedPacketRecordActivityV2.start(this, this.mViewPagerHeight, jsonobj.toString(), NumberUtil.valueOf(this.uiInfo.mId), type, this.roomType);
                dismissPacketView();
                // Coins are refreshed only for cd 0 on a grab reply. For example, cd -1, or any
                // user-list reply, skips UpdateCoinEvent.
                if (cd == 0 && type == 0) {
                    EventBus.getDefault().post(new LiveRoomEvents.UpdateCoinEvent());
                }
                finish();
                return;
            }
            // Every other cd is handed to the manager, which turns the code into a toast.
            if (this.redPacketManager != null) {
                this.redPacketManager.showRobRedPacketNoticeToast(cd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A share event grabs straight away, without the login check and the 2-second click window
     * that onRobClicked applies.
     */
    public void onEventMainThread(ImDownEvents.RedPacketShare share) {
        if (AndroidInstantRuntime.support($ipChange, "49376")) {
            $ipChange.ipc$dispatch("49376", new Object[]{this, share});
            return;
        }
        LogUtil.i("红包调试", LuckMoneyPacketActivityV2.class.getSimpleName() + share.args);
        grabRedPacket();
    }

    /**
     * A new broadcaster packet replaces this one, so the card closes.
     */
    public void onEventMainThread(LiveRoomEvents.NewAnchorRedPacketComing newAnchorRedPacket) {
        if (AndroidInstantRuntime.support($ipChange, "49381")) {
            $ipChange.ipc$dispatch("49381", new Object[]{this, newAnchorRedPacket});
            return;
        }
        LogUtil.d("luckActivity", "TOUCH NewAnchorRedPacketComing event");
        finish();
    }

    /**
     * Reached only from an accepted rob click in state 1.
     */
    private void onRobClicked() {
        if (AndroidInstantRuntime.support($ipChange, "49385")) {
            $ipChange.ipc$dispatch("49385", new Object[]{this});
        } else if (((ILogin) ServiceLocator.getService(ILogin.class)).needLogin(this, "page_laifengperliveroom")) {
            if (getResources().getConfiguration().orientation == 2) {
                EventBus.getDefault().post(new LiveRoomEvents.SetLiveRoomActivityToPortraitEvent());
            }
        } else {
            ((ILuckMoneyPacketActivityV2) ServiceLocator.getService(ILuckMoneyPacketActivityV2.class)).onEvent_COMMUNITY_CLICK_OPENRP(this);
            LogUtil.d("luckActivity", "开枪红包id = " + this.uiInfo.mId);
            grabRedPacket();
        }
    }

    /**
     * Shows a cancelable waiting dialog and sends one GrabRedpack message. Its reply comes back as
     * GrabRedPackResponseEvent.
     */
    private void grabRedPacket() {
        if (AndroidInstantRuntime.support($ipChange, "49388")) {
            $ipChange.ipc$dispatch("49388", new Object[]{this});
            return;
        }
        try {
            // The waiting dialog is closed in the GrabRedPackResponseEvent handler, including on
            // timeout, or when the activity finishes.
            WaitingProgressDialog.show(this, "正在抢红包...", true, true);
            // The same name is used both to obtain the sid and as the message name passed to
            // sendUp.
            String messageName = "GrabRedpack";
            String sid = SocketIOClient.getInstance().getSid(messageName);
            JSONObject args_obj = new JSONObject();
            args_obj.put("_sid", sid);
            // r carries the packet id from the current snapshot.
            args_obj.put("r", this.uiInfo.mId);
            System.out.println("----------------args_obj------->>" + args_obj.toString());
            SocketIOClient.getInstance().sendUp(sid, messageName, args_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs. A new Intent does not reparse the packet, so the card keeps showing the first
     * one.
     */
    protected void onNewIntent(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "49398")) {
            $ipChange.ipc$dispatch("49398", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        LogUtil.d("luckdebug", "touch LuckMoneyPacketActivity onNewIntent");
    }

    /**
     * The user-list reply is routed through handleRespose as type 1. Unlike the grab reply, it
     * does not close the waiting dialog.
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackUserListResponseEvent responseEvent) {
        if (AndroidInstantRuntime.support($ipChange, "49407")) {
            $ipChange.ipc$dispatch("49407", new Object[]{this, responseEvent});
        } else if (!AppContext.ignoreRedPacketResponse) {
            // A timeout only shows a toast and keeps the card open.
            if (responseEvent.isTimeOut) {
                ToastUtil.showToast(getApplicationContext(), "请求超时");
                return;
            }
            try {
                String responseArgs = responseEvent.responseArgs;
                handleRespose(responseArgs, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaving the live room closes the card.
     */
    public void onEventMainThread(LiveRoomEvents.LiveRoomExitEvent liveRoomExitEvent) {
        if (AndroidInstantRuntime.support($ipChange, "49411")) {
            $ipChange.ipc$dispatch("49411", new Object[]{this, liveRoomExitEvent});
            return;
        }
        finish();
    }

    /**
     * Uses RedPacketManager.getInstance() rather than the field, so it still works after a close
     * has nulled redPacketManager.
     */
    public void onEventMainThread(ImAreaEvents.RequestRedPacketEvent requestRedPacketEvent) {
        if (AndroidInstantRuntime.support($ipChange, "49416")) {
            $ipChange.ipc$dispatch("49416", new Object[]{this, requestRedPacketEvent});
            return;
        }
        LogUtil.i("luckActivity", "ImAreaEvents.RequestRedPacketEvent");
        if (RedPacketManager.getInstance() != null) {
            RedPacketManager.getInstance().requestRedPacket(requestRedPacketEvent.id);
        }
    }

    /**
     * The grab reply closes the waiting dialog before checking for timeout, so the dialog never
     * outlives a reply that is not ignored.
     */
    public void onEventMainThread(ImUpDownEvents.GrabRedPackResponseEvent responseEvent) {
        if (AndroidInstantRuntime.support($ipChange, "49418")) {
            $ipChange.ipc$dispatch("49418", new Object[]{this, responseEvent});
        } else if (!AppContext.ignoreRedPacketResponse) {
            LogUtil.d("luckActivity", "抢红包结果来了");
            WaitingProgressDialog.close();
            if (responseEvent.isTimeOut) {
                ToastUtil.showToast(getApplicationContext(), "数据超时了");
                return;
            }
            try {
                String responseArgs = responseEvent.responseArgs;
                // Marks the manager before handleRespose, which may open the record screen.
                if (this.redPacketManager != null) {
                    this.redPacketManager.setDirectIntentDetail(true);
                }
                handleRespose(responseArgs, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards results to the service so it can handle any screen it started.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support($ipChange, "49483")) {
            $ipChange.ipc$dispatch("49483", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        ((ILuckMoneyPacketActivityV2) ServiceLocator.getService(ILuckMoneyPacketActivityV2.class)).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * An external dismiss takes the same path as the close button: the card is dismissed, the
     * packet is taken from the list and the manager reference is dropped.
     */
    public void onEventMainThread(RedPacketManager.DismissBigRedPacketUiEvent dismissBigRedPacketUi) {
        if (AndroidInstantRuntime.support($ipChange, "49488")) {
            $ipChange.ipc$dispatch("49488", new Object[]{this, dismissBigRedPacketUi});
            return;
        }
        LogUtil.d("luckActivity", "touch DismissBigRedPacketUi event");
        dismissPacketView();
        if (this.redPacketManager != null) {
            this.redPacketManager.catRedPacketFromList();
            this.redPacketManager = null;
        }
    }
}
