/*
 * Shows two circular level meters, one for the gold level and one for the active level, each with
 * a rank line and an arrow popup that tells how far the next level is. getLevel asks
 * LevelRequestManager for whichever of the GoldExpUser and ActiveLevelGet replies has not yet
 * arrived. Those replies, and GoldLevelUpdateEvent and ActiveLevelUpdateEvent, come back through
 * EventBus to the onEventMainThread handlers. The handlers parse the JSON body with JsonParser
 * into goldLevel or activeLevel and call updateGoldView or updateActiveView. The popups read the
 * same beans when a meter or rank text is tapped, and events arrive only between registration in
 * onAttachedToWindow and a call to unregister.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.community;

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
import com.youku.laifeng.common.widget.popupwindow.ArrowPopupWindow.ArrowSize;
import com.youku.laifeng.common.widget.popupwindow.ArrowTiedPopupWindow;
import com.youku.laifeng.common.widget.popupwindow.ArrowTiedPopupWindow.TiedDirection;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.core.user.SquareUserInfo;
import com.youku.laifeng.libcuteroom.core.user.UserInfoManager;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.liblivehouse.AnimIds;
import com.youku.laifeng.liblivehouse.ColorIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.request.LevelRequestManager;
import com.youku.laifeng.liblivehouse.event.ActiveLevelGetEvent;
import com.youku.laifeng.liblivehouse.event.ActiveLevelUpdateEvent;
import com.youku.laifeng.liblivehouse.event.GoldExpUserEvent;
import com.youku.laifeng.liblivehouse.event.GoldLevelUpdateEvent;
import com.youku.laifeng.sword.utils.JsonParser;
import com.youku.laifeng.baseutil.utils.Logger;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so a single onClick dispatches taps from both meters and both
 * rank texts by comparing view ids.
 */
public class ViewCommunityLevel extends LinearLayout implements View.OnClickListener {
    private String actorId = "";
    private TextView helpView;
    private RelativeLayout rankLayout;
    private CircularProgressbar goldProgressBar;
    private CircularProgressbar activeProgressBar;
    private TextView costRankText;
    private TextView activeRankText;
    private int viewPagerHeight;
    
    private ArrowTiedPopupWindow goldPopup;
    private ArrowTiedPopupWindow activePopup;

    /**
     * Null until the first reply or update event is parsed; showGoldPopup returns early while it
     * is null, and updateGoldView is called only after it has been set.
     */
    private BeanGoldLevel goldLevel = null;
    private BeanActiveLevel activeLevel = null;
    /**
     * Set to true as soon as a GoldExpUserEvent arrives without timing out, before its body is
     * parsed, so a JSONException still counts as received; a timeout or reset clears it, and
     * getLevel skips the gold request while it is set.
     */
    private boolean goldReceived = false;
    private boolean activeReceived = false;
    
    public ViewCommunityLevel(Context context) {
        super(context);
        init(context);
    }

