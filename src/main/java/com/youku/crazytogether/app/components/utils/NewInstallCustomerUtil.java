package com.youku.crazytogether.app.components.utils;

import android.content.Context;

public class NewInstallCustomerUtil {

    private Context context;


    public NewInstallCustomerUtil(Context context) {

        this.context = context;
    }
}
