/*
 * Turns JSON show-time entries into ShowtimeData objects and derives timing from them. The list
 * parsers deserialize each element through FastJsonTools. getSystemTimeStamp takes the server time
 * from the first entry, and getSystemTimeString renders it as a 14-digit yyyyMMddHHmmss string.
 * getMMArea splits the hour into three 20-minute slots, "01", "02" and "03". getTimeArea and
 * getDiffTime build on that slot to give a slot key and the seconds left in the slot.
 * getRoomIdForList then finds the OrderActInfo whose act time matches a given slot string.
 */
package com.youku.laifeng.playerwidget.model;

import android.text.TextUtils;

import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowtimeData implements Serializable {
	private static final String TAG = "ShowtimeData";
	public long timeStamp;
	public List<OrderActInfo> orderActInfoList;
	public ShowTimeType showTimeType;
    public ShowtimeData() {
        
    }
    /**
     * A JSONException thrown while reading an element ends the loop, and the entries parsed before
     * it are still returned.
     */
    public static List<ShowtimeData> getShowtimeList(JSONArray showtimeArray) {
    	List<ShowtimeData> dataList = new ArrayList<ShowtimeData>();
    	if (showtimeArray != null) {
            try {
            	for (int i = 0, size = showtimeArray.length(); i < size; ++i) {
               		JSONObject item = (JSONObject) showtimeArray.get(i);
               		ShowtimeData data = FastJsonTools.deserialize(item.toString(), ShowtimeData.class);
               		dataList.add(data);
               	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
        LogUtil.v(TAG, "kimST getShowtimeList= " + dataList.size());
    	return dataList;
    }
    
    /**
     * Same as the JSONArray overload, but the elements are already JSONObjects, so no
     * JSONException can be raised.
     */
    public static List<ShowtimeData> getShowtimeList(List<JSONObject> showtimeArray) {
    	List<ShowtimeData> dataList = new ArrayList<ShowtimeData>();
    	if (showtimeArray != null) {
            for (int i = 0, size = showtimeArray.size(); i < size; ++i) {
           		JSONObject item = showtimeArray.get(i);
           		ShowtimeData data = FastJsonTools.deserialize(item.toString(), ShowtimeData.class);
           		dataList.add(data);
           	}
    	}
        LogUtil.v(TAG, "kimST getShowtimeList= " + dataList.size());
    	return dataList;
    }
    
    public static List<String> getRoomIdList(JSONArray roomIdArray) {
    	List<String> roomIdList = new ArrayList<String>();
    	if (roomIdArray != null) {
            try {
            	for (int i = 0, size = roomIdArray.length(); i < size; ++i) {
               		// Concatenating with the empty string turns numeric ids into text; only
               		// elements that give empty text are skipped.
               		String roomId = "" + roomIdArray.get(i);
               		if (!TextUtils.isEmpty(roomId)) {
               			roomIdList.add(roomId);
               		}
               	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
        LogUtil.v("RoomIdList", "kimST getRoomIdList= " + roomIdList.size());
    	return roomIdList;
    }
    
    /**
     * Only the first entry's timeStamp is used; a null or empty list gives 0, which
     * getSystemTimeString treats as no time.
     */
    public static long getSystemTimeStamp(List<ShowtimeData> showtimeList) {
    	if (showtimeList == null || showtimeList.size() == 0) {
    		return 0;
    	}
    	
    	ShowtimeData curShowTimeData = showtimeList.get(0);
    	
    	long sysTime = curShowTimeData.timeStamp;
    	LogUtil.d(TAG, "kimST sysTime= " + sysTime);
    	LogUtil.d(TAG, "kimST locTime= " + System.currentTimeMillis());
    	return sysTime;
    }
    
    public static String getSystemTimeString(long sysTime) {
    	if (sysTime == 0) {
    		return null;
    	}
    	// The pattern always gives 14 digits, and getMMArea and getDiffTime rely on the minute at
    	// index 10 to 12 and the second at index 12 to 14; formatting uses the JVM's default time
    	// zone.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    	String sysTimeString = dateFormat.format(new Date(sysTime));
    	LogUtil.i(TAG, "kimST sysTimeString= " + sysTimeString);
    	String locTimeString = dateFormat.format(new Date(System.currentTimeMillis()));
    	LogUtil.i(TAG, "kimST locTimeString= " + locTimeString);
    	return sysTimeString;
    }
    
    public static String getTimeArea(long sysTime) {
    	return getTimeArea(getSystemTimeString(sysTime));
    }
    
    /**
     * The length check guards the substrings below; a valid input gives the 10-digit yyyyMMddHH
     * prefix plus a slot, 12 characters, and anything else gives "".
     */
    public static String getTimeArea(String sysTimeString) {
    	String timeArea = "";
    	
    	if (!TextUtils.isEmpty(sysTimeString) && sysTimeString.length() == 14) {
    		timeArea = sysTimeString.substring(0, 10) + getMMArea(sysTimeString);
    	}
    	
    	LogUtil.i(TAG, "kimST timeArea= " + timeArea);
    	
    	return timeArea;
    }
    
    /**
     * Gives the seconds until the current 20-minute slot ends; for example, minute 35 and second
     * 10 fall in slot "02", so 2400 - (35*60+10) = 290. A zero sysTime gives 0.
     */
    public static long getDiffTime(long sysTime) {
    	long diffTime = 0;
    	
    	String sysTimeString = getSystemTimeString(sysTime);
    	if (!TextUtils.isEmpty(sysTimeString)) {
        	String mmString = sysTimeString.substring(10, 12);
        	int mm = Integer.parseInt(mmString);
    		String ssString = sysTimeString.substring(12, 14);
    		int ss = Integer.parseInt(ssString);
    		
    		String timeArea = getMMArea(sysTimeString);
    		
    		LogUtil.i(TAG, "kimST ssTotal:" + (mm * 60 + ss));
    		if (timeArea != null) {
        		if (timeArea.equals("01")) {
        			diffTime = (20 * 60 - (mm * 60 + ss));
        		} else if (timeArea.equals("02")) {
        			diffTime = (40 * 60 - (mm * 60 + ss));
        		} else if (timeArea.equals("03")) {
        			diffTime = (60 * 60 - (mm * 60 + ss));        			
        		}
    		}
        	LogUtil.i(TAG, "kimST getDiffTime mm:" + mm + ", ss: " + ss + ", diffTime= " + diffTime);
    	}
    	
    	return diffTime;
    }
    
    /**
     * Minutes 0–19 map to "01", 20–39 to "02" and 40–59 to "03"; any other minute value gives
     * null. The input must have two digits at index 10 to 12.
     */
    public static String getMMArea(String sysTimeString) {
    	String mmArea = null;
    	int mm = Integer.parseInt(sysTimeString.substring(10, 12));
    	
		if (mm >= 0 && mm < 20) {
			mmArea = "01";
		} else if (mm >= 20 && mm < 40) {
			mmArea = "02";
		} else if (mm >= 40 && mm < 60) {
			mmArea = "03";
		}
		
		return mmArea;
    }
    
    /**
     * Scans every act in every entry without stopping early, so when several acts match, the last
     * one found is returned; it returns null when none match.
     */
    public static OrderActInfo getRoomIdForList(String curShowtimeStr, List<ShowtimeData> actInfoList) {
    	OrderActInfo roomId = null;
		
    	for (ShowtimeData showtimeData : actInfoList) {
			if (showtimeData != null && showtimeData.orderActInfoList != null && showtimeData.orderActInfoList.size() > 0) {
				for (OrderActInfo orderActInfo : showtimeData.orderActInfoList) {
					if (orderActInfo != null && NumberUtil.valueOf(orderActInfo.actTime).equals(curShowtimeStr)) {
						roomId = orderActInfo;
					}
				}
			}
    	}
		
		return roomId;
    }
    
    /**
     * Show-time settings carried by an entry; none of the methods here read them.
     */
    public static class ShowTimeType implements Serializable {
    	public long id;
    	public String type;
    	public long showTime;
    	public boolean show;
    	public String appId;
    	public long orderId;
    }
    
    /**
     * One scheduled act; getRoomIdForList compares actTime, converted by NumberUtil.valueOf,
     * against the slot string.
     */
    public static class OrderActInfo implements Serializable {
    	public long id;
    	public long anchorId;
    	public long roomId;
    	public long actTime;
    	public String appId;
    	public String showTimeType;
    	public String roomPic;
    }
}
