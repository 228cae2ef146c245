/*
 * Publishes a mood to the server on a background thread and reports the result as events on the
 * default EventBus. pub starts one new thread per request running UGCMoodRunnable. That runnable
 * posts the content, mood id and anchor id through LFHttpClient. The listener then parses the JSON
 * reply and posts either a success event, carrying a content index, or a fail event. A single
 * shared instance keeps the Context from its first creation and uses it for analytics.
 */
package com.youku.laifeng.fanswall.publicMessage.pubUGCLogic;

import android.content.Context;
import android.util.Log;

import com.fentazo.pegasus.WaitingProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.fanswall.publicMessage.event.UGCPublicEvent;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.RestAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PubMoodUGC {
	private final static String TAG = "PubMoodUGC";
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static PubMoodUGC instance = null;
	/**
	 * Holds the started threads; finished ones are removed on the next call to pub.
	 */
	private ArrayList<Thread> allMoodUGCTask = new ArrayList<Thread>();
	private Context mContext;


	private PubMoodUGC(Context context) {
		mContext=context;
	}

	/**
	 * Double-checked creation. The Context from the first call is kept, and contexts passed later
	 * are ignored. The lock is the class object of PubWordPicUGC, not of this class.
	 */
	public static PubMoodUGC getInstance(Context context) {
		if (instance == null) {
			synchronized (PubWordPicUGC.class) {
				if (instance == null) {
					instance = new PubMoodUGC(context);
				}
			}
		}
		return instance;
	}
	
	public void pub(String moodcontent,long moodid,String anchorId){       
		Thread thread = new Thread(new UGCMoodRunnable(moodcontent,anchorId,moodid));
		// Walks backwards so removing index i does not shift the entries still to be checked. With
		// size 3, index 2 is removed first and index 1 stays in place.
		for (int i = allMoodUGCTask.size() - 1; i >= 0; i--) {
			if (!allMoodUGCTask.get(i).isAlive()) {
				allMoodUGCTask.remove(i);
			}
		}
		// The thread is recorded before it starts, so it is in the list even if it finishes at
		// once.
		allMoodUGCTask.add(thread);
		thread.start();
	}
	

	private class UGCMoodRunnable implements Runnable {
		private String moodcontent;
		private String anchorId;
		private long moodid;
		private UGCMoodRunnable(String moodcontent,String anchorId,long moodid) {
			this.moodcontent = moodcontent;
			this.anchorId=anchorId;
			this.moodid = moodid;
		}

		@Override
		public void run() {
			// An exception thrown while building or issuing the request is only printed, and no
			// fail event is posted for it.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("content", moodcontent);
				// The long id is sent as decimal text, so 5 becomes "5".
				params.put("moodId", String.valueOf(moodid));
				params.put("aid", anchorId);
				LFHttpClient.getInstance().post(null, RestAPI.getInstance().UGC_PUB_MOOD_POST, params,
						new LFHttpClient.RequestListener<String>() {

							@Override
							public void onCompleted(
									LFHttpClient.OkHttpResponse<String> response) {
								String resJson = response.responseBody;
								// The request's content and its id, as a String, are passed on so
								// the success event reports what was sent.
								doMoodResponse(resJson,moodcontent,String.valueOf(moodid));

							}

							@Override
							public void onException(
									LFHttpClient.OkHttpResponse<String> exception) {
								Log.d(TAG, "pubic mood fail");
								EventBus.getDefault().post(new UGCPublicEvent.PublicMoodUGC_Fail_Event());
								// On a transport failure the fail event is posted first, then the
								// waiting dialog is closed.
								WaitingProgressDialog.close();
								Log.d(TAG, "pubic over");

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * 处理发表心情的返回值
		 * 
		 * @param json
		 */
		private void doMoodResponse(String json,String reqmoodcontent,String reqmoodid) {
			try {
				// If the "response" key is missing or is not an object, an exception is thrown and
				// handled in the catch block below.
				JSONObject jresponse = new JSONObject(json);
				JSONObject jsonResponseContent = (JSONObject) jresponse
						.get("response");
				if (null != jsonResponseContent) {
					String code = jsonResponseContent.getString("code");
					// Only the exact code "SUCCESS" counts as success, and any other code posts
					// the fail event.
					if (code.equals("SUCCESS")) {
						
						String contentid = jsonResponseContent
								.getJSONObject("data").getString("id");
						String contenttype = jsonResponseContent
								.getJSONObject("data").getString("type");
						// For example, id "881" and type "3" give the index "881*3".
						String indexString=contentid+"*"+contenttype;
						
						//code为SUCCESS代表成功
						MobclickAgent.onEvent(mContext, "fanswall_pub_mood_success");
						// Arguments follow the constructor order: requested mood id, requested
						// content, then the built index.
						EventBus.getDefault().post(new UGCPublicEvent.PublicMoodUGC_Success_Event(
							reqmoodid,reqmoodcontent,indexString));
					} else {
						EventBus.getDefault().post(new UGCPublicEvent.PublicMoodUGC_Fail_Event());
						Log.d(TAG, "pubic word doMoodResponse. fail");
					}
				}
			} catch (Exception e) {
				// On a body that cannot be parsed, the dialog is closed and the fail event is posted.
				WaitingProgressDialog.close();
				EventBus.getDefault().post(new UGCPublicEvent.PublicMoodUGC_Fail_Event());
				e.printStackTrace();
			}
		}	
	}	
	
}
