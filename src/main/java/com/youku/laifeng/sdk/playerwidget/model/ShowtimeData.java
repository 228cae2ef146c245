/*
 * Models show-time schedule entries read from JSON and places a server timestamp into a
 * twenty-minute slot of its hour. getShowtimeList deserializes JSON objects into ShowtimeData
 * through FastJsonTools, and getSystemTimeStamp takes the timeStamp of the first entry.
 * getSystemTimeString formats that timestamp as a 14-digit yyyyMMddHHmmss string. getTimeArea
 * turns that string into a slot key, and getDiffTime turns it into the seconds left in the slot,
 * both through getMMArea. getRoomIdForList searches the OrderActInfo lists of all entries, and
 * getRoomIdList turns a JSON array of integers into strings.
 */
package com.youku.laifeng.sdk.playerwidget.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;
import com.youku.laifeng.sdk.baseutil.utils.FastJsonTools;
import com.youku.laifeng.sdk.baseutil.utils.Logger;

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

    public transient static volatile IpChange $ipChange;

    private static final String TAG = "ShowtimeData";

    public ShowTimeType showTimeType;
    public List<OrderActInfo> orderActInfoList;
    /**
     * Epoch milliseconds, since getSystemTimeString passes it to Date; getSystemTimeStamp reads it
     * from the first list entry only.
     */
    public long timeStamp;

    public static class ShowTimeType implements Serializable {

        public transient static volatile IpChange $ipChange;

        public int id;
        public String appId;
        public String type;
        public int showTime;
        public boolean show;
        public int orderId;
    }

    public static class OrderActInfo implements Serializable {

        public transient static volatile IpChange $ipChange;

        public int id;
        public String roomPic;
        /**
         * getRoomIdForList compares the decimal text of this value with its roomId argument.
         */
        public long actTime;
        public long roomId;
        public long anchorId;
        public String appId;
        public String showTimeType;

    }

    public static List<ShowtimeData> getShowtimeList(JSONArray roomIdArray){
        // When $ipChange is set, the call and its arguments go to ipc$dispatch under this method's
        // signature string and that result is returned as is; the same guard opens every static
        // method below.
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (List<ShowtimeData>) $ipChange
                    .ipc$dispatch("getShowtimeList.(Lorg/json/JSONArray;)Ljava/util/List;",
                            new Object[]{roomIdArray});
        }
        // A null array yields an empty list, never null.
        List<ShowtimeData> roomIdList = new ArrayList<>();
        if(roomIdArray != null){
            try {
                for(int i = 0 ; i < roomIdArray.length(); i++ ){
                    // Each element is cast to JSONObject, turned back into JSON text and
                    // deserialized; a JSONException ends the loop but keeps the entries already
                    // added.
                    roomIdList.add(FastJsonTools.deserialize(
                            ((JSONObject)roomIdArray.get(i)).toString(), ShowtimeData.class));
                }
            } catch (JSONException e) {
                a_2.p(e);
            }
        }
        Logger.v(TAG, "jiangzST getShowtimeList= " + roomIdList.size());
        return roomIdList;
    }

    public static List<ShowtimeData> getShowtimeList(List<JSONObject> objList){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (List<ShowtimeData>) $ipChange
                    .ipc$dispatch("getShowtimeList.(Ljava/util/List;)Ljava/util/List;",
                            new Object[]{objList});
        }
        List<ShowtimeData> roomIdList = new ArrayList<>();
        // Same conversion as the JSONArray overload but without a catch; a null list gives an
        // empty result.
        if(objList != null){
                for(int i = 0 ; i < objList.size(); i++ ){
                    roomIdList.add(FastJsonTools.deserialize(objList.get(i).toString(), ShowtimeData.class));
                }
        }
        Logger.v(TAG, "jiangzST getShowtimeList= " + roomIdList.size());
        return roomIdList;
    }

    public static List<String> getRoomIdList(JSONArray roomIdArray){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (List<String>) $ipChange
                    .ipc$dispatch("getRoomIdList.(Lorg/json/JSONArray;)Ljava/util/List;",
                            new Object[]{roomIdArray});
        }
        List<String> roomIdList = new ArrayList<>();
        if(roomIdArray != null){
            try {
                for(int i = 0 ; i < roomIdArray.length(); i++ ){
                    // Elements are cast to Integer and kept as decimal text, so 1234 becomes
                    // "1234".
                    Integer obj = (Integer) roomIdArray.get(i);
                    if(obj != null){
                        roomIdList.add(String.valueOf(obj));
                    }
                }
            } catch (JSONException e) {
                a_2.p(e);
            }
        }
        Logger.v("RoomIdList", "jiangzST getRoomIdList= " + roomIdList.size());
        return roomIdList;
    }

    public static long getSystemTimeStamp(List<ShowtimeData> list){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return ((Number) $ipChange
                    .ipc$dispatch("getSystemTimeStamp.(Ljava/util/List;)J",
                            new Object[]{list})).longValue();
        }
        // Zero stands for no timestamp, as for a null or empty list; getSystemTimeString returns
        // null for it.
        long sysTime = 0;
        if(list != null && list.size() != 0){
            sysTime = list.get(0).timeStamp;
            Logger.d(TAG, "jiangzST sysTime= " + sysTime);
            Logger.d(TAG, "jiangzST locTime= " + System.currentTimeMillis());
        }
        return sysTime;
    }

    public static String getSystemTimeString(long sysTimeStamp){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (String) $ipChange
                    .ipc$dispatch("getSystemTimeString.(J)Ljava/lang/String;",
                            new Object[]{sysTimeStamp});
        }
        String sysTimeString = null;
        // A zero timestamp gives null, which getTimeArea and getDiffTime both check for.
        if(sysTimeStamp == 0){
            return sysTimeString;
        }
        // The pattern yields 14 digits in the device's default time zone: characters 10-11 are
        // minutes and 12-13 seconds, which getMMArea and getDiffTime slice out.
        SimpleDateFormat formatter =
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        sysTimeString = formatter.format(new Date(sysTimeStamp));

        Logger.i(TAG, "jiangzST sysTimeString= " + sysTimeString);

        Logger.i(TAG, "jiangzST locTimeString= " + formatter
                .format(new Date(System.currentTimeMillis())));

        return sysTimeString;
    }

    public static String getTimeArea(long sysTimeStamp){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (String) $ipChange
                    .ipc$dispatch("getTimeArea.(J)Ljava/lang/String;",
                            new Object[]{sysTimeStamp});
        }
        // A zero timestamp formats to null here, so the result is an empty string.
        String sysTimeString = getSystemTimeString(sysTimeStamp);
        return getTimeArea(sysTimeString);
    }

    public static String getTimeArea(String sysTimeString){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (String) $ipChange
                    .ipc$dispatch("getTimeArea.(Ljava/lang/String;)Ljava/lang/String;",
                            new Object[]{sysTimeString});
        }
        String timeArea = "";
        // Only a 14-character string is used; anything else, including null, leaves the empty
        // string.
        if(!TextUtils.isEmpty(sysTimeString) && sysTimeString.length() == 14){
            //获取时间段 yyyyMMddHH01\02\03
            timeArea = sysTimeString.substring(0, 10) + getMMArea(sysTimeString);
        }
        Logger.i(TAG, "jiangzST timeArea= " + timeArea);
        return timeArea;
    }

    public static long getDiffTime(long sysTime){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return ((Number) $ipChange
                    .ipc$dispatch("getDiffTime.(J)J",
                            new Object[]{sysTime})).longValue();
        }
        // The result is the number of seconds until the current twenty-minute slot ends.
        long diffTime = 0;
        String sysTimeString = getSystemTimeString(sysTime);
        // For a zero timestamp the string is null, so mm, ss and diffTime all stay 0.
        int mm = sysTimeString != null ? Integer.parseInt(sysTimeString.substring(10, 12)) : 0;
        int ss = sysTimeString != null ? Integer.parseInt(sysTimeString.substring(12, 14)) : 0;
        String tmpMm = sysTimeString != null ? getMMArea(sysTimeString) : null;

        // Example: minute 25 and second 30 give ssTotal 1530 in slot 02, so diffTime is 40 * 60 -
        // 1530 = 870.
        int ssTotal = mm * 60 + ss;
        if(tmpMm != null){
            if(tmpMm.equals("01")){
                diffTime = 20 * 60 - ssTotal;
            }else if(tmpMm.equals("02")){
                diffTime = 40 * 60 - ssTotal;
            }else if(tmpMm.equals("03")){
                diffTime = 60 * 60 - ssTotal;
            }
        }
        Logger.i(TAG, "jiangzST ssTotal:" + ssTotal);
        Logger.i(TAG, "jiangzST getDiffTime mm:" + mm
                + ", ss: " + ss + ", diffTime= " + diffTime);

        return diffTime;
    }

    public static String getMMArea(String sysTimeString){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (String) $ipChange
                    .ipc$dispatch("getMMArea.(Ljava/lang/String;)Ljava/lang/String;",
                            new Object[]{sysTimeString});
        }
        String mmArea = null;
        // Needs digits at positions 10-11, so a null or shorter string throws. Minutes 0-19 map to
        // 01, 20-39 to 02 and 40-59 to 03; other values give null.
        int mm  =Integer.parseInt(sysTimeString.substring(10, 12));
        if(mm >= 0 && mm < 20){
            mmArea = "01";
        }else if(mm >= 20 && mm < 40){
            mmArea = "02";
        }else if(mm >= 40 && mm < 60){
            mmArea = "03";
        }

        return mmArea;
    }

    public static OrderActInfo getRoomIdForList(String roomId,
                                          List<ShowtimeData> sList){
        IpChange $ipChange = ShowtimeData.$ipChange;
        if($ipChange instanceof IpChange){
            return (OrderActInfo) $ipChange
                    .ipc$dispatch("getRoomIdForList.(Ljava/lang/String;Ljava/util/List;)Lcom/youku/laifeng/sdk/playerwidget/model/ShowtimeData$OrderActInfo;",
                            new Object[]{roomId, sList});
        }
        // Returns null when nothing matches; sList itself must not be null.
        OrderActInfo info = null;
        // Every entry is scanned with no early exit, so if several OrderActInfo match, the last
        // one wins.
        for(ShowtimeData item : sList){
            if(item != null && item.orderActInfoList != null && item.orderActInfoList.size() > 0){
                for(OrderActInfo oItem : item.orderActInfoList){
                    if(oItem != null && String.valueOf(oItem.actTime).equals(roomId)){
                        info = oItem;
                    }
                }
            }
        }
        return info;
    }
}
