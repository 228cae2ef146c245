/*
 * Single entry point for sharing across the process. makeSharePanel stores a weak reference to the
 * activity and builds a SharePanel. The chained setters configure that panel, show adds it to the
 * activity as a fragment, and dismiss tears it down and drops it. singleShare instead shares to
 * one platform directly through ShareUtil.
 */
package com.youku.crazytogether.app.widgets.share;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.youku.laifeng.lib.diff.bean.LFShare;

import java.lang.ref.WeakReference;

public class LFShareAPI {
    /**
     * Weak, so the singleton does not keep a finished activity alive.
     */
    private WeakReference<Activity> mActivityRef;
    private SharePanel mSharePanel;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation guarantees one instance across threads.
     */
    private static class InnerSingleton {
        private static final LFShareAPI instance = new LFShareAPI();
    }

    public static LFShareAPI getInstance() {
        return InnerSingleton.instance;
    }

    public LFShareAPI makeSharePanel(Activity activity, LFShare shareData) {
        mActivityRef = new WeakReference<Activity>(activity);

        mSharePanel = SharePanel.newInstance(shareData, ShareUtil.TYPE_WEB, false);
        return this;
    }

    public LFShareAPI makeSharePanel(Activity activity, LFShare shareData, int shareType) {
        mActivityRef = new WeakReference<Activity>(activity);
        mSharePanel = SharePanel.newInstance(shareData, shareType, false);
        return this;
    }

    public void show() {
        // show needs an earlier makeSharePanel call, which sets both the reference and the panel.
        // The activity must be a FragmentActivity for the cast below.
        if(mActivityRef.get()!=null && !mActivityRef.get().isFinishing()&&mSharePanel!=null){
            FragmentManager fm = ((FragmentActivity)mActivityRef.get()).getSupportFragmentManager();
            try {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(mSharePanel, "SharePanel");
                // Commits even after the activity has saved its state, instead of throwing.
                ft.commitAllowingStateLoss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void dismiss(){
        if (mSharePanel != null){
            try {
                mSharePanel.dismissAndReset();
                // The panel is cleared only if dismissAndReset succeeds. After that, the setters
                // need a new makeSharePanel call.
                mSharePanel = null;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 单独分享一个渠道
     */
    public void singleShare(Activity activity, LFShare shareData, int shareType) {
        mActivityRef = new WeakReference<Activity>(activity);
        ShareUtil.singleShare(mActivityRef.get(), shareData, shareType);
    }

    public LFShareAPI setSaveBtnVisibility(boolean visibility){
        mSharePanel.setSaveBtnVisibility(visibility);
        return this;
    }

    public LFShareAPI setDelBtnVisibility(boolean visibility){
        mSharePanel.setDelBtnVisibility(visibility);
        return this;
    }

    public LFShareAPI setReportBtnVisibility(boolean visibility){
        mSharePanel.setReportBtnVisibility(visibility);
        return this;
    }

    public LFShareAPI setOnReportBtnClick(SharePanel.OnReportBtnClick onReportBtnClick){
        mSharePanel.setOnReportBtnClick(onReportBtnClick);
        return this;
    }
}
