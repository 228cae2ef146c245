/*
 * Shows the signed-in viewer's spending level and activity level as two circular progress bars
 * with rank labels, plus a link to the rank list. getLevel sends a GoldExpUser and/or
 * ActiveLevelGet request through ImManager. The replies arrive at the onEventMainThread handlers,
 * which parse the JSON body into nested beans, store them in goldLevel and activeLevel, and redraw
 * through updateGoldLevelView and updateActiveLevelView. Later response events replace only the
 * inner rs part of those beans. Tapping a bar toggles an arrow popup whose text is built from the
 * same stored bean. Tapping the rank link opens ActorRankListActivity with the room info and the
 * kept guard list.
 */
package com.youku.crazytogether.app.modules.livehouse_new.more.community.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Parcelable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.GuardListManager;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.IMEvents;
import com.youku.crazytogether.app.events.im.ActiveStageGetEvent;
import com.youku.crazytogether.app.events.im.RoomEvents;
import com.youku.crazytogether.app.modules.im.ImManager;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.InteractiveManager;
import com.youku.crazytogether.app.modules.livehouse_new.model.ActorRoomInfo;
import com.youku.crazytogether.app.modules.livehouse_new.model.GuardGodModel;
import com.youku.crazytogether.app.modules.livehouse_new.more.ranklist.ActorRankListActivity;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowPopupWindow;
import com.youku.crazytogether.app.widgets.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.core.account.AccountManager;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.sword.json.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout that inflates its own children in every constructor, so the views looked up in
 * initViews exist before any setter or handler runs. It is its own click listener for the rank
 * link and both bars.
 */
public class ViewCommunityLevelV3 extends LinearLayout implements View.OnClickListener {
    private String actorId = "";

    private CircularProgressbarV2 goldLevelBar;
    private CircularProgressbarV2 activeLevelBar;
    private TextView activeLevelText;

    /**
     * Null until the first GoldExpUser reply or GoldLevelResponseEvent. showGoldPopup does nothing
     * while it is null, and updateGoldLevelView is called only after a handler has assigned it.
     */
    private BeanGoldLevel goldLevel = null;
    /**
     * Null until the first ActiveLevelGet reply or ActiveLevelResponseEvent, with the same effect
     * on showActivePopup and updateActiveLevelView.
     */
    private BeanActiveLevel activeLevel = null;
    private TextView rankGotoText;
    private TextView goldRankText;
    private TextView activeRankText;
    /**
     * Per-kind flags read by getLevel. Each becomes true after a non-timeout reply and false again
     * after a timeout or resetLoadState, so a request is re-sent only for data not yet received.
     */
    private boolean goldLevelLoaded = false;
    private boolean activeLevelLoaded = false;

    private ArrowTiedPopupWindow goldPopup;
    private ArrowTiedPopupWindow activePopup;
    /**
     * Sent as an extra to the rank activity. A guard list event clears and refills this same list
     * object rather than replacing it, so a list given through setGuardGodList is changed in
     * place.
     */
    private List<GuardGodModel> guardGodList;
    private ActorRoomInfo roomInfo;
    private int viewPagerHeight;

    public ViewCommunityLevelV3(Context context) {
        super(context);
        initViews(context);
    }

    public ViewCommunityLevelV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViewCommunityLevelV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setViewPagerHeight(int viewPagerHeight){
        this.viewPagerHeight = viewPagerHeight;
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_tab_commnuity_level2, this, true);

        rankGotoText = (TextView) findViewById(R.id.community_level_rank_goto);
        rankGotoText.setOnClickListener(this);

        goldLevelBar = (CircularProgressbarV2) findViewById(R.id.progress_bar_cost_level);
        goldLevelBar.setStyle(2);
        goldLevelBar.hideLevelPrompt();
        goldLevelBar.setOnClickListener(this);
        goldRankText = (TextView) findViewById(R.id.tv_cost_rank_text);

        activeLevelBar = (CircularProgressbarV2) findViewById(R.id.progress_bar_active_level);
        activeLevelBar.setStyle(2);
        activeLevelBar.hideLevelPrompt();
        activeLevelBar.setOnClickListener(this);

