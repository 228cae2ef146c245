/*
 * Combines a dot seek bar and an info panel into one widget that shows a list of text options and
 * reports the chosen index. setInfo stores the list and listener, builds the children once, and
 * hands the list to the bar. Each index change on the bar updates the panel with the text at that
 * index, then calls the listener. Detaching from the window drops all references, so the next
 * setInfo builds the children again.
 */
package com.youku.crazytogether.app.modules.livehouse.giftPanel.widgets.giftCoinSelectWidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.youku.crazytogether.R;
import com.youku.laifeng.baseutil.utils.MyLog;

import java.util.ArrayList;

public class GiftSelectWidget extends FrameLayout {
	private final String TAG = "PresentWidget";
	private inerGiftInfoShowPanel mInfoShow;
	private inerGiftSelectDotSeekBar mBar;
	private boolean isPanShow = true;
	private OnBarChangeListener mListener;
	private ArrayList<String> mList;
	private boolean mHas = false;

	public GiftSelectWidget(Context context) {
		super(context);
	}

	public GiftSelectWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mArray = context.obtainStyledAttributes(attrs,
				R.styleable.GiftSelectWidget);
		// Index 0 is the first attribute in the GiftSelectWidget styleable. When it is absent, or
		// the one-argument constructor is used, the layout with the info panel is chosen.
		isPanShow = mArray.getBoolean(0,
				true);
		mArray.recycle();
	}

	public GiftSelectWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mArray = context.obtainStyledAttributes(attrs,
				R.styleable.GiftSelectWidget);
		isPanShow = mArray.getBoolean(0,
				true);
		mArray.recycle();
	}

	/**
	 * Inflated lazily by the first setInfo, and again after a detach in place of the old children.
	 * When isPanShow is false the landscape layout is used and the info panel is hidden.
	 */
	private void init() {
		removeAllViews();
		if (isPanShow) {
			LayoutInflater.from(getContext()).inflate(R.layout.lf_presentwidget,
					this, true);
		} else {
			LayoutInflater.from(getContext()).inflate(
					R.layout.lf_presentwidgetland, this, true);
		}

		mInfoShow = (inerGiftInfoShowPanel) findViewById(R.id.infoshowpanel);
		mBar = (inerGiftSelectDotSeekBar) findViewById(R.id.dotseekbar);
		mBar.SetOnRangeBarChangeListener(new inerGiftSelectDotSeekBar.OnRangeBarChangeListener() {

			@Override
			public void onIndexChangeListener(inerGiftSelectDotSeekBar rangeBar, int curindex,int dgree) {
				MyLog.d("changed", "curindex:" + curindex);
				// curindex indexes mList, so an index outside the list passed to setInfo throws
				// IndexOutOfBoundsException.
				mInfoShow.updatedata(dgree,mList.get(curindex));
				if (mListener != null) {
					mListener.onIndexChangeListener(curindex);
				}
			}
		});
		if(!isPanShow){
			mInfoShow.setVisibility(View.GONE);
		}
	}

	public void setInfo(Bitmap presentBitMap, ArrayList<String> list,
			OnBarChangeListener listener) {
		mListener = listener;
		mList = list;
		if (!mHas) {
			init();
			mHas = true;
		}
		// Runs on every call, so a new list replaces the bar's options even when the layout
		// already exists.
		mBar.SetCount(mList);
	}
	
	private void release(){
		mListener = null;
		mList = null;
		mHas = false;
		mInfoShow = null;
		mBar = null;
	}

	/**
	 * Needs a setInfo call since the last detach; before that mInfoShow is null.
	 */
	public void SetBigImage(Bitmap presentBitMap) {
		mInfoShow.SetBigImage(presentBitMap);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Releases before the superclass call. Setting mHas to false makes the next setInfo
		// rebuild the children.
		release();
		super.onDetachedFromWindow();
	}

	public interface OnBarChangeListener {
		public void onIndexChangeListener(int index);
	}
}
