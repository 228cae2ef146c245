package com.youku.laifeng.fanswall.fansWallShow.util;

import android.content.Context;
import android.os.Handler;

import com.fentazo.widget.LoadingDialog;
import com.youku.laifeng.libcuteroom.http.HttpCallback;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiConfig;

import java.util.HashMap;
import java.util.Map;

public class FansWallSignUtil {
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;

    Context context;
    SignListener listener;

    private String signValue = "";
    HttpCallback<String> responseCallback = new SignResponseCallback(this);
    Handler uiHandler = new SignHandler(this);

    public FansWallSignUtil(Context context) {
        this.context = context;
    }

    public void requestSign(String value, SignListener listener) {
        LoadingDialog.show(context, "", false, true);
        signValue = value;
        this.listener = listener;
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("", signValue);
            LFHttpClient.getInstance().submit(null, ApiConfig.getInstance().fansWallSignUrl, map, responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
