/*
 * Shows a fan's sign-in calendar for one anchor, with today's and this month's sign rankings, and
 * lets the user sign in. onCreate binds views, builds two ranking lists in a ViewPager, picks the
 * starting tab from the intent, seeds a one-month calendar and starts loadSignInfo. loadListener
 * then fills the calendar, the yesterday line and both ranking lists from the response. A sign
 * goes through onSignClicked, which may first run FansWallLoader; submitSign posts it, and
 * signListener refreshes the calendar, sets the activity result and reloads the rankings.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.SignRankAdapter;
import com.youku.crazytogether.widget.StickyNavLayout;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets.LfTabIndicator;
import com.youku.laifeng.common.widget.signcalendar.SignCalendar;
import com.youku.laifeng.common.widget.signcalendar.SignMonthData;
import com.youku.laifeng.fanswall.fansWallShow.javabean.FansWallSignInObject.SignInfo;
import com.youku.laifeng.fanswall.fansWallShow.loader.FansWallLoader;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleIconUtil;
import com.youku.laifeng.fanswall.fansWallShow.util.RoleManager;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.adapter.ViewListPagerAdapter;
import com.youku.laifeng.login.LoginNavigator;
import com.youku.util.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到月历活动页面
 */
public class SignCalendarActivity extends Activity{

    @Bind(R.id.id_stickynavlayout_indicator)
    LfTabIndicator signRankTab;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager tabViewPager;
    int currentTab; // 当前页面 0:今日 1:本月
    @Bind(R.id.my_sign_calendar)
    SignCalendar signCalendar;
    @Bind(R.id.btn_sign)
    Button signButton;
    @Bind(R.id.btn_signed)
    RelativeLayout signedButton;
    @Bind(R.id.tv_sign_rank)
    TextView signRank;
    @Bind(R.id.sign_rank_text)
    TextView signRankText;
    int signCount;
    SignRankAdapter todayRankAdapter;
    SignRankAdapter monthRankAdapter;
    String anchorId;
    String anchorName;
    /**
     * Tab requested by the caller. Values 2 and 0 both open on today's rank, and any other value
     * opens on this month's; only 0 and the other values set hasAnchorRank.
     */
    private int initialTab;
    private List<SignInfo> monthRankData;
    private List<SignInfo> todayRankData;
    private BeanUserInfo currentUser = null;
    String currentUserId = "";
    /**
     * Gates updateStickyNav: while false, the sticky range is never applied.
     */
    private boolean hasAnchorRank;
    /**
     * Only while this is false does loadSignInfo show the waiting dialog, so the first load always
     * shows it. After a successful parse it equals todayRank > 0.
     */
    boolean dataLoaded;
    
    /**
     * rankOffset and rankLimit are copied from each load response. selectedPage tracks the pager
     * page selected last.
     */
    int rankOffset, selectedPage, rankLimit;

    /**
     * Chooses one of three paths. Without a network connection it opens the login screen. If the
     * user lacks RoleIconUtil.SIGN_ROLE and is not the anchor, it first runs FansWallLoader and
     * signs only if that succeeds. Otherwise it signs at once. anchorId must be non-null here,
     * since equals is called on it.
     */
    void onSignClicked() {
        if(!NetWorkUtil.isNetworkConnected(this)){
            LoginNavigator.showLogin(this, "");
        }else if(!RoleIconUtil.hasRole(RoleManager.getInstance().getRoles(),RoleIconUtil.SIGN_ROLE) && !anchorId.equals(currentUserId)){
            FansWallLoader loader = new FansWallLoader(this, anchorId, new FansWallLoader.OnChangeRoleListener() {
                @Override
                public void onSuccess() {
                    MobclickAgent.onEvent(SignCalendarActivity.this, "fanswall_sign_finish");
                    submitSign();
                }

                // A failed role change leaves the sign unsent and shows nothing.
                @Override
                public void onFailed(String errorMessage) {

                }
            });
            loader.load();
        }else{
            MobclickAgent.onEvent(SignCalendarActivity.this, "fanswall_sign_finish");
            submitSign();
        }
    }

