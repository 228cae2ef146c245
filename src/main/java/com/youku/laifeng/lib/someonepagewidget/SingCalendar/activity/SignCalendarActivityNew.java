/*
 * Shows one anchor's sign-in calendar for the current month, a daily and a monthly fan ranking in
 * two swipeable list pages, and a button to sign in. onCreate reads the anchor id and entry type,
 * builds the views and tabs, then requests the anchor's data; mDataRequestListener parses the
 * reply into the calendar, rank lists, rank texts and header sizing. Signing in goes through
 * checkAttention, which either opens a follow dialog or posts the sign request; on success
 * mSignRequestListener marks the page signed and calls initDatas again so everything reloads. The
 * tab index and the cached rank counts are shared between the data listener and the page-change
 * listener.
 */
package com.youku.laifeng.lib.someonepagewidget.SingCalendar.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter;
import com.youku.laifeng.baselib.constant.ErrorContants;
import com.youku.laifeng.baselib.event.ugc.DynamicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpClient.OkHttpResponse;
import com.youku.laifeng.baselib.support.http.LFHttpClient.RequestListener;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.DateTimeUtils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.adapter.SignTableRankAdapter;
import com.youku.crazytogether.app.modules.ugc.model.FansWallSignInObject;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.model.MonthSignData;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets.LfTabIndicator;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets.SignCalendar;
import com.youku.laifeng.fanswall.fansWallShow.dialog.AttentionDialogAndGetNewRoleRightUtil;
import com.youku.laifeng.ugc.util.RoleAndAuthorityUtil;
import com.youku.laifeng.ugc.util.SaveRoleAndRightUtil;
import com.youku.laifeng.ugc.widget.StickyNavLayout;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到表
 */
public class SignCalendarActivityNew extends Activity {
    LinearLayout topView;
    StickyNavLayout stickyNavLayout;
    ScrollView topContainer;
    TextView signRankText;
    SignCalendar signCalendar;
    Button signButton;
    RelativeLayout signedButton;
    TextView signRank;
    LfTabIndicator signRankTab;
    ViewPager tabViewPager;

    /**
     * Selected rank tab: 0 is the daily list, 1 the monthly list; it decides which count and rank
     * the summary text shows.
     */
    private int mCurrentIndex;
    private String anchorId;
    // 0 签到成功过来
    // 1 从ActionBar过来
    // 2 24点过后重新请求服务器更新数据
    private int enterType;
    /**
     * Filled by getLoginInfo; userId is compared with anchorId to tell whether the viewer is the
     * anchor.
     */
    private BeanUserInfo userInfo = null;
    private String userId = "";
    private List<FansWallSignInObject.SignInfo> todayRankData;
    private List<FansWallSignInObject.SignInfo> monthRankData;

    private String anchorName;
    /**
     * Becomes true only after a sign request succeeds; it stops initDatas from opening a second
     * progress dialog and makes the data listener post a sign-in event.
     */
    private boolean isSignSucceed;

    private SignTableRankAdapter todayRankListAdapter;
    private SignTableRankAdapter monthRankListAdapter;

    /**
     * Server rank figures kept so the summary text can be rebuilt when the user swipes between
     * tabs; they stay 0 until the first data reply arrives.
     */
    private int dayRank;
    private int monthRank;
    private int dayCount;
    private int monthCount;

    /**
     * When true, floatTopView puts the sticky layout into sticky mode with a bottom offset;
     * initTab sets it for every entry type except 2.
     */
    private boolean floatView;

