/*
 * Declares requesting data, lazy-load support, a failure view by code, and instant or smooth
 * scroll to top.
 */
package com.youku.crazytogether.app.modules.ugc.interfaces;

public interface IDynamicLogic {

    void requestDataInterface();

    boolean supportLazyLoad();

    void showFailedView(int code);

    void scrollToTop();

    void smoothScrollToTop();

}
