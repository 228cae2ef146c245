/*
 * Shows the viewer's consumption level and activity level as two circular progress bars with rank
 * text, and fills them from a socket request/reply exchange. getLevel sends a GoldExpUser and/or
 * ActiveLevelGet request through SocketIOClient for each level not yet loaded. Replies arrive as
 * ImUpDownEvents and are parsed into the private beans, which then drive refreshGoldLevelView or
 * refreshActiveLevelView. Server pushes (ImDownEvents) replace only the rs part of a bean and can
 * show a level-up toast. Tapping a bar toggles a popup whose text is built from the same bean, and
 * tapping the rank link opens a ranking activity.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago.medals.MedalsConfig;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own three clickable children and receives bus events only
 * while it is attached to a window.
 */
public class ViewCommunityLevelV2 extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "ViewCommunityLevelV2";

    /**
     * Passed as the ACTOR_ID extra when the ranking screen is opened; it stays empty until
     * setActorId is called.
     */
    private String mActorId = "";

    /* 消费等级 */
    private CircularProgressbar mCostLevelProgressbar;
    private TextView mCostRankText;

    /* 活跃等级 */
    private CircularProgressbar mActiveLevelProgressbar;
    private TextView mActiveLevelText;
    private TextView mActiveRankText;

    private TextView mCommunityWhatIsView;
    private TextView mGotoLevelRankLayout;

    /**
     * Both beans stay null until the first reply or push for that level is parsed, and the popup
     * methods return early while they are null.
     */
    private BeanGoldLevel mGoldLevel = null;
    private BeanActiveLevel mActiveLevel = null;
    /**
     * These flags are set on a successful reply and cleared on a timeout or by
     * resetLevelInitStatus, so getLevel asks again only for levels that have not loaded.
     */
    private boolean isGoldLevelInit = false;
    private boolean isActiveLevelInit = false;

    private ArrowTiedPopupWindow mCostLevelPopupWindow;
    private ArrowTiedPopupWindow mActiveLevelPopupWindow;

    /**
     * Only stored and forwarded as the ViewPagerHeight extra when the ranking screen is opened.
     */
    private int mViewPagerHeight;

    public ViewCommunityLevelV2(Context context) {
        super(context);
        initView(context);
    }
    
    public ViewCommunityLevelV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public ViewCommunityLevelV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    public void setViewPagerHeight(int viewPagerHeight) {
        this.mViewPagerHeight = viewPagerHeight;
    }

    /**
     * Inflates the layout into this view, so every findViewById below depends on those ids
     * existing in lf_view_tab_commnuity_level. It also wires the clicks and creates both popups
     * once, so later clicks only refill and show them.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.lf_view_tab_commnuity_level, this, true);
        mGotoLevelRankLayout = (TextView) findViewById(R.id.community_level_rank_goto);
        mGotoLevelRankLayout.setOnClickListener(this);

        /*消费等级*/
        mCostLevelProgressbar = (CircularProgressbar) findViewById(R.id.progress_bar_cost_level);
        mCostLevelProgressbar.setStyle(2);
        mCostLevelProgressbar.hideLevelPrompt();
        mCostLevelProgressbar.setOnClickListener(this);
        mCostRankText = (TextView) findViewById(R.id.tv_cost_rank_text);
        /*活跃等级*/
        mActiveLevelProgressbar = (CircularProgressbar) findViewById(R.id.progress_bar_active_level);
        mActiveLevelProgressbar.setStyle(2);
        mActiveLevelProgressbar.hideLevelPrompt();
        mActiveLevelProgressbar.setOnClickListener(this);

        // The same LayoutParams instance is passed to both bars, sizing each level icon at 15.75
        // by 12 dp with a 2.25 dp left gap.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.DpToPx(15.75f), Utils.DpToPx(12f));
        lp.leftMargin = Utils.DpToPx(2.25f);
        mCostLevelProgressbar.setLevelIconParams(lp);
        mActiveLevelProgressbar.setLevelIconParams(lp);

        mActiveLevelText = (TextView) findViewById(R.id.tv_active_level_text);
        mActiveRankText = (TextView) findViewById(R.id.tv_active_rank_text);

        initCostLevelPopupWindow();
        initActiveLevelPopupWindow();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyLog.d(TAG, "onAttachedToWindow");
        // Registration follows attachment, so replies or pushes that arrive while the view is
        // detached are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyLog.d(TAG, "onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
    }

    public void setActorId(String actorId) {
        mActorId = actorId;
    }

    /** The room and its guards, as the community page of livehouse_new hands them on; kept, nothing reads them here. */
    private com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo mRoomInfo;
    private java.util.List<com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel> mGuardGodList;

    public void setRoomInfo(com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    public void setGuardGodList(java.util.List<com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel> guardGodList) {
        mGuardGodList = guardGodList;
    }

    /**
     * Sends one request per level that has not been marked as loaded. Calling it again before a
     * reply arrives sends the request again, because the flags change only when the reply or
     * timeout event comes back.
     */
    public void getLevel() {
        if (!isGoldLevelInit) {
            getGoldLevel();
        }
        if (!isActiveLevelInit) {
            getActiveLevel();
        }
    }

    /**
     * Clearing both flags makes the next getLevel fetch both levels again.
     */
    public void resetLevelInitStatus() {
        isGoldLevelInit = false;
        isActiveLevelInit = false;
    }

    /**
     * Sends a request that carries only the session id. The reply is matched by the "GoldExpUser"
     * method and handled in onEventMainThread(GoldExpUserEvent), and a JSON failure is printed and
     * nothing is sent.
     */
    private void getGoldLevel() {
        try {
            JSONObject request = new JSONObject();
            String method = "GoldExpUser";
            // The sid is obtained for this method name and is used both inside the body and as the
            // first argument to sendUp.
            String sid = SocketIOClient.getInstance().getSid(method);
            request.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, method, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as getGoldLevel, but uses the "ActiveLevelGet" method, whose reply comes
     * back as ActiveLevelGetEvent.
     */
    private void getActiveLevel() {
        try {
            JSONObject request = new JSONObject();
            String method = "ActiveLevelGet";
            String sid = SocketIOClient.getInstance().getSid(method);
            request.put("_sid", sid);
            SocketIOClient.getInstance().sendUp(sid, method, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares ids, so the three clickable children need distinct ids in the layout.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == mGotoLevelRankLayout.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            Intent intent = new Intent("com.youku.crazytogether.app.modules.livehouse.parts.interactive.LevelRankActivity");
            intent.putExtra("ACTOR_ID", mActorId);
            intent.putExtra("ViewPagerHeight", mViewPagerHeight);
            // The activity is started from the application context rather than an Activity, and
            // Android then requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LFBaseWidget.getApplicationContext().startActivity(intent);
        } else if (view.getId() == mCostLevelProgressbar.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            // A second tap on the bar while its popup is open closes the popup instead of
            // rebuilding it.
            if (mCostLevelPopupWindow != null && mCostLevelPopupWindow.isShowing()) {
                mCostLevelPopupWindow.dismiss();
            } else {
                showCostLevelPopupWindow();
            }
        } else if (view.getId() == mActiveLevelProgressbar.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            if (mActiveLevelPopupWindow != null && mActiveLevelPopupWindow.isShowing()) {
                mActiveLevelPopupWindow.dismiss();
            } else {
                showActiveLevelPopupWindow();
            }
        }
    }

    // 处理progressbar点击事件
    private void showCostLevelPopupWindow() {
        // The popup does nothing until a GoldExpUser reply or update has been parsed.
        if (mGoldLevel == null) {
            return;
        }
        // When no user is logged in, the hint to log in is shown whatever the bean holds.
        if (isLogin()) {
            // 已登录
            if (mGoldLevel.rs.ue > 0L) {
                // 本人经验达到本级最大经验则显示已达到当前最高级别
                if (mGoldLevel.rs.ue - mGoldLevel.rs.ee >= 0L) {
                    // The same popup object is reused across taps, and the progress branch fills
                    // it with HTML text. The plain-text branches therefore set the char text to
                    // null before calling setText.
                    mCostLevelPopupWindow.setCharText(null, 15);
                    mCostLevelPopupWindow.setText("已达到当前最高级别", 
                            R.color.lf_color_white, 15);
                } else {
                    // A level whose span is a single point (ee − se = 1) is also reported as the
                    // top level.
                    if (mGoldLevel.rs.ee - mGoldLevel.rs.se == 1L) {
                        mCostLevelPopupWindow.setCharText(null, 15);
                        mCostLevelPopupWindow.setText("已达到当前最高级别", 
                                R.color.lf_color_white, 15);
                    } else {
                        // 处理progressbar点击事件（ue>0且ue-ee的最小值为-1）
                        long ePercentage = (mGoldLevel.rs.ue - mGoldLevel.rs.se);
                        long ePercentageMax = mGoldLevel.rs.ee - mGoldLevel.rs.se;

                        // The remaining amount is (ee − se) − (ue − se), which equals ee − ue. For
                        // example, with se=100, ee=200 and ue=150 the result is 50, to reach level
                        // ul+1.
                        long ePercentageback = ePercentageMax - ePercentage;
                        // The string resource gets two arguments, the remaining amount and the
                        // "消费LV" label for the next level, and the result is parsed as HTML.
                        String format = String.format(getResources().getString(R.string.tab_community_level_cost_pop_text), String.valueOf(ePercentageback), "消费LV"
                                + (mGoldLevel.rs.ul + 1));
                        mCostLevelPopupWindow.setCharText(Html.fromHtml(format), 15);
                    }
                }
                mCostLevelPopupWindow.setEdge(80, 0, 80, 0);
            } else {
                // 消费0
                mCostLevelPopupWindow.setCharText(null, 15);
                mCostLevelPopupWindow.setText("消费星币点亮你的消费等级", R.color.lf_color_white, 15);
                mCostLevelPopupWindow.setEdge(80, 0, 80, 0);
            }
        } else {
            // 未登录
            mCostLevelPopupWindow.setCharText(null, 15);
            mCostLevelPopupWindow.setText("登录开启你的消费等级", R.color.lf_color_white, 15);
            mCostLevelPopupWindow.setEdge(80, 0, 80, 0);
        }
        Rect rect = new Rect();
        mCostLevelProgressbar.getLocalVisibleRect(rect);
        // getLocalVisibleRect gives the bar's visible part in its own coordinates, so a top of 30
        // or more means the upper part is clipped. In that case the popup is tied below the bar
        // rather than above it.
        if (rect.top < 30) {
            mCostLevelPopupWindow.setTiedView(mCostLevelProgressbar, ArrowTiedPopupWindow.TiedDirection.TOP);
        } else {
            mCostLevelPopupWindow.setTiedView(mCostLevelProgressbar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
        }
        mCostLevelPopupWindow.show();
    }

    /**
     * Both popups are built the same way with the same background colour and padding, and differ
     * only in the arrow position argument, 0.2f here against 0.8f.
     */
    private void initCostLevelPopupWindow() {
        mCostLevelPopupWindow = new ArrowTiedPopupWindow(getContext());
        mCostLevelPopupWindow.setBackground(R.color.lf_color_B2414141, 5f, 10, 12);
        mCostLevelPopupWindow.setArrow(R.color.lf_color_B2414141, 0.2f, ArrowPopupWindow.ArrowSize.SMALL);
        mCostLevelPopupWindow.setOutsideTouchable(true);
        mCostLevelPopupWindow.setFocusable(true);
        mCostLevelPopupWindow.setTouchable(true);
    }

    private void initActiveLevelPopupWindow() {
        mActiveLevelPopupWindow = new ArrowTiedPopupWindow(getContext());
        mActiveLevelPopupWindow.setBackground(R.color.lf_color_B2414141, 5f, 10, 12);
        mActiveLevelPopupWindow.setArrow(R.color.lf_color_B2414141, 0.8f, ArrowPopupWindow.ArrowSize.SMALL);
        mActiveLevelPopupWindow.setOutsideTouchable(true);
        mActiveLevelPopupWindow.setFocusable(true);
        mActiveLevelPopupWindow.setTouchable(true);
    }

    // 处理progressbar点击事件
    private void showActiveLevelPopupWindow() {
        // The popup does nothing until an ActiveLevelGet reply or update has been parsed.
        if (mActiveLevel == null) {
            return;
        }
        // The popup follows the same steps as the consumption popup, but it is gated on isF == 1
        // (following) instead of on login.
        if (mActiveLevel.rs.isF == 1) {

            if (mActiveLevel.rs.ue > 0L) {
                if (mActiveLevel.rs.ue - mActiveLevel.rs.ee >= 0L) {
                    mActiveLevelPopupWindow.setCharText(null, 15);
                    mActiveLevelPopupWindow.setText("已达到当前最高级别", 
                            R.color.lf_color_white, 15);
                } else {
                    if (mActiveLevel.rs.ee - mActiveLevel.rs.se == 1L) {
                        mActiveLevelPopupWindow.setCharText(null, 15);
                        mActiveLevelPopupWindow.setText("已达到当前最高级别", 
                                R.color.lf_color_white, 15);
                    } else {
                        // 处理progressbar点击事件（ue>0且ue-ee的最小值为-1）
                        long ePercentage = (mActiveLevel.rs.ue - mActiveLevel.rs.se);
                        long ePercentageMax = mActiveLevel.rs.ee - mActiveLevel.rs.se;

                        long ePercentageback = ePercentageMax - ePercentage;
                        // The next-level label combines the stage name for ns from
                        // ActiveStageDictionaryV2 with "LV" and ul+1. The ns value is cast to int
                        // before the lookup.
                        String format = String.format(getResources().getString(R.string.tab_community_level_active_pop_text), String.valueOf(ePercentageback), ActiveStageDictionaryV2
                                .getInstance().getActiveStage((int) mActiveLevel.rs.ns)
                                + "LV" + (mActiveLevel.rs.ul + 1));
                        mActiveLevelPopupWindow.setCharText(Html.fromHtml(format), 15);
                    }
                }
                mActiveLevelPopupWindow.setEdge(80, 0, 80, 0);
            } else {
                // 活跃经验0
                mActiveLevelPopupWindow.setCharText(null, 15);
                // This case is reached when the user is following but has no activity experience
                // yet (ue is 0 or less).
                mActiveLevelPopupWindow.setText("做任务点亮你的活跃等级", R.color.lf_color_white, 15);
                mActiveLevelPopupWindow.setEdge(80, 0, 80, 0);
            }
        } else {
            // 未关注
            mActiveLevelPopupWindow.setCharText(null, 15);
            mActiveLevelPopupWindow.setText("关注播客开启你的活跃等级", R.color.lf_color_white, 15);
            mActiveLevelPopupWindow.setEdge(80, 0, 80, 0);
        }
        Rect rect = new Rect();
        mActiveLevelProgressbar.getLocalVisibleRect(rect);
        if (rect.top < 30) {
            mActiveLevelPopupWindow.setTiedView(mActiveLevelProgressbar, ArrowTiedPopupWindow.TiedDirection.TOP);
        } else {
            mActiveLevelPopupWindow.setTiedView(mActiveLevelProgressbar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
        }
        mActiveLevelPopupWindow.show();
    }

    /**
     * Handles the reply to the GoldExpUser request on the main thread. A timeout leaves the flag
     * false, so the next getLevel retries.
     */
    public void onEventMainThread(ImUpDownEvents.GoldExpUserEvent event) {
        if (event.isTimeOut) {
            isGoldLevelInit = false;
            MyLog.i(TAG, "GoldExpUserEvent[]>>time out YES");
        } else {
            // The flag is set before parsing, so a reply that then fails to parse still counts as
            // loaded.
            isGoldLevelInit = true;
            try {
                JSONObject jsonObject = new JSONObject(event.getResponseArgs());
                JSONObject body = jsonObject.optJSONObject("body");
                // The whole body, with _sid, cd, m and rs, is mapped onto BeanGoldLevel, and the
                // view is only refreshed after that succeeds.
                mGoldLevel = FastJsonTools.deserialize(body.toString(), BeanGoldLevel.class);
                refreshGoldLevelView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a pushed update. It replaces only rs, creating the outer bean if no reply has
     * arrived yet, and it never changes isGoldLevelInit.
     */
    public void onEventMainThread(ImDownEvents.GoldExpUserUpdateEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.responseArgs);
            JSONObject body = jsonObject.optJSONObject("body");
            BeanGoldLevelResponse rearth = FastJsonTools.deserialize(body.toString(), BeanGoldLevelResponse.class);
            if (mGoldLevel == null) {
                mGoldLevel = new BeanGoldLevel();
            }
            mGoldLevel.rs = rearth;
            // A toast shows only when the new level ul is above the level before the upgrade, ulb,
            // and it names the new level.
            if (mGoldLevel.rs.ul > mGoldLevel.rs.ulb) {
                ToastUtil.showToast(getContext(), "恭喜升级到消费LV" + mGoldLevel.rs.ul);
            }
            refreshGoldLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mGoldLevel to be non-null. Both callers assign it just before calling this method.
     */
    private void refreshGoldLevelView() {
        if (isLogin()) {
            if (mGoldLevel.rs.ue > 0L) {
                // Picks the bar's fill on a 0 to 1000 scale. Experience at or above the level's
                // maximum (ue ≥ ee), or a one-point span, fills the bar to 1000.
                if (mGoldLevel.rs.ue - mGoldLevel.rs.ee >= 0L) {
                    mCostLevelProgressbar.loadProgressbar(1000);
                } else {
                    if (mGoldLevel.rs.ee - mGoldLevel.rs.se == 1L) {
                        mCostLevelProgressbar.loadProgressbar(1000);
                    } else {
                        // progressbar（ue>0且ue-ee的最小值为-1,分子不可能为0）
                        long ePercentage = (mGoldLevel.rs.ue - mGoldLevel.rs.se);
                        long ePercentageMax = mGoldLevel.rs.ee - mGoldLevel.rs.se;
                        if (ePercentageMax != 0) {
                            // The fill is (ue − se) × 1000 / (ee − se), using integer division
                            // before the cast. For example, se=100, ee=200 and ue=150 give
                            // 50×1000/100 = 500. A zero span skips the call and leaves the bar as
                            // it was.
                            int progressbarValue = (int) (ePercentage * 1000 / ePercentageMax);
                            mCostLevelProgressbar.loadProgressbar(progressbarValue);
                        }
                    }
                }

                // The bar style depends on whether ul is above 0, and the zero-experience and
                // logged-out cases both use style 2.
                if (mGoldLevel.rs.ul > 0L) {
                    mCostLevelProgressbar.setStyle(3);
                } else {
                    mCostLevelProgressbar.setStyle(4);
                }
            } else {
                mCostLevelProgressbar.setStyle(2);
            }

            // Only ranks from 1 to 100 are shown as "第N名". Zero, negative or larger ranks all show
            // "100+".
            if (mGoldLevel.rs.rk > 0L && mGoldLevel.rs.rk <= 100) {
                mCostRankText.setText("第" + mGoldLevel.rs.rk + "名");
            } else {
                mCostRankText.setText("100+");
            }
        } else {
            // 未登录
            mCostLevelProgressbar.setStyle(2);
            mCostRankText.setText("登录开启");
        }

        // The medal icon is set from mi in every case, including when no user is logged in.
        String url = MedalsConfig.getInstance().getAllMedalUrl(mGoldLevel.rs.mi);
        mCostLevelProgressbar.setLevelIcon(url);

    }

    /**
     * Handles the ActiveLevelGet reply in the same way as the GoldExpUser reply. A timeout leaves
     * the flag false, and success sets it before parsing.
     */
    public void onEventMainThread(ImUpDownEvents.ActiveLevelGetEvent event) {
        if (event.isTimeOut) {
            isActiveLevelInit = false;
            MyLog.i(TAG, "ActiveLevelGetEvent[]>>time out YES");
        } else {
            isActiveLevelInit = true;
            try {
                JSONObject jsonObject = new JSONObject(event.responseArgs);
                JSONObject body = jsonObject.optJSONObject("body");
                mActiveLevel = FastJsonTools.deserialize(body.toString(), BeanActiveLevel.class);
                refreshActiveLevelView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a pushed activity update in the same way as the consumption push: it replaces only
     * rs and leaves isActiveLevelInit unchanged.
     */
    public void onEventMainThread(ImDownEvents.ActiveLevelUpdateEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.responseArgs);
            JSONObject body = jsonObject.optJSONObject("body");
            BeanActiveLevelResponse rearth = FastJsonTools.deserialize(body.toString(), BeanActiveLevelResponse.class);
            if (mActiveLevel == null) {
                mActiveLevel = new BeanActiveLevel();
            }
            mActiveLevel.rs = rearth;
            // The level-up toast fires when ul rises above ulb. Unlike the consumption toast, it
            // does not include the level number.
            if (mActiveLevel.rs.ul > mActiveLevel.rs.ulb) {
                ToastUtil.showToast(getContext(), "恭喜你升级到活跃");
            }
            refreshActiveLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mActiveLevel to be non-null. It has the same shape as refreshGoldLevelView, but it
     * is gated on the follow flag isF and uses styles 1 and 5.
     */
    private void refreshActiveLevelView() {
        if (mActiveLevel.rs.isF == 1 ) {

            if (mActiveLevel.rs.ue > 0L) {
                if (mActiveLevel.rs.ue - mActiveLevel.rs.ee >= 0L) {
                    mActiveLevelProgressbar.loadProgressbar(1000);
                } else {
                    if (mActiveLevel.rs.ee - mActiveLevel.rs.se == 1L) {
                        mActiveLevelProgressbar.loadProgressbar(1000);
                    }else {
                        // progressbar（ue>0且ue-ee的最小值为-1,分子不可能为0）
                        long ePercentage = (mActiveLevel.rs.ue - mActiveLevel.rs.se);
                        long ePercentageMax = mActiveLevel.rs.ee - mActiveLevel.rs.se;
                        // This uses the same 0 to 1000 scale and formula as refreshGoldLevelView;
                        // a zero divisor keeps the progress the bar already had.
                        if (ePercentageMax != 0) {
                            int progressbarValue = (int) (ePercentage * 1000 / ePercentageMax);
                            mActiveLevelProgressbar.loadProgressbar(progressbarValue);
                        }
                    }
                }
                // The bar style depends on whether ul is above 0, and both the zero-experience and
                // not-following cases use style 2.
                if (mActiveLevel.rs.ul > 0L) {
                    mActiveLevelProgressbar.setStyle(1);
                } else {
                    mActiveLevelProgressbar.setStyle(5);
                }
            } else {
                mActiveLevelProgressbar.setStyle(2);
            }

            // Applies the same rule as the consumption rank: only 1 to 100 are shown as a place,
            // and anything else shows "100+".
            if (mActiveLevel.rs.rk > 0L && mActiveLevel.rs.rk <= 100) {
                mActiveRankText.setText("第" + mActiveLevel.rs.rk + "名");
            } else {
                mActiveRankText.setText("100+");
            }
        } else {
            mActiveLevelProgressbar.setStyle(2);
            mActiveRankText.setText("关注开启");
        }

        // 设置活跃等级详细（服务器返回-1代表默认）
        if (mActiveLevel.rs.us != -1L) {
            // The current stage name comes from us, cast to int for the lookup. Any value other
            // than −1 is looked up directly, and −1 uses the dictionary's first-index entry.
            mActiveLevelText.setText(ActiveStageDictionaryV2.getInstance().getActiveStage((int) mActiveLevel.rs.us));
        } else {
            mActiveLevelText.setText(ActiveStageDictionaryV2.getInstance().getActiveStateByFirstIndex());
        }
        // The activity medal icon is set from mi whether or not the user is following.
        String url = MedalsConfig.getInstance().getAllMedalUrl(mActiveLevel.rs.mi);
        mActiveLevelProgressbar.setLevelIcon(url);

    }

    /**
     * Reads the stored login record through the application context. A user counts as logged in
     * only when a record exists and its mUserType is 2.
     */
    private boolean isLogin() {
        LoginDBInfo.UserInfo isLogined = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        if (isLogined != null && isLogined.mUserType == 2) {
            // 已登录
            return true;
        }
        return false;
    }

    /**
     * FastJsonTools maps the whole reply body onto this bean. Only rs is read in this view.
     */
    private static class BeanGoldLevel implements Serializable {
        public String _sid = "";
        public int cd = 0;
        public String m = "";
        /**
         * The default rs has all counters at 0. A bean that FastJsonTools leaves without rs
         * therefore takes the zero-experience branches instead of failing.
         */
        public BeanGoldLevelResponse rs = new BeanGoldLevelResponse();

        public BeanGoldLevel() {}
    }

    /**
     * All experience values are long. The progress and remaining-amount formulas subtract se from
     * ue and ee, and they rely on se ≤ ue < ee for an in-range fill.
     */
    private static class BeanGoldLevelResponse implements Serializable {
        public String ln = "";// 消费等级名称
        public long ee = 0L; // 本级经验(本级最大经验)
        public long se = 0L; // 上一级经验（本级最小经验）
        public long ul = 0L; // 消费等级
        public long ue = 0L; // 本人经验
        public long mi = 0L; // 勋章ID
        public long rk = 0L; // 排名
        public long ulb = 0L; // 升级前的消费等级
        public String nn = ""; // 用户nickname

        public BeanGoldLevelResponse() {}
    }

    /**
     * Has the same envelope as BeanGoldLevel, wrapping the activity response.
     */
    private static class BeanActiveLevel implements Serializable {
        public String _sid = "";
        public int cd = 0;
        public String m = "";
        public BeanActiveLevelResponse rs = new BeanActiveLevelResponse();

        public BeanActiveLevel() {}
    }

    /**
     * Extends the consumption fields with isF, which gates the activity display, and with two
     * stage values: us names the current stage and ns names the next.
     */
    private static class BeanActiveLevelResponse implements Serializable {
        public int isF = 0;// 是否关注1:是,0:否
        public String ln = "";
        public String sn = "";
        public long ee = 0L; // 本级经验(本级最大经验)
        public long ul = 0L; // 活跃等级
        public long ns = 0L; // 下一级的活跃阶段
        public long ue = 0L; // 本人经验
        public long rk = 0L; // 排名
        public long us = 0L; // 当前活跃阶段
        public long se = 0L; // 上一级经验（本级最小经验）
        public long mi = 0L; // 勋章ID
        public long ulb = 0L; // 升级前的活跃等级

        public BeanActiveLevelResponse() {}
    }
    
}
