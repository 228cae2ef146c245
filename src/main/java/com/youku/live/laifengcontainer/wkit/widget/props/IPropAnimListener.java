package com.youku.live.laifengcontainer.wkit.widget.props;

/**
 * Desc : 道具动画结果监听
 */
public interface IPropAnimListener {
    /**
     * 道具动画开始
     */
    void onAnimStart();

    /**
     * 道具动画结束
     */
    void onAnimEnd();

    /**
     * 道具动画异常
     */
    void onAnimError();

}
