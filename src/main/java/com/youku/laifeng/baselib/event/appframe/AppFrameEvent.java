/*
 * Event objects for the main frame's tabs: showing or hiding a tip, clicking a tab, showing or
 * hiding the top-level tabs, and switching to a tab's fragment. Each one is a holder of public
 * fields that its constructor fills.
 */
package com.youku.laifeng.baselib.event.appframe;

/**
 * 主框架事件
 */

public class AppFrameEvent {
    /**
     * 设置Tab提示
     */
    public static class TabShowTipEvent {
        /**
         * Every constructor in this file assigns all of its class's fields, so these initial
         * values, and those of the other events here, are always overwritten.
         */
        public int mTabType = 0;
        public int mTipType = 0;
        public String mTipMessage = "";

        public TabShowTipEvent(int tabType, int tipType, String tipMessage) {
            mTabType = tabType;
            mTipType = tipType;
            mTipMessage = tipMessage;
        }
    }

    /**
     * 取消Tab提示
     */
    public static class TabHideTipEvent {
        public int mTabType = 0;
        public int mTipType = 0;

        public TabHideTipEvent(int tabType, int tipType) {
            mTabType = tabType;
            mTipType = tipType;
        }
    }

    /**
     * 点击对应的Tab
     */
    public static class TabPerformClickEvent {
        public int mTabType = 0;

        public TabPerformClickEvent(int tabType) {
            mTabType = tabType;
        }
    }

    /**
     * 控制首页一级Tab的显示与隐藏
     */
    public static class TabStatusEvent {
        public boolean mIsShow = true;

        public TabStatusEvent(boolean isShow) {
            mIsShow = isShow;
        }
    }

    /**
     * 设置切换到Tab中对应的Fragment
     */
    public static class ShowFragmentEvent {
        public int mTabType = 0;
        public int mSubTabType = 0;

        public ShowFragmentEvent(int tabType) {
            // Passes sub-tab 0 when only the main tab is given.
            this(tabType, 0);
        }

        public ShowFragmentEvent(int tabType, int subTabType) {
            mTabType = tabType;
            mSubTabType = subTabType;
        }
    }

}
