/*
 * Shows a two-tab ranking screen for one gift. The intent's name and url fill the header, and its
 * gid drives one HTTP request whose reply fills both lists. onCreate builds the action bar, views
 * and pager, then loadData sends the request. mRequestListener wraps the result in a Message for
 * mHandler on the main looper, which either fills the adapters or builds the error panel, then
 * switches the ViewFlipper. Tab taps and page changes share index, selectedPage, offset and
 * halfWidth to slide an indicator line under the chosen tab. Every method first asks
 * AndroidInstantRuntime whether $ipChange supports its key; if so, it passes its arguments to
 * ipc$dispatch and returns without running the rest of its body.
 */
package com.youku.crazytogether.app.modules.lobby.activity;

import android.app.ActionBar;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.modules.lobby.adapter.WeekStartDetailListAdapter;
import com.youku.crazytogether.app.modules.lobby.model.WeekStartDetailObject;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.widget.TabViewPager;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import java.util.ArrayList;

public class WeekStartDetailActivity extends FragmentActivity implements View.OnClickListener {
	private static transient IpChange $ipChange;

	/**
	 * Opens the chart of one gift: its name, its icon url and its id, as onCreate reads them.
	 */
	public static void launch(Context context, String name, String url, String gid) {
		Intent intent = new Intent(context, WeekStartDetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("url", url);
		intent.putExtra("gid", gid);
		context.startActivity(intent);
	}
	/****************
	 * View
	 *******************/
	private RelativeLayout leftTabLayout, rightTabLayout; // 左右导航栏布局
	private TextView leftTabText, rightTabText; // 左右导航栏文字

	private com.youku.laifeng.baseutil.widget.TabViewPager viewPager;// 切换控件
	private ImageView indicatorLine;// 动画图片
	private ImageView headerIcon;
	private TextView titleText;
	private TextView messageText;
	private ViewFlipper viewFlipper;
	private Button mRetryBtn;
	/****************
	 * Variable
	 *******************/
	private final int successMessage = 160; // 成功消息
	private final int errorMessage = 161; // 错误消息
	/**
	 * Set only by onClick. If a view other than the two tabs reaches onClick, the previous value
	 * is reused.
	 */
	private int index = 0; // 当前选中的页面索引
	/**
	 * The page last handled by onPageSelected. It starts at 0, matching the left tab that initView
	 * colours as selected.
	 */
	private int selectedPage = 0; // 默认为0
	/**
	 * Both are filled by updateIndicatorLayout and used as the start and end x of the indicator
	 * animation.
	 */
	private int offset = 0;// 动画图片偏移量
	private int halfWidth = 0;// 顶部导航条宽度
	private String name;
	/**
	 * Holds the two page views in pager order: index 0 is the left list, index 1 the right.
	 */
	private ArrayList<View> list = new ArrayList<View>();

	private ListView leftListView;
	private ListView rightListView;

	private WeekStartDetailListAdapter leftAdapter;
	private WeekStartDetailListAdapter rightAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (AndroidInstantRuntime.support($ipChange, "3141")) {
			$ipChange.ipc$dispatch("3141", new Object[] {this, savedInstanceState} );
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lf_layout_weekstart_detail_activity2);
		name = getIntent().getStringExtra("name");

		// Defaulting to "" keeps null out of titleText.setText and out of the formatted action bar
		// title.
		if (name == null) {
			name = "";
		}

		// initViewPager needs the viewPager found in initView, and the reply handled by mHandler
		// writes to the adapters created in initViewPager, so these calls must run in this order.
		initActionBar();
		initView();
		initViewPager();
		loadData();
	}

