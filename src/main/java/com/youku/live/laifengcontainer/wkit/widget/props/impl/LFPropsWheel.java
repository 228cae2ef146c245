/*
 * Runs a prize-wheel game inside a host FrameLayout. It owns one LFPropsWheelView, fetches setup
 * and spin results through LFPropsMtopUtil requests, and reports progress to an
 * IPropStateListener. On the operator path, onStartClick or onTabClick leads to initWheelData and
 * then startPlay, and the recordId from each response is carried into the next request. Viewers
 * get the same game through onMessage, which shows the view, arms a timed forced close and plays
 * the broadcast result. end detaches the view, notifies the listener and, two seconds later, tells
 * the server the wheel is over.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.live.laifengcontainer.wkit.widget.props.IProps;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.utils.LFPropsMtopRequestListener;
import com.youku.live.laifengcontainer.wkit.widget.props.utils.LFPropsMtopUtil;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFBasePropsView;
import com.youku.live.laifengcontainer.wkit.widget.props.view.wheel.LFPropsWheelView;
import com.youku.live.laifengcontainer.wkit.widget.props.view.wheel.OnPropsIndicatorItemClickListener;

public class LFPropsWheel implements IProps<WheelDataBean>, LFBasePropsView.IPropViewListener, OnPropsIndicatorItemClickListener {

    private Context     mContext;

    private FrameLayout   mContainer;
    /**最近一次拉取的初始化数据*/
    private WheelDataBean mInitDataBean;
    /**
     * Latest spin result, set by a successful startPlay or a begin message, and handed to the
     * listener in onResultShow.
     */
    private WheelDataBean mResultDataBean;
    private LFPropsWheelView mWheelView;
    private String mRoomId;
    private IProps.IPropStateListener mStateListener;
    /**
     * True while the current init is a replay; it decides the isagain flag, which record id is
     * sent, and whether playAgain runs.
     */
    private boolean mIsAgain;
    private String mWheelModeId = "1";
    /**
     * Starts as "0" and is replaced by the recordId of every successful init or start response.
     */
    private String mWheelRecordId = "0";
    /**
     * Lets addWheellView tell whether the wheel view is already in the container.
     */
    private static final String VIEW_TAG = "weel_view_tag";

    /**
     * Defaults to the operator role; any call to onMessage switches it to false.
     */
    private boolean mIsOperator = true;
    /**
     * Bound to the main looper, so the forced close and the delayed end request run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LFPropsWheel(Context mContext, String roomId) {
        this.mContext = mContext;
        this.mRoomId = roomId;
        initView();
    }

    private void initView() {
        mWheelView = new LFPropsWheelView(mContext);
        mWheelView.addOnPropsIndicatorItemClickListener(this);
        mWheelView.setTag(VIEW_TAG);
        mWheelView.setListener(this);
    }

    @Override
    public void onStartClick(boolean again,boolean giftAuto) {
        mIsAgain = again;
        if(again){
            init();
        }else{
            startPlay(giftAuto);
        }
    }

    @Override
    public void onCloseClick() {
        end();
    }

    @Override
    public void onResultShow() {
        if(mStateListener!=null){
            mStateListener.onPropsResult(mResultDataBean);
        }
    }

    @Override
    public void init() {
        initWheelData();
    }

    @Override
    public void start() {
        startPlay();
    }

    @Override
    public void end() {
        // Cancels a pending forced close so it cannot report onEnd again after this call.
        mHandler.removeCallbacks(mForceCloseRunnable);
        removeWheellView();
        if (mStateListener != null) {
            mStateListener.onEnd("wheel");
        }
        exitWheelMode();
    }

    private void addWheellView() {

        mWheelView.updateLayout(mIsOperator);
        // Adds the view only when it is not already present, clearing any other views out of the
        // container first.
        if (mContainer != null && mContainer.findViewWithTag(VIEW_TAG) == null) {
            mContainer.removeAllViews();
            mContainer.addView(mWheelView);
        }
    }

    private void removeWheellView() {
        // Detaches the view from whatever parent holds it; does nothing if it is not attached.
        if(mWheelView.getParent()!=null){
            ((ViewGroup)mWheelView.getParent()).removeView(mWheelView);
        }
    }

    @Override
    public void setContainer(FrameLayout container) {
        this.mContainer = container;
    }

    @Override
    public void setListener(IPropStateListener l) {
        this.mStateListener = l;
    }

    @Override
    public void onTabClick(String tabId) {
        mWheelModeId = tabId;
        // Switching tabs drops replay state, and only the operator refetches, with isSelected true
        // so the view is refreshed in place rather than re-added.
        mIsAgain = false;
        if(mIsOperator){
            initWheelData(true);
        }
    }

    @Override
    public void onMessage(String msgType, WheelDataBean wheelDataBean) {
        // Messages only arrive for non-operators, so every !mIsOperator check below holds here.
        mIsOperator = false;
        if ("prop_wheel_init_msg".equals(msgType)) {
            mWheelView.setInitData(wheelDataBean);
            addWheellView();
            if (!mIsOperator) {
                long uptimeMillis = SystemClock.uptimeMillis();
                // Schedules about 50 s ahead, rounded down to a whole second: uptime 123456 gives
                // 123456 + 50000 - 456 = 173000.
                long currentTime = (uptimeMillis + 50000) - uptimeMillis % 1000;
                mHandler.postAtTime(mForceCloseRunnable, currentTime);
            }
            ToastUtil.showCenterToast(mContext, wheelDataBean.nickName + "发起了大转盘");
        } else if ("prop_wheel_begin_msg".equals(msgType)) {
            if (!mIsOperator) {
                // The game has started, so the viewer's forced close is no longer needed.
                mHandler.removeCallbacks(mForceCloseRunnable);
            }

            mWheelView.seGameData(wheelDataBean);
            mWheelView.startAnim();
            // Kept so onResultShow can report this broadcast result.
            mResultDataBean = wheelDataBean;
        } else if ("prop_wheel_end_msg".equals(msgType)) {
            mHandler.removeCallbacks(mForceCloseRunnable);
            if (mStateListener != null) {
                mStateListener.onEnd("wheel");
            }
        }
    }



    /**
     * 操作者标识
     *
     * @param isOperator true  : 操作者
     *                   false ：其他人
     */
    @Override
    public void setRole(boolean isOperator) {
        mIsOperator = isOperator;

    }

    /**
     * @param isSelected true，tab选中
     */
    private void initWheelData(final boolean isSelected) {
        String isagain = mIsAgain ? "1" : "0";
        // A tab refresh always sends the current record id; otherwise a replay sends "0" and a
        // first start sends the current id.
        String records = isSelected ? mWheelRecordId : (mIsAgain ? "0" : mWheelRecordId);

        LFPropsMtopUtil.initWheel(mRoomId, "2", mWheelModeId, records, isagain, new LFPropsMtopRequestListener<WheelDataBean>(WheelDataBean.class) {
            @Override
            protected void onSuccess(WheelDataBean wheelDataBean) {
                if (wheelDataBean != null) {
                    mInitDataBean = wheelDataBean;
                    // Saved so the following startWheel call targets this record.
                    mWheelRecordId = wheelDataBean.recordId;
                    mWheelView.setInitData(mInitDataBean);
                    if (mStateListener != null) {
                        mStateListener.onInit(wheelDataBean, "wheel");
                    }
                    // On a tab refresh the view is already shown and only its data changes.
                    if (!isSelected) {
                        addWheellView();
                    }
                    if (mIsAgain) {
                        mWheelView.playAgain();
                    }
                } else {
                    ToastUtil.showCenterToast(mContext, "数据异常，请稍后重试~");
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                ToastUtil.showCenterToast(mContext, msg);
            }
        });
    }

    private void initWheelData() {
        initWheelData(false);
    }

    private void startPlay() {
        startPlay(false);
    }

    private void startPlay(final boolean giftAuto) {
        // Uses the record id from the latest init response.
        LFPropsMtopUtil.startWheel(mWheelRecordId, new LFPropsMtopRequestListener<WheelDataBean>(WheelDataBean.class) {
            @Override
            protected void onSuccess(WheelDataBean wheelDataBean) {
                if (wheelDataBean != null) {
                    mResultDataBean = wheelDataBean;
                    mWheelView.seGameData(wheelDataBean);
                    mWheelRecordId = wheelDataBean.recordId;
                    mWheelView.startAnim();
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                ToastUtil.showCenterToast(mContext, msg);
                // Resets the view after a failed spin; for a spin that was started with giftAuto,
                // the whole game is ended instead of waiting for another try.
                mWheelView.reset();
                if (giftAuto) {
                    end();
                }
            }
        });
    }

    /**
     * 退出玩法，延迟通知后台结束转盘
     */
    private void exitWheelMode() {
        // Sends the end request after a 2000 ms delay; its success and failure results are both
        // ignored.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LFPropsMtopUtil.endWheel(mRoomId, new LFPropsMtopRequestListener<String>(String.class) {
                    @Override
                    protected void onSuccess(String result) {

                    }

                    @Override
                    protected void onFailure(String code, String msg) {

                    }
                });
            }
        }, 2000);
    }

    /**
     * Only notifies the listener; it neither removes the view nor sends the end request.
     */
    private Runnable mForceCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStateListener != null) {
                mStateListener.onEnd("wheel");
            }
        }
    };

}
