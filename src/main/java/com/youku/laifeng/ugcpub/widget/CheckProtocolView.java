/*
 * A horizontal, vertically centred row whose click listener asks the app to open the user upload
 * protocol page in an in-app web view. All four constructors funnel into initialize(), which opens
 * a private preferences file and sets the row layout. The click listener reads the protocol
 * address from the Weex bundle manager at click time and posts an event on the default EventBus.
 * Opening the page is left to whichever subscriber handles that event.
 */
package com.youku.laifeng.ugcpub.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CheckProtocolView extends LinearLayout {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Opened by initialize() from the preferences file named after this class, so it is null only
     * until a constructor has finished.
     */
    private SharedPreferences sharedPreferences = null;

    public static enum Theme {
        THEME_WHITE,
        THEME_BLACK
    }

    /**
     * Every new instance starts with the white theme.
     */
    private CheckProtocolView.Theme theme = CheckProtocolView.Theme.THEME_WHITE;

    public CheckProtocolView(Context context) {
        super(context);
        initialize(context);
    }

    public CheckProtocolView(Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CheckProtocolView(Context context, final @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CheckProtocolView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * Every constructor calls this, so each inflation path gets the same preferences handle,
     * horizontal orientation and vertical centring.
     */
    private void initialize(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "28956")) {
            $ipChange.ipc$dispatch("28956", new Object[]{this, context});
            return;
        }
        sharedPreferences = context.getSharedPreferences("CheckProtocolView", Context.MODE_PRIVATE);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (AndroidInstantRuntime.support($ipChange, "29004")) {
                $ipChange.ipc$dispatch("29004", new Object[]{this, v});
                return;
            }
            // The address is read on each click rather than once. An address that becomes
            // available after the view is built is therefore still used. A null or empty result
            // falls back to the fixed default below.
            String protocolUrl = WeexBundleManager.getInstance().getUserProtocolUrl();
            LogUtil.i("CheckProtocolView", "getUserProtocolUrl= " + protocolUrl);
            if (TextUtils.isEmpty(protocolUrl)) {
                protocolUrl = "http://v.livestream.example/user/upload/m";
            }
            // The event carries the address under "url" and the page title under "title", with the
            // internal webview route as its target.
            Map<String, String> params = new HashMap<>();
            params.put("url", protocolUrl);
            params.put("title", "上传协议");
            EventBus.getDefault().post(
                    new AppEvents.AppInnerProtocolEvent(getContext(), "lf://webview", params));
        }
    };

}
