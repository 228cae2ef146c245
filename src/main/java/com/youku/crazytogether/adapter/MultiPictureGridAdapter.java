/*
 * Renders a grid of rows from the "content" JSON array. Each row picks a layout resource named
 * "rid_type_" plus its numeric "template" field. Each entry of the row's "items" array is bound to
 * a RoomInfoButton looked up by the id "RoomInfoButton1", "RoomInfoButton2" and so on. Clicking a
 * button passes that item's "link" string, together with the type given to the constructor, to the
 * application's room API. A failure while building a row yields an empty View instead of an
 * exception.
 */
package com.youku.crazytogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.youku.crazytogether.widget.RoomInfoButton;
import com.youku.crazytogether.app.application.LiveBaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiPictureGridAdapter extends BaseAdapter{
	
	private Context mContext;
	private int mTypeFrom;
	private LayoutInflater mInflater;
	private JSONObject mJsonObj;
	private JSONArray mJsonArray;
	private int mCount=0;
	
	public MultiPictureGridAdapter(Context cx,JSONObject obj,int typefrom){
		mJsonObj=obj;
		mContext=cx;
		mTypeFrom=typefrom;
		mInflater = (LayoutInflater)cx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		try{
			// optJSONArray returns null when "content" is missing or is not an array; the length()
			// call then throws, the exception is caught, and mCount stays 0, so the grid is empty.
			mJsonArray = mJsonObj.optJSONArray("content");
			mCount=mJsonArray.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try{
			JSONObject obj=mJsonArray.optJSONObject(position);
			// A non-numeric "template" throws NumberFormatException here, and the outer catch
			// turns that into an empty View.
			int style = Integer.valueOf(obj.get("template").toString());
			
			String styleString = "rid_type_" + style;
			int id = mContext.getResources().getIdentifier(styleString, "layout", mContext.getPackageName());
			// getIdentifier returns 0 when no layout with that name exists, so an unknown template
			// shows as an empty View.
			if (id == 0) {
				return new View(mContext);
			}

			JSONArray items = obj.getJSONArray("items");
			ViewHolder holder=(convertView != null && convertView.getTag() instanceof ViewHolder) ? (ViewHolder) convertView.getTag() : null;
			// A recycled holder is kept only if it was built for the same layout and has at least
			// as many buttons as this row needs. For example, a holder with 3 buttons serves a
			// 2-item row of the same layout, and only its first 2 buttons are rebound.
			if (holder == null || holder.layoutId != id || holder.count < items.length()) {
				holder=new ViewHolder(items.length());
				holder.layoutId=id;
				convertView = mInflater.inflate(id, null);
				for (int i = 0; i < items.length(); i++) {
					String idstring = "RoomInfoButton" + (i + 1);	
					int resid = convertView
							.getResources()
							.getIdentifier(idstring, "id", mContext.getPackageName());
					holder.roomInfoButtons[i]=(RoomInfoButton)convertView.findViewById(resid);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				
			for (int i = 0; i < items.length(); i++) {	
				JSONObject itemobj = items.optJSONObject(i);				
				String event = itemobj.optString("link");
				// optString gives an empty string when an item has no "link", and that string is
				// what the click listener later hands to the room API.
				holder.roomInfoButtons[i].bindRoom(itemobj,new OnRoomClickListenter(event));
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			convertView = new View(mContext);
		}	
		return convertView;
	}
	
	private class ViewHolder{
		private RoomInfoButton[] roomInfoButtons;
		private int count;
		private int layoutId;
		
		private ViewHolder(int count){
			this.count=count;
			roomInfoButtons=new RoomInfoButton[count];
		}		
	}
	
	private class OnRoomClickListenter implements RoomInfoButton.OnRoomClickListener{
		private String mRoominfo;
		OnRoomClickListenter(String info){
			mRoominfo=info;
		}		
		@Override
		public void OnClick() {
		    LiveBaseApplication.getInstance().getRoomAPI().LFProtocolInVoke(mContext,mRoominfo,mTypeFrom);
		}
	}
}
