// Stand-in for the app update SDK (com.taobao.update, not served): how the app asks the user to confirm.
package com.taobao.update.adapter;

public interface UIConfirm {
    void alertForConfirm(String msg, UserAction action);
}
