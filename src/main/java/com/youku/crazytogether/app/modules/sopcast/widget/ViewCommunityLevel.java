/*
 * Shows two circular level gauges with rank labels, one fed by GoldExpUser data and one by
 * ActiveLevelGet data, and opens an arrow popup describing progress when a gauge or its label is
 * tapped. getLevel sends the requests through the shared SocketIOClient. Replies and pushed
 * updates arrive as EventBus events on the main thread, are parsed into the private bean classes
 * held in goldLevel and activeLevel, and are redrawn by updateGoldLevelView or
 * updateActiveLevelView. The popup methods read the same beans, so they stay silent until data
 * exists. The view registers with EventBus when attached, and its owner must call
 * unregisterEventBus to undo that.
 */
package com.youku.crazytogether.app.modules.sopcast.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImUpDownEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.utils.ActiveStageDictionaryV2;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.view.CircularProgressbar;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.user.account.AccountManager;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so all tappable children share one onClick that tells them
 * apart by view id.
 */
public class ViewCommunityLevel extends LinearLayout implements View.OnClickListener {
    private TextView backButton;
    private RelativeLayout rankLayout;
    private CircularProgressbar goldProgressBar;
    private CircularProgressbar activeProgressBar;
    private TextView goldRankText;
    private TextView activeRankText;
    private ArrowTiedPopupWindow goldPopup;
    private ArrowTiedPopupWindow activePopup;

    /**
     * Set by setActorId and only placed into the rank screen intent in onClick.
     */
    private String actorId = "";

    /**
     * Null until the first reply or update event is parsed; the popups return early while it is
     * null.
     */
    private BeanGoldLevel goldLevel = null;
    private BeanActiveLevel activeLevel = null;

    /**
     * Each flag turns true on a non-timeout reply and back to false on a timeout or
     * resetLoadState; getLevel requests only the kinds whose flag is false.
     */
    private boolean goldLoaded = false;
    private boolean activeLoaded = false;

    private int viewPagerHeight;

    public ViewCommunityLevel(Context context) {
        super(context);
        initViews(context);
    }

    public ViewCommunityLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViewCommunityLevel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setViewPagerHeight(int viewPagerHeight) {
        this.viewPagerHeight = viewPagerHeight;
    }

    /**
     * Inflates the layout into this view and wires both gauges and both rank labels to onClick.
     * Both popups are built once here and reused on every tap.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tab_commnuity_level, this, true);
        goldProgressBar = (CircularProgressbar) findViewById(R.id.progress_bar_cost_level);
        // Style 2 is also what the update methods apply when there is no level to show, so the
        // gauges look the same before the first reply arrives.
        goldProgressBar.setStyle(2);
        goldProgressBar.setLevelPrompt(getResources().getString(R.string.tab_community_level_cost));
        goldProgressBar.setOnClickListener(this);
        goldRankText = (TextView) findViewById(R.id.tv_cost_rank_text);
        goldRankText.setOnClickListener(this);
        activeProgressBar = (CircularProgressbar) findViewById(R.id.progress_bar_active_level);
        activeProgressBar.setStyle(2);
        activeProgressBar.setLevelPrompt(getResources().getString(R.string.tab_community_level_active));
        activeProgressBar.setOnClickListener(this);
        activeRankText = (TextView) findViewById(R.id.tv_active_rank_text);
        activeRankText.setOnClickListener(this);
        initGoldPopup();
        initActivePopup();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach. The only unregister call is in unregisterEventBus, which the
        // owner must call before the view is dropped.
        EventBus.getDefault().register(this);
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    /**
     * Flags change only when a reply arrives, so two calls before any reply send each request
     * twice.
     */
    public void getLevel() {
        if (!goldLoaded)
            getGoldLevel();
        if (!activeLoaded)
            getActiveLevel();
    }

    /**
     * Leaves goldLevel and activeLevel as they are, so the gauges keep their old values until the
     * next replies replace them.
     */
    public void resetLoadState() {
        goldLoaded = false;
        activeLoaded = false;
    }