        // One params object is built here (15.75 by 12 dp, with a 2.25 dp left margin) and handed
        // to both bars for their level icons.
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dpToPx(15.75f), DensityUtils.dpToPx(12.0f));
        layoutParams.leftMargin = DensityUtils.dpToPx(2.25f);

        goldLevelBar.setLevelIconParams(layoutParams);
        activeLevelBar.setLevelIconParams(layoutParams);

        activeLevelText = (TextView) findViewById(R.id.tv_active_level_text);
        activeRankText = (TextView) findViewById(R.id.tv_active_rank_text);

        // Each popup is built once here and reused. The show methods only refill its text and
        // anchor before each show.
        initGoldPopup();
        initActivePopup();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug("ViewCommunityLevelV2", "onAttachedToWindow");
        // Paired with the d(this) call in onDetachedFromWindow; both pass this view to the default
        // EventBus instance, at opposite ends of attachment.
        EventBus.getDefault().a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("ViewCommunityLevelV2", "onDetachedFromWindow");

        EventBus.getDefault().d(this);
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    /**
     * Sends a request for each level kind whose flag is still false. The result is not returned
     * here; it is stored only when the matching reply handler runs. Example: after a gold reply
     * and an active timeout, a second call sends only ActiveLevelGet.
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
     * Clearing both flags makes the next getLevel send both requests again. The values already
     * shown stay until new replies overwrite them.
     */
    public void resetLoadState() {
        goldLevelLoaded = false;
        activeLevelLoaded = false;
    }

    /**
     * The request body holds only the _sid that ImManager creates for this action, and the same
     * sid is passed to sendRequest. If put throws a JSONException, the exception is printed and no
     * request is sent.
     */
    private void getGoldLevel() {
        try {
            JSONObject json = new JSONObject();
            String action = "GoldExpUser";
            String sid = ImManager.getInstance().createSid(action);
            json.put("_sid", sid);
            ImManager.getInstance().sendRequest(sid, action, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as getGoldLevel, but with the ActiveLevelGet action.
     */
    private void getActiveLevel() {
        try {
            JSONObject json = new JSONObject();
            String action = "ActiveLevelGet";
            String sid = ImManager.getInstance().createSid(action);
            json.put("_sid", sid);
            ImManager.getInstance().sendRequest(sid, action, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setGuardGodList(List<GuardGodModel> guardGodList) {
        this.guardGodList = guardGodList;
    }

    public void setRoomInfo(ActorRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Parses body.list into GuardGodModel objects. Only a non-empty list is passed to
     * GuardListManager and copied into guardGodList, so an empty or missing list keeps the
     * previous guards. Any exception, including a missing body or list, is caught and printed.
     */
    public void onEventMainThread(IMEvents.GuardListEvent event){
        Logger.debug("ViewCommunityLevelV2", "守护更新 " + event.args);
        try {
            String result = event.args;
            JSONObject json = new JSONObject(result);
            JSONObject body = json.optJSONObject("body");
            JSONArray jList = body.optJSONArray("list");
            List<GuardGodModel> guardlist = JsonParser.parseArray(jList.toString(), GuardGodModel.class);
            if (guardlist != null && !guardlist.isEmpty()) {
                GuardListManager.getInstance().setGuardList(guardlist);
                if (guardGodList == null) {
                    guardGodList = new ArrayList<>();
                } else {
                    guardGodList.clear();
                }
                guardGodList.addAll(guardlist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //event
    @Override
    public void onClick(View v) {
        // Dispatches on view id among the three views given this listener in initViews. The rank
        // link opens page index 2 of the rank activity, with roomInfo cast to Parcelable and
        // guardGodList cast to ArrayList as extras.
        if (v.getId() == rankGotoText.getId()) {
            MobclickAgent.onEvent(getContext(),"");
            Intent intent = new Intent(getContext(), ActorRankListActivity.class);
            intent.putExtra("keyRoomInfo", (Parcelable) roomInfo);
            intent.putExtra("keyPageIndex", 2);
            intent.putParcelableArrayListExtra("keyGuardList", (ArrayList<? extends Parcelable>) guardGodList);
            getContext().startActivity(intent);
        } else if (v.getId() == goldLevelBar.getId()) {
            MobclickAgent.onEvent(getContext(),"");
            // Each bar toggles its own popup: a tap while the popup shows dismisses it, otherwise
            // the popup is rebuilt and shown.
            if (goldPopup != null && goldPopup.isShowing()) {
                goldPopup.dismiss();
            } else {
                showGoldPopup();
            }
        } else if (v.getId() == activeLevelBar.getId()) {
            MobclickAgent.onEvent(getContext(),"");
            if (activePopup != null && activePopup.isShowing()) {
                activePopup.dismiss();
            } else {
                showActivePopup();
            }
        }
    }

    /*金币level*/
    private void showGoldPopup() {
        // With no stored gold bean the tap does nothing. The text is chosen first by login state,
        // then by whether ue is positive, then by how ue relates to se and ee.
        if (goldLevel != null) {

            if (isLoggedIn()) {
                if (goldLevel.rs.ue > 0) {
                    // Two cases both show the top-level message: ue at or above ee, or an ee minus
                    // se span of exactly 1. Otherwise the amount left to the next level is shown.
                    if (goldLevel.rs.ue - goldLevel.rs.ee >= 0) {
                        goldPopup.setSpannedText(null, 15);
                        goldPopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else if (goldLevel.rs.ee - goldLevel.rs.se == 1) {
                        goldPopup.setSpannedText(null, 15);
                        goldPopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else {
                        // upgradeExp works out to ee minus ue. For se 100, ee 300 and ue 150,
                        // currentExp is 50 and upgradeExp is 200 minus 50, which is 150, shown
                        // with the label for level ul plus 1.
                        long currentExp = goldLevel.rs.ue - goldLevel.rs.se;
                        long upgradeExp = goldLevel.rs.ee - goldLevel.rs.se - currentExp;
                        String iconHtml = "消费LV" + (goldLevel.rs.ul + 1);
                        String original = String.format(getResources().getString(R.string.tab_community_level_cost_pop_text), String.valueOf(upgradeExp), iconHtml);
                        // The format string resource holds HTML markup, so Html.fromHtml turns it
                        // into spans before the text goes to the bubble.
                        CharSequence text = Html.fromHtml(original);
                        goldPopup.setSpannedText(text, 15);
                    }
                    goldPopup.setTextPadding(80, 0, 80, 0);
                } else {
                    goldPopup.setSpannedText(null, 15);
                    goldPopup.setPlainText("消费星币点亮你的消费等级", R.color.white, 15);
                    goldPopup.setTextPadding(80, 0, 80, 0);
                }
            } else {
                goldPopup.setSpannedText(null, 15);
                goldPopup.setPlainText("登录开启你的消费等级", R.color.white, 15);
                goldPopup.setTextPadding(80, 0, 80, 0);
            }

            // getLocalVisibleRect fills the bar's visible part in its own coordinates, so rect.top
            // is how many pixels of the bar's top are clipped. Under 30 the popup is tied with
            // TOP, otherwise with BOTTOM.
            Rect rect = new Rect();
            goldLevelBar.getLocalVisibleRect(rect);
            if (rect.top < 30) {
                goldPopup.setTiedView(goldLevelBar, ArrowTiedPopupWindow.TiedDirection.TOP);
            } else {
                goldPopup.setTiedView(goldLevelBar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
            }

            goldPopup.show();
        }
    }

    private void initGoldPopup() {
        goldPopup = new ArrowTiedPopupWindow(getContext());
        goldPopup.setBubbleBackground(R.color.color_B2414141, 5.0f, 10, 12);
        // The gold and active popups share bubble color, radius, padding and arrow size. They
        // differ only in this arrow float: 0.2 here and 0.8 for the active popup.
        goldPopup.setArrow(R.color.color_B2414141, 0.2f, ArrowPopupWindow.ArrowSize.SMALL);
        goldPopup.setOutsideTouchable(true);
        goldPopup.setFocusable(true);
        goldPopup.setTouchable(true);
    }
    /*金币level*/


    /*活跃level*/
    private void initActivePopup() {
        activePopup = new ArrowTiedPopupWindow(getContext());
        activePopup.setBubbleBackground(R.color.color_B2414141, 5.0f, 10, 12);
        activePopup.setArrow(R.color.color_B2414141, 0.8f, ArrowPopupWindow.ArrowSize.SMALL);
        activePopup.setOutsideTouchable(true);
        activePopup.setFocusable(true);
        activePopup.setTouchable(true);
    }

    private void showActivePopup() {

        // Uses the same decision tree as showGoldPopup, but it is gated on isF equal to 1 instead
        // of login. The next-level label uses the stage name looked up from ns.
        if (activeLevel != null ) {
            if (activeLevel.rs.isF == 1) {
                if (activeLevel.rs.ue > 0) {
                    if (activeLevel.rs.ue - activeLevel.rs.ee >= 0) {
                        activePopup.setSpannedText(null, 15);
                        activePopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else if (activeLevel.rs.ee - activeLevel.rs.se == 1) {
                        activePopup.setSpannedText(null, 15);
                        activePopup.setPlainText("已达到当前最高级别", R.color.white, 15);
                    } else {
                        long currentExp = activeLevel.rs.ue - activeLevel.rs.se;
                        long upgradeExp = activeLevel.rs.ee - activeLevel.rs.se - currentExp;
                        String iconHtml = InteractiveManager.getInstance().getStageName((int)activeLevel.rs.ns) + "LV" + (activeLevel.rs.ul + 1);
                        String original = String.format(getResources().getString(R.string.tab_community_level_active_pop_text), String.valueOf(upgradeExp), iconHtml);
                        CharSequence text = Html.fromHtml(original);
                        activePopup.setSpannedText(text, 15);
                    }
                    activePopup.setTextPadding(80, 0, 80, 0);
                } else {
                    activePopup.setSpannedText(null, 15);
                    activePopup.setPlainText("做任务点亮你的活跃等级", R.color.white, 15);
                    activePopup.setTextPadding(80, 0, 80, 0);
                }
            }else{
                activePopup.setSpannedText(null, 15);
                activePopup.setPlainText("关注播客开启你的活跃等级", R.color.white, 15);
                activePopup.setTextPadding(80, 0, 80, 0);
            }

            Rect rect = new Rect();
            activeLevelBar.getLocalVisibleRect(rect);
            if (rect.top < 30) {
                activePopup.setTiedView(activeLevelBar, ArrowTiedPopupWindow.TiedDirection.TOP);
            } else {
                activePopup.setTiedView(activeLevelBar, ArrowTiedPopupWindow.TiedDirection.BOTTOM);
            }
            activePopup.show();
        }
    }
    /*活跃level*/

    /* event */
    public void onEventMainThread(ActiveStageGetEvent.GoldExpUserEvent event) {
        // A timeout clears the flag so the next getLevel retries, and leaves any earlier goldLevel
        // in place.
        if (event.isTimeout) {
            goldLevelLoaded = false;
            Logger.error("ViewCommunityLevelV2", "GoldExpUserEvent[]>>time out YES");
            return;
        }

        // The flag is set before parsing, so getLevel does not re-request a reply whose body
        // failed to parse.
        goldLevelLoaded = true;

        try {
            JSONObject json = new JSONObject(event.getArgs());
            JSONObject body = json.optJSONObject("body");
            // The GoldExpUser body maps to the outer bean, with the level data nested under rs.
            // The response event handler below parses its body directly as the rs type.
            goldLevel = JsonParser.parseObject(body.toString(), BeanGoldLevel.class);
            updateGoldLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces only rs inside goldLevel, creating goldLevel first if no GoldExpUser reply has
     * set it yet.
     */
    public void onEventMainThread(RoomEvents.GoldLevelResponseEvent event) {

        try {
            JSONObject json = new JSONObject(event.args);
            JSONObject body = json.optJSONObject("body");
            BeanGoldLevelResponse response = JsonParser.parseObject(body.toString(), BeanGoldLevelResponse.class);
            if (goldLevel == null) {
                goldLevel = new BeanGoldLevel();
            }
            goldLevel.rs = response;
            // The toast appears only when ul exceeds ulb. For example, ul 5 with ulb 4
            // congratulates on level 5; equal values redraw silently.
            if (goldLevel.rs.ul > goldLevel.rs.ulb) {
                ViewUtils.showToast("恭喜升级到消费LV"+goldLevel.rs.ul);
            }
            updateGoldLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs goldLevel to be non-null, and both callers assign it first. Progress is on a 0 to 1000
     * scale: full when ue reaches ee or the span is 1, otherwise (ue minus se) times 1000 divided
     * by (ee minus se). For se 100, ee 300 and ue 150 that gives 250.
     */
    private void updateGoldLevelView() {
        if (isLoggedIn()) {
            if (goldLevel.rs.ue > 0) {

                if (goldLevel.rs.ue - goldLevel.rs.ee >= 0) {
                    goldLevelBar.animateProgress(1000);
                } else if (goldLevel.rs.ee - goldLevel.rs.se == 1) {
                    goldLevelBar.animateProgress(1000);
                } else {
                    long currentExp = goldLevel.rs.ue - goldLevel.rs.se;
                    long totalExp = goldLevel.rs.ee - goldLevel.rs.se;
                    // A zero span skips the animation, so the bar keeps its previous progress.
                    if (totalExp != 0) {
                        int progress = (int) (currentExp * 1000 / totalExp);
                        goldLevelBar.animateProgress(progress);
                    }
                }
                if (goldLevel.rs.ul > 0) {
                    goldLevelBar.setStyle(3);
                } else {
                    goldLevelBar.setStyle(4);
                }
            } else {
                goldLevelBar.setStyle(2);
            }
            // Only ranks 1 to 100 get a numbered label. Zero, negatives and anything above 100
            // show "100+".
            if (goldLevel.rs.rk > 0 && goldLevel.rs.rk <= 100) {
                goldRankText.setText("第" + goldLevel.rs.rk + "名");
            } else {
                goldRankText.setText("100+");
            }
        } else {
            goldLevelBar.setStyle(2);
            goldRankText.setText("登录开启");
        }
        // The medal icon is set from mi in every branch, whether or not the user is logged in.
        String imgUrl = MedalsConfig.getInstance().getMedalUrl(goldLevel.rs.mi);
        goldLevelBar.setLevelIcon(imgUrl);
    }


    public void onEventMainThread(ActiveStageGetEvent.ActiveLevelGetEvent event) {
        // Same timeout and flag handling as the gold reply handler, applied to the activity data.
        if (event.isTimeout) {
            activeLevelLoaded = false;
            Logger.error("ViewCommunityLevelV2", "ActiveLevelGetEvent[]>>time out YES");
            return;
        }

        activeLevelLoaded = true;
        try {
            JSONObject json = new JSONObject(event.args);
            JSONObject body = json.optJSONObject("body");
            activeLevel = JsonParser.parseObject(body.toString(), BeanActiveLevel.class);
            updateActiveLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(RoomEvents.ActiveLevelResponseEvent event) {

        try {
            JSONObject json = new JSONObject(event.args);
            JSONObject body = json.optJSONObject("body");
            BeanActiveLevelResponse response = JsonParser.parseObject(body.toString(), BeanActiveLevelResponse.class);
            // Creates activeLevel if no ActiveLevelGet reply has set it yet.
            if (activeLevel == null) {
                activeLevel = new BeanActiveLevel();
            }
            activeLevel.rs = response;
            if (activeLevel.rs.ul > activeLevel.rs.ulb) {
                // The toast names the stage looked up from us, while the popup's next-level label
                // uses ns.
                ViewUtils.showToast("恭喜你升级到活跃"+ InteractiveManager.getInstance().getStageName((int) activeLevel.rs.us)+"LV"+activeLevel.rs.ul);
            }
            updateActiveLevelView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors updateGoldLevelView, with isF equal to 1 in place of the login check and styles 1
     * and 5 in place of 3 and 4.
     */
    private void updateActiveLevelView() {
        if(activeLevel.rs.isF == 1) {
            if (activeLevel.rs.ue > 0) {

                if (activeLevel.rs.ue - activeLevel.rs.ee >= 0) {
                    activeLevelBar.animateProgress(1000);
                } else if (activeLevel.rs.ee - activeLevel.rs.se == 1) {
                    activeLevelBar.animateProgress(1000);
                } else {
                    // For se 0, ee 40 and ue 10, progress is 10 times 1000 divided by 40, which is
                    // 250. The long arithmetic is cast to int only after the division.
                    int progress = (int) ((activeLevel.rs.ue - activeLevel.rs.se) * 1000 / (activeLevel.rs.ee - activeLevel.rs.se));
                    activeLevelBar.animateProgress(progress);
                }
                if (activeLevel.rs.ul > 0) {
                    activeLevelBar.setStyle(1);
                } else {
                    activeLevelBar.setStyle(5);
                }
            } else {
                activeLevelBar.setStyle(2);
            }
            if (activeLevel.rs.rk > 0 && activeLevel.rs.rk <= 100) {
                activeRankText.setText("第" + activeLevel.rs.rk + "名");
            } else {
                activeRankText.setText("100+");
            }
        }else{
            activeLevelBar.setStyle(2);
            activeRankText.setText("关注开启");
        }

        // A us of -1 selects the default stage name. Any other value is cast to int and looked up
        // as a stage.
        if(activeLevel.rs.us != -1) {
            activeLevelText.setText(InteractiveManager.getInstance().getStageName((int) activeLevel.rs.us));
        }else{
            activeLevelText.setText(InteractiveManager.getInstance().getDefaultStageName());
        }

        String imgUrl = MedalsConfig.getInstance().getMedalUrl(activeLevel.rs.mi);
        activeLevelBar.setLevelIcon(imgUrl);
    }

    /* json，返回结果使用 */

    private static class BeanGoldLevelResponse implements Serializable {
        public String ln = "";
        /**
         * The numeric fields are long, so the differences and the multiplication by 1000 in the
         * view updates are done in long before any cast to int.
         */
        public long ee = 0L;
        public long se = 0L;
        public long ul = 0L;
        public long ue = 0L;
        public long mi = 0L;
        public long rk = 0L;
        public long ulb = 0L;
        public String nn = "";

        public BeanGoldLevelResponse() {}
    }

    private static class BeanGoldLevel implements Serializable {
        public String _sid = "";
        public int cd = 0;
        public String m = "";
        /**
         * rs starts as an empty response object, so a bean created in a response handler has its
         * rs replaced right away by the parsed one.
         */
        public BeanGoldLevelResponse rs = new BeanGoldLevelResponse();

        public BeanGoldLevel() {}
    }

    private static class BeanActiveLevelResponse implements Serializable {
        /**
         * The view treats exactly 1 as enabled. Any other value, including the default 0, shows
         * the follow prompt and the "关注开启" rank text.
         */
        public int isF = 0;
        public String ln = "";
        public String sn = "";
        public long ee = 0L;
        public long ul = 0L;
        public long ns = 0L;
        public long ue = 0L;
        public long rk = 0L;
        /**
         * Only -1 is special in updateActiveLevelView. The default 0 is looked up as a stage like
         * any other value.
         */
        public long us = 0L;
        public long se = 0L;
        public long mi = 0L;//勋章id
        public long ulb = 0L;

        public BeanActiveLevelResponse() {}
    }

    private static class BeanActiveLevel implements Serializable {
        public String _sid = "";
        public int cd = 0;
        public String m = "";
        public BeanActiveLevelResponse rs = new BeanActiveLevelResponse();

        public BeanActiveLevel() {}
    }
    /* json，返回结果使用 */

    private boolean isLoggedIn() {
        // Returns true only when account info exists and its state is exactly 2. Any other state,
        // or no info at all, counts as logged out.
        AccountManager.AccountInfo info = AccountManager.getInstance(LibAppApplication.getAppContext()).getAccountInfo();
        if (info == null) {
            return false;
        }
        return !(info.state != 2);

    }
}
