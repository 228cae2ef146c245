package com.youku.live.laifengcontainer.wkit.widget.props;

import android.widget.FrameLayout;

import com.youku.live.laifengcontainer.wkit.widget.props.bean.BasePropsDataBean;

/**
 * Desc : 道具接口 如：骰子，转盘，枪
 */
public interface IProps<T extends BasePropsDataBean> {

    /**
     * 初始化道具数据
     */
    void init();

    /**
     * 处理道具消息数据
     *
     * @param type
     * @param msg
     */
    void onMessage(String type, T msg);

    /**
     * 开始道具动画
     */
    void start();

    /**
     * 结束道具动画
     */
    void end();

    // 设置是否为道具发起者
    void setRole(boolean isCreater);

    //设置显示的容器--->弹框
    void setContainer(FrameLayout container);

    // 设置道具状态监听
    void setListener(IPropStateListener listener);

    /**
     * Callbacks from a prop to its controller. onEnd passes the prop type, which the controller
     * matches against "dice", "wheel" or "pistol" to drop its instance of that prop.
     */
    interface IPropStateListener<K extends BasePropsDataBean> {

        /**
         * 道具结果状态
         *
         * @param k
         */
        void onPropsResult(K k);

        /**
         * 结束
         *
         * @param propType
         */
        void onEnd(String propType);

        /**
         * 初始化
         *
         * @param k
         */
        void onInit(K k, String propType);
    }
}
