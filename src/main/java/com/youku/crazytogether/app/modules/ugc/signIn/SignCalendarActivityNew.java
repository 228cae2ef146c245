/*
 * Shows the current user's sign-in calendar for one anchor, two swipeable ranking pages (today and
 * month), and a button to sign in. onCreate reads the intent extras, binds the views, builds the
 * ranking pages and selects the starting tab. It then loads the user, sets up the toolbar and an
 * empty current-month calendar, and fetches the sign table. The callback and listener helper
 * classes are constructed with this activity. The non-private methods and fields (rank values,
 * currentTab, dataLoaded, adjustTopHeight, applyStickyNav, updateSignButton, updateYesterdayText)
 * are the ones those helpers can reach.
 */
package com.youku.crazytogether.app.modules.ugc.signIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.base.adapter.PageViewAdapter;
import com.youku.crazytogether.app.components.utils.DateUtils;
import com.youku.crazytogether.app.components.utils.ToastUtils;
import com.youku.crazytogether.app.constants.AppNotifier;
import com.youku.crazytogether.app.modules.ugc.adapter.SignRankAdapter;
import com.youku.crazytogether.app.modules.ugc.model.FansWallSignInObject;
import com.youku.crazytogether.app.modules.ugc.widgets.StickyNavLayout;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.lib.someonepagewidget.SingCalendar.widgets.LfTabIndicator;
import com.youku.crazytogether.app.widgets.signcalendar.MonthData;
import com.youku.crazytogether.app.widgets.signcalendar.SignCalendar;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.libcuteroom.utils.DensityUtils;
import com.youku.laifeng.libcuteroom.utils.RestApi;
import com.youku.laifeng.sword.util.NetworkUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignCalendarActivityNew extends Activity {
	@Bind(R.id.sticky_nav_layout)
	StickyNavLayout stickyNavLayout;
	@Bind(R.id.id_stickynavlayout_topview)
	ScrollView topContainer;
	@Bind(R.id.id_stickynavlayout_top_layout)
	LinearLayout topView;
	@Bind(R.id.sign_rank_text)
	TextView signRankText;
	@Bind(R.id.my_sign_calendar)
	SignCalendar signCalendar;
	@Bind(R.id.btn_sign)
	Button signButton;
	@Bind(R.id.btn_signed)
	RelativeLayout signedButton;

	@Bind(R.id.tv_sign_rank)
	TextView signRank;

	@Bind(R.id.id_stickynavlayout_indicator)
	LfTabIndicator signRankTab;
	@Bind(R.id.id_stickynavlayout_viewpager)
	ViewPager tabViewPager;

	String anchorId;
	String anchorName;

	private BeanUserInfo currentUser = null;

	String userId = "";

	/**
	 * Opens this screen for result with request code 200 and a right-fade transition. context must
	 * be an Activity, or the cast throws ClassCastException. index chooses the starting tab, as
	 * decoded in initTab.
	 */
	public static void start(Context context, String anchorId, String name,
			int index) {
		Intent intent = new Intent(context, SignCalendarActivityNew.class);
		intent.putExtra("", anchorId);
		intent.putExtra("index", index);
		intent.putExtra("anchor_name", name);
		((Activity) context).startActivityForResult(intent, 200);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	// 公众号签到入口
	public static void startPublic(Context context, String anchorId, String name,
			int index,boolean is) {
		Intent intent = new Intent(context, SignCalendarActivityNew.class);
		intent.putExtra("", anchorId);
		intent.putExtra("index", index);
		intent.putExtra("anchor_name", name);
		// Same launch as start, plus the public-number flag; onCreate reads that flag to pick the
		// yesterday text format.
		intent.putExtra("intent.publicnumber.user",is);
		((Activity) context).startActivityForResult(intent, 200);
		((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
	}

	/**
	 * Keeps currentTab in step with the pager and rewrites the shared rank TextView from the
	 * stored value and count. Position 0 is the today page; any other position is the month page.
	 */
	private class TabPageListener extends ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentTab = position;
			if (currentTab == 0) {
				setTodayRank(todayRankValue, todayRankCount);
			} else {
				setMonthRank(monthRankValue, monthRankCount);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_activity_sign_calendar);
		ButterKnife.bind(this);

		// A missing index extra gives 2, which initTab treats like today without sticky
		// navigation.
		anchorId = getIntent().getStringExtra("");
		initialTab = getIntent().getIntExtra("index", 2);
		anchorName = getIntent().getStringExtra("anchor_name");
		if(getIntent().hasExtra("intent.publicnumber.user")){
			isPublicNumber = getIntent().getBooleanExtra("intent.publicnumber.user", false);
		}

		// initViews must run before initTab, because initTab may call setCurrentItem(1), and that
		// only works once the two-page adapter is set.
		initViews();
		initTab();
		loadUserInfo();
		initToolbar();
		initCalendar();
		requestSignTable();

		// A global layout listener is used because view heights are still 0 here; they are only
		// known after the first layout pass.
		setupScrollListener();
	}

	private void loadUserInfo() {
		currentUser = LibAppApplication.getInstance().getUserInfo();
		userId = currentUser.getId();
	}

	private void initViews() {
		signButton.setOnClickListener(new SignClickListener(this));

		LayoutInflater inflater = LayoutInflater.from(this);
		// Both lists are inflated without a parent, so the root layout attributes in the XML are
		// ignored and the pager sizes them.
		ListView todayRank = (ListView) inflater.inflate(R.layout.sign_table_rank_listview, null);
		ListView monthRank = (ListView) inflater.inflate(R.layout.sign_table_rank_listview, null);
		monthRankData = new ArrayList<FansWallSignInObject.SignInfo>();
		todayRankData = new ArrayList<FansWallSignInObject.SignInfo>();

		todayRankAdapter = new SignRankAdapter(this, todayRankData, false);
		monthRankAdapter = new SignRankAdapter(this, monthRankData, true);
		todayRank.setAdapter(todayRankAdapter);
		monthRank.setAdapter(monthRankAdapter);

		// Page order is today then month, which matches positions 0 and 1 in TabPageListener and
		// initTab.
		ArrayList<View> views = new ArrayList<View>();
		views.add(todayRank);
		views.add(monthRank);
		PageViewAdapter adapter = new PageViewAdapter(views);
		tabViewPager.setAdapter(adapter);
		tabViewPager.addOnPageChangeListener(new TabPageListener());

		signRankTab.setViewPager(tabViewPager);
	}

	private int initialTab;

	/**
	 * An index of 2 or 0 shows the today page and 0/0 until data arrives. Index 0 and every value
	 * other than 2 also set shouldStickNav, so applyStickyNav pins the rank bar. For example,
	 * index 1 selects the month page and sets sticking.
	 */
	private void initTab() {
		if (initialTab == 2) {
			currentTab = 0;
			setTodayRank(0, 0);
		} else if (initialTab == 0) {
			currentTab = 0;
			setTodayRank(0, 0);
			shouldStickNav = true;
		} else {
			currentTab = 1;
			// Switching the page also fires TabPageListener, which sets currentTab to 1 and
			// redraws the month rank.
			tabViewPager.setCurrentItem(1);
			setMonthRank(0, 0);
			shouldStickNav = true;
		}
	}

	/**
	 * These hold the latest rank and total per tab so that switching tabs can redisplay them
	 * without a request. Nothing in this class assigns them, so they read 0 until another class
	 * writes them.
	 */
	int todayRankValue;
	int monthRankValue;
	int todayRankCount;
	int monthRankCount;

	int currentTab;
	SignRankAdapter todayRankAdapter;
	SignRankAdapter monthRankAdapter;
	private boolean shouldStickNav;
	/**
	 * Only read by requestSignTable: while it is false, each request shows the waiting dialog.
	 */
	boolean dataLoaded;

	private void initToolbar() {
		CommonToolBarLayout toolbar = (CommonToolBarLayout) findViewById(R.id.id_toolbar);
		toolbar.setLeftRightListener(new ToolbarClickListener(this));
		toolbar.setTitle(18, R.color.color_424448, "");
	}

	@SuppressWarnings("deprecation")
	private void initCalendar() {
		// Seeds exactly one MonthData for the current month with no sign dates. updateCalendar
		// later reuses index 0 of getSignDatas, so this entry must exist before any sign data is
		// applied.
		ArrayList<MonthData> datas = new ArrayList<MonthData>();
		MonthData currentMonthData = new MonthData();
		Date today = new Date();
		currentMonthData.setYear(today.getYear() + 1900);// Date.getYear() 从1900年起算
		// Date.getMonth is zero-based (January is 0), and the value is stored unchanged.
		currentMonthData.setMonth(today.getMonth());
		currentMonthData.setSignDates(new ArrayList<Date>());
		datas.add(currentMonthData);

		signCalendar.setSignDatas(datas);
	}

	private List<FansWallSignInObject.SignInfo> monthRankData;
	private List<FansWallSignInObject.SignInfo> todayRankData;


	private void setupScrollListener() {
		topContainer.getViewTreeObserver().addOnGlobalLayoutListener(
		new TopLayoutListener(this));
	}

	/**
	 * Copies the measured height of topView onto topContainer and turns sticking off with that
	 * height as the custom height. The cast requires topContainer's parent to be a LinearLayout.
	 * For example, a 600 px topView makes the container 600 px high.
	 */
	final void adjustTopHeight() {
		int topHeight = topView.getHeight();

		ViewGroup.LayoutParams lp = topContainer.getLayoutParams();
		((LinearLayout.LayoutParams) lp).height = topHeight;
		topContainer.setLayoutParams(lp);
		topContainer.requestLayout();

		stickyNavLayout.setisStickNav(false);
		stickyNavLayout.setCustomHeight(topHeight);
	}

	/**
	 * Only acts when initTab set shouldStickNav. The top offset is topView's height, and the stick
	 * height is 30 dp plus the rank text height. For example, at density 2 with a 40 px text this
	 * gives 60 + 40 = 100 px.
	 */
	final void applyStickyNav()
	{
		if(shouldStickNav)
		{
			int PaddingHeight = DensityUtils.dpToPx(30.0f);
			int toppadding = topView.getHeight();
			int stickHeight = signRankText.getHeight();
			stickyNavLayout.setisStickNav(true);
			stickyNavLayout.setStickHeights(toppadding,PaddingHeight+stickHeight);
		}
	}


	/**
	 * Sends a GET to signTableUrl with the anchor id as a parameter and hands the response to
	 * signTableCallback. The dialog is shown only while dataLoaded is false.
	 */
	final void requestSignTable() {
		if(!dataLoaded)
		{
			WaitingProgressDialog.show(this, "正在获取数据...", true, true);
		}
		LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
		params.add("", anchorId);
		LFHttpClient.getInstance().get(this,
				RestApi.getInstance()
				.signTableUrl, params.build(),
				signTableCallback);
	}

	/**
	 * Instance initializers run during construction, so this callback exists before onCreate calls
	 * requestSignTable.
	 */
	private LFHttpClient.ResponseCallback<String> signTableCallback = new SignTableCallback(this);

	/**
	 * Without a network connection only a notice is shown; no analytics event is recorded and no
	 * request is sent.
	 */
	final void onSignClick() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			AppNotifier.show(
					this,
					"");
		} else {
			MobclickAgent.onEvent(this, "");
			requestSign();
		}
	}


	/**
	 * Shows a waiting dialog, then posts the anchor id to signUrl; the result is delivered to
	 * signInCallback.
	 */
	private void requestSign() {
		WaitingProgressDialog.show(this, "", true, true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("", anchorId);
		LFHttpClient.getInstance().post(
				null,
				RestApi.getInstance().signUrl,
				map, signInCallback);
	}

	private LFHttpClient.ResponseCallback<String> signInCallback = new SignCallback(this);

	@SuppressWarnings("deprecation")
	private void updateCalendar(Date date, String[] signTimeList) {
		try {

			signCalendar.setToday(date);

			ArrayList<MonthData> datas = signCalendar.getSignDatas();
			MonthData data = datas.get(0);
			data.setYear(date.getYear() + 1900);// Date.getYear() 从1900年起算
			data.setMonth(date.getMonth());
			data.clearSignDates();

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			boolean isTodaySigned = false; // 今天是否签到过
			for (int i = 0; i < signTimeList.length; i++) {
				Date signDate = sdf.parse(signTimeList[i]);
				// A sign time that is 0 days away from the given date counts as signed today.
				if (DateUtils.daysBetween(signDate,date) == 0) {
					isTodaySigned = true;
				}
				data.addSignDate(signDate);
			}
			updateSignButton(isTodaySigned);//今天是不是签到了

			signCalendar.setSignDatas(datas);

		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the failure toast, then closes with the left-fade transition.
	 * overridePendingTransition follows finish so that the exit animation applies.
	 */
	final void onLoadFailed() {
		ToastUtils.show(getString(R.string.cal_sign_table_failed));
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in,
				R.anim.activity_left_fade_out);
	}

	final void updateSignButton(boolean isSigned) {
		if (isSigned) {
			signButton.setVisibility(View.GONE);
			signedButton.setVisibility(View.VISIBLE);
		} else {
			signButton.setVisibility(View.VISIBLE);
			signedButton.setVisibility(View.GONE);
		}
	}

	private boolean isPublicNumber;

	/**
	 * There are three formats. The public-number flag takes precedence and shows the anchor name
	 * with the count. An anchor user sees only the count. Anyone else sees the name and the count.
	 */
	final void updateYesterdayText(boolean isUserAnchor,
			String YesterdayAnchorName, int YesterdayCount) {
		if (isPublicNumber) {
			signRankText.setText(String.format(
					getString(R.string.cal_yesterday_public_number_sign_num), YesterdayAnchorName, YesterdayCount));
		} else {
			if (isUserAnchor) {
				signRankText.setText(String.format(
						getString(R.string.cal_yesterday_anchor_sign_num),
						YesterdayCount));
			} else {
				signRankText.setText(String.format(
						getString(R.string.cal_yesterday_not_anchor_sign_num),
						YesterdayAnchorName, YesterdayCount));
			}
		}
	}

	/**
	 * The formatted resource string is parsed as HTML, so the rank and total can carry markup
	 * styling.
	 */
	private void setTodayRank(int todayRank, int allNumber) {
        String signTodayRank = String.format(getResources().getString(R.string.cal_sign_today_rank), todayRank, allNumber);
        signRank.setText(Html.fromHtml(signTodayRank));
    }

	final void setMonthRank(int mRankItem,int mAllNumber)
	{
        String signTodayRank = String.format(getResources().getString(R.string.cal_sign_month_rank), mRankItem, mAllNumber);
        signRank.setText(Html.fromHtml(signTodayRank));
	}

	/**
	 * Returns RESULT_OK for the caller's request code 200 before closing with the left-fade
	 * transition.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in,
				R.anim.activity_left_fade_out);
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unbinding clears every bound view field through the generated ViewBinder.
		ButterKnife.unbind(this);
	}
}
