/*
 * Parses a JSON server reply for a live room and exposes its sections as strings or numbers.
 * parser must run first: it reads the top-level "response" object, stores its code and message,
 * then keeps the anchor, user, room, screen, roomUser and gift objects found under "data". Every
 * getter reads one of those stored objects and falls back to null, 0, "" or -1 while that object
 * is absent. The key getters turn String, Boolean and Integer values into strings and return null
 * for other types, and some of them also accept Long.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data.bean;

import com.youku.crazytogether.app.modules.livehouse.model.data.AbsData;
import com.youku.laifeng.baselib.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanRoomInfo extends AbsData {
	/**
	 * 房间信息
	 */
	public final static String ROOM = "room";  //房间信息
	public final static String ROOM_ID = "id";//房间ID
	public final static String ROOM_THEME = "theme";  //秀主题
	public final static String ROOM_SHOW_ID = "showId";   //Show ID
	public final static String ROOM_TYPE = "type";  //房间类型
	public final static String ROOM_SEND_GIFT = "sendGift";  //是否可以送礼物
	/**
	 * Same key as ROOM_TYPE, so both constants read the one "type" field of the room object.
	 */
	public final static String ROOM_SHOW_TYPE = "type";  //秀类型
	public final static String ROOM_PEND_PRICE = "pendPrice"; //挂起价格
	public final static String ROOM_GATE = "gate";  //StarknetGate
	public final static String ROOM_IM = "im";  //StarknetRoomIM
	public final static String ROOM_TOKEN = "token";  //Token
	public final static String ROOM_NOTICE = "notice";//公告
	/**
	 * Like the other section fields below, this stays null until parser reads a data object, and
	 * each getter checks its field for null first.
	 */
	private JSONObject mRoom = null;

	/**
	 * 滚动消息数据
	 */
	public final static String ROOM_ROLL_MSG = "rollMsg";  //滚动消息
	public final static String ROOM_ROLL_ID = "id";
	public final static String ROOM_ROLL_TITLE = "title";
	public final static String ROOM_ROLL_CONTENT = "content";
	public final static String ROOM_ROLL_STATUS = "status";

	/**
	 * 房间用用户信息
	 */
	public final static String ROOM_USER = "roomUser";  //房间用户信息
	public final static String ROOM_USER_ROOM_NICK_OUT_MSG = "roomKickOutMsg";  //被踢msg
	public final static String ROOM_USER_ROOM_KICK_OUT = "roomKickOut"; //剔除用户标记
	public final static String ROOM_USER_ROOM_BAN_SPEAK = "roomBanSpeak"; //禁言用户标记
    private JSONObject mRoomUser = null;

	/**
	 * 秀场信息
	 */
	public final static String SCREEN = "screen";  //秀场信息
	public final static String SCREEN_ID = "id";   //秀ID
	public final static String SCREEN_GIFT_NUM = "giftNum";    //礼物数目
	public final static String SCREEN_HOT = "hot";  //hot
	public final static String SCREEN_INLINE_NUM = "onlineNum";  //onlineNum
	private JSONObject mScreen = null;

	/**
	 * 礼物信息
	 */
	public final static String GIFT = "gift";  //礼物信息
	public final static String GIFT_CUSTOM_NUMBER = "num"; //自定义礼物个数
	private JSONObject mGift = null;

	/**
	 * 主播个人资料
	 */
	public final static String ANCHOR = "anchor";
	public final static String ANCHOR_ID = "id";  //主播Id
	public final static String ANCHOR_NICKNAME = "nickName";  //主播昵称
	public final static String ANCHOR_POSTER_URL = "posterUrl";  //海报图
	public final static String ANCHOR_FACE_URL = "faceUrl";  //头像URL
	public final static String ANCHOR_BIRTHDAY = "birthday";  //生日
	public final static String ANCHOR_GENDER = "gender";  //性别
	public final static String ANCHOR_AGE = "age";  //年龄
	public final static String ANCHOR_TIME = "time";  //时间
	public final static String ANCHOR_LEVEL = "level";  //级别
	public final static String ANCHOR_FANS_NUM = "fansNum";  //粉丝数量
	public final static String ANCHOR_GIFT_NUM = "giftNum";  //礼物数量
	public final static String ANCHOR_SCREENTIME = "screenTime";  //在秀时间
	public final static String ANCHOR_QQ = "qq";
	public final static String ANCHOR_WX = "wx";
	public final static String ANCHOR_STAR = "star";
	public final static String ANCHOR_HAD_BEANS = "hadBeans";
	public final static String ANCHOR_NEED_BEANS = "needBeans";
	public final static String ANCHOR_GUIZULEVEL = "guizuLevel";  //贵族等级
	public final static String ANCHOR_NEXT_SHOW = "nextShow";  //下场秀信息
	/**
	 * Same key as ANCHOR_GUIZULEVEL, so both constants read the same field.
	 */
	public final static String ANCHOR_UESR_LEVEL = "guizuLevel";
	public final static String ANCHOR_HAS_LIVE = "hasLive";
    private JSONObject mAnchor = null;

	/**
	 * 用户讯息
	 */
	public final static String USER = "user";  //用户信息
	public final static String USER_ID = "id";  //用户ID
	public final static String USER_COINS = "coins";  //用户币个数
	public final static String USER_NICKNAME = "nickName";  //用户昵称
	public final static String USER_GENDER = "gender";  //用户性别
	public final static String USER_LOGINED = "logined";  //是否已经登录
	public final static String USER_FACE_URL = "faceUrl";  //头像URL
	public final static String USER_RIGHTS = "rights";  //用户权限
	public final static String USER_ROLE = "roles";  //用户角色
	public final static String USER_PENDED = "pended";  //禁言
	public final static String USER_ANCHOR_LEVEL = "anchorLevel"; //主播等级
	public final static String USER_ATTENTION = "attention";  //是否已经关注
	public final static String USER_KICK_OUT = "kickOut";  //用户踢出房间原因
	public final static String USER_BAN_SPEAK = "banSpeak"; //是否被禁言
	public final static String USER_GUIZU_LEVEL = "guizuLevel"; //贵族等级
	private JSONObject mUser = null;

	/**
	 * 服务器数据返回码
	 */
	public final static String ROOT_DATA = "data";
	public final static String ROOT_CODE = "code";
	public final static String ROOT_MESSAGE = "message";
	public final static String ROOT = "response";

	
	/**
	 * 主播讯息
	 * @param key
	 * @return
	 */
    public String getAnchorInfoByKey(String key) {
    	// A String value is returned as is, a Boolean as "true" or "false" and an Integer in
    	// decimal; a missing key, a nested object, or a Long or Double value (org.json gives these
    	// for numbers outside int range or with a fraction) yields null, so "level": 12 gives "12"
    	// while "level": 1.5 gives null.
    	if(mAnchor != null){
    		Object tmp = mAnchor.opt(key);
			if (tmp instanceof String) {
				return mAnchor.optString(key);
			} else if(tmp instanceof Boolean){
				boolean value = ((Boolean) tmp).booleanValue();
				if(value){
					return "true";
				} else {
					return "false";
				}
			} else if(tmp instanceof Integer){
				return String.valueOf(tmp);
			}
    	}
    	
        return null;
    }
    
    /**
     * optLong gives 0 when the key is absent, so 0 covers both a missing anchor object and a
     * missing field; getNeedBeans, getStarNum and getFansNum follow the same rule.
     */
    public long getHadBeans(){
    	return (mAnchor != null) ? (mAnchor.optLong(ANCHOR_HAD_BEANS)) : 0;
    }
    
    public long getNeedBeans(){
    	return (mAnchor != null) ? (mAnchor.optLong(ANCHOR_NEED_BEANS)) : 0;
    }
    
    public long getStarNum(){
    	return (mAnchor != null) ? mAnchor.optLong(ANCHOR_STAR) : 0;
    }
    
    public long getFansNum(){
        return (mAnchor != null) ? mAnchor.optLong(ANCHOR_FANS_NUM) : 0;
    }
    
    /**
     * Returns an empty string, not null, when there is no room object or no notice field, because
     * optString defaults to "".
     */
    public String getRoomNotice(){
        return (mRoom != null) ? mRoom.optString(ROOM_NOTICE) : "";
    }
    
    /**
     * -1 comes back only when no user object was parsed; if a user object exists but lacks the
     * "roles" field, optInt gives 0 instead.
     */
    public int getUeserRole(){
        return (mUser != null) ? mUser.optInt(USER_ROLE) : -1;
    }
    
    /**
     * 服务器中用户讯息
     * @param key
     */
    public String getUserInfoByKey(String key) {
    	// Uses the same conversion as getAnchorInfoByKey plus Long values, so a user id such as
    	// 5000000000 comes back as "5000000000" rather than null.
    	if((mUser != null)){
    		Object tmp = mUser.opt(key);
			if (tmp instanceof String) {
				return mUser.optString(key);
			} else if(tmp instanceof Boolean){	/** 需要注意的是，boolean 值会进入这里 **/
				boolean value = ((Boolean) tmp).booleanValue();
				if(value){
					return "true";
				} else {
					return "false";
				}
			} else if(tmp instanceof Integer){	/** 需要注意的是，整形值会进入这里 **/
				return String.valueOf(tmp);
            } else if(tmp instanceof Long){     /** 需要注意的是，64位值会进入这里 **/
                return String.valueOf(tmp);
            }
    	}
    	
        return null;
    }
    
    /**
     * 房间讯息
     * @param key
     * @return
     */
    public String getRoomInfoByKey(String key) {
    	// Once a room object exists, key must be non-null, because key.equals is called on it.
    	if((mRoom != null)){
            if(key.equals(ROOM_IM)){
            	String strGate = mRoom.optString(key);
               // optString gives "" for a missing key; whenever Utils.isNull accepts the value,
               // null is returned before any prefixing happens.
               if(Utils.isNull(strGate)){
            	   return null;
               } 
               if((!strGate.substring(0, 4).equals("HTTP")) && (!strGate.substring(0, 4).equals("http"))){
            	   strGate = "http://" + strGate;
               }
        		return strGate;	
        	} else if(key.equals(ROOM_GATE)){
            	String strGate = mRoom.optString(key);
               if(Utils.isNull(strGate)){
            	   return null;
               }
               // Same prefix rule as the im branch, applied to the gate value.
               if((!strGate.substring(0, 4).equals("HTTP")) && (!strGate.substring(0, 4).equals("http"))){
            	   strGate = "http://" + strGate;
               }
        		return strGate;	
        	} else {
        		// Keys other than im and gate use the String, Boolean and Integer conversion of
        		// getAnchorInfoByKey.
        		Object tmp = mRoom.opt(key);
        		if (tmp instanceof String) {
        			return mRoom.optString(key);
        		} else if(tmp instanceof Boolean){
        			boolean value = ((Boolean) tmp).booleanValue();
        			if(value){
        				return "true";
        			} else {
        				return "false";
        			}
        		} else if(tmp instanceof Integer){
        			return String.valueOf(tmp);
        		}
        	}
    	}
    	
        return null;
    }

    /**
     * 秀场讯息
     * @param key
     * @return
     */
    public String getScreenInfoByKey(String key) {
    	// Same conversion as getAnchorInfoByKey, applied to the screen object; counts such as
    	// onlineNum come back as decimal strings as long as they fit in an int.
    	if((mScreen != null)){
    		Object tmp = mScreen.opt(key);
			if (tmp instanceof String) {
				return mScreen.optString(key);
			} else if(tmp instanceof Boolean){
				boolean value = ((Boolean) tmp).booleanValue();
				if(value){
					return "true";
				} else {
					return "false";
				}
			} else if(tmp instanceof Integer){
				return String.valueOf(tmp);
			}
    	}
    	
        return null;
    }

    /**
     * Unlike the other key getters, this returns Long and Integer values as decimal strings and
     * String values as is, but gives null for a Boolean.
     */
    public String getCustomGiftNumber(String key){
    	if((mGift != null)){
    		Object temp = mGift.opt(key);
    		if(temp instanceof Long){
    			return String.valueOf(temp);
    		} else if(temp instanceof Integer){
    			return String.valueOf(temp);
    		} else if(temp instanceof String){
    			return mGift.optString(key);
    		}
    	}

    	return null;
    }
    
    /**
     * 房间用户讯息
     * @param key
     * @return
     */
    public String getRoomUserInfoByKey(String key) {
    	// Same String, Boolean and Integer conversion, applied to the roomUser object; for example
    	// "roomKickOut": true gives "true".
    	if((mRoomUser != null)){
    		Object tmp = mRoomUser.opt(key);
    		if (tmp instanceof String) {
    			return mRoomUser.optString(key);
    		} else if(tmp instanceof Boolean){
    			boolean value = ((Boolean) tmp).booleanValue();
    			if(value){
    				return "true";
    			} else {
    				return "false";
    			}
    		} else if(tmp instanceof Integer){
    			return String.valueOf(tmp);
    		}
    	}
    	
        return null;
    }

	/**
	 * Stays empty until parser finds a response object, and optString also gives "" when the code
	 * field is absent.
	 */
	public String getResultCode(){
    	return mResultCode;
    }

	/**
	 * Same empty default as getResultCode, for the message field.
	 */
	public String getResultMsg(){
    	return mResultMsg;
    }

    private String mResultCode = "";
    private String mResultMsg = "";
    
    /**
     * 解析服务器中的JSON 数据
     */
    @Override
    public void parser(String source) {

		JSONObject response = null;

		// A malformed source throws JSONException, which is caught and printed; response then
		// stays null and every stored field keeps its earlier value.
		try {
            // Only the top-level "response" object is kept, and any other top-level fields are
            // ignored.
            response = new JSONObject(source)
            		.optJSONObject(ROOT);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (response != null) {
			// 解析服务器响应的讯息
			{
				// Code and message are read before data, so they are updated even when the reply
				// has no data object.
				mResultCode = response.optString(ROOT_CODE);
				mResultMsg = response.optString(ROOT_MESSAGE);
			}

			JSONObject data = response.optJSONObject(ROOT_DATA);

			// Without a data object the six sections keep whatever an earlier parse stored; with
			// one, each section missing from it is reset to null by optJSONObject.
			if (data != null) {
				mAnchor = data.optJSONObject(ANCHOR);
				mUser = data.optJSONObject(USER);
				mRoom = data.optJSONObject(ROOM);
				mScreen = data.optJSONObject(SCREEN);
				mRoomUser = data.optJSONObject(ROOM_USER);
				mGift = data.optJSONObject(GIFT);
			}
		}

    }

}
