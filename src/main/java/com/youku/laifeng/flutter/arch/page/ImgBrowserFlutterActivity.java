/*
 * Hosts the image-browser Flutter route on a texture-backed activity and closes it without an exit
 * animation.
 */
package com.youku.laifeng.flutter.arch.page;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.flutter.arch.embed.FlutterTextureActivity;

/**
 * 查看大图页面
 */
public class ImgBrowserFlutterActivity extends FlutterTextureActivity {
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31790")) {
            ipChange$.ipc$dispatch("31790", new Object[]{this, savedInstanceState});
            return;
        }
        // Only delegates to the parent, so any setup comes from FlutterTextureActivity.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "31800")) {
            ipChange$.ipc$dispatch("31800", new Object[]{this});
            return;
        }
        // overridePendingTransition must follow finish() to affect its transition. Ids 0 and 0
        // mean no animation, which matches the zero-animation open in
        // JumpToFlutterActivity.openImgBrowser.
        super.finish();
        /* 关闭动效，自己实现 */
        overridePendingTransition(0, 0);
    }
}
