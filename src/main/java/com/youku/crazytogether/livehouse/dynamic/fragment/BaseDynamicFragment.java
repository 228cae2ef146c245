/*
 * Base for the dynamic fragments that can force the height of a shared loading area: onCreate
 * reads the height from the arguments and onViewCreated applies it to the view, so both must run
 * in that order.
 */
package com.youku.crazytogether.livehouse.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.youku.crazytogether.AppCompatFragment;
import com.youku.crazytogether.R;

/**
 * 动态 fragment 基类
 * 
 */
public class BaseDynamicFragment extends AppCompatFragment {

	/**
	 * 强制设定loading view的高度
	 */
	protected int loadingViewHeight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must be set before onCreate, or getArguments returns null; a missing key
		// yields 0, which leaves the layout untouched.
		loadingViewHeight = bundle.getInt("loadingViewHeight");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (loadingViewHeight > 0) {
			// The subclass layout must contain this id with LinearLayout params, or the cast below
			// fails.
			LinearLayout l = ButterKnife.findById(view, R.id.dynamic_loading_layout);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) l.getLayoutParams();
			params.height = loadingViewHeight;
			params.topMargin = 0; // 高度变化后，顶部不能有空余
			l.setLayoutParams(params);
		}
	}

}