    /**
     * Stores the index under both "index" and "anchor_name"; the context must be an Activity or
     * the cast throws ClassCastException. The result comes back with request code 200.
     */
    public static void launch (Context context, String anchorId, int index) {
        Intent intent = new Intent(context, SignCalendarActivityNew.class);
        intent.putExtra("aid", anchorId);
        intent.putExtra("index", index);
        intent.putExtra("anchor_name", index);
        ((Activity) context).startActivityForResult(intent, 200);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    /**
     * Same as the other launch but passes the anchor name as a string, which setSignNum later
     * shows to viewers who are not the anchor.
     */
    public static void launch(Context context, String anchorId, String anchorName, int index) {
        Intent intent = new Intent(context, SignCalendarActivityNew.class);
        intent.putExtra("aid", anchorId);
        intent.putExtra("index", index);
        intent.putExtra("anchor_name", anchorName);
        ((Activity) context).startActivityForResult(intent, 200);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_layout_activity_sign_calendar);
        anchorId = getIntent().getStringExtra("aid");
        // A missing "index" extra gives 2, so the page then opens on the daily tab without the
        // floating header.
        enterType = getIntent().getIntExtra("index", 2);
        anchorName = getIntent().getStringExtra("anchor_name");
        // The views must exist before initTab switches pages and sets rank text, and login info
        // must be read before any reply compares userId with anchorId.
        initViews();
        initTab();
        getLoginInfo();
        initActionBar();
        initSignCalendar();
        initDatas();
        watchContainerShown();

    }

    private void getLoginInfo() {
        this.userInfo = UserInfo.getInstance().getUserInfo();
        this.userId = userInfo.getId();
    }

