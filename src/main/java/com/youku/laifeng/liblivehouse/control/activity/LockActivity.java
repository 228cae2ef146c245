/*
 * Shows a lock-screen page with a host's poster, nickname, and the current time and date under a
 * shimmer effect, and turns the screen on over the keyguard. onCreate inflates a
 * SildingFinishLayout and attaches a slide listener, reads the poster URL and nickname from the
 * intent, binds to the chat manager service, and fills the views. The connection, chat listener,
 * handler, slide listener and time updater are separate objects, each constructed with this
 * activity. onDestroy unbinds the service and cancels the shimmer started in initViews.
 */
package com.youku.laifeng.liblivehouse.control.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.timer.CountdownScheduler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.common.widget.shimmer.ShimmerTextView;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerService;
import com.youku.laifeng.libcuteroom.model.port.aidl.IChatManagerServiceListener;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.widget.OnSildingFinishListener;
import com.youku.laifeng.liblivehouse.widget.SildingFinishLayout;
import com.youku.laifeng.lib.gift.redpacket.activity.giftParticleHelperBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 锁屏界面，显示主播海报、昵称与当前时间
 */
public class LockActivity extends giftParticleHelperBaseActivity {

	TextView hourMinuteView;
	TextView dayView;
	private ImageView posterView;
	private ShimmerTextView shimmerTimeView;
	private String posterUrl;
	private String nickName;
    private com.youku.laifeng.common.widget.shimmer.ShimmerAnimator shimmerAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the root of activity_lock to be a SildingFinishLayout.
        SildingFinishLayout slidingFinishLayout = (SildingFinishLayout) LayoutInflater.from(this).inflate(LayoutIds.activity_lock, null);
        setContentView(slidingFinishLayout);
        // slidingListener is declared further down, but field initializers run when the activity
        // is constructed, before onCreate, so it is already set here.
        slidingFinishLayout.setOnSildingFinishListener(slidingListener);
        
        //锁屏时显示并点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        
        getIntent().getStringArrayListExtra(LockActivity.class.getSimpleName());
        
        // A missing extra yields null. A null nickname is later shown as the text "null" followed
        // by the channel suffix.
        posterUrl = getIntent().getStringExtra("posterUrl");
        nickName = getIntent().getStringExtra("nickName");
        
        adapter = new ArrayAdapter<String>(LockActivity.this, LayoutIds.lock_item);
        // The service's class name is turned into an explicit intent because bindService rejects
        // implicit intents on newer Android releases. BIND_AUTO_CREATE starts the service if it is
        // not running.
        this.bindService(DensityUtil.toExplicitIntent(this, new Intent(IChatManagerService.class.getName())), serviceConnection, BIND_AUTO_CREATE);
        
        initViews();
    }
	
	ArrayAdapter<String> adapter;
	/**
	 * Starts as null, and this class never assigns it, so any code reading it has to allow for
	 * null.
	 */
	IChatManagerService chatManagerService = null;
	CountdownScheduler ticker = new CountdownScheduler();
	
	ServiceConnection serviceConnection = new LockServiceConnection(this);
	
	IChatManagerServiceListener chatListener = new LockChatListener(this);
	
	/**
	 * The looper is taken while the activity is constructed, which happens on the main thread, so
	 * messages are handled on the UI thread.
	 */
	Handler handler = new LockHandler(this, Looper.myLooper());
	private OnSildingFinishListener slidingListener = new LockSlidingListener(this);
    
	@Override
	public void onStart() {
	    super.onStart();
	    
		
	}

	@Override
	public void onStop() {
	    super.onStop();
	    
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Paired with the bindService in onCreate.
	    this.unbindService(serviceConnection);
	    // shimmerAnimator is set in initViews, which onCreate always reaches, so it is non-null
	    // here once onCreate has completed.
	    shimmerAnimator.cancel();
	}
	
	private void initViews(){
		posterView = (ImageView) findViewById(IdRes.img_lockactivity_poster);
		ImageLoader.getInstance().displayImage(posterUrl, posterView, LiveBaseApplication.getInstance().getModuleBackgroundOptions());
		
		TextView nickView = (TextView) findViewById(IdRes.lf_tv_lockactivity_anchornick);
		nickView.setText(nickName + "的直播频道");
		
		shimmerTimeView = (ShimmerTextView) findViewById(IdRes.shimmer_tv);
        hourMinuteView = (TextView) findViewById(IdRes.lf_tv_lockactivity_hourminute);
    	dayView = (TextView) findViewById(IdRes.lf_tv_lockactivity_day);
    	
    	//增加闪光
        shimmerAnimator = new com.youku.laifeng.common.widget.shimmer.ShimmerAnimator();
        shimmerAnimator.setDuration(3000L);
        shimmerAnimator.start(shimmerTimeView);
        //初始化时间显示
        timeUpdater.run();
        ticker.schedule(timeUpdater, 10000L);
	}
	
	/** 定时锁屏时间更新器 */
    Runnable timeUpdater = new LockTimeUpdater(this);
    
	/**
	 * Uses a 24-hour pattern in the device's default time zone, for example 21:05. getChineseDate,
	 * by contrast, uses GMT+8.
	 */
	final String getCurrentTime() {
        long systemTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(new Date(systemTime));
    }

    final String getChineseDate() {
    	Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone ("GMT+8:00"));
        
        // Calendar.MONTH is zero-based, so 1 is added; a MONTH value of 0 becomes "1".
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String dayInWeek = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Each number is mapped to its
        // Chinese day character, so 1 gives 日 and 2 gives 一.
        if("1".equals(dayInWeek)){
            dayInWeek = "日";  
        }else if("2".equals(dayInWeek)){
            dayInWeek = "一";   
        }else if("3".equals(dayInWeek)){
            dayInWeek = "二";   
        }else if("4".equals(dayInWeek)){
            dayInWeek = "三";   
        }else if("5".equals(dayInWeek)){
            dayInWeek = "四";   
        }else if("6".equals(dayInWeek)){
            dayInWeek = "五";   
        }else if("7".equals(dayInWeek)){
            dayInWeek = "六";   
        }
        return month + "月" + day + "日" + " 周" + dayInWeek;
    }
	
}
