// Stand-in for the app update SDK (com.taobao.update, not served): how the app shows a short message.
package com.taobao.update.adapter;

public interface UIToast {
    void toast(String msg);
}
