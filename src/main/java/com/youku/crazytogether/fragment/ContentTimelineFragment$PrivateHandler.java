/*
 * Applies timeline load results to a ContentTimelineFragment on the thread that constructed it.
 * arg1 0 shows the content child, passes data.content and data.timestamp to renderItems, then
 * saves the update time and refreshes the label. arg1 1 shows the error child and wires the retry
 * button. Both end the pull-to-refresh.
 */
package com.youku.crazytogether.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.youku.crazytogether.R;
import com.youku.laifeng.liblivehouse.utils.DateUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentTimelineFragment$PrivateHandler extends Handler implements
		Serializable {
	final ContentTimelineFragment fragment;

	public ContentTimelineFragment$PrivateHandler(
			ContentTimelineFragment contentTimelineFragment) {
		this.fragment = contentTimelineFragment;
	}

	@Override
	public void handleMessage(Message message) {
		
		
		
		switch (message.arg1) {
		case 0:
			ViewFlipper flipper = (ViewFlipper) this.fragment.rootView
					.findViewById(R.id.viewflipper_recommend_wait);
			flipper.setDisplayedChild(1);
			JSONObject json = (JSONObject) message.obj;
			try {
				// If "data", "content" or "timestamp" is missing, the JSONException is printed and
				// nothing is rendered. The flipper has already switched, and the refresh still
				// ends.
				JSONObject data = json.getJSONObject("data");
				JSONArray contents = data.getJSONArray("content");
				long timestamp = data.getLong("timestamp");
				this.fragment.renderItems(contents,timestamp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.fragment.pullRefreshView.onRefreshComplete();
			
        	// Saved even when parsing failed above.
        	DateUtils.getInstance().saveUpdateTime(DateUtils.KEY_TIMELINE);
        	this.fragment.pullRefreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getInstance().getUpdateTimeLabel(DateUtils.KEY_TIMELINE));
			
			break;
		case 1:
			ViewFlipper vflipper = (ViewFlipper) this.fragment.rootView
					.findViewById(R.id.viewflipper_recommend_wait);
			vflipper.setDisplayedChild(2);

			Button retryButton = (Button) this.fragment.rootView.findViewById(R.id.btn_retry);

			retryButton.setOnClickListener(new TimelineRetryClickListener(this));
			this.fragment.pullRefreshView.onRefreshComplete();
			break;
		default:
			break;
		}

		super.handleMessage(message);
	}
}