    @Bind(R.id.id_stickynavlayout_topview)
    ScrollView topContainer;

    @Bind(R.id.id_stickynavlayout_top_layout)
    LinearLayout topView;
 
    @Bind(R.id.sticky_nav_layout)
     StickyNavLayout stickyNavLayout;

    /**
     * Requires an Activity context because of the cast. The result comes back under request code
     * 200, and onBackPressed and signListener set RESULT_OK. onCreate reads these extras back.
     */
    public static void start(Context context, String anchorId, int index) {
        Intent intent = new Intent(context, SignCalendarActivity.class);
        intent.putExtra("", anchorId);
        intent.putExtra("index", index);
        intent.putExtra("anchor_name", index);
        ((Activity) context).startActivityForResult(intent, 200);

        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Like start, but anchorName goes into the anchor_name extra that onCreate reads.
     */
    public static void startWithAnchor(Context context, String anchorId, String anchorName, int index) {
        Intent intent = new Intent(context, SignCalendarActivity.class);
        intent.putExtra("", anchorId);
        intent.putExtra("index", index);
        intent.putExtra("anchor_name", anchorName);
        ((Activity) context).startActivityForResult(intent, 200);

        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Order matters here. ButterKnife.bind must run before any helper touches a view field.
     * initTabs must create the adapters and pager before initRankMode selects a page. initCalendar
     * must seed the month entry before loadSignInfo's response reaches applySignData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_activity_sign_calendar);
        ButterKnife.bind(this);

        anchorId = getIntent().getStringExtra("");
        initialTab = getIntent().getIntExtra("index", 2);
        anchorName = getIntent().getStringExtra("anchor_name");
        initTabs();
        initRankMode();
        
        loadCurrentUser();
        initActionBar();
        initCalendar();
        loadSignInfo();
        observeTopLayout();
    }
    
    /**
     * Caches the logged-in user's id for the anchor check in onSignClicked.
     */
    private void loadCurrentUser() {
        currentUser = LibAppApplication.getInstance().getUserInfo();
        currentUserId = currentUser.getId();
    }

    /**
     * Both pages use the same list layout but separate adapters. The adapters are given
     * todayRankData and monthRankData, which loadListener later clears and refills in place before
     * calling notifyDataSetChanged.
     */
    private void initTabs() {
        signButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSignClicked();
            }

        });
        
        LayoutInflater inflater = LayoutInflater.from(this);
        ListView todayList = (ListView)inflater.inflate(R.layout.sign_table_rank_listview, null);
        ListView monthList = (ListView)inflater.inflate(R.layout.sign_table_rank_listview, null);
        monthRankData = new ArrayList<SignInfo>();
        todayRankData = new ArrayList<SignInfo>();
        
        // 初始化粉丝榜列表
        todayRankAdapter = new SignRankAdapter(this, todayRankData, false);
        monthRankAdapter = new SignRankAdapter(this, monthRankData, true);
        todayList.setAdapter(todayRankAdapter);
        monthList.setAdapter(monthRankAdapter);
        
        ArrayList<View> views = new ArrayList<View>();
        views.add(todayList);
        views.add(monthList);
        // Page 0 is today's list and page 1 is this month's, matching the currentTab values.
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(views);
        tabViewPager.setAdapter(pagerAdapter);
        tabViewPager.a(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                currentTab = position;
                
                if (currentTab == 0) {
                    showTodayRank(0, 0);
                } else {
                    showMonthRank(0, 0);
                }
            }
            
        });

        // set the indicators
        signRankTab.setViewPager(tabViewPager);
    }

    /**
     * Maps initialTab to the first visible tab and a placeholder rank line. Index 2, the default,
     * shows today with hasAnchorRank false, so updateStickyNav does nothing. Index 0 shows today
     * and enables it. Index 1, or any other value, moves the pager to page 1, shows month zeros
     * and enables it.
     */
    private void initRankMode() {
        if(initialTab == 2){ 
            // 显示今日榜
            currentTab = 0;
            showTodayRank(0, 0);
        }else if(initialTab == 0){ 
            // 显示今日榜
            currentTab = 0;
            showTodayRank(0, 0);
            hasAnchorRank = true;
        }else{ 
            // 显示本月榜
            currentTab = 1;
            tabViewPager.setCurrentItem(1);
            showMonthRank(0, 0);
            hasAnchorRank = true;
        }
    }

    /**
     * Replaces the system title with the common custom bar, sized to the full screen width and the
     * lf_week_start_actionbar_h height. Its back image calls onBackPressed, so it sets the result
     * the same way as the back key.
     */
    private void initActionBar() {
        // change custom title
        View customActionbar = this.getLayoutInflater().inflate(R.layout.layout_actionbar_common, null);
        getActionBar().setCustomView(customActionbar, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) getResources().getDimension(R.dimen.lf_week_start_actionbar_h)));
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(0x10);// ActionBar.DISPLAY_SHOW_CUSTOM
        getActionBar().setDisplayShowCustomEnabled(true);

        // init ActionBar
        TextView titleText = (TextView) customActionbar.findViewById(R.id.title);
        titleText.setText(R.string.cal_sign_table);

        ImageView backImage = (ImageView) customActionbar.findViewById(R.id.back);
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
    }

    /**
     * Seeds the calendar with one SignMonthData for the current month and no sign dates.
     * applySignData later reuses this entry at index 0, so the list must not be empty.
     * Date.getYear counts from 1900 and getMonth from 0, so a date in March of year Y gives year Y
     * and month 2.
     */
    private void initCalendar() {
        // init calendar
        ArrayList<SignMonthData> signList = new ArrayList<SignMonthData>();
        SignMonthData smd = new SignMonthData();
        Date d = new Date();
        smd.setYear(d.getYear() + 1900);
        smd.setMonth(d.getMonth());
        smd.setSignDates(new ArrayList<Date>());
        signList.add(smd);
        signCalendar.setSignDatas(signList);
    }

    /**
     * adjustTopHeight runs on each global layout pass reported for topContainer's view tree.
     */
    private void observeTopLayout(){
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustTopHeight();
            }
        });
    }

    
    /**
     * Makes the scroll container exactly as tall as its content, topView, and hands that height to
     * StickyNavLayout with sticky mode off. The cast requires topContainer's layout params to be
     * LinearLayout.LayoutParams; any other parent type throws ClassCastException.
     */
    void adjustTopHeight() {
        int h = topView.getHeight();
        ViewGroup.LayoutParams curParams = topContainer.getLayoutParams();
        ((LinearLayout.LayoutParams)curParams).height = h;
        topContainer.setLayoutParams(curParams);
        topContainer.requestLayout();
        stickyNavLayout.setisStickNav(false);
        stickyNavLayout.setCustomHeight(h);
    }

    /**
     * Switches StickyNavLayout to sticky mode with a range from topView's height to
     * DensityUtil.dp2px(30) plus signRankText's height. Example: topView at 600 px, signRankText
     * at 40 px and dp2px(30) returning 60 give setStickyRange(600, 100).
     */
    void updateStickyNav() {
        if(!hasAnchorRank){
            return;
        }
        int h = topView.getHeight();
        int titleH = signRankText.getHeight();
        int settling = DensityUtil.dp2px(30);
        stickyNavLayout.setisStickNav(true);
        stickyNavLayout.setStickyRange(h, settling+titleH);
    }
    
    /**
     * Requests the sign data for anchorId asynchronously, and loadListener handles the reply. It
     * is called from onCreate and again after a successful sign.
     */
    void loadSignInfo(){

        if(!dataLoaded){
            WaitingProgressDialog.show(SignCalendarActivity.this, "正在获取数据...", true, true);
        }
        LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
        params.put("",anchorId);
        LFHttpClient.getInstance().getAsync(this, UrlConfig.getInstance().signInfoUrl, params.build(), loadListener);
    }

    /**
     * Posts a sign for anchorId. The waiting dialog stays until signListener closes it in either
     * callback.
     */
    private void submitSign() {
        WaitingProgressDialog.show(this, "", true, true);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("", anchorId);
        LFHttpClient.getInstance().postAsync(null, UrlConfig.getInstance().signUrl, mapParams, signListener);
    }

    /**
     * Rebuilds the first calendar month from the server's date strings. It moves the month to
     * currentDate's year and month, clears the old dates and parses each entry with the yyyy-MM-dd
     * HH:mm:ss pattern. The sign button and the calendar are updated only after every entry
     * parses; one ParseException skips both.
     */
    private void applySignData(Date currentDate, String[] signs) {
        try{
            signCalendar.setToday(currentDate);
            ArrayList<SignMonthData> signList = signCalendar.getSignDatas();
            SignMonthData smd = signList.get(0);
            smd.setYear(currentDate.getYear()+1900);
            smd.setMonth(currentDate.getMonth());
            smd.clearSignDates();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            boolean hasSigned = false;
            for (int i=0; i<signs.length; i++){
                Date d = sdf.parse(signs[i]);
                // A daysBetween result of 0 against currentDate sets hasSigned; the date is added
                // to the month either way.
                if(DateUtil.daysBetween(d, currentDate)==0){
                    hasSigned = true;
                }
                smd.addSignDate(d);
            }
            updateSignButton(hasSigned);
            signCalendar.setSignDatas(signList);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the load response in a fixed order: the calendar, then the yesterday line, then
     * today's ranking, then the month's ranking. A JSONException shows the failure toast, finishes
     * the activity and leaves the later sections unparsed.
     */
    private HttpCallback<String> loadListener = new HttpCallback<String>() {

        @Override
        public void onStart() { }

        @Override
        public void onSuccess(String response) {
            try {
                // Set first, then overwritten below with todayRank > 0 once the rank is parsed.
                dataLoaded = true;
                WaitingProgressDialog.close();
                JSONObject responseObj = new JSONObject(response);
                JSONObject contentObj = responseObj.getJSONObject("content");

                JSONObject todayObj = contentObj.getJSONObject("today");
                // The server's today is parsed with the Date(String) constructor, not with the
                // SimpleDateFormat pattern used for the signs.
                Date currentDate = new Date(todayObj.getString("d"));
                JSONArray signsArray = contentObj.getJSONArray("signs");
                
                String[] signs = new String[signsArray.length()];
                for (int i = 0; i < signs.length; i++) {
                    JSONObject signObj = signsArray.getJSONObject(i);
                    signs[i] = signObj.getString("d");
                }
                
                applySignData(currentDate, signs);
                
                JSONObject yesterdayObj = contentObj.getJSONObject("yesterday");
                // The type field is compared with Statics.ROLE_ANCHOR; the result picks which
                // yesterday format showYesterdayRank uses.
                boolean isAnchor = yesterdayObj.getString("type").equals(Statics.ROLE_ANCHOR);
                String userName = yesterdayObj.getString("n");
                int yesterdaySignCount = Integer.parseInt(yesterdayObj.getString("count"));
                showYesterdayRank(isAnchor, userName, yesterdaySignCount);
                rankOffset = Integer.parseInt(contentObj.getString("offset"));
                rankLimit = Integer.parseInt(contentObj.getString("limit"));
                
                JSONObject dayBeanObj = contentObj.getJSONObject("daySortBean");
                int todayRank = Integer.parseInt(dayBeanObj.getString("rank"));
                int todaySignCount = Integer.parseInt(dayBeanObj.getString("count"));
                JSONArray dayArray = contentObj.getJSONArray("daySignBeanList");
                todayRankData.clear();
                // A today rank of 0 or less leaves dataLoaded false, so the next loadSignInfo
                // shows the waiting dialog again.
                dataLoaded = todayRank>0;
                for (int i = 0; i < dayArray.length(); i++) {
                    SignInfo info = new SignInfo();
                    JSONObject infoObj = dayArray.getJSONObject(i);
                    // Every row gets the same rank and count from daySortBean, not a per-row
                    // value.
                    info.setRank(todayRank);
                    info.setFansName(infoObj.getString("u"));
                    info.setSignCount(todaySignCount);
                    info.setFansUserId(infoObj.getString("uid"));
                    info.setLevel(Integer.parseInt(infoObj.getString("level")));
                    info.setIcon(infoObj.getString("icon"));
                    // The sbl object is optional. isNull is true both when the key is missing and
                    // when it holds JSON null, and in either case the sb fields stay unset.
                    if(!infoObj.isNull("sbl")){
                        JSONObject sblObj = infoObj.getJSONObject("sbl");
                        info.setSbId(sblObj.getInt("id"));
                        info.setSbName(sblObj.getString("name"));
                        info.setSbGroup(sblObj.getInt("group"));
                    }
                    todayRankData.add(info);
                }

                // Only the visible tab's rank line is updated. The month numbers below are shown
                // only if page 1 is current.
                if(currentTab == 0){
                    showTodayRank(todayRank, todaySignCount);
                }
                todayRankAdapter.notifyDataSetChanged();
                
                JSONObject monthBeanObj = contentObj.getJSONObject("monSortBean");
                int monthRank = Integer.parseInt(monthBeanObj.getString("rank"));
                int monthCount = Integer.parseInt(monthBeanObj.getString("count"));
                JSONArray monthArray = contentObj.getJSONArray("monSignBeanList");
                monthRankData.clear();
                for (int i = 0; i < monthArray.length(); i++) {
                    SignInfo info = new SignInfo();
                    JSONObject infoObj = monthArray.getJSONObject(i);
                    info.setRank(monthRank);
                    info.setFansName(infoObj.getString("u"));
                    info.setSignCount(monthCount);
                    info.setFansUserId(infoObj.getString("uid"));
                    info.setLevel(Integer.parseInt(infoObj.getString("level")));
                    info.setIcon(infoObj.getString("icon"));
                    if(!infoObj.isNull("sbl")){
                        JSONObject sblObj = infoObj.getJSONObject("sbl");
                        info.setSbId(sblObj.getInt("id"));
                        info.setSbName(sblObj.getString("name"));
                        info.setSbGroup(sblObj.getInt("group"));
                    }
                    monthRankData.add(info);
                }
                if(currentTab == 1){
                    showMonthRank(monthRank, monthCount);
                }
                monthRankAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                showLoadFailed();
            }

            // Runs after both success and a JSONException, so sticky mode is applied even on the
            // path that has just called finish.
            updateStickyNav();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            WaitingProgressDialog.close();
            showLoadFailed();
        }
    };

    /**
     * Handles the sign reply by status. Status 0 means the server answered the sign: code 0 or 1
     * carries fresh calendar data, and any non-empty msg is shown. Status 1 shows the generic
     * failure toast, 2 opens PopDialogActivity with msg passed as anchor_id, and 3 opens login
     * with a guide message. Other statuses do nothing.
     */
    private HttpCallback<String> signListener = new HttpCallback<String>() {

        @Override
        public void onStart() { }

        @Override
        public void onSuccess(String response) {

            try {
                WaitingProgressDialog.close();
                JSONObject responseObj = new JSONObject(response);
                int responseStatus = responseObj.getInt("status");
                JSONObject contentObj = responseObj.getJSONObject("content");
                // msg is read before the status check, so a reply without content.msg ends in the
                // JSON failure toast whatever its status.
                String msg = contentObj.getString("msg");
                if (responseStatus == 0) {
                    int code = Integer.parseInt( contentObj.getString("code"));

                    if (code == 0 || code == 1) {
                        JSONObject todayObj = contentObj.getJSONObject("today");
                        Date currentDate = new Date(todayObj.getString("d"));
                        JSONArray signsArray = contentObj.getJSONArray("signs");

                        String[] signs = new String[signsArray.length()];
                        for (int i = 0; i < signs.length; i++) {
                            JSONObject signObj = signsArray.getJSONObject(i);
                            signs[i] = signObj.getString("d");
                        }

                        applySignData(currentDate, signs);
                        
                        Intent intent = new Intent(); 
                        // The result carries the day of month of the server's today, 1 to 31 from
                        // Date.getDate, under the key result.
                        intent.putExtra("result", currentDate.getDate());
                        SignCalendarActivity.this.setResult(RESULT_OK, intent);
                        // 更新榜单
                        loadSignInfo();
                    }
                    
                    if(!msg.isEmpty()){
                        Toast.makeText(SignCalendarActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                }else{
                    if (responseStatus==1) {
                        Toast.makeText(SignCalendarActivity.this, getString(R.string.sign_fail_msg), Toast.LENGTH_SHORT).show();
                    } else if (responseStatus==2) {
                        Intent intent = new Intent(SignCalendarActivity.this, PopDialogActivity.class);
                        intent.putExtra("anchor_id", msg);
                        startActivity(intent);
                        overridePendingTransition(R.anim.sign_become_fans_in, 0);
                    } else if (responseStatus==3) {
                        LoginNavigator.showLogin(SignCalendarActivity.this,getString(R.string.login_guide_innerpop_msg));
                    }

                }

            } catch (JSONException e) {
                Toast.makeText(SignCalendarActivity.this, getString(R.string.sign_fail_json_msg), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            WaitingProgressDialog.close();
            Toast.makeText(SignCalendarActivity.this, getString(R.string.sign_fail_msg), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Used for both a failed request and unparsable data. It closes the screen with the left slide
     * animations instead of staying on an empty calendar.
     */
    void showLoadFailed(){
        Toast.makeText(SignCalendarActivity.this, getResources().getString(R.string.cal_sign_table_failed), Toast.LENGTH_SHORT).show();
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * Exactly one of the two buttons is visible at a time.
     */
    void updateSignButton(boolean hasSigned){
        if (hasSigned){
            signButton.setVisibility(View.GONE);
            signedButton.setVisibility(View.VISIBLE);
        }else{
            signButton.setVisibility(View.VISIBLE);
            signedButton.setVisibility(View.GONE);
        }
    }

    /**
     * The anchor format takes only the count; the other format takes the name, then the count.
     */
    private void showYesterdayRank(boolean anchor, String userName, int count){
        if(anchor) {
            signRankText.setText(String.format(getString(R.string.cal_yesterday_anchor_sign_num), count));
        } else {
            signRankText.setText(String.format(getString(R.string.cal_yesterday_not_anchor_sign_num), userName, count));
        }
    }

    /**
     * The formatted rank and count go through Html.fromHtml, so the string resource may carry
     * markup.
     */
    private void showTodayRank(int rank, int count){
        String rankStr = String.format(getResources().getString(R.string.cal_sign_today_rank), rank, count);
        signRank.setText(Html.fromHtml(rankStr));
    }

    void showMonthRank(int monthRank, int monthCount){
        String rankStr = String.format(getResources().getString(R.string.cal_sign_month_rank), monthRank, monthCount);
        signRank.setText(Html.fromHtml(rankStr));
    }

    /**
     * Returns RESULT_OK to the caller and slides out with the same left animations as
     * showLoadFailed.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    /**
     * ButterKnife.unbind reaches SignCalendarActivity$$ViewBinder.unbind, which sets the bound
     * view fields to null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
