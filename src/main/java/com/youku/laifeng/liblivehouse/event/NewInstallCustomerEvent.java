/*
 * Data-free event; receivers can react only to its type.
 */
package com.youku.laifeng.liblivehouse.event;

/**
 * 新安装用户体验事件
 */
public class NewInstallCustomerEvent {

    public NewInstallCustomerEvent() {
    }
}
