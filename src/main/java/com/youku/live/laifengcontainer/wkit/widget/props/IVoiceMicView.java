/*
 * Host view for the props: it supplies FrameLayout containers, either one shared show area or one
 * per user id, and receives prop mode, close and result events from the props controller.
 */
package com.youku.live.laifengcontainer.wkit.widget.props;

import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.widget.props.bean.BasePropsDataBean;

/**
 * Desc : 连麦数据插件View监听
 */

public interface IVoiceMicView {
    /**
     * 获取显示容器
     *
     * @return
     */
    FrameLayout getPropsShowContainer();

    FrameLayout getMicViewContainer(String yid);

    /**
     * 道具模式
     */
    void onPropMode(String propType);

    /**
     * 结束道具显示
     */
    void onPropClose();

    /**
     * on prop result
     *
     * @param dataBean
     */
    void onPropsResult(BasePropsDataBean dataBean);
}
