/*
 * Entry button for the noble feature: a FrameLayout that inflates its own layout, either
 * asynchronously or at once, shows a level number, and on click shows a toast in full screen, asks
 * for login, or sends analytics and notifies a listener. A main-looper handler runs a repeating
 * icon cycle: START loads an animated image and queues STOP one second later, and STOP restores
 * the static icon and queues START twenty seconds later. sendAnimationMsg starts this cycle and
 * may queue a one-time tips popup, which hides itself three seconds after showing. destroy clears
 * all queued messages and dismisses the popup.
 */
package com.youku.live.dago.widgetlib.view.noble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AsyncLayoutInflater;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.analytics.AnalyticsAgent;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.live.dago.widgetlib.R;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.util.AsyncInflaterUtils;
import com.youku.live.dago.widgetlib.util.LiveAppUtil;
import com.youku.live.dago.widgetlib.util.UIUtil;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.account.ILogin;
import com.youku.live.dsl.toast.IToast;
import com.youku.laifeng.baselib.utils.SdkChannel;
import com.youku.live.recharge.util.SpHelper;
import com.youku.live.widgets.protocol.IDestroyable;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol2.lifecycle.IAppearStateChangedListener;

import java.util.HashMap;

/**
 * 贵族入口按钮
 */

public class LFNobleButton extends FrameLayout implements IDestroyable, IAppearStateChangedListener {
    private static final String TAG = "LFNobleButton";
    private TextView mNobleLevelView;
    /**
     * Holds the last level passed to updateLevel, so the asynchronous inflation can show it once
     * the text view exists.
     */
    private int mNobleLevel;

    private String mRoomId;
    private String mRoomActorId;
    private String mScreenId;
    /**
     * Direction value sent with click analytics: "0" in full screen and "1" otherwise. It stays
     * null until setFullScreen or willAppear runs.
     */
    private String mRoomDirection;

    private IEngineInstance mEngineInstance;
    private final String ANIM_NOBLE_URL="https://img.alicdn.com/imgextra/i3/O1CN01yAtMLT28oQtY7W3L8_!!6000000007979-54-tps-138-102.apng";
    /**
     * One map reused for every click; each logged-in click overwrites its keys before tracking.
     */
    private HashMap<String,String> params;
    private ImageView mIvNobleEnter;
    /**
     * Stays null until inflation finishes. On the asynchronous path the click listener is also
     * attached only then.
     */
    private View mInflateRoot;
    private Context mContext;
    /**
     * When true, clicks only show a toast and skip login and tracking.
     */
    private boolean isFullScreen = false;
    private INobleButtonListener mListener;
    private boolean supportAsyncInflater = false;

    /**
     * Callback fired by onNobleBtnClick after click analytics, and only when the user is logged in
     * and not in full screen.
     */
    public interface INobleButtonListener {
        void onClick();
    }

    public LFNobleButton(@NonNull Context context) {
        this(context, null);
    }

