package com.youku.crazytogether.app.components.utils;

import android.content.Context;

public class NewInstallCustomerUtil {

    private Context context;


    public NewInstallCustomerUtil(Context context) {

        this.context = context;
    }

    /**
     * The new user's guide room after this one ("0": none yet). No address of that guide room is in the tree (the
     * REST hosts name none), so nothing is asked and the listener is not called.
     */
    public void request(String roomId, OnNewInstallInfoCallBackListener listener) {
    }

    /** The answer of the guide room's request. In no file of the tree; written from its call. */
    public interface OnNewInstallInfoCallBackListener {
        void OnSuccessCallBack(String roomId);

        void OnFailedCallBack();
    }
}
