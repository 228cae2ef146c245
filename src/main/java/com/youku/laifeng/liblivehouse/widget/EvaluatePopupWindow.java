/*
 * Shows a full-screen popup with the anchor's avatar, a switching title and a grid of evaluation
 * choices, and submits the choice the user picks. The constructor registers the window with
 * EventBus and builds the view. A posted ImPrsObj then reaches onEventMainThread, which fades
 * every other grid cell, waits for the fade plus two seconds, dismisses the window and calls
 * addEvaluate. The dismiss listener unregisters from EventBus, so the registration lasts from
 * construction until dismissal. In landscape, system UI flags on the content view hide the status
 * and navigation bars.
 */
package com.youku.laifeng.liblivehouse.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj;
import com.youku.crazytogether.app.modules.livehouse.model.chatdata.ImprgObj.ImPrsObj;
import com.youku.laifeng.libcuteroom.utils.NetworkImageView;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.liblivehouse.R;
import com.youku.crazytogether.app.modules.livehouse.evluate.adapter.EvluateAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: EvaluatePopupWindow.java 
 * @Description: 评价弹出框
 */
public class EvaluatePopupWindow extends PopupWindow {

	private GridView mEvaluateGridView;

	private TextSwitcher mEvaluateTextSwitcher;

	private BeanRoomInfo mRoomInfo;

	/**
	 * Created without a Looper argument, so it posts to the thread that builds the window; it is
	 * used here only to schedule the delayed dismiss-and-submit step through postDelayed.
	 */
	private MyHandler mHandler;