    public LFNobleButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LFNobleButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Picks the inflation path once. Both paths end with the inflated root attached to this view,
     * its child views looked up, and a click listener set.
     */
    private void initView(Context context) {
        mContext = context;
        supportAsyncInflater = AsyncInflaterUtils.supportAsyncInflater();
        params = new HashMap<>();
        if(supportAsyncInflater){
            AsyncLayoutInflater asyncInflater = new AsyncLayoutInflater(getContext());
            asyncInflater.inflate(R.layout.dago_lf_noble_btn_layout,this,new AsyncLayoutInflater.OnInflateFinishedListener() {
                @Override
                public void onInflateFinished(View view, int resid, ViewGroup parent) {
                    // The parent here is this button, so the view is added directly; the later
                    // initNoble call then sees a parent and does not add it again.
                    parent.addView(view);
                    mInflateRoot = view;
                    mNobleLevelView = mInflateRoot.findViewById(R.id.lf_noble_level);
                    mIvNobleEnter = mInflateRoot.findViewById(R.id.iv_noble_enter);
                    // Applies any level set before inflation finished, because updateLevel skips
                    // the text while mNobleLevelView is null.
                    updateLevel(mNobleLevel);
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isFullScreen) {
                                showNoClickToast();
                            } else if (!Dsl.getService(ILogin.class).isLogined()){
                                Dsl.getService(ILogin.class).login(getContext(), "");
                            } else {
                                // On this path only logged-in clicks outside full screen reach
                                // track4Click.
                                track4Click();
                                if (params != null) {
                                    params.put("direction", mRoomDirection);
                                    // String concatenation turns a null id into the text "null",
                                    // for example after willAppear clears the ids.
                                    params.put("roomid", mRoomId+"");
                                    params.put("liveid", mRoomId+"");
                                    params.put("screenid", mScreenId+"");
                                    params.put("uid", mRoomActorId+"");
                                    params.put("scm", "");
                                }
                                AnalyticsAgent.trackClick(getPageName(), getPageName() + "_interaction_noble", params);
                                onNobleBtnClick();
                            }
                        }
                    });
                    initNoble();
                }
            });
        } else {
            // attachToRoot is false, so the root has no parent yet and initNoble at the end of
            // this branch adds it.
            mInflateRoot = LayoutInflater.from(context).inflate(R.layout.dago_lf_noble_btn_layout, this, false);
            mNobleLevelView = mInflateRoot.findViewById(R.id.lf_noble_level);
            mIvNobleEnter = mInflateRoot.findViewById(R.id.iv_noble_enter);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On this path track4Click runs before the checks, so toast and login clicks
                    // are tracked too.
                    track4Click();
                    if (isFullScreen) {
                        showNoClickToast();
                    } else if (!Dsl.getService(ILogin.class).isLogined()){
                        Dsl.getService(ILogin.class).login();
                    } else {
                        if (params != null) {
                            params.put("direction", mRoomDirection);
                            params.put("roomid", mRoomId+"");
                            params.put("liveid", mRoomId+"");
                            params.put("screenid", mScreenId+"");
                            params.put("uid", mRoomActorId+"");
                            params.put("scm", "");
                        }
                        // This path reports a different event suffix from the asynchronous path.
                        AnalyticsAgent.trackClick(getPageName(), getPageName() + "_interaction_guardentry", params);
                        onNobleBtnClick();
                    }
                }
            });
            initNoble();
        }
        MyLog.d(TAG, "initView");
    }

    /**
     * Chooses the analytics page name from the app's SDK channel, tested in order: Youku, UC,
     * Xiami, Garbeto.
     */
    public String getPageName() {
        if (SdkChannel.isYouku(AppContextUtils.getApp())) {
            return "page_yklaifeng_room";
        } else if (SdkChannel.isUC(AppContextUtils.getApp())) {
            return "page_uclive_room";
        } else if (SdkChannel.isXiami(AppContextUtils.getApp())) {
            return "page_xiamilaifeng_room";
        } else if (SdkChannel.isGarbeto(AppContextUtils.getApp())) {
            return "page_garbeto_room";
        } else {
            // Channels matching none of the checks fall back to the Garbeto page name.
            return "page_garbeto_room";
        }
    }

    private void onNobleBtnClick() {
        if (mListener != null) {
            mListener.onClick();
        }

    }

    private void showNoClickToast() {
        Dsl.getService(IToast.class).showCenterToast(mContext, "全屏模式下不支持查看");
    }

    public void setRoomInfo(String roomId, String anchorId, String screenId) {
        this.mRoomId = roomId;
        this.mRoomActorId = anchorId;
        this.mScreenId = screenId;
    }

    /**
     * Always stores the level. The text updates only after inflation has set mNobleLevelView.
     */
    public void updateLevel(int level) {
        this.mNobleLevel = level;
        if(mNobleLevelView!=null){
            mNobleLevelView.setText(level + "");
        }
    }

    public void setEngineInstance(IEngineInstance engineInstance) {
        this.mEngineInstance = engineInstance;
    }

    /**
     * Keeps the flag and the direction string in step. For example, true gives "0" and false gives
     * "1".
     */
    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        mRoomDirection = fullScreen? "0" : "1";
    }

    /**
     * Adds the root only while it has no parent, so repeated calls from initView and willAppear
     * never add it twice.
     */
    private void initNoble() {
        if (mInflateRoot != null && mInflateRoot.getParent() == null) {
            addView(mInflateRoot);
        }
    }

    /**
     * Removes pending messages first, so a repeat call restarts the cycle instead of running two
     * at once. The stored flag defaults to true and showNobleTipsPopupWindow sets it to false, so
     * the tip is queued only until it has been shown once.
     */
    public void sendAnimationMsg(){
        releaseHandlerMsg();
        mHandler.sendEmptyMessage(NOBLE_ENTRANCE_ANIMATION_START);
        if(SpHelper.getBoolean(getContext(), "NobleTipsPopupWindow", true)){
            mHandler.sendEmptyMessageDelayed(NOBLE_TIP_POPWINDOW_SHOW, 3000);
        }
    }

    /**
     * Uses a fixed page name rather than getPageName, and takes the direction from LiveAppUtil
     * rather than mRoomDirection.
     */
    public void track4Click() {
        HashMap map = new HashMap();
        map.put("spm-name", "followbutton");
        map.put("anchor-id", mRoomActorId);
        map.put("direction", LiveAppUtil.getDirection());
        map.put("screenid", mScreenId + "");
        map.put("liveid", mRoomId);
        GarbetoInvoker.analytics()
                .track4Click("page_garbeto_room", "13588222", "interaction", "vipseat", map);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyLog.d(TAG, "onDetachedFromWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MyLog.d(TAG, "onDetachedFromWindow");
    }

    @Override
    public void destroy() {
        releaseHandlerMsg();
        hideTipsPopupWindow();
        MyLog.d(TAG, "onDestroy");
    }


    /**
     * Clears the room ids so values from an earlier room are not tracked, re-attaches the layout
     * if needed, and resets to non-full-screen, which sets direction "1".
     */
    @Override
    public void willAppear() {
        mRoomId = null;
        mRoomActorId = null;
        mScreenId = null;
        initNoble();
        MyLog.d(TAG, "initNoble---willAppear");
        setFullScreen(false);
    }

    @Override
    public void didAppear() {
        MyLog.d(TAG, "didAppear");
    }

    @Override
    public void willDisappear() {
        MyLog.d(TAG, "willDisappear");
    }

    @Override
    public void didDisappear() {
        MyLog.d(TAG, "didDisappear");
    }

    public void setListener(INobleButtonListener listener) {
        this.mListener = listener;
    }

    /**
     * 动画资源APNG--静图ICON 切换
     */
    public void playNobleAnima() {
        if(mIvNobleEnter!=null){
            Phenix.instance().load(ANIM_NOBLE_URL).into(mIvNobleEnter);
        }
        if(mHandler!=null){
            mHandler.sendEmptyMessageDelayed(NOBLE_ENTRANCE_ANIMATION_STOP, 1000);
        }
    }

    public void stopNobleAnima(){
        if(mHandler!=null){
            // 10000*2 is 20000 ms, so one full cycle lasts 21 seconds: 1 s animated and 20 s
            // static.
            mHandler.sendEmptyMessageDelayed(NOBLE_ENTRANCE_ANIMATION_START, 10000*2);
        }
        if(mIvNobleEnter!=null){
            mIvNobleEnter.setImageResource(R.drawable.lf_noble_whole_icon);
        }
    }

    /**
     * Passing null removes every queued message and callback of this handler, for all four message
     * codes.
     */
    public void releaseHandlerMsg(){
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private static final int NOBLE_ENTRANCE_ANIMATION_START = 999;
    private static final int NOBLE_ENTRANCE_ANIMATION_STOP = 998;
    private static final int NOBLE_TIP_POPWINDOW_SHOW = 997;
    private static final int NOBLE_TIP_POPWINDOW_DISSMISS = 996;

    /**
     * Runs on the main looper, so every message handler below updates views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOBLE_ENTRANCE_ANIMATION_START) {
                playNobleAnima();
            } else if (msg.what == NOBLE_ENTRANCE_ANIMATION_STOP) {
                stopNobleAnima();
            } else if (msg.what == NOBLE_TIP_POPWINDOW_SHOW) {
                showNobleTipsPopupWindow();
            } else if (msg.what == NOBLE_TIP_POPWINDOW_DISSMISS) {
                hideTipsPopupWindow();
            }
        }
    };

    private int mHeight = 0;
    /**
     * Converts the wx height to pixels and fixes the width at wx2px(90), for both the button and
     * its image. Existing params are cast to LinearLayout.LayoutParams; when there are none, new
     * ones of that type are created.
     */
    public void setHeightSize(int wxOriginHeight) {
        MyLog.d(TAG, "UIUtil.wx2px(mWxOriginHeight)==" + UIUtil.wx2px(wxOriginHeight) + "---UIUtil.wx2px(90)==" + UIUtil.wx2px(90));
        mHeight = UIUtil.wx2px(wxOriginHeight);
        if (getLayoutParams() != null) {
            LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) getLayoutParams();
            margins.height = mHeight;
            margins.width = UIUtil.wx2px(90);
            setLayoutParams(margins);
        } else {
            setLayoutParams(new LinearLayout.LayoutParams(UIUtil.wx2px(90),mHeight));
        }

        if (mIvNobleEnter != null) {
            // If the image has no layout params yet, its size is left unchanged.
            FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) mIvNobleEnter.getLayoutParams();
            if (margins != null) {
                margins.height = mHeight;
                margins.width = UIUtil.wx2px(90);
                mIvNobleEnter.setLayoutParams(margins);
            }
        }
    }

    private NobleTipsPopupWindow mNobleTipsPopupWindow;
    public void showNobleTipsPopupWindow() {
        // Writes the flag before building the popup, so a failed show is not retried by later
        // sendAnimationMsg calls.
        SpHelper.putBoolean(getContext(), "NobleTipsPopupWindow", false);
        NobleTipsParentView parentView = new NobleTipsParentView(getContext());
        try {
            mNobleTipsPopupWindow = new NobleTipsPopupWindow(getContext(), parentView, LFNobleButton.this);
            mNobleTipsPopupWindow.setOffset(0, 0);
            mNobleTipsPopupWindow.setOutsideTouchable(false);
            mNobleTipsPopupWindow.show();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The dismiss message is queued even when showing failed; hideTipsPopupWindow then finds a
        // null field and does nothing.
        mHandler.sendEmptyMessageDelayed(NOBLE_TIP_POPWINDOW_DISSMISS, 3000);
    }

    /**
     * Sets the field to null after dismissing, so repeat calls from destroy or the handler do
     * nothing.
     */
    public void hideTipsPopupWindow(){
        try {
            if (mNobleTipsPopupWindow != null) {
                mNobleTipsPopupWindow.dismiss();
                mNobleTipsPopupWindow = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
