/*
 * Keeps one shared record of a broadcaster's room session and forwards streaming and camera-view
 * requests to the ActorLiveViewController it is attached to. parseIntent reads the launch intent,
 * including a permission response whose JSON sets supportRtp. attach then gives the view
 * controller an RTP or FLV upload controller based on that flag, so parseIntent must run first for
 * the choice to reflect the intent. Each forwarding method does nothing, or returns false, until
 * attach succeeds and again after clear.
 */
package com.youku.laifeng.module.room.livehouse.controller.actor;

import android.content.Intent;

import com.garbeto.rtpmediasdk.uploader.LiveRtpController;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.capture.camera.CameraData;
import com.youku.laifeng.capture.camera.CameraHolder;
import com.youku.laifeng.liveflv.LiveFlvController;
import com.youku.laifeng.module.room.livehouse.controller.base.LFViewController;
import com.youku.laifeng.module.room.livehouse.controller.base.LiveHouseBaseDataHandler;
import com.youku.laifeng.module.room.livehouse.model.LfLiveData;

import org.json.JSONObject;

public class ActorLiveDataHandler extends LiveHouseBaseDataHandler {

    private static final String TAG = "ActorLiveDataHandler";

    public String mTitle;

    public boolean mOnlyPublishImageAndTexts = false;

    public static final String INTENT_PERMISSION_RESPONSE = "intent_permission_response";

    public String mRoomId;

    public boolean supportRtp;

    private ActorLiveViewController mViewController;

    /**
     * getInstance creates this on its first call, without locking, and reuses it afterwards; clear
     * resets fields but never this reference.
     */
    private static ActorLiveDataHandler mInstance;

    private ActorLiveDataHandler() {

    }

    public static ActorLiveDataHandler getInstance() {
        if (mInstance == null) {
            mInstance = new ActorLiveDataHandler();
        }
        return mInstance;
    }

    public boolean checkSopCast() {
        if (mViewController != null) {
            return mViewController.checkSopCast();
        }
        return false;
    }

    public void startSopCast(LfLiveData mLifengInfo) {
        if (mViewController != null) {
            mViewController.startSopCast(mLifengInfo);
        }
    }

    public void stopSopCast() {
        if (mViewController != null) {
            mViewController.stopSopCast();
        }
    }

    public void reStartSopCast(LfLiveData mLifengInfo) {
        if (mViewController != null) {
            mViewController.reStartSopCast(mLifengInfo);
        }
    }

    public void addARGiftEffect(String address) {
        if (mViewController != null) {
            mViewController.addARGiftEffect(address);
        }
    }

    public void hideNetExceptionView() {
        if (mViewController != null) {
            mViewController.hideNetExceptionView();
        }
    }

    public boolean getRenderState() {
        if (mViewController != null) {
            return mViewController.getRenderState();
        }
        return false;
    }

    public void setMirror(boolean mirror) {
        if (mViewController != null) {
            mViewController.setMirror(mirror);
        }
    }

    public boolean isMirror() {
        if (mViewController != null) {
            return mViewController.getMirror();
        }
        return false;
    }

    /**
     * Missing camera data counts as the back camera, so only known non-back camera data returns
     * false.
     */
    public boolean isBackCamera() {
        CameraData mCameraData = CameraHolder.instance().getCameraData();
        if (mCameraData == null || mCameraData.cameraFacing == CameraData.FACING_BACK) {
            return true;
        }
        return false;
    }

    public boolean isAnchor() {
        return UserInfo.getInstance().getUserInfo().isAnchor();
    }

    @Override
    public void attach(LFViewController viewController) {
        // A controller of any other type is ignored, and any previously attached controller stays
        // in place.
        if (viewController instanceof ActorLiveViewController) {
            mViewController = (ActorLiveViewController) viewController;

            // If parseIntent has not run or its parse failed, the field keeps its current value,
            // which starts as false and selects the FLV controller.
            if(supportRtp){
                mViewController.setController(new LiveRtpController());
            }else {
                mViewController.setController(new LiveFlvController());
            }
        }

    }

    @Override
    public void detach(LFViewController viewController) {

    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent != null) {
            mOnlyPublishImageAndTexts = intent.getBooleanExtra("only_image_text", false);
            try{
                // A missing extra gives null, and the dereference below throws. That, a failed
                // cast or bad JSON all end in the catch, which prints the error and leaves
                // supportRtp unchanged.
                LFHttpClient.OkHttpResponse mHttpResponse = (LFHttpClient.OkHttpResponse) intent.getSerializableExtra(INTENT_PERMISSION_RESPONSE);
                String str = mHttpResponse.responseData;
                JSONObject json = new JSONObject(str);
                // optBoolean gives false when the key is absent.
                supportRtp = json.optBoolean("supportRtp");
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void clear() {
        if (mViewController != null) {
            mViewController = null;
        }
        mTitle = null;
        mRoomId = null;
        mOnlyPublishImageAndTexts = false;
    }
}
