/*
 * Shows two circular level badges, gold and active, each with a rank line, and explains each one
 * in an arrow popup. getLevel sends ImSession requests, and their replies come back as EventBus
 * events to the onEventMainThread handlers. Those handlers parse the JSON "body" into the bean
 * classes and cache it in goldLevel or activeLevel, then redraw the badge through updateGoldView
 * or updateActiveView. Clicking a badge builds its popup text from the same cached bean. Events
 * only arrive while the view is attached to a window, and the loaded flags stop getLevel from
 * asking again for data it already has.
 */
package com.youku.crazytogether.livehouse.module.interactive.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.im.ImSession;
import com.youku.crazytogether.livehouse.module.interactive.InteractiveEventHelper;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowPopupWindow;
import com.youku.laifeng.baseutil.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.account.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.account.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.event.ActiveLevelGetEvent;
import com.youku.laifeng.liblivehouse.event.ActiveLevelUpdateEvent;
import com.youku.laifeng.liblivehouse.event.GoldExpUserEvent;
import com.youku.laifeng.liblivehouse.event.GoldLevelUpdateEvent;
import com.youku.laifeng.liblivehouse.widget.room.tab.community.CircularProgressbar;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class ViewCommunityLevelV2 extends LinearLayout implements View.OnClickListener {

    private CircularProgressbar goldProgressBar, activeProgressBar;
    private TextView costRankText, rankGotoView, activeLevelText, activeRankText;
    /**
     * Both popups are built once in initView and reused, and every show call rewrites their text,
     * margins and anchor first.
     */
    private ArrowTiedPopupWindow goldPopup, activePopup;

    /**
     * Sent as the ACTOR_ID extra when the rank screen opens; it stays "" if setActorId was never
     * called.
     */
    private String actorId = "";

    /**
     * Used only as the ViewPagerHeight extra of the rank intent; it is 0 until setViewPagerHeight
     * runs.
     */
    private int viewPagerHeight;

    /**
     * Stays null until the first GoldExpUserEvent or GoldLevelUpdateEvent arrives; showGoldPopup
     * does nothing while it is null.
     */
    private BeanGoldLevel goldLevel = null;

    /**
     * Filled by ActiveLevelGetEvent or ActiveLevelUpdateEvent; showActivePopup does nothing while
     * it is null.
     */
    private BeanActiveLevel activeLevel = null;

    public ViewCommunityLevelV2(Context context) {
        super(context);
        initView(context);
    }

    public ViewCommunityLevelV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewCommunityLevelV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setViewPagerHeight(int height) {
        viewPagerHeight = height;
    }

    /**
     * Every constructor runs this. Inflating with attachToRoot true makes the layout's views
     * children of this LinearLayout, so findViewById can find them right after. Because the popups
     * are created here, goldPopup and activePopup are non-null for the view's whole life.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_tab_commnuity_level, this, true);

        rankGotoView = (TextView) findViewById(R.id.community_level_rank_goto);
        rankGotoView.setOnClickListener(this);

        goldProgressBar = (CircularProgressbar) findViewById(R.id.progress_bar_cost_level);
        // Style 2 is the same style the update methods fall back to when a level is not started,
        // so the badges show that state until data arrives.
        goldProgressBar.setStyle(2);
        goldProgressBar.hidePrompt();
        goldProgressBar.setOnClickListener(this);
        costRankText = (TextView) findViewById(R.id.tv_cost_rank_text);

        activeProgressBar = (CircularProgressbar) findViewById(R.id.progress_bar_active_level);
        activeProgressBar.setStyle(2);
        activeProgressBar.hidePrompt();
        activeProgressBar.setOnClickListener(this);

        // Both level icons share this one params object: 15.75 by 12 dp with a 2.25 dp left
        // margin, each converted to pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(15.75f), DensityUtil.dpToPx(12.0f));
        params.leftMargin = DensityUtil.dpToPx(2.25f);
        goldProgressBar.setLevelIconParams(params);
        activeProgressBar.setLevelIconParams(params);

        activeLevelText = (TextView) findViewById(R.id.tv_active_level_text);
        activeRankText = (TextView) findViewById(R.id.tv_active_rank_text);

        initGoldPopup();
        initActivePopup();
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        Logger.debug("ViewCommunityLevelV2", "onAttachedToWindow");
        // Registering here and unregistering in onDetachedFromWindow keeps the pair balanced. A
        // reply that arrives while the view is detached never reaches it, so its loaded flag stays
        // false and the next getLevel asks again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        Logger.debug("ViewCommunityLevelV2", "onDetachedFromWindow");
        EventBus.getDefault().unregister(this);
    }

    public void setActorId(String id) {
        actorId = id;
    }

    /**
     * Only requests whose flag is still false are sent. A flag turns true only on a reply that did
     * not time out, so calling this twice before a reply sends the request twice.
     */
    public void getLevel() {

        if (!goldLevelLoaded) {
            getGoldLevel();
        }

        if (!activeLevelLoaded) {
            getActiveLevel();
        }
    }

    /**
     * Makes the next getLevel ask for both levels again. The cached beans are kept, so the popups
     * and badges show the old values until new replies arrive.
     */
    public void resetLoadState() {
        goldLevelLoaded = false;
        activeLevelLoaded = false;
    }

    private boolean goldLevelLoaded = false;
    private boolean activeLevelLoaded = false;

    /**
     * The request body carries only the _sid that createSid made for "GoldExpUser", and the same
     * sid is passed as the request key. A JSONException is only printed, and the loaded flag is
     * not changed.
     */
    private void getGoldLevel() {

        try {
            JSONObject idolJson = new JSONObject();
            String sid = ImSession.getInstance().createSid("GoldExpUser");
            idolJson.put("_sid", sid);
            ImSession.getInstance().sendRequest(sid, "GoldExpUser", idolJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as getGoldLevel, but uses the "ActiveLevelGet" command name for both the sid and
     * the request.
     */
    private void getActiveLevel() {

        try {
            JSONObject idolJson = new JSONObject();
            String sid = ImSession.getInstance().createSid("ActiveLevelGet");
            idolJson.put("_sid", sid);
            ImSession.getInstance().sendRequest(sid, "ActiveLevelGet", idolJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        // initView registers three views as click targets, and each one is matched here by its
        // view id.
        if (v.getId() == rankGotoView.getId()) {

            MobclickAgent.onEvent(getContext(), "community_level");

            Intent intent = new Intent("com.youku.laifeng.liblivehouse.widget.room.tab.community.LevelRankActivity");
            intent.putExtra("ACTOR_ID", actorId);
            intent.putExtra("ViewPagerHeight", viewPagerHeight);
            // The intent is started from the application context, not an Activity, and Android
            // needs FLAG_ACTIVITY_NEW_TASK for that.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibAppApplication.getInstance().startActivity(intent);

        } else if (v.getId() == goldProgressBar.getId()) {

            MobclickAgent.onEvent(getContext(), "community_golden_medal");

            // Each click toggles the popup: it shows it when hidden and dismisses it when showing.
            if (goldPopup == null || !goldPopup.isShowing()) {
                showGoldPopup();
            } else {
                goldPopup.dismiss();
            }

        } else if (v.getId() == activeProgressBar.getId()) {

            MobclickAgent.onEvent(getContext(), "community_activelevel_medal");

            if (activePopup == null || !activePopup.isShowing()) {
                showActivePopup();
            } else {
                activePopup.dismiss();
            }
        }
    }

    /**
     * Picks one of four messages: not logged in, ue not above 0, top level reached, or the exp
     * still needed for the next level. It then anchors the popup to the gold badge.
     */
    private void showGoldPopup() {

        if (goldLevel != null) {

            if (isLoggedIn()) {

                if (goldLevel.rs.ue > 0) { // 已开启，显示进度

                    // The top-level text is shown when ue has reached or passed ee, and also when
                    // ee is exactly one above se.
                    if (goldLevel.rs.ue - goldLevel.rs.ee >= 0) {
                        // The spanned text is cleared before the plain text is set, so a progress
                        // message from an earlier show does not stay behind.
                        goldPopup.setSpannedText(null, 15);
                        goldPopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else if (goldLevel.rs.ee - goldLevel.rs.se == 1) {
                        goldPopup.setSpannedText(null, 15);
                        goldPopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else {
                        // Example: se=100, ee=300, ue=150 gives cur_exp 50 and total_exp 200, so
                        // distance is 150, which equals ee minus ue. The target level shown is
                        // ul+1.
                        long cur_exp = goldLevel.rs.ue - goldLevel.rs.se;
                        long total_exp = goldLevel.rs.ee - goldLevel.rs.se;
                        long distance = total_exp - cur_exp;
                        String p1 = String.format(getResources().getString(R.string.tab_community_level_cost_pop_text), String.valueOf(distance), "消费LV" + (goldLevel.rs.ul + 1));
                        goldPopup.setSpannedText(Html.fromHtml(p1), 15);
                    }
                    goldPopup.setMargins(80, 0, 80, 0);
                } else {
                    goldPopup.setSpannedText(null, 15);
                    goldPopup.setPlainText("消费星币点亮你的消费等级", R.color.white, 15);
                    goldPopup.setMargins(80, 0, 80, 0);
                }
            } else {
                goldPopup.setSpannedText(null, 15);
                goldPopup.setPlainText("登录开启你的消费等级", R.color.white, 15);
                goldPopup.setMargins(80, 0, 80, 0);
            }

            // getLocalVisibleRect gives a top above 0 when the upper part of the badge is clipped.
            // If less than 30 px is cut off, the popup ties to TOP; otherwise it ties to BOTTOM.
            Rect r = new Rect();
            goldProgressBar.getLocalVisibleRect(r);
            if (r.top < 30) {
                goldPopup.setAnchor(goldProgressBar, ArrowTiedPopupWindow.TiedDirection.TOP);
            } else {
                goldPopup.setAnchor(goldProgressBar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
            }

            goldPopup.show();
        }
    }

    /**
     * This setup matches initActivePopup except for the arrow's float argument, 0.2 here and 0.8
     * there.
     */
    private void initGoldPopup() {

        goldPopup = new ArrowTiedPopupWindow(getContext());
        goldPopup.setBackgroundStyle(R.color.color_B2414141, 5.0F, 10, 12);
        goldPopup.setArrowStyle(R.color.color_B2414141, 0.2f, ArrowPopupWindow.ArrowSize.SMALL);
        goldPopup.setOutsideTouchable(true);
        goldPopup.setFocusable(true);
        goldPopup.setTouchable(true);
    }

    private void initActivePopup() {

        activePopup = new ArrowTiedPopupWindow(getContext());
        activePopup.setBackgroundStyle(R.color.color_B2414141, 5.0F, 10, 12);
        activePopup.setArrowStyle(R.color.color_B2414141, 0.8f, ArrowPopupWindow.ArrowSize.SMALL);
        activePopup.setOutsideTouchable(true);
        activePopup.setFocusable(true);
        activePopup.setTouchable(true);
    }

    /**
     * Works like showGoldPopup, but it is gated by rs.isF == 1 instead of login state. The level
     * name in the progress text comes from rs.ns, not rs.us.
     */
    private void showActivePopup() {

        if (activeLevel != null) {

            if (activeLevel.rs.isF == 1) {

                if (activeLevel.rs.ue > 0) { // 已开启，显示进度

                    if (activeLevel.rs.ue - activeLevel.rs.ee >= 0) {
                        activePopup.setSpannedText(null, 15);
                        activePopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else if (activeLevel.rs.ee - activeLevel.rs.se == 1) {
                        activePopup.setSpannedText(null, 15);
                        activePopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else {
                        long cur_exp = activeLevel.rs.ue - activeLevel.rs.se;
                        long total_exp = activeLevel.rs.ee - activeLevel.rs.se;
                        long distance = total_exp - cur_exp;
                        // getLevelName is given ns cast to int, and the result is followed by "LV"
                        // and ul+1, such as name + "LV4" when ul is 3.
                        String p2 = String.format(getResources().getString(R.string.tab_community_level_active_pop_text), String.valueOf(distance),
                                InteractiveEventHelper.getInstance().getLevelName((int) activeLevel.rs.ns) + "LV" + (activeLevel.rs.ul + 1));
                        activePopup.setSpannedText(Html.fromHtml(p2), 15);
                    }
                    activePopup.setMargins(80, 0, 80, 0);
                } else {
                    activePopup.setSpannedText(null, 15);
                    activePopup.setPlainText("做任务点亮你的活跃等级", R.color.white, 15);
                    activePopup.setMargins(80, 0, 80, 0);
                }
            } else {
                activePopup.setSpannedText(null, 15);
                activePopup.setPlainText("关注播客开启你的活跃等级", R.color.white, 15);
                activePopup.setMargins(80, 0, 80, 0);
            }

            Rect r = new Rect();
            activeProgressBar.getLocalVisibleRect(r);
            if (r.top < 30) {
                activePopup.setAnchor(activeProgressBar, ArrowTiedPopupWindow.TiedDirection.TOP);
            } else {
                activePopup.setAnchor(activeProgressBar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
            }

            activePopup.show();
        }
    }

    /**
     * On a timeout the flag is cleared so getLevel will retry. Otherwise the whole bean, including
     * _sid, cd and m, replaces goldLevel before the badge is redrawn.
     */
    public void onEventMainThread(GoldExpUserEvent event) {

        if (event.isTimeOut) {
            Logger.error("ViewCommunityLevelV2", "GoldExpUserEvent[]>>time out YES");
            goldLevelLoaded = false;
        } else {

            // The flag is set before parsing begins.
            goldLevelLoaded = true;

            try {
                JSONObject obj = new JSONObject(event.getArgs());
                JSONObject resonseJson = obj.optJSONObject("body");
                goldLevel = JsonParser.fromJson(resonseJson.toString(), BeanGoldLevel.class);

                updateGoldView();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Push update: only the rs body is parsed from "body", so the root fields come from the
     * earlier full load.
     */
    public void onEventMainThread(GoldLevelUpdateEvent event) {

        try {
            JSONObject obj = new JSONObject(event.args);
            JSONObject responseJson = obj.optJSONObject("body");
            BeanGoldLevelResponse goldLevelResponse = JsonParser.fromJson(responseJson.toString(), BeanGoldLevelResponse.class);

            // Only rs is replaced. The other fields of goldLevel keep the values from the first
            // load, or are empty if none has arrived yet.
            if (goldLevel == null) {
                goldLevel = new BeanGoldLevel();
            }
            goldLevel.rs = goldLevelResponse;

            // Example: ulb=3 and ul=4 show the level-up toast with LV4; if ul equals ulb, no toast
            // is shown.
            if (goldLevel.rs.ul > goldLevel.rs.ulb) {
                Toast.makeText(getContext(), "恭喜升级到消费LV" + goldLevel.rs.ul, Toast.LENGTH_SHORT).show();
            }

            updateGoldView();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Callers set goldLevel before calling this, and the method reads goldLevel.rs without a null
     * check. Progress uses a 0 to 1000 scale, where 1000 means full, and the top-level cases in
     * the first two branches fill the bar.
     */
    private void updateGoldView() {

        if (isLoggedIn()) {

            if (goldLevel.rs.ue > 0) { // 已开启，显示进度

                if (goldLevel.rs.ue - goldLevel.rs.ee >= 0) {
                    goldProgressBar.animateProgress(1000);

                } else if (goldLevel.rs.ee - goldLevel.rs.se == 1) {

                    goldProgressBar.animateProgress(1000);
                } else {
                    long cur_exp = goldLevel.rs.ue - goldLevel.rs.se;
                    long total_exp = goldLevel.rs.ee - goldLevel.rs.se;
                    // When ee equals se, no animation runs, so the bar keeps whatever progress it
                    // showed before.
                    if (total_exp != 0) {
                        // Example: se=100, ee=300, ue=150 gives 50*1000/200 = 250, a quarter of
                        // the bar. The product is computed as a long, and integer division rounds
                        // down.
                        int prog = (int) (cur_exp * 1000 / total_exp);
                        goldProgressBar.animateProgress(prog);
                    }
                }

                // An opened level uses style 3 when ul is above 0 and style 4 at ul 0; a level
                // that is not opened goes back to style 2.
                if (goldLevel.rs.ul > 0) {
                    goldProgressBar.setStyle(3);
                } else {
                    goldProgressBar.setStyle(4);
                }
            } else {
                goldProgressBar.setStyle(2);
            }

            // Only ranks 1 to 100 are shown as a place. A rank of 0, a negative rank or one above
            // 100 all show "100+".
            if (goldLevel.rs.rk > 0 && goldLevel.rs.rk <= 100) {
                costRankText.setText("第" + goldLevel.rs.rk + "名");
            } else {
                costRankText.setText("100+");
            }

        } else {
            goldProgressBar.setStyle(2);
            costRankText.setText("登录开启");
        }

        // The medal icon is refreshed from rs.mi whether or not the user is logged in.
        String url = MedalsConfig.getInstance().getMedalIconUrl(goldLevel.rs.mi);
        goldProgressBar.setLevelIcon(url);
    }

    /**
     * Works like the GoldExpUserEvent handler: a timeout clears the flag for a retry, and a good
     * reply replaces activeLevel as a whole and redraws.
     */
    public void onEventMainThread(ActiveLevelGetEvent event) {

        if (event.isTimeOut) {
            activeLevelLoaded = false;
            Logger.error("ViewCommunityLevelV2", "ActiveLevelGetEvent[]>>time out YES");
        } else {

            activeLevelLoaded = true;

            try {
                JSONObject obj = new JSONObject(event.args);
                JSONObject resonseJson = obj.optJSONObject("body");
                activeLevel = JsonParser.fromJson(resonseJson.toString(), BeanActiveLevel.class);

                updateActiveView();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the rs body is replaced. The level-up toast names the level from rs.us, while the
     * popup's next-level text uses rs.ns.
     */
    public void onEventMainThread(ActiveLevelUpdateEvent event) {

        try {
            JSONObject obj = new JSONObject(event.args);
            JSONObject responseJson = obj.optJSONObject("body");

            BeanActiveLevelResponse activeLevelResponse = JsonParser.fromJson(responseJson.toString(), BeanActiveLevelResponse.class);

            // Only rs is replaced. The other fields of activeLevel keep the values from the first
            // load, or are empty if none has arrived yet.
            if (activeLevel == null) {
                activeLevel = new BeanActiveLevel();
            }
            activeLevel.rs = activeLevelResponse;

            if (activeLevel.rs.ul > activeLevel.rs.ulb) {
                Toast.makeText(getContext(), "恭喜你升级到活跃" + InteractiveEventHelper.getInstance().getLevelName((int) activeLevel.rs.us) + "LV" + activeLevel.rs.ul, Toast.LENGTH_SHORT).show();
            }

            updateActiveView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like updateGoldView, but it is gated by rs.isF == 1 instead of login. It uses styles 1
     * and 5, and it also sets the level name text.
     */
    private void updateActiveView() {

        if (activeLevel.rs.isF == 1) {

            if (activeLevel.rs.ue > 0) { // 已开启，显示进度

                if (activeLevel.rs.ue - activeLevel.rs.ee >= 0) {

                    activeProgressBar.animateProgress(1000);

                } else if (activeLevel.rs.ee - activeLevel.rs.se == 1) {

                    activeProgressBar.animateProgress(1000);

                } else {

                    // When ee equals se, the division is skipped, which leaves the previous
                    // progress on the bar.
                    if (activeLevel.rs.ee - activeLevel.rs.se != 0) {
                        // Example: se=0, ee=40, ue=10 gives 10*1000/40 = 250.
                        int prog = (int) ((activeLevel.rs.ue - activeLevel.rs.se) * 1000 / (activeLevel.rs.ee - activeLevel.rs.se));
                        activeProgressBar.animateProgress(prog);
                    }
                }

                if (activeLevel.rs.ul > 0) {
                    activeProgressBar.setStyle(1);
                } else {
                    activeProgressBar.setStyle(5);
                }

            } else {

                activeProgressBar.setStyle(2);
            }

            if (activeLevel.rs.rk > 0 && activeLevel.rs.rk <= 100) {
                activeRankText.setText("第" + activeLevel.rs.rk + "名");
            } else {
                activeRankText.setText("100+");
            }

        } else {

            activeProgressBar.setStyle(2);
            activeRankText.setText("关注开启");
        }

        // A value of -1 in us picks the helper's default level name; any other value is cast to
        // int and looked up by getLevelName.
        if (activeLevel.rs.us != -1) {
            activeLevelText.setText(InteractiveEventHelper.getInstance().getLevelName((int) activeLevel.rs.us));
        } else {
            activeLevelText.setText(InteractiveEventHelper.getInstance().getDefaultLevelName());
        }

        String url = MedalsConfig.getInstance().getMedalIconUrl(activeLevel.rs.mi);
        activeProgressBar.setLevelIcon(url);
    }

    /**
     * Returns true only when UserInfoManager has user info and its loginState equals 2. A null
     * user info counts as logged out.
     */
    private boolean isLoggedIn() {

        boolean bRet = false;

        SquareUserInfo myUserInfo = UserInfoManager.getInstance(LibAppApplication.getInstance()).getUserInfo();
        if (myUserInfo != null) {
            if (myUserInfo.loginState == 2) {
                bRet = true;
            }
        }

        return bRet;
    }
}
