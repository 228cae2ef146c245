/*
 * Wheel prop panel that pairs a play view holding the mode tabs with an animation view, and puts a
 * result view for the current mode into the result container. mModeType holds the mode id, which
 * tab clicks, seGameData and setInitData change. It picks the result view class and the labels on
 * the animation view and start button. The constructor registers this view as the play view's tab
 * listener. Overrides call the base class and send tracking events, passing false from display and
 * setup paths and true from click-driven ones.
 */
package com.youku.live.laifengcontainer.wkit.widget.props.view.wheel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.youku.live.laifengcontainer.wkit.widget.props.PropsTracker;
import com.youku.live.laifengcontainer.wkit.widget.props.bean.WheelDataBean;
import com.youku.live.laifengcontainer.wkit.widget.props.view.AbsPropResultView;
import com.youku.live.laifengcontainer.wkit.widget.props.view.LFBasePropsView;

public class LFPropsWheelView extends LFBasePropsView<LFPropsWheelPlayView, LFPropsWheelAnimateView> implements OnPropsIndicatorItemClickListener {

    /**
     * Set in the constructor through the lazy getters; several methods below use them without null
     * checks.
     */
    private LFPropsWheelPlayView mWheelPlayView;
    private LFPropsWheelAnimateView mWheelAnimateView;

    /**
     * Kept across calls while its class fits the mode; initResultView replaces it when the mode
     * changes.
     */
    private AbsPropResultView mWheelResultView; // 结果页面
    /**
     * Ids other than "1" and "2" make initResultView and the label switches do nothing, so the
     * previous result view and labels stay.
     */
    private String mModeType = "1";// 1  选人   / 2  惩罚

    @Override
    protected String getPropName() {
        return "大转盘";
    }

    public LFPropsWheelView(Context context) {
        this(context, null);
    }

