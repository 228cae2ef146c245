/*
 * Supplies PopLayer with its popup view types, its clock and URL navigation. navToUrl sends web
 * links through an EventBus event to either an H5 webview or a Weex page. The choice depends on
 * whether OrangeServerAPIUtil maps the URL to a Weex address. A URL with no scheme is treated as
 * an activity class name and launched directly.
 */
package com.youku.laifeng.lib.poplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.lib.poplayer.view.PopLayerImageView;
import com.youku.poplayer.view.PopLayerWeexView;
import com.youku.laifeng.lib.poplayer.view.h5.PopLayerWebView;
import com.youku.laifeng.lib.weex.utils.OrangeServerAPIUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LFFaceAdapter implements IFaceAdapter{

    private static String TAG = "LFFaceAdapter";

    @Override
    public void registerNavPreprocessor(Context context, PopLayer popLayer) {

    }

    @Override
    public void registerTrackViewTypes(Context context, PopLayer popLayer) {
        // Registers the web, Weex and image popup views that PopLayer may create.
        popLayer.registerViewType(PopLayerWebView.class);
        popLayer.registerViewType(PopLayerWeexView.class);
        popLayer.registerViewType(PopLayerImageView.class);
    }

    @Override
    public void navToUrl(Context context, String url) {
        if(!TextUtils.isEmpty(url)){
            try {
                Uri uri = Uri.parse(url);
                if(!TextUtils.isEmpty(uri.getScheme())) {
                    if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                        String weex = OrangeServerAPIUtil.getInstance().getOrangeServerAddress(url);
                        String h5title = OrangeServerAPIUtil.getInstance().getOrangeServerTitle(url);
                        Map<String, String> params = new HashMap<>();
                        if(Utils.isNull(weex)){
                            //h5
                            params.put("url", url);
                            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", params));
                        }else{
                            //weex
                            params.put("url", weex);
                            params.put("h5Url", url);
                            params.put("title", h5title);
                            EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://weex", params));
                        }
                        MyLog.i(TAG,"devuser=======diaoyongle===if");
                    }else {
                        MyLog.i(TAG,"devuser=======diaoyongle===else");
                    }
                } else {
                    // With no scheme, e.g. com.example.DetailActivity, the whole string is used as
                    // the component class name in this app's package; a missing class throws and
                    // is logged below.
                    Intent intent = new Intent();
                    intent.setClassName(context, url);
                    context.startActivity(intent);
                }
            } catch (Throwable e) {
                Logger.d(TAG, e);
            }
        }
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // Wall-clock milliseconds, so changing the device clock shifts what PopLayer treats as
        // now.
        return System.currentTimeMillis();
    }
}
