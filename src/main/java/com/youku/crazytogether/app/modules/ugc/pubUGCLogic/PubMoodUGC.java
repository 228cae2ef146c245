/*
 * Posts a mood to the server on a new thread per call and reports the outcome through EventBus
 * success or fail events. pub first prunes finished threads from allMoodUGCTask, then adds and
 * starts the new one, so the list does not keep finished threads from earlier calls. The runnable
 * sends form parameters through LFHttpClient; onCompleted hands the body to doMoodResponse, while
 * onException posts the fail event and closes the waiting dialog. The class is a lazily created
 * singleton that keeps the context from its first getInstance call.
 */
package com.youku.crazytogether.app.modules.ugc.pubUGCLogic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.youku.laifeng.baselib.commonwidget.ugc.event.UGCPublicEvents;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PubMoodUGC {

    private static final String TAG = "PubMoodUGC";
    private Context mContext;
    private static PubMoodUGC instance = null;
    private PubMoodUGC(Context context){
        mContext=context;
    }
    private ArrayList<Thread> allMoodUGCTask = new ArrayList<Thread>();
    /**
     * Double-checked creation: the context of the first call is kept and later contexts are
     * ignored.
     */
    public static PubMoodUGC getInstance(Context context){
        if(instance == null){
            synchronized(PubWordPicUGC.class){
                if(instance == null){
                    instance= new PubMoodUGC(context);
                }
            }
        }
        return instance;
    }

    public void pub(String moodcontent, long moodid,String sid){
        Thread thread = new Thread(new UGCMoodRunnable(moodcontent,sid,moodid));
        // Walks backward so remove(i) shifts only entries that were already checked.
        for (int i = allMoodUGCTask.size() - 1; i >= 0; i--) {
            if (!allMoodUGCTask.get(i).isAlive()) {
                allMoodUGCTask.remove(i);
            }
        }
        allMoodUGCTask.add(thread);
        thread.start();
    }

    /**
     * pub passes the sid as anchorId, which is sent as the aid parameter.
     */
    private class UGCMoodRunnable implements Runnable{

        private String moodcontent;
        private String anchorId;
        private long moodid;
        private  UGCMoodRunnable(String moodcontent, String anchorId, long moodid) {
            this.moodcontent = moodcontent;
            this.anchorId = anchorId;
            this.moodid = moodid;
        }

        @Override
        public void run() {
            try {
                Map<String,String> params = new HashMap<String,String>();
                params.put("content", moodcontent);
                // The id goes out as its decimal string, e.g. 42 becomes "42".
                params.put("moodId", String.valueOf(moodid));
                params.put("aid",anchorId);

                LFHttpClient.getInstance().post( null,
                        RestAPI.getInstance().UGC_PUB_MOOD_POST, params, new LFHttpClient.RequestListener<String>(){
                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
								String resJson = response.responseBody;
								// The same decimal string becomes the mood id of the success
								// event, so listeners can match it to the request.
								doMoodResponse(resJson,moodcontent,String.valueOf(moodid));
                            }
                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> error) {
								MyLog.d(TAG, "pubic mood fail");
								EventBus.getDefault().post(new UGCPublicEvents.PublicMoodUGC_Fail_Event());
                                WaitingProgressDialog.close();
								MyLog.d(TAG, "pubic over");
                            }
                        });
            }catch (Exception e){
                // Exceptions thrown while building or sending the request are only printed; no
                // fail event is posted and the dialog is not closed here.
                e.printStackTrace();
            }
        }

        /**
         * Expects {"response":{"code":..., "data":{"id","type"}}}. SUCCESS posts the success event
         * with index "id*type", e.g. id 123 and type 2 give "123*2". INVALID_TOKEN only closes the
         * dialog and posts no event. Other codes post the fail event. A parse error closes the
         * dialog and posts the fail event.
         */
        private void doMoodResponse(String json,String reqmoodcontent,String reqmoodid) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                // The cast fails if "response" is not an object, which lands in the catch below
                // and posts the fail event.
                JSONObject jsonResponseContent = (JSONObject) jsonObj.get("response");
                if(jsonResponseContent!=null) {
                    String resCode = jsonResponseContent.getString("code");
                    if(resCode.equals("SUCCESS")) {
                        String contentid = jsonResponseContent.getJSONObject("data").getString("id");
                        String contenttype=jsonResponseContent.getJSONObject("data").getString("type");
                        String indexString=contentid+"*"+contenttype;
						MobclickAgent.onEvent(mContext, "");
						EventBus.getDefault().post(new UGCPublicEvents.PublicMoodUGC_Success_Event(reqmoodid,reqmoodcontent,indexString));
                    }
					else if (resCode.equals("INVALID_TOKEN")){
						WaitingProgressDialog.close();
					}
                    else {
						EventBus.getDefault().post(new UGCPublicEvents.PublicMoodUGC_Fail_Event());
						MyLog.d(TAG, "pubic word doMoodResponse. fail");
                    }
                }
            }catch (Exception e){
                WaitingProgressDialog.close();
                EventBus.getDefault().post(new UGCPublicEvents.PublicMoodUGC_Fail_Event());
                e.printStackTrace();
            }
        }
    }

}
