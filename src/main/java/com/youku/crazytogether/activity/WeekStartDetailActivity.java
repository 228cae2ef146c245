/*
 * Shows the detail screen for one weekly-star group. The header shows the group's name and icon
 * from the launching intent, and two list pages sit in a pager that changes only when the left or
 * right tab is tapped. onCreate builds the action bar, the views and the pages in that order, then
 * sends the detail request, whose reply goes to dataCallback. The list-click, retry, data-callback
 * and main-thread-handler helpers are each built with this activity. The activity registers with
 * LibAppApplication on create, removes itself on destroy, and reports pause and resume to the
 * analytics agent.
 */
package com.youku.crazytogether.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.adapter.WeekStartDetailListAdapter;
import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.libcuteroom.utils.AppStatisticsUtil;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.adapter.ViewPagerAdapter;
import com.youku.laifeng.liblivehouse.widget.TabViewPager;

import java.util.ArrayList;

/**
 * 周星 详情界面
 *
 */
public class WeekStartDetailActivity extends FragmentActivity implements View.OnClickListener{

    /**
     * Puts the name, icon url and gid extras that onCreate, initViews and requestDetail read back.
     * The context must be an Activity, because it is cast to one for the slide-in animation after
     * startActivity.
     */
    public static void start(Context context, String name ,String url,String gid){
	   Intent intent = new Intent(context, WeekStartDetailActivity.class);
	   intent.putExtra("name", name);
	   intent.putExtra("url", url);
	   intent.putExtra("gid", gid);
	   context.startActivity(intent);
	   ((Activity)context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }
	
	private final int pageIndexLeft = 160;
	private final int pageIndexRight = 161;
	
    ViewFlipper viewFlipper;
    private Button retryButton;
    
	private RelativeLayout leftLayout ;
	private RelativeLayout rightLayout ;
	TextView leftTextView;
	TextView rightTextView;
	
    private ImageView iconImage;
    private TextView nameTextView;
    TextView msgTextView;
    
	private TabViewPager viewPager;
    /**
     * Page last chosen by onClick: 0 is the left tab and 1 is the right one.
     */
    private int currentPage = 0;
    
	int scrollOffset = 0;	//移动偏移量
	/**
	 * Set by updateIndicator from the screen width and reset on every configuration change.
	 */
	int indicatorStartX = 0;
	int indicatorMidX = 0;
	ImageView indicatorLine;
    private ArrayList<View> pageViews = new ArrayList<View>();
    
	private ListView firstListView;
	private ListView secondListView;
	
	WeekStartDetailListAdapter firstAdapter;
	WeekStartDetailListAdapter secondAdapter;
    
    /**
     * Taken from the "name" extra; onCreate replaces null with an empty string, so the title
     * format and the name label never get null.
     */
    private String groupName;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LibAppApplication.addActivity(this);

		setContentView(R.layout.layout_weekstart_detail_activity2);
		
		this.groupName = getIntent().getStringExtra("name");
		if(this.groupName == null){
			this.groupName = "";
		}
		
		// groupName must be set before these calls, since initActionBar formats it into the title
		// and initViews puts it in the name label. initPages must follow initViews because it
		// fills the viewPager found there.
		initActionBar();
		initViews();
		
		initPages();
		
		requestDetail();
	}

	private void initViews(){
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_id);
		viewFlipper.setDisplayedChild(0);
		
		// The retry button is looked up inside the flipper. Its listener is the retryClickListener
		// field, which the field initializers set before onCreate runs.
		retryButton = (Button) viewFlipper.findViewById(R.id.btn_retry);
		retryButton.setOnClickListener(this.retryClickListener);
		
		leftLayout = (RelativeLayout)findViewById(R.id.left_layout_id);
		rightLayout= (RelativeLayout)findViewById(R.id.right_layout_id);
		leftTextView = (TextView)findViewById(R.id.textView1_id);
		rightTextView = (TextView)findViewById(R.id.textView2_id);
		
