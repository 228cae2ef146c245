/*
 * Mutable holder for a level's type, sign and download URL. TYPE_ANCHOR and TYPE_USER name the
 * type constants, though any int is accepted.
 */
package com.youku.laifeng.libcuteroom.model.data;

public class LevelInfo{
    public static final int TYPE_ANCHOR = 1;
    public static final int TYPE_USER = 2;
    private int mType = 0;
    /**
     * Placeholders stay in effect until setSign and setDownloadUrl are called.
     */
    private String mSign = "default";
    private String mDownloadUrl = "http://127.0.0.1";

    public LevelInfo(int type){
        mType = type;
    }

    public int getType(){
        return mType;
    }

    public String getSign(){
        return mSign;
    }

    public String getDownloadUrl(){
        return mDownloadUrl;
    }

    public void setSign(String sign){
        mSign = sign;
    }

    public void setDownloadUrl(String url){
        mDownloadUrl = url;
    }

    public void setType(int type){
        mType = type;
    }
}
