/*
 * Shows a cached splash advert with a skip countdown, or closes at once, and reports back to the
 * caller which way it ended. When the launching intent marks the start as foreground, it reads a
 * cached advert JSON from the splash directory. It picks the earliest-starting advert whose time
 * window includes now and whose image file exists, and displays that image. Handler messages then
 * drive a countdown until the screen closes. Every exit goes through finishWithResult, which
 * returns code 1 with an action type and link when the advert was tapped and code 0 otherwise.
 */
package com.youku.crazytogether.app.modules.splash.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.crazytogether.app.modules.lobby.activity.HomeActivityV3;
import com.youku.crazytogether.app.modules.lobby.model.AdvertSplashObject;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.constant.LinkConstants;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.ImageUtil3;
import com.youku.laifeng.baseutil.utils.MD5Util;
import com.youku.laifeng.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvertSplashScreenActivity_v2 extends Activity {

    private Bitmap splashBitmap;
    private ImageView mImageView;
    private TextView skipTextView;
    /**
     * Set only when a cached advert is shown; while null or empty, tapping the advert does
     * nothing.
     */
    private String advertLink;
    /**
     * Both values start from the launching intent and are sent back unchanged unless an advert tap
     * overwrites them.
     */
    private String externalAction;
    private int mType;

    private final int defaultStatus = 1;
    /**
     * Countdown trace: the label shows 3, then 2, then 1, and the close message fires one second
     * after 1 is shown, about three seconds in all.
     */
    private int countdownSeconds=3;
    private boolean foreground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_activity_advert_splash_screen);
        initViews();
        mType = getIntent().getIntExtra("start-action-type", -1);
        externalAction = getIntent().getStringExtra("start-action-external");
        foreground = getIntent().getBooleanExtra("isforeground",false);
        // Short-circuit order means the cache file is only read for foreground starts; message 2
        // starts the countdown immediately.
        if(foreground && showCachedAdvert()){
            mHandler.sendEmptyMessage(2);
        }else{
            // The close is queued rather than called directly, so it runs after onCreate has
            // returned.
            mHandler.sendEmptyMessage(defaultStatus);
        }
    }

    private void initViews(){
        mImageView = (ImageView) findViewById(R.id.imageView_id);
        skipTextView = (TextView) findViewById(R.id.tv_skip);
    }

    private void countDown(){
        try {
            // If the formatting call throws NoSuchMethodError, the label falls back to a fixed
            // text without the seconds.
            skipTextView.setText(Html.fromHtml(String.format(getResources().getString(R.string.skipstr), countdownSeconds)));
        } catch (NoSuchMethodError e){
            skipTextView.setText("跳过");
        }
        // At 1 the next step closes the screen; otherwise the counter drops and the next tick is
        // scheduled one second later.
        if(countdownSeconds == 1){
            mHandler.sendEmptyMessageDelayed(defaultStatus, 1000*1);
        }else{
            countdownSeconds--;
            mHandler.sendEmptyMessageDelayed(2, 1000*1);
        }
    }

    // Message 1 closes the splash screen, message 2 advances the countdown
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // defaultStatus can be a case label because it is a final int with a constant
                // initializer.
                case defaultStatus:
                    finishWithResult(false);
                    break;
                case 2:
                    countDown();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only after the bitmap is decoded and shown. Any exception, such as a
     * NullPointerException when "response" is missing, is caught and gives false.
     */
    private boolean showCachedAdvert(){
        try {
            String jsonData = LFFilePathUtils.readAdvertJsonDataFromSd(LFFilePathUtils.getInstance().getSplashDirPath());
            if (jsonData != null&&!jsonData.equalsIgnoreCase("")) {
                JSONObject json_response = new JSONObject(jsonData);
                json_response = json_response.optJSONObject("response");
                String str_code = json_response.optString("code");
                if(str_code.equals("SUCCESS")) {
                    ArrayList<AdvertSplashObject> advertSplashObjects = parseAdverts(json_response.optJSONObject("data"));
                    long time_ = System.currentTimeMillis();
                    String advertSplashDir = LFFilePathUtils.getInstance().getSplashDirPath()+ File.separator;
                    // The list is sorted by begin time, so the first advert that is in its window
                    // and already downloaded wins.
                    for(int i = 0; i < advertSplashObjects.size(); i++){
                        // Cached images are named by the MD5 of the advert's bigUrl inside the
                        // splash directory.
                        String advertName = advertSplashDir+ MD5Util.ToMD5(advertSplashObjects.get(i).getBigUrl());
                        // Begin and end are compared with currentTimeMillis, so they must be epoch
                        // milliseconds; both ends of the window count as valid.
                        if(time_<advertSplashObjects.get(i).getBeginTime()||time_>advertSplashObjects.get(i).getEndTime()){
                            continue;
                        }
                        if(new File(advertName).exists()){
                            advertLink = advertSplashObjects.get(i).getLink();
                            splashBitmap = ImageUtil3.decodeScaledBitmap(advertName, UIUtil.getScreenWidth(this), UIUtil.getScreenHeight(this));
                            mImageView.setImageBitmap(splashBitmap);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies the same selection rules as showCachedAdvert but decodes nothing, so callers can
     * check for an advert without an activity; the two must stay in step.
     */
    public static boolean hasCachedAdvert(){
        try {
            String jsonData = LFFilePathUtils.readAdvertJsonDataFromSd(LFFilePathUtils.getInstance().getSplashDirPath());
            if (jsonData != null&&!jsonData.equalsIgnoreCase("")) {
                JSONObject json_response = new JSONObject(jsonData);
                json_response = json_response.optJSONObject("response");
                String str_code = json_response.optString("code");
                if(str_code.equals("SUCCESS")) {
                    ArrayList<AdvertSplashObject> advertSplashObjects = parseAdverts(json_response.optJSONObject("data"));
                    long time_ = System.currentTimeMillis();
                    String advertSplashDir = LFFilePathUtils.getInstance().getSplashDirPath()+ File.separator;
                    for(int i = 0; i < advertSplashObjects.size(); i++){
                        String advertName = advertSplashDir+ MD5Util.ToMD5(advertSplashObjects.get(i).getBigUrl());
                        if(time_<advertSplashObjects.get(i).getBeginTime()||time_>advertSplashObjects.get(i).getEndTime()){
                            continue;
                        }
                        if(new File(advertName).exists()){
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A JSONException partway through keeps the items parsed so far. Missing fields become an
     * empty string or 0. A null json throws a NullPointerException out to the caller's catch.
     */
    private static ArrayList<AdvertSplashObject> parseAdverts(JSONObject json){
        ArrayList<AdvertSplashObject> AdvertList = new ArrayList<>();
        try {
            JSONArray advertJsonArr = json.getJSONArray("items");
            for (int i = 0; i < advertJsonArr.length(); i++) {
                AdvertSplashObject item = new AdvertSplashObject();
                item.setName(advertJsonArr.getJSONObject(i).optString("name"));
                item.setBeginTime(advertJsonArr.getJSONObject(i).optLong("start"));
                item.setEndTime(advertJsonArr.getJSONObject(i).optLong("end"));
                item.setSmallUrl(advertJsonArr.getJSONObject(i).optString("smallUrl"));
                item.setBigUrl(advertJsonArr.getJSONObject(i).optString("bigUrl"));
                item.setLink(advertJsonArr.getJSONObject(i).optString("link"));
                AdvertList.add(item);
            }
        }  catch (JSONException e){
            e.printStackTrace();
        }
        // The sort is skipped for lists of zero or one item.
        if(AdvertList.size() >= 2){
            Collections.sort(AdvertList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    AdvertSplashObject info1 = (AdvertSplashObject) o1;
                    AdvertSplashObject info2 = (AdvertSplashObject) o2;
                    return compareByBeginTime(info1, info2);
                }

                public int compareByBeginTime(AdvertSplashObject info1, AdvertSplashObject info2) {
                    // Long.compare orders by begin time ascending without the overflow risk of
                    // subtracting longs.
                    return Long.compare(info1.getBeginTime(), info2.getBeginTime());
                }
            });
        }
        return AdvertList;
    }

    public void skip_to_advertising(View view){
        if(Utils.isNull(advertLink)){
            return;
        }
        externalAction = advertLink;
        if(externalAction != null){
            if(externalAction.contains("http://")||externalAction.contains("https://")){
                mType = 3;
            }else if(externalAction.contains(LinkConstants.GAME_LIVE_LIST_LINK)){
                mType = 5;
            }else if(externalAction.contains(LinkConstants.VIDEO_LIVE_LIST_LINK)){
                mType = 0;
            }else if(externalAction.equals(LinkConstants.LIVE_ROOM_LINK_1)||externalAction.equals(LinkConstants.LIVE_ROOM_LINK_2)
                    ||externalAction.equals(LinkConstants.LIVE_ROOM_LINK_3)||externalAction.equals(LinkConstants.LIVE_ROOM_LINK_4)){
                mType = 2;
            }
        }
        // Passing true returns result code 1 with the new type and link.
        finishWithResult(true);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as skip and returns result code 0 through the handler.
        mHandler.sendEmptyMessage(defaultStatus);
    }

    /**
     * The intent only carries extras back to the caller. With false, result 0 is set with no
     * extras, so the caller keeps its own start action.
     */
    private void finishWithResult(boolean showSplash){
        Intent intent = new Intent(this, HomeActivityV3.class);
        if (showSplash) {
            intent.putExtra("start-action-type", mType);
            intent.putExtra("start-action-external", externalAction);
            setResult(1, intent);
        }else {
            setResult(0, intent);
        }
        finish();
        // Called right after finish so the closing uses the fade animations.
        overridePendingTransition(R.anim.lf_homeactivity_alpha_in,R.anim.lf_homeactivity_alpha_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both message types stops a queued tick or close from running after the activity
        // is destroyed.
        mHandler.removeMessages(defaultStatus);
        mHandler.removeMessages(2);
        // The decoded bitmap belongs only to this activity, so it is recycled here.
        if (splashBitmap != null) {
            splashBitmap.recycle();
            splashBitmap = null;
        }
    }

    /**
     * The skip control closes with result 0, the same as the countdown ending.
     */
    public void skip(View view){
        mHandler.sendEmptyMessage(defaultStatus);
    }
}