    /**
     * Asks the shared socket client for an id tied to "GoldExpUser", places it in the body as _sid
     * and sends under the same id. Nothing is returned; the answer is handled later by the
     * GoldExpUserEvent handler.
     */
    private void getGoldLevel() {
        try {
            JSONObject jsonObject = new JSONObject();
            String uuid = SocketIOClient.getInstance().getSid("GoldExpUser");
            jsonObject.put("_sid", uuid);
            SocketIOClient.getInstance().sendUp(uuid, "GoldExpUser", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as getGoldLevel, under "ActiveLevelGet"; the answer comes back through
     * the ActiveLevelGetEvent handler.
     */
    private void getActiveLevel() {
        try {
            JSONObject jsonObject = new JSONObject();
            String uuid = SocketIOClient.getInstance().getSid("ActiveLevelGet");
            jsonObject.put("_sid", uuid);
            SocketIOClient.getInstance().sendUp(uuid, "ActiveLevelGet", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (backButton != null && v.getId() == backButton.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            ((Activity) getContext()).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);

        } else if (rankLayout != null && v.getId() == rankLayout.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            Intent intent = new Intent("com.youku.crazytogether.app.modules.livehouse.parts.interactive.LevelRankActivity");
            intent.putExtra("ACTOR_ID", actorId);
            intent.putExtra("ViewPagerHeight", viewPagerHeight);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibAppApplication.getAppContext().startActivity(intent);
        } else if (v.getId() == goldProgressBar.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            showGoldPopup();

        } else if (v.getId() == activeProgressBar.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            showActivePopup();

        } else if (v.getId() == goldRankText.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            showGoldPopup();
        } else if (v.getId() == activeRankText.getId()) {
            MobclickAgent.onEvent(getContext(), "");
            showActivePopup();
        }
    }

    /**
     * Does nothing until a GoldExpUser reply or update has been parsed.
     */
    private void showGoldPopup() {
        if (goldLevel == null)
            return;
        // The gold popup is gated on the account check in isLoggedIn, while the active popup is
        // gated on isF instead.
        if (isLoggedIn()) {
            // ue at zero or below means there is no level yet, so a prompt string is shown instead
            // of progress.
            if (goldLevel.rs.ue > 0) {
                // 最高级别
                if (goldLevel.rs.ue - goldLevel.rs.ee > 0) {
                    // Reached when ue is past ee, the same test updateGoldLevelView uses to draw a
                    // full gauge.
                    goldPopup.setText("已达到当前最高级别",
                            R.color.white, 15);
                } else {
                    // exerp is the amount already gained since se, so progbary works out to ee
                    // minus ue. Example: se = 100, ee = 300, ue = 200 gives exerp = 100 and
                    // progbary = 100.
                    long exerp = goldLevel.rs.ue - goldLevel.rs.se;
                    long progbary = goldLevel.rs.ee - goldLevel.rs.se - exerp;
                    // The resource format gets the remaining amount and the next level label,
                    // built from ul + 1 (ul = 3 yields LV4); the result is parsed as HTML before
                    // display.
                    String upGradePromptSpan = String.format(
                            getResources().getString(R.string.tab_community_level_cost_pop_text),
                            String.valueOf(progbary),
                            "消费LV" + (goldLevel.rs.ul + 1));
                    goldPopup.setCharText(Html.fromHtml(upGradePromptSpan), 15);
                }
                goldPopup.setEdge(80, 0, 80, 0);
            } else {
                goldPopup.setCharText(null, 15);
                goldPopup.setText("消费星币点亮你的消费等级",
                        R.color.white, 15);
                goldPopup.setEdge(80, 0, 80, 0);
            }
        } else {
            goldPopup.setCharText(null, 15);
            goldPopup.setText("登录开启你的消费等级",
                    R.color.white, 15);
            goldPopup.setEdge(80, 0, 80, 0);
        }

        // In the view's own coordinates, r.top is how much of its top is clipped. With less than
        // 30 pixels hidden, the popup ties in the TOP direction; otherwise it ties BOTTOM.
        Rect r = new Rect();
        goldProgressBar.getLocalVisibleRect(r);
        if (r.top < 30) {
            goldPopup.setTiedView(goldProgressBar, ArrowTiedPopupWindow.TiedDirection.TOP);
        } else {
            goldPopup.setTiedView(goldProgressBar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
        }
        goldPopup.show();
    }

    /**
     * Uses the same setup as initActivePopup except for the arrow value, 0.2f here against 0.8f
     * there.
     */
    private void initGoldPopup() {
        goldPopup = new ArrowTiedPopupWindow(getContext());
        goldPopup.setBackground(R.color.color_B2414141, 5f, 10, 12);
        goldPopup.setArrow(R.color.color_B2414141, 0.2f, ArrowPopupWindow.ArrowSize.SMALL);
        goldPopup.setOutsideTouchable(true);
        goldPopup.setFocusable(true);
        goldPopup.setTouchable(true);
    }

    private void initActivePopup() {
        activePopup = new ArrowTiedPopupWindow(getContext());
        activePopup.setBackground(R.color.color_B2414141, 5f, 10, 12);
        activePopup.setArrow(R.color.color_B2414141, 0.8f, ArrowPopupWindow.ArrowSize.SMALL);
        activePopup.setOutsideTouchable(true);
        activePopup.setFocusable(true);
        activePopup.setTouchable(true);
    }

    /**
     * Does nothing until an ActiveLevelGet reply or update has been parsed. Only isF == 1 shows
     * progress text; every other value shows the follow prompt.
     */
    private void showActivePopup() {
        if (activeLevel == null)
            return;
        // Only isF == 1 leads to the progress text. Any other value, including the default 0,
        // shows the follow prompt.
        if (activeLevel.rs.isF == 1) {
            if (activeLevel.rs.ue > 0) {

                //	最高级别
                if (activeLevel.rs.ue - activeLevel.rs.ee > 0) {
                    activePopup.setText("已达到当前最高级别",
                            R.color.white, 15);
                } else {
                    // Same arithmetic as the gold popup: the shown remaining amount equals ee
                    // minus ue.
                    long exerp = activeLevel.rs.ue - activeLevel.rs.se;
                    long progbary = activeLevel.rs.ee - activeLevel.rs.se - exerp;
                    // The next level label is the stage name looked up by ns, followed by LV and
                    // ul + 1.
                    String upGradePromptSpan = String.format(
                            getResources().getString(R.string.tab_community_level_active_pop_text),
                            String.valueOf(progbary),
                            ActiveStageDictionaryV2.getInstance().getActiveStage((int) activeLevel.rs.ns) + "LV" + (activeLevel.rs.ul + 1));
                    activePopup.setCharText(Html.fromHtml(upGradePromptSpan), 15);
                }
                activePopup.setEdge(80, 0, 80, 0);
            } else {
                activePopup.setCharText(null, 15);
                activePopup.setText("做任务点亮你的活跃等级",
                        R.color.white, 15);
                activePopup.setEdge(80, 0, 80, 0);
            }
        } else {
            activePopup.setCharText(null, 15);
            activePopup.setText("关注播客开启你的活跃等级",
                    R.color.white, 15);
            activePopup.setEdge(80, 0, 80, 0);
        }

        // Uses the same 30 pixel clipping rule as showGoldPopup to pick the tie direction.
        Rect r = new Rect();
        activeProgressBar.getLocalVisibleRect(r);
        if (r.top < 30) {
            activePopup.setTiedView(activeProgressBar, ArrowTiedPopupWindow.TiedDirection.TOP);
        } else {
            activePopup.setTiedView(activeProgressBar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
        }

        activePopup.show();
    }

    /**
     * A timeout clears goldLoaded so the next getLevel asks again. Otherwise the flag is set
     * before parsing, so a JSONException leaves the flag true and the previous goldLevel in place.
     * A parsed reply replaces the whole bean.
     */
    public void onEventMainThread(ImUpDownEvents.GoldExpUserEvent event) {
        if (event.isTimeOut) {
            Logger.debug("ViewCommunityLevel", "GoldExpUserEvent[]>>time out YES");
            goldLoaded = false;
        } else {
            goldLoaded = true;
            try {
                String goldJsonString = new JSONObject(event.getResponseArgs()).optJSONObject("body").toString();
                goldLevel = JsonParser.parse(goldJsonString, BeanGoldLevel.class);
                updateGoldLevelView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only rs is replaced here; goldLevel is made empty first if no GoldExpUserEvent reply has
     * arrived yet. A toast appears only when ul exceeds ulb.
     */
    public void onEventMainThread(ImDownEvents.GoldExpUserUpdateEvent event) {
        try {
            String goldJsonString = new JSONObject(event.responseArgs).optJSONObject("body").toString();
            BeanGoldLevelResponse response = JsonParser.parse(goldJsonString, BeanGoldLevelResponse.class);
            if (goldLevel == null)
                goldLevel = new BeanGoldLevel();
            goldLevel.rs = response;
            // Example: ul = 5 and ulb = 4 shows a toast naming LV5; equal values show nothing.
            if (goldLevel.rs.ul > goldLevel.rs.ulb) {
                Toast.makeText(getContext(), "恭喜升级到消费LV" + goldLevel.rs.ul, Toast.LENGTH_SHORT).show();
            }
            updateGoldLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must only run once goldLevel is non-null; both handlers set it first.
     */
    private void updateGoldLevelView() {
        if (isLoggedIn()) {
            if (goldLevel.rs.ue > 0) {

                // 最高级别
                if (goldLevel.rs.ue - goldLevel.rs.ee > 0) {
                    goldProgressBar.loadProgressbar(1000);
                } else {
                    // Scales progress to 0..1000 in long arithmetic before narrowing. Example: se
                    // = 100, ee = 300, ue = 200 gives (100 * 1000) / 200 = 500, a half-filled
                    // gauge.
                    int progress = (int) (((goldLevel.rs.ue - goldLevel.rs.se) * 1000) / (goldLevel.rs.ee - goldLevel.rs.se));
                    goldProgressBar.loadProgressbar(progress);
                }

                // Style 3 is used once ul is positive; a level of 0 with some progress uses style
                // 4.
                if (goldLevel.rs.ul > 0) {
                    goldProgressBar.setStyle(3);
                } else {
                    goldProgressBar.setStyle(4);
                }
            } else {
                goldProgressBar.setStyle(2);
            }

            // A rank of 0 or below shows the label without a number.
            if (goldLevel.rs.rk > 0) {
                goldRankText.setText("消费排名 " + goldLevel.rs.rk);
            } else {
                goldRankText.setText("消费排名");
            }
        } else {
            goldProgressBar.setStyle(2);
            goldRankText.setText("登录开启消费等级");
        }
        // Runs in every branch, including logged out, so the medal icon always follows mi.
        String iconUrl = MedalsConfig.getInstance().getMedalUrl(goldLevel.rs.mi);
        goldProgressBar.setLevelIcon(iconUrl);
    }

    /**
     * Same load and timeout handling as the GoldExpUserEvent handler, applied to activeLoaded and
     * activeLevel.
     */
    public void onEventMainThread(ImUpDownEvents.ActiveLevelGetEvent event) {
        if (event.isTimeOut) {
            activeLoaded = false;
            Logger.debug("ViewCommunityLevel", "ActiveLevelGetEvent[]>>time out YES");
        } else {
            activeLoaded = true;
            try {
                String activeJsonString = new JSONObject(event.responseArgs).optJSONObject("body").toString();
                activeLevel = JsonParser.parse(activeJsonString, BeanActiveLevel.class);

                updateActiveLevelView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only rs is replaced here; activeLevel is made empty first if no ActiveLevelGetEvent reply
     * has arrived yet. The toast uses the style name of us.
     */
    public void onEventMainThread(ImDownEvents.ActiveLevelUpdateEvent event) {
        try {
            String activeJsonString = new JSONObject(event.responseArgs).optJSONObject("body").toString();
            BeanActiveLevelResponse response = JsonParser.parse(activeJsonString, BeanActiveLevelResponse.class);
            if (activeLevel == null)
                activeLevel = new BeanActiveLevel();
            activeLevel.rs = response;
            // The stage name comes from us, not ns as in the popup. Example: ul = 2 and ulb = 1
            // shows the stage name followed by LV2.
            if (activeLevel.rs.ul > activeLevel.rs.ulb) {
                Toast.makeText(getContext(), "恭喜你升级到活跃" + ActiveStageDictionaryV2.getInstance().getActiveStage((int) activeLevel.rs.us) + "LV" + activeLevel.rs.ul, Toast.LENGTH_SHORT).show();
            }
            updateActiveLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only isF == 1 allows the progress, style and rank display. Login state is not checked here.
     */
    private void updateActiveLevelView() {
        if (activeLevel.rs.isF == 1) {
            if (activeLevel.rs.ue > 0) {

                // 最高级别
                if (activeLevel.rs.ue - activeLevel.rs.ee > 0) {
                    activeProgressBar.loadProgressbar(1000);
                } else {
                    // Same 0..1000 scaling as the gold gauge, using the active values of ue, se
                    // and ee.
                    int progress = (int) (((activeLevel.rs.ue - activeLevel.rs.se) * 1000) / (activeLevel.rs.ee - activeLevel.rs.se));
                    activeProgressBar.loadProgressbar(progress);
                }

                // Style 1 is used once ul is positive, and style 5 when ul is 0.
                if (activeLevel.rs.ul > 0) {
                    activeProgressBar.setStyle(1);
                } else {
                    activeProgressBar.setStyle(5);
                }
            } else {
                activeProgressBar.setStyle(2);
            }

            if (activeLevel.rs.rk > 0) {
                activeRankText.setText("活跃排名 " + activeLevel.rs.rk);
            } else {
                activeRankText.setText("活跃排名");
            }
        } else {
            activeProgressBar.setStyle(2);
            activeRankText.setText("关注开启活跃等级");
        }

        // A us of -1 falls back to the stage name at the dictionary's first index; any other value
        // is looked up directly.
        if (activeLevel.rs.us != -1) {
            activeProgressBar.setLevelPrompt(ActiveStageDictionaryV2.getInstance().getActiveStage((int) activeLevel.rs.us));
        } else {
            activeProgressBar.setLevelPrompt(ActiveStageDictionaryV2.getInstance().getActiveStateByFirstIndex());
        }
        String iconUrl = MedalsConfig.getInstance().getMedalUrl(activeLevel.rs.mi);
        activeProgressBar.setLevelIcon(iconUrl);
    }

    /**
     * The shape of a GoldExpUser reply body. rs starts as a zeroed response, so a bean created by
     * the update handler is readable before its rs is replaced.
     */
    private static class BeanGoldLevel implements Serializable {
        public String _sid = "";
        public int cd = 0;
        public String m = "";
        public BeanGoldLevelResponse rs = new BeanGoldLevelResponse();

        public BeanGoldLevel() {}
    }

    /**
     * Within this view, se, ee and ue drive progress, ul and ulb the level and upgrade toast, rk
     * the rank label and mi the medal icon. ln and nn are not read here.
     */
    private static class BeanGoldLevelResponse implements Serializable {
        public String ln = "";
        public long ee = 0;
        public long se = 0;
        public long ul = 0;
        public long ue = 0;
        public long mi = 0;
        public long rk = 0;
        public long ulb = 0;
        public String nn = "";

        public BeanGoldLevelResponse() {}
    }

    /**
     * The shape of an ActiveLevelGet reply body; its rs defaults to a zeroed response in the same
     * way.
     */
    private static class BeanActiveLevel implements Serializable {
        public String _sid = "";
        public int cd = 0;
        public String m = "";
        public BeanActiveLevelResponse rs = new BeanActiveLevelResponse();

        public BeanActiveLevel() {}
    }

    /**
     * Adds isF, which gates display, and ns and us, which are used as stage lookup indexes. ln and
     * sn are not read here.
     */
    private static class BeanActiveLevelResponse implements Serializable {
        public int isF = 0;
        public String ln = "";
        public String sn = "";
        public long ee = 0;
        public long ul = 0;
        public long ns = 0;
        public long ue = 0;
        public long rk = 0;
        public long us = 0;
        public long se = 0;
        public long mi = 0;
        public long ulb = 0;

        public BeanActiveLevelResponse() {}
    }

    /**
     * True only when account info exists and its type equals 2; a null account info counts as
     * logged out.
     */
    private boolean isLoggedIn() {
        AccountManager.AccountInfo mAccountInfo = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
        return mAccountInfo != null && mAccountInfo.type == 2;
    }

    /**
     * Pairs with the registration in onAttachedToWindow and must be called by the owner.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
