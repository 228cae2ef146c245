package com.youku.live.laifengcontainer.wkit.widget.props;

import android.view.View;

/**
 * Desc : 道具动画View
 */
public interface IPropAnimView {

    /**
     * 获得动画View
     *
     * @return
     */
    View getHostView();

    /**
     * 获取动画资源目录
     *
     * @return
     */
    String getAnimPath();

    /**
     * 设置动画监听
     *
     * @param listener
     */
    void setAnimListener(IPropAnimListener listener);

    /**
     * 动画开始
     */
    void start();

    /**
     * 动画停止
     */
    void stop();

    /**
     * 获得动画布局
     *
     * @return
     */
    int getLayoutRes();
}
