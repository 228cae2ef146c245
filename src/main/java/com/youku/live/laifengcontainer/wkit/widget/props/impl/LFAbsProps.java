/*
 * Base for a single on-screen prop. It builds the prop view once, attaches and detaches it in a
 * FrameLayout, and turns view clicks and server messages into lifecycle steps that it reports to
 * an IPropStateListener. Both constructors call initWithData, which calls the subclass's
 * getPropView before subclass fields are initialised. mResultDataBean is what gets reported when
 * the view shows its result.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.impl;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.widget.props.IProps;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.BasePropsDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.constants.LFPropsConstants;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFBasePropsView;

//道具类
public abstract class LFAbsProps<T extends LFBasePropsView ,K extends BasePropsDataBean> implements IProps<K> {
    protected Context mContext;
    protected BasePropsDataBean mInitDataBean;
    protected BasePropsDataBean mResultDataBean;

    protected T mPropView;
    protected FrameLayout mContainer;

    protected boolean mIsAgain = false;
    /**
     * Starts true and becomes false on every onMessage call; setRole can set it back.
     */
    protected boolean mIsOperator = true;   //是否为操作者

    protected IPropStateListener mStateListener;
    protected String mRoomId;
    /**
     * Every subclass instance uses the same tag; addPropView uses it to detect a prop view already
     * in the container.
     */
    private String VIEW_TAG = "pistol_view_tag";

    /**
     * With no container, addPropView does nothing until setContainer is called.
     */
    public LFAbsProps(Context context, String roomId) {
        this.mRoomId = roomId;
        this.mContext = context;
        initWithData();
    }

    public LFAbsProps(Context context, String roomId, FrameLayout container) {
        this.mRoomId = roomId;
        this.mContainer = container;
        this.mContext = context;
        initWithData();
    }

    protected void initWithData() {
        // Runs during the base constructor, so any subclass fields read in getPropView still hold
        // default values.
        mPropView = getPropView(mContext);

        if (null != mPropView) {
            mPropView.setTag(VIEW_TAG);
            mPropView.setListener(new LFBasePropsView.IPropViewListener() {
                @Override
                public void onStartClick(boolean isAgain, boolean isSelected) {
                    // Stored before dispatch so init or start can read it; when isAgain is true
                    // the prop restarts through init instead of start.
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

                @Override
                public void onResultShow() {
                    // Reports mResultDataBean, which stays null until a subclass assigns it.
                    if (mStateListener != null) {
                        mStateListener.onPropsResult(mResultDataBean);
                    }
                }
            });
        }
    }

    /**
     * 创建道具
     * @param context
     * @return
     */
    protected abstract T getPropView(Context context);

    protected void addPropView() {
        // Skips the add if any view tagged VIEW_TAG is already in the container, which prevents
        // duplicates on repeated init messages.
        if (null != mPropView && null != mContainer && null == mContainer.findViewWithTag(VIEW_TAG)) {
            mContainer.addView(mPropView);
        }
    }

    protected void removePropView() {
        // Detaches the view from whatever parent holds it, which need not be mContainer.
        if (null != mPropView && null != mPropView.getParent()) {
            ((ViewGroup) mPropView.getParent()).removeView(mPropView);
        }
    }

    @Override
    public void end() {
        removePropView();
        if (this.mStateListener != null) {
            this.mStateListener.onEnd(getPropType());
        }

    }

    @Override
    public void setContainer(FrameLayout container) {
        this.mContainer = container;
    }

    @Override
    public void setListener(IPropStateListener listener) {
        this.mStateListener = listener;
    }

    @Override
    public void onMessage(String type, K dataBean) {
        //接受的是服务端消息
        mIsOperator = false;

        // Only the three pistol types dispatch; any other type just clears mIsOperator.
        if (LFPropsConstants.MSG_TYPE_PISTOL_INIT.equals(type)) {
            onMessageInit(dataBean);
        } else if (LFPropsConstants.MSG_TYPE_PISTOL_START.equals(type)) { //开始
            onMessageStart(dataBean);
        } else if (LFPropsConstants.MSG_TYPE_PISTOL_END.equals(type)) { //结束
            onMessageEnd(dataBean);
        }
    }

    /**
     * 收到后台初始化消息时处理
     */
    protected void onMessageInit(K dataBean) {
        if (mPropView != null) {
            // When reached from onMessage, mIsOperator is false, so the view is laid out for a
            // non-operator before it is added.
            mPropView.updateLayout(mIsOperator);
            addPropView();
        }
    }

    /**
     * 收到后台转动开始消息时处理
     */
    protected void onMessageStart(K dataBean) {
        if (mPropView != null) {
            mPropView.startAnim();
        }

        // Runs even when there is no view.
        setResult();
    }

    /**
     * 收到后台结束消息
     */
    protected void onMessageEnd(K dataBean) {
        // Unlike end, this only notifies the listener and leaves the view attached.
        if (this.mStateListener != null) {
            this.mStateListener.onEnd(getPropType());
        }
    }

    protected abstract void setResult();

    /**
     * 获取道具类型
     * @return
     */
    protected abstract String getPropType();

    @Override
    public void setRole(boolean isOperator) {
        this.mIsOperator = isOperator;
    }

    public void release() {

    }
}
