/*
 * Translucent-status activity that keeps a static reference to its live instance from onCreate
 * until onDestroy and logs both events.
 */
package com.youku.laifeng.livestudio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.youku.laifeng.baseutil.utils.LogUtil;

public class LFFloatShareAcvitity extends Activity{

    /**
     * Holds the current instance while it exists and is null otherwise.
     */
    private static Activity floatShareActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置沉浸式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LogUtil.d("ShareFloatWindow","onCreate.........");
        floatShareActivity = this;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("ShareFloatWindow","onDestroy.........");
        floatShareActivity =null;
    }
}
