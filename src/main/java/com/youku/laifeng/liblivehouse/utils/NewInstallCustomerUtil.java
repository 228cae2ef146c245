/*
 * Stores a Context given at construction and defines no other behaviour.
 */
package com.youku.laifeng.liblivehouse.utils;

import android.content.Context;

public class NewInstallCustomerUtil {

    private Context context;



    public NewInstallCustomerUtil(Context context){
        this.context = context;
    }
}
