/*
 * Keeps one process-wide list of user ids, filled either from GuardGod objects (their u field) or
 * from a JSON array of objects with "userId". Up to two listeners, one per tab (0 chat, 1 fans),
 * are told when the JSON fill leaves the list non-empty. getInstance creates the instance lazily,
 * with a double check under the class lock. clean drops the instance and empties its list, so the
 * next getInstance builds a new one with no listeners registered.
 */
package com.youku.crazytogether.app.components.utils;

import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean.GuardGod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveTieFenDataUtil {
	
	private static SaveTieFenDataUtil mSaveTieFenDataUtil;
	
	private static final int TAB_CHAT = 0;
	private static final int TAB_FANS = 1;
	private OnTieFenCallBackListener mChatTabCallbackListener;
	private OnTieFenCallBackListener mFansTabCallbackListener;

	
	final private int SUCCEED =0x0101;
	final private int FAILED =0x0102;
	
	private SaveTieFenDataUtil(){
		
	}
	
	/**
	 * 单例模式获取实例
	 */
	public static SaveTieFenDataUtil getInstance(){
		if(mSaveTieFenDataUtil == null){
			synchronized (SaveTieFenDataUtil.class) {
				if(mSaveTieFenDataUtil == null){
					mSaveTieFenDataUtil = new SaveTieFenDataUtil();
				}
			}
		}
		return mSaveTieFenDataUtil;
	}
	
	/**
	 * 释放资源
	 */
	public void clean(){
		mSaveTieFenDataUtil = null;
		tieFenList.clear();
	}

	
	//请求tieFen网址
	private String  patronUrl = RestAPI.getInstance().PATRON_DATA_GET;
	
	private ArrayList<String> tieFenList = new ArrayList<String>();
	
	/**
	 * 添加回调监听
	 */
	public void addTieFenCallbackListener(OnTieFenCallBackListener onTieFenCallBackListener, int mTabChatorFansSign){
		// Any other tab number is ignored; a second registration for the same tab replaces the
		// first listener.
		if (mTabChatorFansSign == TAB_CHAT) { // 聊天的时候监听添加监听器
			mChatTabCallbackListener = onTieFenCallBackListener;
		} else if (TAB_FANS == mTabChatorFansSign) {
			mFansTabCallbackListener = onTieFenCallBackListener;
		}
	}
	
	/**
	 * 获得tieFenList,注意:使用该集合不能清空集合
	 */
	public synchronized ArrayList<String> getTieFenList(){
		return tieFenList;
	}
	
	/**
	 * Replaces the ids with each guard's u, in list order, without telling any listener.
	 */
	public void updateTieFenList(List<GuardGod> guardGodList){
		tieFenList.clear();
		for(GuardGod guard : guardGodList){
			tieFenList.add(guard.u);
		}
	}
	
	public synchronized void setData(JSONArray tiefens) throws JSONException{
		tieFenList.clear();
		for (int i = 0; i < tiefens.length(); i++) {
			JSONObject tiefenJSONOBJ = (JSONObject)tiefens.get(i);
			tieFenList.add(tiefenJSONOBJ.optString("userId"));
		}
		// Listeners are told only when at least one id came in, chat before fans; an empty array
		// clears the list silently.
		if(tieFenList != null && tieFenList.size()>0){
			if (mChatTabCallbackListener != null){
				mChatTabCallbackListener.OnTieFenCallBack();
			}
			if (mFansTabCallbackListener != null){
				mFansTabCallbackListener.OnTieFenCallBack();
			}
		}
	}
	
	/**
	 * 监听是否有tieFen
	 *
	 */
	public interface OnTieFenCallBackListener{
		public void OnTieFenCallBack();
	}
}