    public ViewCommunityLevel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public ViewCommunityLevel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        init(context);
    }
    
    public void setViewPagerHeight(int height) {
        this.viewPagerHeight = height;
    }

    private void init(Context context) {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can find them straight away.
        LayoutInflater.from(context).inflate(LayoutIds.view_tab_commnuity_level, this, true);
        
        goldProgressBar = (CircularProgressbar) findViewById(IdRes.progress_bar_cost_level);
        // Starts in style 2, the style updateGoldView also uses while the user is logged out or
        // while ue is not above zero.
        goldProgressBar.setStyle(2);
        goldProgressBar.setLevelPrompt(getResources().getString(StringIds.tab_community_level_cost));
        goldProgressBar.setOnClickListener(this);
        
        costRankText = (TextView) findViewById(IdRes.tv_cost_rank_text);
        costRankText.setOnClickListener(this);
        
        activeProgressBar = (CircularProgressbar) findViewById(IdRes.progress_bar_active_level);
        activeProgressBar.setStyle(2);
        // This prompt lasts only until the first updateActiveView, which replaces it with a name
        // from ActiveLevelNames; the gold meter's prompt is never replaced.
        activeProgressBar.setLevelPrompt(getResources().getString(StringIds.tab_community_level_active));
        activeProgressBar.setOnClickListener(this);
        
        activeRankText = (TextView) findViewById(IdRes.tv_active_rank_text);
        activeRankText.setOnClickListener(this);
        
        // Each popup is built once here and reused for every tap; its text and margins are set
        // afresh in showGoldPopup or showActivePopup.
        initGoldPopup();
        initActivePopup();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Undone only by unregister(), so the owner must call it; the onEventMainThread handlers
        // below receive events only while this view is registered.
        EventBus.getDefault().register(this);
    }
    
    public void setActorId(String actorId) {
        this.actorId = actorId;
    }
    
    /**
     * Sending a request does not set the received flag, so calling this twice before a reply
     * arrives sends the request twice; once a reply has arrived, call reset() first to force a
     * reload.
     */
    public void getLevel() {
        if (!goldReceived) {
            getGoldLevel();
        }

        if (!activeReceived) {
            getActiveLevel();
        }
    }
    
    /**
     * Clears only the flags; goldLevel, activeLevel and the views keep their last values until new
     * replies replace them.
     */
    public void reset() {
        goldReceived = false;
        activeReceived = false;
    }

    private void getGoldLevel() {
        try {
            JSONObject body = new JSONObject();
            // The same sid goes into the body as _sid and is also passed to sendRequest with the
            // command name.
            String sid = LevelRequestManager.getInstance().newSid("GoldExpUser");
            body.put("_sid", sid);
            LevelRequestManager.getInstance().sendRequest(sid, "GoldExpUser", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
        
    private void getActiveLevel() {
        try {
            JSONObject body = new JSONObject();
            String sid = LevelRequestManager.getInstance().newSid("ActiveLevelGet");
            body.put("_sid", sid);
            LevelRequestManager.getInstance().sendRequest(sid, "ActiveLevelGet", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View v) {        
        if (helpView != null && v.getId() == helpView.getId()) {
            MobclickAgent.onEvent(getContext(), "community_help");
            ((Activity)getContext()).overridePendingTransition(AnimIds.activity_right_fade_in, AnimIds.activity_right_fade_out);
        } else if (rankLayout != null && v.getId() == rankLayout.getId()) {
            MobclickAgent.onEvent(getContext(), "community_level");
            Intent intent = new Intent("com.youku.laifeng.liblivehouse.widget.room.tab.community.LevelRankActivity");
            intent.putExtra("ACTOR_ID", actorId);
            intent.putExtra("ViewPagerHeight", viewPagerHeight);
            // FLAG_ACTIVITY_NEW_TASK, the activity is started from the application context
            intent.setFlags(268435456);
            LibAppApplication.getInstance().startActivity(intent);
        } else if (v.getId() == goldProgressBar.getId()) {
            MobclickAgent.onEvent(getContext(), "community_golden_medal");
            showGoldPopup();
        } else if (v.getId() == activeProgressBar.getId()) {
            MobclickAgent.onEvent(getContext(), "community_activelevel_medal");
            showActivePopup();
        } else if (v.getId() == costRankText.getId()) {
            MobclickAgent.onEvent(getContext(), "community_golden_medal");
            showGoldPopup();
        } else if (v.getId() == activeRankText.getId()) {
            MobclickAgent.onEvent(getContext(), "community_activelevel_medal");
            showActivePopup();
        }
    }
    
    private void showGoldPopup() {
        // Nothing to show until a GoldExpUserEvent or update has been parsed.
        if (goldLevel == null) {
            return;
        }
        
        // Picks one of three texts: a login prompt when logged out, a prompt to spend when ue is
        // zero or less, and otherwise either the top-level text or the points still needed.
        if (isLogin()) {
            if (goldLevel.rs.ue > 0) {
                // Only ue strictly above ee counts as the top level; ue equal to ee takes the else
                // branch and shows 0 points needed.
                if (goldLevel.rs.ue - goldLevel.rs.ee > 0) {
                    // Because the popup is reused, each plain-text branch passes null rich text so
                    // that text set by an earlier show does not carry over.
                    goldPopup.setRichText(null, 15);
                    goldPopup.setContentText("已达到当前最高级别", ColorIds.white, 15);
                } else {
                    long costPoints = goldLevel.rs.ue - goldLevel.rs.se;
                    // needPoints works out to ee minus ue: with se=100, ee=500 and ue=320,
                    // costPoints is 220 and needPoints is 500-100-220=180.
                    long needPoints = goldLevel.rs.ee - goldLevel.rs.se - costPoints;

                    // The label for the next level is ul+1, so ul=3 gives LV4.
                    String translatePopupText = String.format(getResources().getString(
                            StringIds.tab_community_level_cost_pop_text),
                            String.valueOf(needPoints),
                            "消费LV" + (goldLevel.rs.ul + 1));

                    // The formatted string is parsed as HTML, so markup in the resource text is
                    // rendered rather than shown as text.
                    goldPopup.setRichText(Html.fromHtml(translatePopupText), 15);
                }
                goldPopup.setMargins(80, 0, 80, 0);
            } else {
                goldPopup.setRichText(null, 15);
                goldPopup.setContentText("消费星币点亮你的消费等级", ColorIds.white, 15);
                goldPopup.setMargins(80, 0, 80, 0);
            }
        } else {
            goldPopup.setRichText(null, 15);
            goldPopup.setContentText("登录开启你的消费等级", ColorIds.white, 15);
            goldPopup.setMargins(80, 0, 80, 0);
        }
        
        Rect rc = new Rect();
        // rc.top is how many pixels of the meter's top are clipped from view: a fully visible
        // meter gives 0 and is anchored TOP, while one with 40 px scrolled off gives 40 and is
        // anchored BOTTOM.
        goldProgressBar.getLocalVisibleRect(rc);

        if (rc.top < 30) {
            goldPopup.setAnchor(goldProgressBar, TiedDirection.TOP);
        } else {
            goldPopup.setAnchor(goldProgressBar, TiedDirection.BOTTOM);
        }

        goldPopup.show();
    }

    private void initGoldPopup() {
        goldPopup = new ArrowTiedPopupWindow(getContext());

        goldPopup.setBubbleBackground(ColorIds.color_B2414141, 5.0f, 10, 12);
        goldPopup.setArrow(ColorIds.color_B2414141, 0.2f, ArrowSize.SMALL);
        goldPopup.setOutsideTouchable(true);
        goldPopup.setFocusable(true);
        goldPopup.setTouchable(true);
    }
    
    private void initActivePopup() {
        activePopup = new ArrowTiedPopupWindow(getContext());

        activePopup.setBubbleBackground(ColorIds.color_B2414141, 5.0f, 10, 12);
        activePopup.setArrow(ColorIds.color_B2414141, 0.8f, ArrowSize.SMALL);
        activePopup.setOutsideTouchable(true);
        activePopup.setFocusable(true);
        activePopup.setTouchable(true);
    }
    
    private void showActivePopup() {
        if (activeLevel == null) {
            return;
        }
        
        // Gated by isF being 1 rather than by login; any other isF value shows the follow prompt.
        if (activeLevel.rs.isF == 1) {
            if (activeLevel.rs.ue > 0) {
                if (activeLevel.rs.ue - activeLevel.rs.ee > 0) {
                    activePopup.setRichText(null, 15);
                    activePopup.setContentText("已达到当前最高级别", ColorIds.white, 15);
                } else {
                    long costPoints = activeLevel.rs.ue - activeLevel.rs.se;
                    long needPoints = activeLevel.rs.ee - activeLevel.rs.se - costPoints;

                    // The next-level name comes from ns, while the meter prompt and the level-up
                    // toast use us; with ul=2 the label is that name followed by LV3.
                    String translatePopupText = String.format(getResources().getString(
                            StringIds.tab_community_level_active_pop_text),
                            String.valueOf(needPoints),
                            ActiveLevelNames.getInstance().getName((int) activeLevel.rs.ns) + "LV"
                            + (activeLevel.rs.ul + 1));

                    activePopup.setRichText(Html.fromHtml(translatePopupText), 15);
                }
                activePopup.setMargins(80, 0, 80, 0);
            } else {
                activePopup.setRichText(null, 15);
                activePopup.setContentText("做任务点亮你的活跃等级", ColorIds.white, 15);
                activePopup.setMargins(80, 0, 80, 0);
            }
        } else {
            activePopup.setRichText(null, 15);
            activePopup.setContentText("关注播客开启你的活跃等级", ColorIds.white, 15);
            activePopup.setMargins(80, 0, 80, 0);
        }
        
        Rect rc = new Rect();
        activeProgressBar.getLocalVisibleRect(rc);

        if (rc.top < 30) {
            activePopup.setAnchor(activeProgressBar, TiedDirection.TOP);
        } else {
            activePopup.setAnchor(activeProgressBar, TiedDirection.BOTTOM);
        }

        activePopup.show();
    }
    
    /**
     * EventBus calls these handlers on the main thread because of their onEventMainThread name, so
     * the UI can be changed directly here.
     */
    public void onEventMainThread(GoldExpUserEvent event) {
        if (!event.isTimeOut) {
            goldReceived = true;

            try {
                JSONObject obj = new JSONObject(event.getResponse());
                // The whole body is parsed into the wrapper, including _sid, cd and m, and then
                // replaces any earlier goldLevel, including one built by an update event.
                goldLevel = JsonParser.parse(obj.optJSONObject("body").toString(), BeanGoldLevel.class);
                updateGoldView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            goldReceived = false;
            Logger.log("ViewCommunityLevel", "GoldExpUserEvent[]>>time out YES");
        }
    }
    
    /**
     * Replaces only rs and keeps the rest of goldLevel from the initial load, or empty if none
     * has arrived yet.
     */
    public void onEventMainThread(GoldLevelUpdateEvent event) {
        try {
            JSONObject obj = new JSONObject(event.response);
            BeanGoldLevelResponse response = JsonParser.parse(obj.optJSONObject("body").toString(), BeanGoldLevelResponse.class);
            if (goldLevel == null) {
                goldLevel = new BeanGoldLevel();
            }
            // Update events never set goldReceived, so a later getLevel still fetches the full
            // reply, which then overwrites this wrapper.
            goldLevel.rs = response;
            
            // ul above ulb counts as a level-up: ul=5 with ulb=4 toasts LV5, and equal values show
            // nothing.
            if (goldLevel.rs.ul > goldLevel.rs.ulb) {
                Toast toast = Toast.makeText(getContext(), "恭喜升级到消费LV" + goldLevel.rs.ul, Toast.LENGTH_SHORT);
                toast.show();
            }
            
            updateGoldView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void updateGoldView() {
        if (isLogin()) {
            if (goldLevel.rs.ue > 0) {
                if (goldLevel.rs.ue - goldLevel.rs.ee > 0) {
                    goldProgressBar.animateProgress(1000);
                } else {
                    // Progress is on a 0–1000 scale, and the multiplication comes before the
                    // division so the long arithmetic keeps precision: se=100, ee=500 and ue=320
                    // give 220*1000/400=550, while 220/400*1000 would give 0.
                    int progress = (int) ((goldLevel.rs.ue - goldLevel.rs.se) * 1000 / (goldLevel.rs.ee - goldLevel.rs.se));
                    goldProgressBar.animateProgress(progress);
                }

                // While ue is above zero, style 3 is used when ul is above zero and style 4 at ul
                // zero; ue at zero or below falls back to style 2.
                if (goldLevel.rs.ul > 0) {
                    goldProgressBar.setStyle(3);
                } else {
                    goldProgressBar.setStyle(4);
                }
            } else {
                goldProgressBar.setStyle(2);
            }

            // The rank number is shown only when rk is positive; otherwise the label appears
            // without a number.
            if (goldLevel.rs.rk > 0) {
                costRankText.setText("消费排名 " + goldLevel.rs.rk);
            } else {
                costRankText.setText("消费排名");
            }
        } else {
            goldProgressBar.setStyle(2);
            costRankText.setText("登录开启消费等级");
        }
        
        // The medal icon is set from mi in every branch, including the logged-out one.
        String url = MedalsConfig.getInstance().getMedalUrl(goldLevel.rs.mi);
        goldProgressBar.setLevelIcon(url);
    }
    
    public void onEventMainThread(ActiveLevelGetEvent event) {
        if (!event.isTimeOut) {
            activeReceived = true;
            
            try {
                JSONObject obj = new JSONObject(event.response);
                // Works like the gold reply handler: the flag is set before parsing, and a timeout
                // clears it so the next getLevel asks again.
                activeLevel = JsonParser.parse(obj.optJSONObject("body").toString(), BeanActiveLevel.class);
                updateActiveView();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            activeReceived = false;
            Logger.log("ViewCommunityLevel", "ActiveLevelGetEvent[]>>time out YES");
        }
    }
    
    public void onEventMainThread(ActiveLevelUpdateEvent event) {
        try {
            JSONObject obj = new JSONObject(event.response);
            BeanActiveLevelResponse response = JsonParser.parse(obj.optJSONObject("body").toString(), BeanActiveLevelResponse.class);
            if (activeLevel == null) {
                activeLevel = new BeanActiveLevel();
            }
            // Only rs is replaced, and activeReceived is left as it is, the same as for gold
            // updates.
            activeLevel.rs = response;

            if (activeLevel.rs.ul > activeLevel.rs.ulb) {
                // The toast names the level from us, the same source updateActiveView uses for the
                // meter prompt.
                Toast toast = Toast.makeText(getContext(),
                        "恭喜你升级到活跃" + ActiveLevelNames.getInstance().getName((int) activeLevel.rs.us) + "LV" + activeLevel.rs.ul,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
            
            updateActiveView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void updateActiveView() {
        // Mirrors updateGoldView, but is gated by isF being 1 instead of login, and uses style 1
        // or 5 in place of 3 or 4; the progress arithmetic is the same.
        if (activeLevel.rs.isF == 1) {
            if (activeLevel.rs.ue > 0) {
                if (activeLevel.rs.ue - activeLevel.rs.ee > 0) {
                    activeProgressBar.animateProgress(1000);
                } else {
                    int progress = (int) ((activeLevel.rs.ue - activeLevel.rs.se) * 1000 / (activeLevel.rs.ee - activeLevel.rs.se));
                    activeProgressBar.animateProgress(progress);
                }
                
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
        
        // A us of -1 selects the default name; any other value is cast to int and looked up in
        // ActiveLevelNames.
        if (activeLevel.rs.us != -1) {
            activeProgressBar.setLevelPrompt(ActiveLevelNames.getInstance().getName((int) activeLevel.rs.us));
        } else {
            activeProgressBar.setLevelPrompt(ActiveLevelNames.getInstance().getDefaultName());
        }
        
        String url = MedalsConfig.getInstance().getMedalUrl(activeLevel.rs.mi);
        activeProgressBar.setLevelIcon(url);
    }
    
    // login status 2 means the user is logged in
    private boolean isLogin() {
        // A missing user info object counts as logged out, just as any loginStatus other than 2
        // does.
        SquareUserInfo userInfo = UserInfoManager.getInstance(LibAppApplication.getInstance()).getUserInfo();
        return userInfo != null && userInfo.loginStatus == 2;
    }
    
    /**
     * After this call no reply or update events reach the view, so the meters and beans stay
     * frozen at their last values.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
