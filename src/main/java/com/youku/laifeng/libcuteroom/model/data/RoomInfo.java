/*
 * Keeps one process-wide BeanRoomInfo parsed from room JSON and copies the user's coin count from
 * it into UserInfo. The first builderRoomInfo call creates the bean through DataFactory, and later
 * calls re-parse into the same object, so a reference from getRoomInfo stays current. getRoomInfo
 * returns null before any build.
 */
package com.youku.laifeng.libcuteroom.model.data;

import com.youku.laifeng.baselib.support.model.UserInfo;

import com.youku.laifeng.libcuteroom.model.data.bean.BeanRoomInfo;
import com.youku.laifeng.libcuteroom.model.factory.DataFactory;
import com.youku.laifeng.sword.utils.StringUtils;

public class RoomInfo{

    private static RoomInfo mInstance = null;
    private static final Object mMutex = new Object();
    private RoomInfo(){
    	
    }

    public static final RoomInfo getInstance(){
        if(mInstance == null){
            synchronized (mMutex){
                if(mInstance == null){
                    mInstance = new RoomInfo();
                }
            }
        }
        return mInstance;
    }

    private BeanRoomInfo mRoomInfo = null;

    public void builderRoomInfo(String src){
    	if(mRoomInfo == null){
    		mRoomInfo = DataFactory.getFactory().make(BeanRoomInfo.class,src);
    	}else{
    		mRoomInfo.parser(src);
    	}
    	// The factory result is checked for null, so a failed first build leaves mRoomInfo null
    	// and skips the coin update.
    	if(mRoomInfo != null){
    		String strUserCoins = mRoomInfo.getUserInfoByKey("coins");
            // A coins value that StringUtils.isEmpty flags is replaced with "0" before UserInfo is
            // updated.
            if(StringUtils.isEmpty(strUserCoins)){
                strUserCoins = "0";
            }
            UserInfo.getInstance().updateCoins(strUserCoins);
    	}
    }

    public BeanRoomInfo getRoomInfo(){
    	return mRoomInfo;
    }
}
