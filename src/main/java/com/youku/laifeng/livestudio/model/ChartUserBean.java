/*
 * Builds a plain per-user view holder from an AliRTC remote user, keeping the id, display name,
 * camera and screen render views, and whether each of those two streams is mirrored. One overload
 * reads both canvases from the remote user info itself; the other takes them as separate
 * arguments. Both apply the same null and mirror rules.
 */
package com.youku.laifeng.livestudio.model;

import android.view.View;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcRemoteUserInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ChartUserBean implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * True only when the matching canvas exists and its mirrorMode is
     * AliRtcRenderMirrorModeAllEnabled; any other mode, or a null canvas, gives false.
     */
    public boolean mIsCameraFlip;
    public boolean mIsScreenFlip;
    /**
     * Null when the matching canvas is null.
     */
    public View mCameraSurface;
    public View mScreenSurface;
    public String mUserId;
    public String mUserName;

    public static ChartUserBean convertRemoteUserInfo(AliRtcRemoteUserInfo aliRtcRemoteUserInfo) {
        boolean cameraFlip;
        if (AndroidInstantRuntime.support($ipChange, "47243")) {
            return (ChartUserBean) $ipChange.ipc$dispatch("47243", new Object[]{aliRtcRemoteUserInfo});
        }
        // aliRtcRemoteUserInfo must be non-null, as it is dereferenced here with no check.
        AliRtcEngine.AliRtcVideoCanvas cameraCanvas = aliRtcRemoteUserInfo.getCameraCanvas();
        AliRtcEngine.AliRtcVideoCanvas screenCanvas = aliRtcRemoteUserInfo.getScreenCanvas();
        String userID = aliRtcRemoteUserInfo.getUserID();
        String displayName = aliRtcRemoteUserInfo.getDisplayName();
        ChartUserBean chartUserBean = new ChartUserBean();
        chartUserBean.mUserId = userID;
        chartUserBean.mUserName = displayName;
        chartUserBean.mCameraSurface = cameraCanvas != null ? cameraCanvas.view : null;
        // Starts true and is cleared below unless the screen canvas exists with
        // AliRtcRenderMirrorModeAllEnabled.
        boolean screenFlip = true;
        if (cameraCanvas == null || cameraCanvas.mirrorMode != AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled) {
            cameraFlip = false;
        } else {
            cameraFlip = true;
        }
        chartUserBean.mIsCameraFlip = cameraFlip;
        chartUserBean.mScreenSurface = screenCanvas != null ? screenCanvas.view : null;
        if (screenCanvas == null || screenCanvas.mirrorMode != AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled) {
            screenFlip = false;
        }
        chartUserBean.mIsScreenFlip = screenFlip;
        return chartUserBean;
    }

    /**
     * Gives the same result as the single-argument form, but the camera canvas comes from the
     * second argument and the screen canvas from the third, so canvases other than those stored on
     * the user info can be used. The user info still supplies id and name and must be non-null.
     */
    public static ChartUserBean convertRemoteUserInfo(AliRtcRemoteUserInfo aliRtcRemoteUserInfo, AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas, AliRtcEngine.AliRtcVideoCanvas aliRtcVideoCanvas2) {
        boolean screenFlip = true;
        if (AndroidInstantRuntime.support($ipChange, "47245")) {
            return (ChartUserBean) $ipChange.ipc$dispatch("47245", new Object[]{aliRtcRemoteUserInfo, aliRtcVideoCanvas, aliRtcVideoCanvas2});
        }
        ChartUserBean chartUserBean = new ChartUserBean();
        chartUserBean.mUserId = aliRtcRemoteUserInfo.getUserID();
        chartUserBean.mUserName = aliRtcRemoteUserInfo.getDisplayName();
        chartUserBean.mCameraSurface = aliRtcVideoCanvas != null ? aliRtcVideoCanvas.view : null;
        chartUserBean.mIsCameraFlip = aliRtcVideoCanvas != null && aliRtcVideoCanvas.mirrorMode == AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled;
        chartUserBean.mScreenSurface = aliRtcVideoCanvas2 != null ? aliRtcVideoCanvas2.view : null;
        if (aliRtcVideoCanvas2 == null || aliRtcVideoCanvas2.mirrorMode != AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeAllEnabled) {
            screenFlip = false;
        }
        chartUserBean.mIsScreenFlip = screenFlip;
        return chartUserBean;
    }
}