	public EvaluatePopupWindow( final Context context, ImprgObj imprgObj, BeanRoomInfo roomInfo) {
		super(context);
		mRoomInfo = roomInfo;
		mHandler = new MyHandler();
		// Registered before the view exists; the matching unregister is in the dismiss listener
		// set at the end of the constructor.
		EventBus.getDefault().register(this);
		List<ImPrsObj> imPrsObjs = imprgObj.imprsObjs;
		View view = LayoutInflater.from(context).inflate(R.layout.user_evluate_layout, null);
		// A background drawable, together with setOutsideTouchable below, lets touches outside the
		// content dismiss the popup.
		this.setBackgroundDrawable(new ColorDrawable());
		this.update();
		this.setInputMethodMode(INPUT_METHOD_NEEDED);
		this.setFocusable(true);

		this.setTouchable(true);
		this.setOutsideTouchable(true);

		Button closeBtn = (Button) view.findViewById(R.id.evluate_close);
		closeBtn.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EvaluatePopupWindow.this.dismiss();
			}
		});

		NetworkImageView actor_image = (NetworkImageView) view.findViewById(R.id.actor_image_id);
		// Any exception from the anchor lookup or the image call is printed and swallowed, which
		// leaves the avatar without an image.
		try {
			String url = mRoomInfo.getAnchorInfoByKey("faceUrl");
			actor_image.setImageUrl(url);
		} catch ( Exception e ) {
			e.printStackTrace();
		}

		mEvaluateTextSwitcher = (TextSwitcher) view.findViewById(R.id.evluate_title);
		Animation in = AnimationUtils.loadAnimation(context, R.anim.lf_textswitcher_fade_in);
		in.setInterpolator(new AccelerateInterpolator());
		Animation out = AnimationUtils.loadAnimation(context, R.anim.lf_textswitcher_fade_out);
		out.setInterpolator(new AccelerateInterpolator());
		mEvaluateTextSwitcher.setInAnimation(in);
		mEvaluateTextSwitcher.setOutAnimation(out);
		mEvaluateTextSwitcher.setFactory( new ViewSwitcher.ViewFactory() {
			public View makeView() {
				TextView evaluate_title_tv = new TextView(context);
				evaluate_title_tv.setTextSize(15);
				evaluate_title_tv.setTextColor(context.getResources().getColor( R.color.white));
				evaluate_title_tv.setGravity(Gravity.CENTER);
				return evaluate_title_tv;
			}
		});
		mEvaluateTextSwitcher.setText(imprgObj.desc);

		mEvaluateGridView = (GridView) view.findViewById(R.id.evluate_gv);
		// Pads the choices with empty ImPrsObj entries up to a multiple of three. For example, 7
		// choices give mod 1 and addCount 2, so the grid gets 9 cells, while 6 choices add none.
		int mod = imPrsObjs.size() % 3;
		int addCount = 0;
		if ( mod > 0 ) {
			addCount = 3 - mod;
		}
		// The padding goes into this copy, so the caller's imprsObjs list keeps its size.
		List<ImPrsObj> imPrsObjAdapter = new ArrayList<ImPrsObj>();
		imPrsObjAdapter.addAll(imPrsObjs);
		for ( ; addCount > 0; addCount-- ) {
			ImPrsObj obj = new ImPrsObj();
			imPrsObjAdapter.add(obj);
		}
		EvluateAdapter evluateAdapter = new EvluateAdapter( context, imPrsObjAdapter, mEvaluateGridView);
		mEvaluateGridView.setAdapter(evluateAdapter);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setContentView(view);

		final int oritation = context.getResources().getConfiguration()
				.orientation;
		// On KitKat and later the full immersive set is used, and from Ice Cream Sandwich up to
		// KitKat a smaller set. Below that, uiOptions stays 0, and the flags are applied only from
		// Honeycomb on.
		if (oritation == Configuration.ORIENTATION_LANDSCAPE) {
			int uiOptions = 0;
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
				uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;// 防布局跳动
				uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
				uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			} else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
				uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
				uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
				view.setSystemUiVisibility(uiOptions);
			}
		}

		setOnDismissListener( new OnDismissListener() {
			@Override
			public void onDismiss() {
				EventBus.getDefault().unregister(EvaluatePopupWindow.this);
			}
		});
	}

	/**
	 * Runs on the main thread for each ImPrsObj posted on EventBus, and imPrsObj.pos is compared
	 * against the grid's child indexes. Every other child fades from full to 0.4 alpha over 500 ms
	 * and keeps that look through setFillAfter. Only one animation gets an end listener, so the
	 * dismiss and the submission happen once.
	 */
	public void onEventMainThread( final ImPrsObj imPrsObj ) {
		mEvaluateTextSwitcher.setText("感谢你对我的评价~");
		int pos = imPrsObj.pos;
		int childCount = mEvaluateGridView.getChildCount();
		for ( int i = 0; i < childCount; i++ ) {
			AlphaAnimation alAni = new AlphaAnimation( 1.0f, 0.4f);
			// The chosen cell is never animated, so the listener goes on the last cell that does
			// animate. With 6 children, pos 5 puts it on child 4, while pos 2 puts it on child 5.
			if ( pos == childCount - 1 ) {
				if ( i == pos - 1 ) {
					alAni.setAnimationListener( new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Two seconds after the fade ends, dismisses the window and submits
							// the chosen evaluation id.
							mHandler.postDelayed( new Runnable() {

								@Override
								public void run() {
									EvaluatePopupWindow.this.dismiss();
									addEvaluate(imPrsObj.id);
								}
							}, 2*1000);
						}
					});
				}
			} else {
				if ( i == childCount - 1 ) {
					alAni.setAnimationListener( new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Same delayed dismiss-and-submit step as in the branch above.
							mHandler.postDelayed( new Runnable() {

								@Override
								public void run() {
									EvaluatePopupWindow.this.dismiss();
									addEvaluate(imPrsObj.id);
								}
							}, 2*1000);
						}
					});
				}
			}
			alAni.setFillAfter(true);
			alAni.setDuration(500);
			// This skip is why the listener placement above never uses index pos.
			if ( i != pos ) {
				mEvaluateGridView.getChildAt(i).startAnimation(alAni);
			}
		}
	}

	/**
	 * Sends the anchor id as aid and the chosen id as imprId to the evaluation endpoint. The post
	 * is asynchronous and has no callback. Any exception thrown here is printed and swallowed, so
	 * the caller never learns of a failure.
	 */
	private void addEvaluate( String id ) {
		try {
			String anchorId = mRoomInfo.getAnchorInfoByKey("id");
			Map<String, String> params = new HashMap<String, String>();
			params.put( "aid", anchorId);
			params.put( "imprId", id);
			LFHttpClient.getInstance().postAsync( null, RestAPI.getInstance().ADD_ANCHOR_EVALUATE_POST, params, null);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private static class MyHandler extends Handler {
		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	}
}