    private void initViews(){
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.sticky_nav_layout);
        topContainer= (ScrollView) findViewById(R.id.id_stickynavlayout_topview);
        topView = (LinearLayout) findViewById(R.id.id_stickynavlayout_top_layout);
        signRankText = (TextView) findViewById(R.id.sign_rank_text);
        signCalendar = (SignCalendar) findViewById(R.id.my_sign_calendar);
        signButton = (Button) findViewById(R.id.btn_sign);
        signedButton = (RelativeLayout) findViewById(R.id.btn_signed);
        signRank = (TextView) findViewById(R.id.tv_sign_rank);
        signRankTab = (LfTabIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        tabViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        // 签到
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAttention();
            }
        });

        // Each list is a separate inflated view handed to the pager; page 0 shows the daily
        // ranking and page 1 the monthly one, which is the index order ViewPagerListener relies
        // on.
        LayoutInflater mInflater =LayoutInflater.from(this);
        ListView dayList = (ListView)mInflater.inflate(R.layout.lf_sign_table_rank_listview,null);
        ListView monthList = (ListView)mInflater.inflate(R.layout.lf_sign_table_rank_listview,null);

        monthRankData = new ArrayList<>();
        todayRankData = new ArrayList<>();

        // The adapters start on empty lists and are refilled by setRankData once the server reply
        // arrives; the third argument selects the monthly variant.
        todayRankListAdapter= new SignTableRankAdapter(this,todayRankData,false);
        monthRankListAdapter= new SignTableRankAdapter(this,monthRankData,true);

        dayList.setAdapter(todayRankListAdapter);
        monthList.setAdapter(monthRankListAdapter);

        ArrayList<View> views = new ArrayList<View>();
        views.add(dayList);
        views.add(monthList);
        tabViewPager.setAdapter(new ViewListPagerAdapter(views));

        tabViewPager.addOnPageChangeListener(new ViewPagerListener());
        signRankTab.setViewPager(tabViewPager);
    }

    private void initTab () {

        // Types 2 and 0 both show the daily tab with zeroed counts; any other value jumps the
        // pager to page 1 and shows zeroed monthly counts until data loads.
        if(enterType==2){
            mCurrentIndex = 0;
            setTodayRankData(0, 0);
        } else if (enterType == 0) {
            mCurrentIndex = 0;
            // 从签到成功的通知过来默认显示日
            setTodayRankData(0, 0);
            floatView = true;
        } else {
            mCurrentIndex = 1;
            tabViewPager.setCurrentItem(1);
            setMonthRankData(0, 0);
            floatView = true;
        }
    }
    private void initActionBar() {
        View viewTitleBar = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_common, null);
        // The custom bar spans the full screen width in pixels and uses a fixed height from the
        // dimension resource.
        getActionBar().setCustomView(viewTitleBar, new ActionBar.LayoutParams(getResources()
                .getDisplayMetrics().widthPixels, (int) (getResources().getDimension(R.dimen.lf_week_start_actionbar_h))));

        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setDisplayShowCustomEnabled(true);
        TextView actionTitle = (TextView) viewTitleBar.findViewById(R.id.title);
        actionTitle.setText(R.string.cal_sign_table);
        ImageView back = (ImageView) viewTitleBar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is returned whether the user leaves through this icon or the system
                // back key.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
    }

    /**
     * 初始化日历
     */
    private void initSignCalendar () {
        // Seeds the calendar with exactly one month entry for the device's current month with no
        // sign days; updateSignCalendar later reuses index 0 of this list.
        ArrayList<MonthSignData> monthDatas = new ArrayList<>();

        // 添加本月的签到
        MonthSignData monthSignData = new MonthSignData();
        Date date = new Date();
        // Date.getYear() counts years from 1900, so 1900 is added to get the calendar year.
        monthSignData.setYear(date.getYear() + 1900);
        // java里的月份比现在的月份小1，Date.getMonth()==3即表示4月
        monthSignData.setMonth(date.getMonth());
        ArrayList<Date> signDates = new ArrayList<>();
        monthSignData.setSignDates(signDates);
        monthDatas.add(monthSignData);

        signCalendar.setSignDatas(monthDatas);
    }

    private void watchContainerShown(){
        // Heights are 0 before the first layout pass, so sizing waits for this callback; the
        // listener removes itself after the first call, using the older method name below Jelly
        // Bean.
        topContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateTopViewHeight();
                floatTopView();
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    topContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }else{
                    topContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private void updateTopViewHeight(){
        // Pins the scroll container to the measured height of its content and hands that height to
        // the sticky layout in non-sticky mode; floatTopView may then switch it to sticky mode.
        int height= topView.getHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)topContainer.getLayoutParams();
        lp.height = height;

        topContainer.setLayoutParams(lp);
        topContainer.requestLayout();

        stickyNavLayout.setisStickNav(false);
        stickyNavLayout.setCustomHeight(height);
    }

    private void floatTopView(){
        if(floatView){
            // The sticky layout gets the full header height as top and the rank text height plus
            // 30dp as bottom; for example a 40px text and a Utils.DpToPx(30) result of 90 give
            // bottom = 130.
            int top = topView.getHeight();
            int signRankTextHeight = signRankText.getHeight();
            int yy = Utils.DpToPx(30);
            int bottom = signRankTextHeight + yy;
            stickyNavLayout.setisStickNav(true);
            stickyNavLayout.setCustomHeight(top,bottom);
        }
    }

    private void initDatas() {
        // After a successful sign, requestSign's progress dialog is still open, so no new one is
        // shown; mDataRequestListener closes whichever dialog is open.
        if(!isSignSucceed){
            WaitingProgressDialog.show(this, "正在获取数据...", true, true);
        }
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.add("aid", anchorId);
        LFHttpClient.getInstance().get(this, RestAPI
                .getInstance().LF_DYNAMIC_AFTER_SIGN, builder.build(), mDataRequestListener);
    }

    /**
     * 检查是否关注主播
     */
    private void checkAttention() {
        // Without a network connection nothing is sent and only an error message is shown.
        if(!NetWorkUtil.isNetworkConnected(this)){
            ErrorContants.showerror(this, "网络连接失败，请稍后重试");
            return;
        }

        // A viewer who lacks the fans role and is not the anchor gets the follow dialog instead of
        // signing; after following, the role is saved so the next tap goes straight to
        // requestSign.
        if (!RoleAndAuthorityUtil.haveRole(SaveRoleAndRightUtil.getInstance().getRole(),
                RoleAndAuthorityUtil.role_fans) && !anchorId.equals(userId)) {
            new AttentionDialogAndGetNewRoleRightUtil(this, anchorId,
                    new AttentionDialogAndGetNewRoleRightUtil.Listener() {
                        @Override
                        public void getRoleRightSuccessed(int role, int right) {
                            MobclickAgent.onEvent(SignCalendarActivityNew.this, "");
                            // Other screens listening on EventBus learn about the new follow; the
                            // saved role and right update what this page checks next time.
                            EventBus.getDefault().post(new DynamicEvents.AttentionEvent());
                            SaveRoleAndRightUtil.getInstance().setRole(role);
                            SaveRoleAndRightUtil.getInstance().setRight(right);
                        }

                        @Override
                        public void failed() {
                            ToastUtil.showToast(SignCalendarActivityNew.this, "关注失败");
                        }
                    }).show();
        } else {
            // 签到
            MobclickAgent.onEvent(this, "");
            requestSign();
        }
    }

    private void requestSign(){
        // The progress dialog stays open on success and is only closed by mDataRequestListener
        // after the reload that initDatas starts.
        WaitingProgressDialog.show(this, "正在签到...", true, true);
        Map<String, String> params = new HashMap<>();
        params.put("aid", anchorId);
        LFHttpClient.getInstance().post(null, RestAPI
                .getInstance().LF_DYNAMIC_WALL_SIGN, params, mSignRequestListener);
    }

    /**
     * Rewrites month entry 0 of the calendar from the server's sign strings and decides whether
     * today is signed. Each string must match yyyy-MM-dd HH:mm:ss; the first one that fails stops
     * the loop, leaving the month partly filled, and skips both setSignState and setSignDatas.
     */
    private void updateSignCalendar(Date today,String[] signDatasStr){

        try {

            signCalendar.setToday(today);

            boolean todaySigned = false;

            // 设置签到日期
            ArrayList<MonthSignData> signDatas = signCalendar.getSignDatas();
            // Only the first entry is reused, so the calendar always holds the month of the server
            // time rather than the device time.
            MonthSignData lastMonthSignData = signDatas.get(0);

            lastMonthSignData.setYear(today.getYear() + 1900);
            lastMonthSignData.setMonth(today.getMonth());

            lastMonthSignData.clearSignDatas();

            // 重写签到日期
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            for(int i=0;i<signDatasStr.length;i++){
                String dateStr = signDatasStr[i];
                Date date;
                date = sdf.parse(dateStr);
                // Any sign date on the same calendar day as the server's today marks the page as
                // signed, which hides the sign button.
                if(DateTimeUtils.compareDateDay(date,today)==0){
                    todaySigned = true;
                }
                lastMonthSignData.addSignDay(date);
            }
            setSignState(todaySigned);
            signCalendar.setSignDatas(signDatas);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failed data load closes the page, since it has nothing to show without server data.
     */
    private void getDataFailed(){
        ToastUtil.showToast(this, getString(R.string.cal_sign_table_failed));
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    private RequestListener<String> mDataRequestListener = new RequestListener<String>() {
        @Override
        public void onCompleted(OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            if (response.isSuccess()){
                if(isSignSucceed){
                    // The raw reply is forwarded only when this load follows a successful sign, so
                    // listeners see a sign-in event once per sign and not on ordinary page opens.
                    EventBus.getDefault().post(new DynamicEvents.SingInEvent(response.responseData,anchorId,false));
                }
                FansWallSignInObject fansWallSignInObject = FastJsonTools.deserialize(response.responseData, FansWallSignInObject.class);

                // The server timestamp is read as milliseconds since the epoch and used as "today"
                // for the calendar instead of the device clock.
                Date currentTime = new Date(fansWallSignInObject.timestamp);
                String[] signDatas = fansWallSignInObject.calendar;
                updateSignCalendar(currentTime,signDatas);

                // Counts and ranks are cached in fields so ViewPagerListener can redraw the
                // summary without another request.
                todayRankListAdapter.setRankData(fansWallSignInObject.day);
                monthRankListAdapter.setRankData(fansWallSignInObject.month);
                dayRank=fansWallSignInObject.dr;
                monthRank=fansWallSignInObject.mr;

                dayCount=fansWallSignInObject.dc;
                monthCount=fansWallSignInObject.mc;
                // Only the visible tab's figures are written now; the other tab's appear when
                // ViewPagerListener fires on a swipe.
                if (mCurrentIndex == 0) {
                    setTodayRankData(dayCount,dayRank);
                }else{
                    setMonthRankData(monthCount,monthRank);
                }
                // Rank and sign texts may have changed height, so the header height is measured
                // again and sticky mode is restored where it applies.
                updateTopViewHeight();
                floatTopView();
                // getLoginInfo may have stored null, and calling equals on null would throw, so it
                // is replaced with an empty string before the anchor check.
                if(userId == null) {
                    userId = "";
                }
                // lc is passed as the sign count shown in the text above the calendar; the anchor
                // sees a wording without a name, everyone else one with anchorName.
                setSignNum((userId.equals(anchorId)), anchorName, fansWallSignInObject.lc);


            }else{
                getDataFailed();
            }
        }

        @Override
        public void onException(OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            getDataFailed();
        }
    };

    private RequestListener<String> mSignRequestListener = new RequestListener<String>() {
        @Override
        public void onCompleted(OkHttpResponse<String> response) {
            if (response.isSuccess()) {
                // The button flips to signed at once, before the reload confirms it through the
                // calendar data.
                isSignSucceed = true;
                setSignState(true);
                initDatas();
            } else {
                WaitingProgressDialog.close();
                // When the reply carries a message, the dialog is closed and no toast is shown
                // here; the generic failure text is used only when the message is empty.
                if(TextUtils.isEmpty(response.responseMessage)){
                    ToastUtil.showToast(SignCalendarActivityNew.this,getString(R.string.f_w_s_failed));
                }
            }
        }

        @Override
        public void onException(OkHttpResponse<String> response) {
            WaitingProgressDialog.close();
            // A network or transport exception shows the response code in the toast but leaves the
            // page open and the sign button visible.
            ToastUtil.showToast(SignCalendarActivityNew.this,"处理失败，错误码:"+response.code);
        }
    };

    /**
     * 设置是否已经签到
     */
    private void setSignState (boolean signed) {
        // Exactly one of the two controls is visible: the sign button when not signed, the signed
        // marker when signed.
        if (signed) {
            signButton.setVisibility(View.GONE);
            signedButton.setVisibility(View.VISIBLE);
        } else {
            signButton.setVisibility(View.VISIBLE);
            signedButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置昨日签到人数
     */
    private void setSignNum (boolean isAnchor, String anchorName, int num) {
        if (isAnchor) {
            // The anchor's format takes only the count; the other format takes the anchor name
            // first, then the count, so the argument order must match the string resources.
            signRankText.setText(String.format(getString(R.string.cal_yesterday_anchor_sign_num), num));
        } else {
            signRankText.setText(String.format(getString(R.string.cal_yesterday_not_anchor_sign_num), anchorName, num));
        }
    }

    /**
     * 设置日排行
     *
     * @param allNumber 日总人数
     * @param myRank    我的日排行
     */
    private void setTodayRankData(int allNumber, int myRank) {
        // The formatted resource is parsed as HTML, so markup in the string resource is rendered
        // rather than shown literally; the arguments go in as total first, then rank.
        String s = String.format(getResources().getString(R.string.cal_sign_today_rank), allNumber,
                myRank);
        signRank.setText(Html.fromHtml(s));
    }

    /**
     * 设置月排行
     *
     * @param allNumber 月总人数
     * @param myRank    我的月排行
     */
    private void setMonthRankData(int allNumber, int myRank) {
        String s = String.format(getResources().getString(R.string.cal_sign_month_rank), allNumber,
                myRank);
        signRank.setText(Html.fromHtml(s));
    }

    private class ViewPagerListener extends ViewPager.SimpleOnPageChangeListener{
        @Override
        public void onPageSelected(int position) {
            // Position 0 maps to the daily figures and every other position to the monthly
            // figures, matching the order of views added in initViews.
            mCurrentIndex = position;
            if(mCurrentIndex==0){
                setTodayRankData(dayCount,dayRank);
            }else {
                setMonthRankData(monthCount,monthRank);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK to the caller that started this page with request code 200, and uses
        // the same leave animation as the action bar back icon.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