		viewPager = (TabViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		
		indicatorLine = (ImageView)findViewById(R.id.imageViewLine_id);
		
		iconImage=(ImageView)findViewById(R.id.imageViewIcon_id);
		nameTextView=(TextView)findViewById(R.id.textViewTextName_id);
		msgTextView=(TextView)findViewById(R.id.textViewMsg_id);

		// The left tab starts highlighted, matching the pager's default page 0.
		leftTextView.setTextColor(getResources().getColor(R.color.color_0babd1));
		viewPager.setOnPageChangeListener(new WeekStartPageChangeListener(this));
		// Swiping is off, so pages change only through onClick on the two tab layouts.
		viewPager.setPagingEnabled(false);
		
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		
		updateIndicator();
		
        nameTextView.setText(groupName);
        ImageLoader.getInstance().displayImage(this.getIntent().getStringExtra("url"), iconImage, LiveBaseApplication.getInstance().getIconOptions(), null);

	}
	
	private void initActionBar(){
	    View actionbar = (View)getLayoutInflater().inflate(R.layout.layout_actionbar_common2, null);
		// The custom bar spans the full screen width, with its height taken from
		// lf_week_start_actionbar_h.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int)getResources().getDimension(R.dimen.lf_week_start_actionbar_h));
	    this.getActionBar().setCustomView(actionbar, lp);
		this.getActionBar().setDisplayShowHomeEnabled(false);
		this.getActionBar().setDisplayShowTitleEnabled(false);
		
		// Setting the options to DISPLAY_SHOW_CUSTOM alone also clears the home and title flags;
		// the next line enables custom display again.
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		this.getActionBar().setDisplayShowCustomEnabled(true);
	    
	    TextView title = (TextView)actionbar.findViewById(R.id.title);
	    title.setText(String.format(getResources().getString(R.string.lf_week_start_d_title), groupName));
	    ImageView back = (ImageView)actionbar.findViewById(R.id.back);
	    back.setOnClickListener(new BackClickListener4(this));
	}
	
