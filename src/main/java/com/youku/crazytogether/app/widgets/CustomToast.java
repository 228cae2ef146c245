/*
 * A LinearLayout meant for XML inflation, holding a count text view and a WeakHandler built around
 * a CustomToastTask for this view.
 */
package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.R;

public class CustomToast extends LinearLayout implements View.OnClickListener{

	private TextView attentionNumber;
	private com.badoo.mobile.util.WeakHandler refreshHelper = new com.badoo.mobile.util.WeakHandler(new CustomToastTask(this));
	
	public CustomToast(Context context) {
		super(context);
		
	}

	public CustomToast(Context context, AttributeSet attrs) {
		super(context,attrs);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looked up here because children exist only after inflation finishes, not in the
		// constructors.
		attentionNumber = (TextView)findViewById(R.id.textAttentionRefreshNumber);
	}
	
	@Override
	public void onClick(View arg0) {
	}
}
