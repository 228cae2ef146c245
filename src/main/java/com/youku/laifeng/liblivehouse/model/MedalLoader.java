/*
 * Keeps the gold-list and active medal configurations current. startLoadMedal sends both requests,
 * each carrying the sign stored for its kind, and one shared listener sorts the answers by URL. On
 * SUCCESS the new conf goes into MedalsConfig, and the sign and the conf text are saved. On C304
 * or a failed request, the conf text saved earlier is loaded instead. Every request and every
 * update runs on a thread of its own.
 */
package com.youku.laifeng.liblivehouse.model;

import android.app.Activity;
import android.text.TextUtils;

import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.model.data.MedalsConfig;
import com.youku.laifeng.libcuteroom.utils.FileUtils;
import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalLoader {

	private Activity m_Context;
	
	public void startLoadMedal(Activity oContext) {
		// This must be set before the requests start, since their threads pass it to the client.
		m_Context = oContext;
		requestGoldMasterMedal();
		requestActiveMasterMedal();
	}
	
	private void requestGoldMasterMedal() {
		new Thread(new Runnable() {
			public void run() {
				
				// Slot 1 is the gold-list sign that updateGoldMasterMedal(JSONObject) saves, and
				// it goes to the server as the sign parameter.
				String goldsign = FileUtils.getMedalSignDataFromSd(1);

				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("sign", goldsign);
					LFHttpClient.getInstance().getAsync(
							m_Context, RestAPI.getInstance().LF_GET_GOLD_MASTER_MEDAL, params,
							mRequestListener);
				} catch (Exception e) {
					// If the request setup throws, the shared waiting dialog closes and no saved
					// medals are loaded on this path.
					WaitingProgressDialog.close();
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void requestActiveMasterMedal() {
		new Thread(new Runnable() {
			public void run() {
				
				// Slot 2 is the active medal sign, paired with the saves in
				// updateActiveMedal(JSONObject).
				String activesign = FileUtils.getMedalSignDataFromSd(2);

				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("sign", activesign);
					LFHttpClient.getInstance().getAsync(
							m_Context, RestAPI.getInstance().LF_GET_ACTIVE_MEDAL, params,
							mRequestListener);
				} catch (Exception e) {
					WaitingProgressDialog.close();
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/*
	 * 金榜勋章
	 */
	private void updateGoldMasterMedal(final JSONObject obj) {
		new Thread(new Runnable() {
			public void run() {
				String remoteSign = obj.optString("sign");

				JSONArray conf = obj.optJSONArray("conf");

				// Memory is updated first. The sign and conf text are then saved together, so a
				// later C304 or failed request reloads this same list.
				MedalsConfig.getInstance().updateMasterMedals(conf);

				// 更新sign值
				FileUtils.saveMedalSignDataToSd(remoteSign, 1);
				//更新json数据
				FileUtils.saveGoldMasterMedalJsonDataToSd(conf.toString());
			}
		}).start();
	}
	
	private void updateGoldMasterMedal() {
		new Thread(new Runnable() {
			public void run() {
				
				String jsondata = FileUtils.getGoldMasterMedalJsonDataFromSd();
				
				try {
					// An empty or absent saved text leaves MedalsConfig as it is, and bad JSON is
					// only logged.
					if(!TextUtils.isEmpty(jsondata)) {
						JSONArray jsonArr = new JSONArray(jsondata);	
						MedalsConfig.getInstance().updateMasterMedals(jsonArr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/*
	 * 活跃勋章
	 */
	
	private void updateActiveMedal(final JSONObject obj) {
		new Thread(new Runnable() {
			public void run() {
				String remoteSign = obj.optString("sign");

				JSONArray conf = obj.optJSONArray("conf");

				// These are the same steps as for the gold list, but into the active medal set and
				// slot 2.
				MedalsConfig.getInstance().updateActiveMedals(conf);

				// 更新sign值
				FileUtils.saveMedalSignDataToSd(remoteSign, 2);
				// 更新json数据
				FileUtils.saveActiveMedalJsonDataToSd(conf.toString());
			}
		}).start();
	}
	
	private void updateActiveMedal() {
		new Thread(new Runnable() {
			public void run() {
				
				String jsondata = FileUtils.getActiveMasterMedalJsonDataFromSd();
				
				try {
					if(!TextUtils.isEmpty(jsondata)) {
						JSONArray jsonArr = new JSONArray(jsondata);
						MedalsConfig.getInstance().updateActiveMedals(jsonArr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
     * 请求网络的Listener
     */
    private LFHttpClient.RequestListener<String> mRequestListener = new LFHttpClient.RequestListener<String>() {

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
        	// One listener serves both requests, so the response URL picks the medal kind, and any
        	// other URL is ignored.
        	if(response.url.equals(RestAPI.getInstance().LF_GET_ACTIVE_MEDAL)) {//请求活跃勋章
        		if(response.responseCode.equals("SUCCESS")){
        			JSONObject root = null;
                    try {
                        root = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
        			if (root != null) {
                        // The data object sits under response.data in the body.
                        final JSONObject obj = root.optJSONObject("response").optJSONObject("data");
                        updateActiveMedal(obj);
                    }
        		}else if(response.responseCode.equals("C304")){
        			// C304 loads the active medals saved on disk instead of new ones, and other
        			// codes change nothing.
        			updateActiveMedal();
        		}
    		//请求金榜勋章
        	}else if(response.url.equals(RestAPI.getInstance().LF_GET_GOLD_MASTER_MEDAL)) {
        		if(response.responseCode.equals("SUCCESS")){
        			JSONObject root = null;
                    try {
                        root = new JSONObject(response.responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
        			if (root != null) {
                        final JSONObject obj = root.optJSONObject("response").optJSONObject("data");
                        updateGoldMasterMedal(obj);
                    }
        		}else if(response.responseCode.equals("C304")){
        			updateGoldMasterMedal();
        		}
        	}
            
        }

        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> error) {
        	// A failed request falls back to the saved list of its kind, as C304 does.
        	if(error.url.equals(RestAPI.getInstance().LF_GET_GOLD_MASTER_MEDAL)) {
        		updateGoldMasterMedal();
        	}else if(error.url.equals(RestAPI.getInstance().LF_GET_ACTIVE_MEDAL)) {
        		updateActiveMedal();
        	}

        }
    };
}
