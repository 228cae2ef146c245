/*
 * Runs the pistol prop for both the user who starts it and other viewers in the room. The
 * operator's path is: init() fetches bullet limits and adds an LFPistolView, a click on the view
 * calls start() with the chosen bullet count, and close calls end(). Viewers are driven instead by
 * onMessage with init, begin and end messages, and a timer closes the prop if nothing follows.
 * init() stores mInitDataBean, whose recordId start() needs, and start() stores mResultDataBean,
 * which onResultShow reports. A main-looper Handler runs both the delayed end request and the
 * viewer timer.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.live.laifengcontainer.wkit.widget.props.IProps;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.PistolDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.utils.LFPropsMtopRequestListener;
import com.youku.live.laifengcontainer.wkit.widget.props.utils.LFPropsMtopUtil;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFBasePropsView;
import com.youku.live.laifengcontainer.wkit.widget.props.view.pistol.LFPistolView;

public class LFPropsPistol implements IProps<PistolDataBean> {

    private Context mContext;
    private FrameLayout mContainer;
    private LFPistolView mPistolView;
    private PistolDataBean mInitDataBean;
    private PistolDataBean mResultDataBean;
    private IProps.IPropStateListener mStateListener;
    private String mRoomId;
    /**
     * Set by the view's start click. It makes init() send "1" instead of "0" and replay the view
     * after loading.
     */
    private boolean mIsAgain = false;
    /**
     * Starts true. It is cleared by setRole(false) or by any call to onMessage, and it is passed
     * to updateLayout whenever the view is added.
     */
    private boolean mIsOperator = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * addPistolView looks up this tag so the same view is not added to the container twice.
     */
    private String VIEW_TAG = "pistol_view_tag";
    /**
     * Viewer timeout: reports onEnd when neither a begin nor an end message cancels it first.
     */
    private Runnable mForceCloseRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStateListener != null) {
                mStateListener.onEnd("pistol");
            }
        }
    };

    /**
     * Both constructors build the view straight away. Without a container, setContainer must be
     * called before addPistolView can attach the view.
     */
    public LFPropsPistol(Context context, String roomId, FrameLayout container) {
        mRoomId = roomId;
        mContainer = container;
        mContext = context;
        initWithData();
    }

    public LFPropsPistol(Context context, String roomId) {
        mRoomId = roomId;
        mContext = context;
        initWithData();
    }

    private void initWithData() {
        mPistolView = new LFPistolView(mContext);
        mPistolView.setTag(VIEW_TAG);
        // A repeat click asks init() for fresh limits and replays the view; a first click calls
        // start() with the bullet count chosen in the view.
        mPistolView.setListener(new LFBasePropsView.IPropViewListener() {
            @Override
            public void onStartClick(boolean isAgain, boolean isAutoObject) {
                mIsAgain = isAgain;
                if (isAgain) {
                    init();
                } else {
                    start();
                }
            }

            @Override
            public void onCloseClick() {
                end();
            }

            // mResultDataBean is set only in start()'s success path, so this reports whatever that
            // path last stored.
            @Override
            public void onResultShow() {
                if (mStateListener != null) {
                    mStateListener.onPropsResult(mResultDataBean);
                }
            }
        });
    }

    @Override
    public void init() {
        MyLog.d("dev-pistol", "init() =  " + toString());
        // The "1"/"0" flag follows mIsAgain, which the view's last start click set.
        String again = mIsAgain ? "1" : "0";
        LFPropsMtopUtil.initPistol(mRoomId, "3", again, new LFPropsMtopRequestListener<PistolDataBean>(PistolDataBean.class) {
            @Override
            protected void onSuccess(PistolDataBean dataBean) {
                MyLog.d("dev-pistol", "initPistol onSuccess");
                if (null != mStateListener) {
                    mStateListener.onInit(dataBean, "pistol");
                }
                if (dataBean != null) {
                    mInitDataBean = dataBean;
                    // The bounds arrive as strings and go to the view as ints. For example, "1"
                    // and "5" limit the choice to bullets 1 through 5.
                    int min = NumberUtil.parse2Int(dataBean.minBulletNo);
                    int max = NumberUtil.parse2Int(dataBean.maxBulletNo);
                    mPistolView.setBulletLimited(min, max);
                    // The limits are applied before the view is attached, and playAgain runs only
                    // after it is in the container.
                    addPistolView();
                    if (mIsAgain) {
                        mPistolView.playAgain();
                    }
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                MyLog.d("dev-pistol", "initPistol onFailure");
                ToastUtil.showCenterToast(mContext, message);
                if(null != mStateListener){

                }
            }
        });
    }

    private void addPistolView() {
        mPistolView.updateLayout(mIsOperator);
        if (mContainer != null && mContainer.findViewWithTag(VIEW_TAG) == null) {
            mContainer.addView(mPistolView);
        }
    }

    private void removePistolView() {
        if (mPistolView.getParent() != null) {
            ((ViewGroup) mPistolView.getParent()).removeView(mPistolView);
        }
    }

    @Override
    public void start() {
        // Precondition: an earlier init() must have succeeded, since its recordId is sent. The
        // current bullet count is sent as text, so 3 becomes "3".
        LFPropsMtopUtil.startPistol(mInitDataBean.recordId, mPistolView.getCurrentBulletCount() + "", new LFPropsMtopRequestListener<PistolDataBean>(PistolDataBean.class) {
            @Override
            protected void onSuccess(PistolDataBean dataBean) {
                if (dataBean != null) {
                    mPistolView.startAnim();
                    mPistolView.setResult(dataBean);
                    mResultDataBean = dataBean;
                }
            }

            @Override
            protected void onFailure(String code, String message) {
                ToastUtil.showCenterToast(mContext, message);
                // After the toast, the view is reset so its animation and result do not go ahead.
                mPistolView.reset();
            }
        });
    }

    @Override
    public void end() {
        MyLog.d("dev-pistol", "end TYPE_PISTOL");
        // Cancels any viewer timer so that onEnd is not reported a second time from it.
        mHandler.removeCallbacks(mForceCloseRunnable);
        removePistolView();

        if (mStateListener != null) {
            mStateListener.onEnd("pistol");
        }

        // The server end request goes out 2000 ms after the view is removed and onEnd is reported.
        // Its outcome is only logged.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LFPropsMtopUtil.endPistol(mRoomId, new LFPropsMtopRequestListener<PistolDataBean>(PistolDataBean.class) {
                    @Override
                    protected void onSuccess(PistolDataBean dataBean) {
                        MyLog.d("dev-pistol", "endPistol onSuccess");
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        MyLog.d("dev-pistol", "endPistol onFailure " + message);
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void setContainer(FrameLayout container) {
        mContainer = container;
    }

    @Override
    public void setListener(IProps.IPropStateListener listener) {
        mStateListener = listener;
    }

    @Override
    public void onMessage(String messageType, PistolDataBean dataBean) {
        // Any incoming message marks this side as a viewer, which is why the init branch below
        // always arms the timer.
        mIsOperator = false;

        if ("prop_pistol_init_msg".equals(messageType)) {
            addPistolView();

            if (!mIsOperator) {
                // Force-close on a whole-second boundary just under 50 seconds from now
                long currentTime = SystemClock.uptimeMillis();
                // Example: at uptime 123456 ms, 123456 % 1000 is 456, so the timer fires at 123456
                // + 50000 - 456 = 173000 ms.
                long destTime = currentTime + (50 * 1000 - currentTime % 1000);
                mHandler.postAtTime(mForceCloseRunnable, destTime);
            }

            ToastUtil.showCenterToast(mContext, dataBean.nickName + "发起了彩弹枪");

        } else if ("prop_pistol_begin_msg".equals(messageType)) {
            if (!mIsOperator) {
                // A begin message cancels the timeout, and the view plays the result carried in
                // the message.
                mHandler.removeCallbacks(mForceCloseRunnable);
            }

            mPistolView.startAnim();
            mPistolView.setResult(dataBean);

        } else if ("prop_pistol_end_msg".equals(messageType)) {
            MyLog.i("dev-props", "MSG_TYPE_PISTOL_END");
            // Covers the case where the timer is still pending because no begin message came.
            mHandler.removeCallbacks(mForceCloseRunnable);
            if (mStateListener != null) {
                mStateListener.onEnd("pistol");
            }
        }
    }

    @Override
    public void setRole(boolean isOperator) {
        // Takes effect the next time addPistolView calls updateLayout.
        mIsOperator = isOperator;
    }
}
