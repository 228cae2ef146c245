/*
 * Page view that inflates its own layout and shows a block of text set through setInfo. All three
 * constructors run the same init.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.sopcast.advancehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.youku.crazytogether.R;

public class SopcastAdvanceHelperInfo extends LinearLayout {
	@Bind(R.id.tv_info)
	protected TextView mTvInfo;

	public SopcastAdvanceHelperInfo(Context context) {
		super(context);
		init();
	}

	public SopcastAdvanceHelperInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SopcastAdvanceHelperInfo(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View view = View.inflate(getContext(),
				R.layout.lf_sopcast_advancehelper_info_layout, this);
		ButterKnife.bind(this, view);
	}

	public void setInfo(String info) {
		// Each call replaces the whole text; nothing is appended.
		mTvInfo.setText(info);
	}
}
