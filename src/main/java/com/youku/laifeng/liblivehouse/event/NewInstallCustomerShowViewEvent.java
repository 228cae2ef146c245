/*
 * Holds no fields; its type alone is the whole signal.
 */
package com.youku.laifeng.liblivehouse.event;

/**
 * 首页界面可见事件
 */
public class NewInstallCustomerShowViewEvent {

    public NewInstallCustomerShowViewEvent() {
    }
}
