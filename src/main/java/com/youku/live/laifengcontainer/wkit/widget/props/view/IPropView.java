package com.youku.live.laifengcontainer.wkit.widget.props.view;

/**
 * 类说明: View 功能
 * <p>
 */
public interface IPropView {

    /**
     *  View 重置
     */
    void reset();

    /**
     *  View 开始动作
     */
    void startAnim();

    /**
     *  View 停止动作
     */
    void stopAnim();

    /**
     *  更新布局
     */
    void updateLayout(boolean dynamic);
}