	private void initView() {
		if (AndroidInstantRuntime.support($ipChange, "3183")) {
			$ipChange.ipc$dispatch("3183", new Object[] {this} );
			return;
		}
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
		// Child 0 stays visible while the request runs. mHandler switches to child 1 on success or
		// child 2 on error.
		viewFlipper.setDisplayedChild(0);

		mRetryBtn = (Button) viewFlipper.findViewById(R.id.btn_retry);
		mRetryBtn.setOnClickListener(retryClickListener);

		leftTabLayout = (RelativeLayout) findViewById(R.id.left_layout_id);
		rightTabLayout = (RelativeLayout) findViewById(R.id.right_layout_id);
		leftTabText = (TextView) findViewById(R.id.textView1_id);
		rightTabText = (TextView) findViewById(R.id.textView2_id);
		viewPager = (TabViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		indicatorLine = (ImageView) findViewById(R.id.imageViewLine_id);
		headerIcon = (ImageView) findViewById(R.id.imageViewIcon_id);
		titleText = (TextView) findViewById(R.id.textViewTextName_id);
		messageText = (TextView) findViewById(R.id.textViewMsg_id);

		leftTabText.setTextColor(getResources().getColor(R.color.lf_color_0babd1));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setPagingEnabled(false);
		leftTabLayout.setOnClickListener(this);
		rightTabLayout.setOnClickListener(this);

		// Needs indicatorLine found above, and casts its layout params to
		// FrameLayout.LayoutParams.
		updateIndicatorLayout();

		titleText.setText(name);

		// The header icon comes from the "url" extra and uses the round avatar options.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), headerIcon, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage(), null);
	}

	private void initActionBar() {
		if (AndroidInstantRuntime.support($ipChange, "3208")) {
			$ipChange.ipc$dispatch("3208", new Object[] {this} );
			return;
		}
		View view = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_common2, null);
		// The custom bar spans the full screen width, with its height taken from a dimen resource.
		getActionBar().setCustomView(view, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) getResources().getDimension(R.dimen.lf_week_start_actionbar_h)));
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false); // 隐藏标题
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // 定制自己的View
		getActionBar().setDisplayShowCustomEnabled(true); // 设置自定义布局有效

		TextView title = (TextView) view.findViewById(R.id.title);
		// name is already non-null here, because onCreate replaced null with "".
		title.setText(String.format(getResources().getString(R.string.lf_week_start_d_title), name));

		ImageView back = (ImageView) view.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			private static transient IpChange $ipChange;

			@Override
			public void onClick(View v) {
				if (AndroidInstantRuntime.support($ipChange, "3363")) {
					$ipChange.ipc$dispatch("3363", new Object[] {this, v} );
					return;
				}
				finish();
				// The back arrow closes the screen with the same left fade pair that onBackPressed
				// uses.
				overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
			}
		});
	}

	private void updateIndicatorLayout() {
		if (AndroidInstantRuntime.support($ipChange, "3221")) {
			$ipChange.ipc$dispatch("3221", new Object[] {this} );
			return;
		}
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		android.widget.FrameLayout.LayoutParams par = (android.widget.FrameLayout.LayoutParams) indicatorLine.getLayoutParams();

		// The line is half the screen wide and 6 dp tall.
		par.width = metric.widthPixels / 2;
		par.height = Utils.DpToPx(6);
		indicatorLine.setLayoutParams(par);

		int sWidth = indicatorLine.getLayoutParams().width;
		// sWidth equals the half width set just above, so offset only keeps the rounding
		// remainder. For 1080 px: (540.0 - 540) / 2 = 0, and halfWidth = 540. For 1081 px: (540.5
		// - 540) / 2 = 0.25, which truncates to 0.
		offset = (int) (((metric.widthPixels / 2.0) - sWidth) / 2);
		halfWidth = (int) (metric.widthPixels / 2.0);
	}

	private void initViewPager() {
		if (AndroidInstantRuntime.support($ipChange, "3247")) {
			$ipChange.ipc$dispatch("3247", new Object[] {this} );
			return;
		}
		View view1 = LayoutInflater.from(this).inflate(R.layout.lf_week_start_content_list_layout, null);
		// Both pages inflate the same layout, so each one looks up its own ListView and empty view
		// by the same ids.
		View view2 = LayoutInflater.from(this).inflate(R.layout.lf_week_start_content_list_layout, null);

		leftListView = (ListView) view1.findViewById(R.id.id_stickynavlayout_innerscrollview);
		rightListView = (ListView) view2.findViewById(R.id.id_stickynavlayout_innerscrollview);

		View leftEmptyView = view1.findViewById(R.id.empty);
		// Until data arrives, and whenever a rank list is empty, each list shows its own empty
		// view.
		leftListView.setEmptyView(leftEmptyView);

		View rightEmptyView = view2.findViewById(R.id.empty);
		rightListView.setEmptyView(rightEmptyView);

		leftAdapter = new WeekStartDetailListAdapter(this);
		rightAdapter = new WeekStartDetailListAdapter(this);

		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);

		list.add(view1);
		list.add(view2);

		viewPager.setAdapter(new com.youku.laifeng.baselib.commonwidget.base.adapter.ViewListPagerAdapter(list));

		// launch puts no "Flag" extra, so screens opened through it start on page 0.
		viewPager.setCurrentItem(getIntent().getIntExtra("Flag", 0)); // 切换到用户点击的界面

		// Only the left list reacts to taps. Rows in the right list have no click handler.
		leftListView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		private static transient IpChange $ipChange;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (AndroidInstantRuntime.support($ipChange, "3390")) {
				$ipChange.ipc$dispatch("3390", new Object[] {this, parent, view, Integer.valueOf(position), Long.valueOf(id)} );
				return;
			}
			// Reads the row from leftAdapter by position. A null item skips the jump.
			WeekStartDetailObject.WeekStartObject weekStartObject = (WeekStartDetailObject.WeekStartObject) leftAdapter.getItem(position);

			if (weekStartObject != null) {
				AppProtocolManager.jumpActivityByProtocol(WeekStartDetailActivity.this, weekStartObject.getLink(), 21, null);
			}
		}
	};

	private void loadData() {
		if (AndroidInstantRuntime.support($ipChange, "3255")) {
			$ipChange.ipc$dispatch("3255", new Object[] {this} );
			return;
		}
		LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
		// The gid extra is the only query parameter of the request.
		builder.add("gid", getIntent().getStringExtra("gid"));
		LFHttpClient.getInstance().getAsync(this, RestAPI.getInstance().LF_FOUND_WEEK_START_DETAIL, builder.build(), mRequestListener);
	}

	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		private static transient IpChange $ipChange;

		@Override
		public void onClick(View view) {
			if (AndroidInstantRuntime.support($ipChange, "3543")) {
				$ipChange.ipc$dispatch("3543", new Object[] {this, view} );
				return;
			}
			// Retry returns to child 0 before requesting again, so the loading view shows during
			// the new request.
			viewFlipper.setDisplayedChild(0);
			loadData();
		}
	};

	private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {
		private static transient IpChange $ipChange;

		@Override
		public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
			if (AndroidInstantRuntime.support($ipChange, "3450")) {
				$ipChange.ipc$dispatch("3450", new Object[] {this, response} );
				return;
			}
			// On success the whole response travels as msg.obj. The error path sends only the
			// status code in arg1.
			Message msg = mHandler.obtainMessage(successMessage, response);
			mHandler.sendMessage(msg);
		}

		@Override
		public void onException(LFHttpClient.OkHttpResponse<String> response) {
			if (AndroidInstantRuntime.support($ipChange, "3467")) {
				$ipChange.ipc$dispatch("3467", new Object[] {this, response} );
				return;
			}
			Message msg = new Message();
			msg.what = errorMessage;
			// mHandler uses arg1 to decide whether to show an error code.
			msg.arg1 = response.code;
			mHandler.sendMessage(msg);
		}
	};

	private void showNetworkError() {
		if (AndroidInstantRuntime.support($ipChange, "3269")) {
			$ipChange.ipc$dispatch("3269", new Object[] {this} );
			return;
		}
		TextView textView = (TextView) findViewById(R.id.lf_tv_networkstate_userdo);
		// The link's href "qq" is the value that LinkSpan.onClick checks.
		textView.setText(Html.fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">100200300</a> 询问"));
		textView.setMovementMethod(LinkMovementMethod.getInstance());

		CharSequence text = textView.getText();
		// Swaps each URLSpan that Html produced for a LinkSpan with the same href and range, so a
		// tap runs LinkSpan.onClick instead of the default URL handling.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Clears every span in the copy, including the URLSpans, so only the LinkSpans added
			// below stay clickable.
			style.clearSpans();
			for (URLSpan url : urls) {
				LinkSpan myURLSpan = new LinkSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
	}

	private class LinkSpan extends ClickableSpan {
		private transient static IpChange $ipChange;
		String mUrl;

		public LinkSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			if (AndroidInstantRuntime.support($ipChange, "3429")) {
				$ipChange.ipc$dispatch("3429", new Object[] {this, widget} );
				return;
			}
			ClipboardManager cmb = (ClipboardManager) WeekStartDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
			// Only the "qq" href does something. It copies the digit string to the clipboard and
			// shows a toast; other hrefs are ignored.
			if (mUrl.equals("qq")) {
				cmb.setText("100200300");
				ToastUtil.showToast(WeekStartDetailActivity.this, "已复制到剪贴板中");
			}
		}

	}

	/**
	 * Bound to the main looper, so the view updates below run on the UI thread whichever thread
	 * calls the request listener.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		private static transient IpChange $ipChange;

		@Override
		public void handleMessage(Message msg) {
			if (AndroidInstantRuntime.support($ipChange, "3486")) {
				$ipChange.ipc$dispatch("3486", new Object[] {this, msg} );
				return;
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case successMessage:// 成功
				try {
					LFHttpClient.OkHttpResponse response = (LFHttpClient.OkHttpResponse) msg.obj;

					// A reply whose responseCode is not "SUCCESS" goes down the error path.
					// sendEmptyMessage leaves arg1 at 0, so no error code is shown.
					if (response.responseCode.equals("SUCCESS")) {
						WeekStartDetailObject weekStartDetailObject = FastJsonTools.deserialize(response.responseData, WeekStartDetailObject.class);
						messageText.setText(weekStartDetailObject.getRewSelf());
						// The first argument tells each adapter which list it serves: the left
						// gets 0 with getaRank, the right gets 1 with getuRank.
						leftAdapter.clearAddItems(0, weekStartDetailObject.getaRank());
						rightAdapter.clearAddItems(1, weekStartDetailObject.getuRank());

						viewFlipper.setDisplayedChild(1);
					} else {
						sendEmptyMessage(errorMessage);
					}
				} catch (Exception e) {
					ToastUtil.showToast(WeekStartDetailActivity.this, "获取列表失败!");
					sendEmptyMessage(errorMessage);
				}

				break;

			case errorMessage:// 失败
				try {

					int code = msg.arg1;

					TextView tv_exception_code = (TextView) findViewById(R.id.lf_btn_networkstate_error_detail);
					// Hidden first, so a code from an earlier failure does not stay visible.
					tv_exception_code.setVisibility(View.GONE);

					// For example, onException with 503 shows "错误503", while 504 or 0 falls to
					// default and leaves the text hidden.
					switch (code) {
					case 404:
					case 401:
					case 403:
					case 500:
					case 501:
					case 502:
					case 503:
						tv_exception_code.setVisibility(View.VISIBLE);
						tv_exception_code.setText("错误" + code);
						break;
					default:
						break;
					}

					showNetworkError();
					// Child 2 is the error panel, whose retry button is wired in initView.
					viewFlipper.setDisplayedChild(2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (AndroidInstantRuntime.support($ipChange, "3287")) {
			$ipChange.ipc$dispatch("3287", new Object[] {this, v} );
			return;
		}
		if (v.getId() == R.id.left_layout_id) {
			index = 0;
		} else if (v.getId() == R.id.right_layout_id) {
			index = 1;
		}

		// Turning to a page from here also triggers PageChangeListener.onPageSelected, which moves
		// the indicator.
		viewPager.setCurrentItem(index);// viewPager滚动到index指定的页面
	}

	/****************
	 * ViewPager切换页面监听
	 *******************/
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		private transient static IpChange $ipChange;

		private PageChangeListener() {
		}

		// 页面切换完成后回调
		@Override
		public void onPageSelected(int currentIndex) {
			if (AndroidInstantRuntime.support($ipChange, "3646")) {
				$ipChange.ipc$dispatch("3646", new Object[] { this,Integer.valueOf(currentIndex)} );
				return;
			}
			// a stays null when the new page equals selectedPage or is not 0 or 1. In that case
			// only the colours are set and nothing moves.
			TranslateAnimation a = null; // 左右移动动画
			switch (currentIndex) {
			case 0:// leftTabText tab selected
				if (selectedPage == 1) {
					// Slides from halfWidth back to 0. On a 1080 px screen that is 540 to 0.
					a = new TranslateAnimation(halfWidth, 0, 0, 0);
					rightTabText.setTextColor(getResources().getColor(R.color.lf_color_828282));
				}
				leftTabText.setTextColor(getResources().getColor(R.color.lf_color_0babd1));
				break;
			case 1:
				if (selectedPage == 0) {
					// Slides from offset to halfWidth. On a 1080 px screen that is 0 to 540.
					a = new TranslateAnimation(offset, halfWidth, 0, 0);
					leftTabText.setTextColor(getResources().getColor(R.color.lf_color_828282));
				}
				rightTabText.setTextColor(getResources().getColor(R.color.lf_color_0babd1));
				break;
			}
			// Stored before the animation starts, so the next call compares against this page.
			selectedPage = currentIndex;

			if (a != null) {
				a.setInterpolator(new LinearInterpolator());
				// The animation does not move the view's layout, so fillAfter is what keeps the
				// line under the chosen tab.
				a.setFillAfter(true); // 完成后不返回原位置
				a.setDuration(200); // 动画时长
				indicatorLine.startAnimation(a);
			}
		}

		// 页面滑动过程中回调
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (AndroidInstantRuntime.support($ipChange, "3609")) {
				$ipChange.ipc$dispatch("3609", new Object[] {this, Integer.valueOf( position), Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels)} );
				return;
			}

		}

		// 页面滑动状态改变时回调（0-空闲，1-拖动中，2-自动滑动中）
		@Override
		public void onPageScrollStateChanged(int state) {
			if (AndroidInstantRuntime.support($ipChange, "3661")) {
				$ipChange.ipc$dispatch("3661", new Object[] {this, Integer.valueOf( state)} );
				return;
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (AndroidInstantRuntime.support($ipChange, "3298")) {
			$ipChange.ipc$dispatch("3298", new Object[] {this, newConfig} );
			return;
		}
		super.onConfigurationChanged(newConfig);
		// The screen width changes on rotation, so the line width, offset and halfWidth are
		// recomputed.
		updateIndicatorLayout();
	}

	@Override
	protected void onPause() {
		if (AndroidInstantRuntime.support($ipChange, "3303")) {
			$ipChange.ipc$dispatch("3303", new Object[] {this} );
			return;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (AndroidInstantRuntime.support($ipChange, "3313")) {
			$ipChange.ipc$dispatch("3313", new Object[] {this} );
			return;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (AndroidInstantRuntime.support($ipChange, "3328")) {
			$ipChange.ipc$dispatch("3328", new Object[] {this} );
			return;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (AndroidInstantRuntime.support($ipChange, "3344")) {
			$ipChange.ipc$dispatch("3344", new Object[] {this} );
			return;
		}
		super.onBackPressed();
		// Finishes the screen with the same left fade pair that the action bar back arrow uses.
		finish();
		overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
}