    public LFPropsWheelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LFPropsWheelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built before the listener is registered, because addOnPropsIndicatorItemClickListener
        // does nothing while mWheelPlayView is null.
        mWheelPlayView = getPropView(context);
        mWheelAnimateView = getPropAnimtionView(context);
        this.addOnPropsIndicatorItemClickListener(this);
        PropsTracker.getInstance().trackWheelCloseButton(false);
    }


    @Override
    protected LFPropsWheelPlayView getPropView(Context context) {
        if (mWheelPlayView == null) {
            mWheelPlayView = new LFPropsWheelPlayView(context);
        }
        return mWheelPlayView;
    }

    @Override
    protected LFPropsWheelAnimateView getPropAnimtionView(Context context) {
        if (mWheelAnimateView == null) {
            mWheelAnimateView = new LFPropsWheelAnimateView(context);
        }
        return mWheelAnimateView;
    }

    @Override
    protected void displayPrepareView(boolean show) {
        // Showing enables the start button, routes its clicks here, and calls start() only for
        // operators. Hiding resets it, keeps it visible but disabled with no click listener, and
        // leaves the animation container as it was.
        if (show) {
            if (mIsOperator) {
                mStartBtn.start();
            }
            mStartBtn.setVisibility(View.VISIBLE);
            mStartBtn.setOnClickListener(this);
            mStartBtn.setEnabled(true);
            mPropContainer.setVisibility(View.VISIBLE);
            mPropAnimContainer.setVisibility(View.VISIBLE);
        } else {
            mStartBtn.reset();
            if (mIsOperator) {
                mStartBtn.setText("开始");
            }
            mStartBtn.setVisibility(View.VISIBLE);
            mStartBtn.setOnClickListener(null);
            mStartBtn.setEnabled(false);
            mPropContainer.setVisibility(View.GONE);
            mPropResultContainer.setVisibility(View.GONE);
        }

        if (show) {
            PropsTracker.getInstance().trackWheelChoosePlayerButton(false);
            PropsTracker.getInstance().trackWheelPunishButton(false);
            PropsTracker.getInstance().trackWheelGameStart(false);
        }
    }

    @Override
    protected void displayResultView(boolean show) {
        if (show) {
            mStartBtn.setVisibility(View.GONE);
        }
        // Clearing first keeps at most one result view in the container: the one for the current
        // mode, added before the base class shows it.
        if (mPropResultContainer.getChildCount() > 0) {
            mPropResultContainer.removeAllViews();
        }

        // setResultData is not called here, so a view created on this path has only what its
        // constructor gives it.
        initResultView();
        if (mWheelResultView != null) {
            mPropResultContainer.addView(mWheelResultView);
        }

        super.displayResultView(show);

        if (show) {
            //打点
            PropsTracker.getInstance().trackWheelResultAgainButton(false);
            PropsTracker.getInstance().trackWheelResultCloseButton(false);
        }
    }

    @Override
    public void onClose(boolean isGameView) {
        super.onClose(isGameView);
        // isGameView picks which close button is tracked: the game screen's or the result
        // screen's.
        if (isGameView) {
            PropsTracker.getInstance().trackWheelCloseButton(true);
        } else {
            PropsTracker.getInstance().trackWheelResultCloseButton(true);
        }
    }

    @Override
    protected void startProp(boolean isAgain) {
        super.startProp(isAgain);
        // isAgain separates a restart from the result screen from the first start.
        if (isAgain) {
            PropsTracker.getInstance().trackWheelResultAgainButton(true);
        } else {
            PropsTracker.getInstance().trackWheelGameStart(true);
        }
    }

    private void initResultView() {
        // A new view is made only when the current one is the wrong class. For example, going from
        // "1" to "2" replaces an LFPropsPickResultView with an LFPropsPunishResultView, while
        // staying on "1" keeps the old instance and its data.
        if ("1".equals(mModeType)) {
            if (!(mWheelResultView instanceof LFPropsPickResultView)) {
                mWheelResultView = new LFPropsPickResultView(getContext());
            }
        } else if ("2".equals(mModeType)) {
            if (!(mWheelResultView instanceof LFPropsPunishResultView)) {
                mWheelResultView = new LFPropsPunishResultView(getContext());
            }
        }
    }

    public void addOnPropsIndicatorItemClickListener(OnPropsIndicatorItemClickListener listener) {
        if (mWheelPlayView != null) {
            mWheelPlayView.addOnPropsIndicatorItemClickListener(listener);
        }
    }

    public void seGameData(WheelDataBean bean) {
        if (bean != null) {
            // mModeType is set before initResultView so the result view matches the bean's mode
            // before it receives the bean; a null bean is ignored.
            mModeType = bean.modeId;
            mWheelAnimateView.setGameData(mModeType, bean);
            initResultView();
            if (mWheelResultView != null) {
                mWheelResultView.setResultData(bean);
            }
        }
    }

    @Override
    public void onTabClick(String modleId) {
        // The mode is stored even if the animation view is null; the label and tracking follow
        // only for ids "1" and "2".
        mModeType = modleId;
        if (mWheelAnimateView != null) {
            mWheelAnimateView.changeIndicator(modleId);
            if ("1".equals(mModeType)) {
                mWheelAnimateView.setMp4PickName("选人");
                PropsTracker.getInstance().trackWheelChoosePlayerButton(true);
            } else if ("2".equals(mModeType)) {
                mWheelAnimateView.setMp4PickName("惩罚");
                PropsTracker.getInstance().trackWheelPunishButton(true);
            }
        }
    }

    private void changeTypeName(String modleId) {
        if ("1".equals(modleId)) {
            mWheelAnimateView.setMp4PickName("选人");
        } else if ("2".equals(modleId)) {
            mWheelAnimateView.setMp4PickName("惩罚");
        }
    }

    @Override
    protected void showTips(String content) {
        // The passed content is ignored; the fixed wheel rules text is always shown.
        super.showTips("1.大转盘分为“选人模式”和“惩罚模式”。发起者（房主和主持人）可自由选择模式。\n" +
                "2.选人模式下，发起者（房主和主持人）点击开始游戏，转盘会随机抽取一位在麦玩家。\n" +
                "3.惩罚模式下，发起者（房主和主持人）点击开始游戏，转盘会根据系统词库随机选取惩罚方式。");
    }

    /**
     * 初始数据
     */
    public void setInitData(WheelDataBean bean) {
        if (bean != null) {
            mWheelAnimateView.setInitData(bean);
            // changeMode runs only when the bean's mode differs, while the label is refreshed
            // either way; TextUtils.equals also handles null ids.
            if (!TextUtils.equals(bean.modeId, mModeType)) {
                mModeType = bean.modeId;
                mWheelPlayView.changeMode(mModeType);
            }
            changeTypeName(mModeType);
        }
    }


    private void changeIndicatorMode(boolean enable) {
        mWheelAnimateView.setIndicatorEnable(enable);
        mWheelAnimateView.changeIndicator(mModeType);
        mWheelPlayView.setIndicatorEnable(enable);
        // With indicators disabled the start button names the running mode, e.g. mode "2" shows
        // "正在进行惩罚模式".
        if (!enable) {
            if ("1".equals(mModeType)) {
                mStartBtn.setText("正在进行选人模式");
            } else if ("2".equals(mModeType)) {
                mStartBtn.setText("正在进行惩罚模式");
            }
        }
    }

    @Override
    public void updateLayout(boolean isLandscape) {
        super.updateLayout(isLandscape);
        mCloseTextView.reset();
        // The landscape flag is the enable flag, so tabs can be switched only in landscape, and
        // portrait shows the running-mode label.
        changeIndicatorMode(isLandscape);
    }
}
