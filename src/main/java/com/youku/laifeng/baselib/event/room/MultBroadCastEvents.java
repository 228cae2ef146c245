/*
 * Groups the multi-user connection event types as nested holders, most of them empty so that the
 * type alone carries meaning. The others hold an actor bean, an open flag, a view state code, or
 * webview window size and position, all passed in through constructors. Two of them build readable
 * strings through toString.
 */
package com.youku.laifeng.baselib.event.room;

import com.youku.laifeng.baselib.support.model.ActorInfoBean;

/**
 * 多人连线中定义的全路径
 */
public class MultBroadCastEvents {

    public static class dismissEvent{

    }
    public static class chargeEvents{

    }

    public static class showBottom{

    }

    public static class dismissActEvent{

    }

    public static class dismissInteractEvent{

    }

    public static class refreshCoinEvent{

    }

    public static class showTipsEvents{
    }

    /**
     * 演员信息
     */
    public static class SelectActorEvents{
        public ActorInfoBean actorBeens;
        public SelectActorEvents(ActorInfoBean actorBeens){
            this.actorBeens = actorBeens;
        }
    }

    /**
     * 大手面板状态显示事件
     */
    public static class ActiveStatus{
        public boolean isOpen;
        public ActiveStatus(boolean isOpen){
            this.isOpen = isOpen;
        }
    }

    /**
     * 多人或单人用户相互连麦后 4个宫格失败之前的状态
     */
    public static class WebviewStatus {
        /**
         * The three state codes are 0, 1 and 2. Nothing here checks that a constructed state is
         * one of them.
         */
        public static int StateWeb = 0 ;
        public static int StateIcon = 1;
        public static int StateClear = 2;
        /**
         * The StateWeb initializer runs first but is always replaced by the constructor argument.
         */
        public int state = StateWeb;


        public WebviewStatus(int state) {
            this.state = state;
        }
    }

    /**
     * 麦序值的位置
     */
    public static class WebviewWindowPostionChangeInfo {
        public int mLeft;
        public int mTop;
        /**
         * Arguments come in left then top, the reverse of the field order in WebviewWindowConfig's
         * constructor.
         */
        public WebviewWindowPostionChangeInfo(int left,int top) {
            mLeft = left;
            mTop = top;
        }
    }

    /**
     * 麦序值的大小
     */
    public static class WebviewWindowChangeInfo {

        public int mWidth;
        public int mHeight;

        /**
         * Width and height are stored as given, with no check against zero or negative values.
         */
        public WebviewWindowChangeInfo(int widht,int height) {
            this.mWidth = widht;
            this.mHeight = height;
        }
    }

    /**
     * 麦序值的基本信息
     */
    public static class WebviewWindowConfig {
        public int mWidth;
        public int mHeight;
        public int mTop;
        public int mLeft;

        /**
         * The argument order is width, height, top, left. For example, (300, 200, 10, 20) prints
         * WebviewWindowConfig{mWidth=300, mHeight=200, mTop=10, mLeft=20}.
         */
        public WebviewWindowConfig(int width,int height,int top,int left){
            mWidth = width;
            mHeight = height;
            mTop = top;
            mLeft = left;
        }

        @Override
        public String toString() {
            return "WebviewWindowConfig{" +
                    "mWidth=" + mWidth +
                    ", mHeight=" + mHeight +
                    ", mTop=" + mTop +
                    ", mLeft=" + mLeft +
                    '}';
        }
    }

    /**
     * 更换主播通知event
     */
    public static class ShowCenterToastEvent{
        /**
         * The message is private with only a getter, so it cannot change after construction.
         */
        private String message;

        public ShowCenterToastEvent(String message){
            this.message = message;
        }

        public String getMessage(){
            return message;
        }
    }

}