	/**
	 * Sizes the indicator line to half the screen width and 6 dp high, then records its positions.
	 * It is called from initViews and again on each configuration change, since the width changes
	 * on rotation. Example: a 1080 px wide screen gives a 540 px line, indicatorStartX = (540 -
	 * 540) / 2 = 0 and indicatorMidX = 540.
	 */
	private void updateIndicator(){
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)indicatorLine.getLayoutParams(); 
		lp.width = dm.widthPixels / 2;
		lp.height = DensityUtil.dpToPx(6);
		indicatorLine.setLayoutParams(lp); 
		int bmpWidth = indicatorLine.getLayoutParams().width;
		//指示线左上角起始x位置
		indicatorStartX = (int) ((dm.widthPixels / 2.0 - bmpWidth) / 2.0);
		//指示线中线的x位置
		indicatorMidX = (int)(dm.widthPixels/2.0); 
	}
	
	/**
	 * Both pages inflate the same layout, and each list gets the empty view from its own copy and
	 * its own adapter. The pager receives the two views in order, so index 0 is firstListView and
	 * index 1 is secondListView.
	 */
	private void initPages()
	{
		LayoutInflater mInflater1 = LayoutInflater.from(this);
		View v1 = mInflater1.inflate(R.layout.lf_week_start_content_list_layout, null);
		
		LayoutInflater mInflater2 = LayoutInflater.from(this);
		View v2 = mInflater2.inflate(R.layout.lf_week_start_content_list_layout, null);
		
		firstListView = (ListView) v1.findViewById(R.id.id_stickynavlayout_innerscrollview);
		secondListView = (ListView) v2.findViewById(R.id.id_stickynavlayout_innerscrollview);
		
		View listViewEmpty = v1.findViewById(R.id.empty);
		firstListView.setEmptyView(listViewEmpty);
		listViewEmpty = v2.findViewById(R.id.empty);
		secondListView.setEmptyView(listViewEmpty);

		firstAdapter = new WeekStartDetailListAdapter(this);
		secondAdapter = new WeekStartDetailListAdapter(this);
		
	    firstListView.setAdapter(firstAdapter);
	    secondListView.setAdapter(secondAdapter);
	    
	    pageViews.add(v1);
	    pageViews.add(v2);
	    
	    viewPager.setAdapter(new ViewPagerAdapter(pageViews));
	    
	    // The first page comes from the "Flag" extra, or 0 when it is absent; start() puts no
	    // Flag, so screens opened through it begin on the left page.
	    int index = this.getIntent().getIntExtra("Flag", 0);
	    viewPager.setCurrentItem(index);
		
		// Only the first list gets an item click listener.
		firstListView.setOnItemClickListener(itemClickListener);
		
	}
	
    /**
     * Sends the gid extra as the only parameter to the weekly-star detail URL; the reply arrives
     * through dataCallback. The method has package access, so classes in this package can call it.
     */
    final void requestDetail(){
    	
    	LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
    	
    	params.put("gid", this.getIntent().getStringExtra("gid"));
    	
    	LFHttpClient.getInstance().request(this, UrlConfig.getInstance().weekStartDetailUrl, params.build(),
    			dataCallback);
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new WeekStartListItemClickListener(this);
    
	private View.OnClickListener retryClickListener = new WeekStartRetryClickListener(this);

	private HttpCallback<String> dataCallback = new WeekStartDataCallback(this);

    /**
     * 主线程handler
     */
    Handler mainHandler = new MainThreadHandler(this, Looper.getMainLooper());

    /**
     * Fills the network error text from HTML with one link. It then rebuilds the text so that each
     * URLSpan is replaced by a UrlClickSpan2 carrying the same URL over the same range. The
     * movement method is what lets the spans receive taps.
     */
    final void showNetworkError(){
    	TextView tvErr = (TextView)this.findViewById(R.id.lf_tv_networkstate_userdo);
    	tvErr.setText(Html
                .fromHtml("你可以检查网络连接情况或者尝试刷新，如仍然无法解决，可以加入客服群" +
                        "<a href=\"qq\" style=\"color:#0badb1; " +
                        "text-decoration:none;\">123456789</a>" +
                        " 询问"));

        tvErr.setMovementMethod(LinkMovementMethod.getInstance());
        
        CharSequence text = tvErr.getText();
        // The rewrite runs only when the view holds Spannable text; otherwise the text stays as
        // fromHtml produced it.
        if (text instanceof Spannable) {  
            int end = text.length();  
             Spannable sp = (Spannable) tvErr.getText();  
             URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
             SpannableStringBuilder style = new SpannableStringBuilder(text);  
             // Drops every span copied from the text, the original URLSpans included, before the
             // replacements are added.
             style.clearSpans();
             for (URLSpan url : urls) { 
                UrlClickSpan2 myURLSpan = new UrlClickSpan2(this, url.getURL());
                 // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a link joins the
                 // span, while text inserted at its start does not.
                 style.setSpan(myURLSpan, sp.getSpanStart(url),  
                     sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
             }  
     
             tvErr.setText(style);      	
        }
    }
    
	@Override
	public void onClick(View v) {
		// The left tab selects page 0 and the right tab page 1; any other id keeps currentPage and
		// selects it again.
		switch (v.getId()) {
		case R.id.left_layout_id:
			currentPage = 0;
			break;
		case R.id.right_layout_id:
			currentPage = 1;
			break;
		default:
			break;
		}
		viewPager.setCurrentItem(currentPage);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateIndicator();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppStatisticsUtil.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, mirroring addActivity in onCreate.
		LibAppApplication.removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
	super.onBackPressed();
	this.finish();
	// Plays the left fade animations, the reverse of the right fade that start() uses.
	overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
	}
}
