/*
 * Shows a VIP tip bubble above a tied view, centred on it horizontally. show() measures the
 * content and the tied view, computes the screen position in getPosition, displays the popup and
 * posts an exposure event. Clicking the content posts a click event and an in-app protocol event
 * carrying the VIP url, then dismisses. Offsets given to setOffset take effect at the next show().
 */
package com.youku.laifeng.baseutil.widget.input;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class VipTipsPopupWindow extends PopupWindow {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "VipTipsPopupWindow";
    /**
     * 当前View
     */
    private View contentView;

    private int xOffset;
    private int yOffset;
    private int mDefaultAnimationStyle = R.style.lf_card_popup_animation;
    /**
     * tip目标View
     */
    private View mTiedView;
    private int viewHeight;
    private int viewWidth;
    private int tiedViewWidth;
    private int tiedViewHeight;
    private int posX;
    private int posY;

    public VipTipsPopupWindow(Context context, View view,
                                 View tiedView) {
        super(context);
        // The early return leaves contentView null, which makes show() do nothing.
        if (context == null || view == null || tiedView == null) {
            return;
        }
        this.contentView = view;
        this.mTiedView = tiedView;
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3650")) {
                    ipChange.ipc$dispatch("3650", new Object[]{this, v});
                    return;
                }
                // The click event is posted first, then the url is logged and the in-app protocol
                // event for the webview route is posted, and only then is the popup dismissed.
                EventBus.getDefault().post(new CommonEvents.VIPPopupClickEvent());
                LogUtil.i(TAG,"跳转来疯会员页面 url= "+UrlConfig.getInstance().vipUrl);
                Map<String, String> params = new HashMap<String, String>();
                params.put("url", UrlConfig.getInstance().vipUrl);
                // The url parameter is read from UrlConfig at click time, not at construction, so
                // a later change to vipUrl is picked up.
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(context, "lf://webview", params));

                try{
                    // Any exception from dismiss is swallowed, so the click handler never throws
                    // from this step.
                    dismiss();
                }catch (Exception e) {}
            }

        });
    }

    /**
     * Both values are in dp and are stored as pixels. getPosition adds them to the computed x and
     * y.
     */
    public void setOffset(int x, int y) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3775")) {
            ipChange.ipc$dispatch("3775", new Object[]{this, x, y});
            return;
        }
        xOffset = UIUtil.dip2px(x);
        yOffset = UIUtil.dip2px(y);
    }

    /**
     * 显示气泡.把气泡和原始view建立一个联系.在 显示在指定地点的上方.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3783")) {
            ipChange.ipc$dispatch("3783", new Object[]{this});
            return;
        }
        // Returning while the popup is already showing also prevents a second exposure event.
        if (isShowing()) {
            return;
        }
        if (contentView == null) {
            return;
        }
        this.setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Measuring without limits gives the content its natural size, which is what the centring
        // below needs.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        viewHeight = contentView.getMeasuredHeight();
        viewWidth = contentView.getMeasuredWidth();
        // The tied view's last measured size is used as-is. If the tied view has not been measured
        // yet, it reads as 0.
        tiedViewWidth = mTiedView.getMeasuredWidth();
        tiedViewHeight = mTiedView.getMeasuredHeight();

        getPosition();
        this.setAnimationStyle(mDefaultAnimationStyle);
        //在目标view上方水平居中显示气泡
        this.showAtLocation(mTiedView, Gravity.NO_GRAVITY, posX, posY);

        // Posted only after showAtLocation, so returns above it never count as an exposure.
        EventBus.getDefault().post(new CommonEvents.VIPPopupBaoguangEvent());
    }

    /**
     * 获得显示的坐标.
     */
    protected void getPosition() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3792")) {
            ipChange.ipc$dispatch("3792", new Object[]{this});
            return;
        }

        int[] location = new int[2];
        mTiedView.getLocationOnScreen(location);
        // Example: tied x 100, width 80, bubble width 120, xOffset 0 gives 100 + 40 - 60 = 80.
        // Integer division drops odd halves.
        posX = location[0] + tiedViewWidth / 2 - viewWidth / 2 + xOffset;
        // Puts the bubble's bottom edge on the tied view's top. Example: tied y 500, bubble height
        // 60 and yOffset 0 give 440.
        posY = location[1] - viewHeight + yOffset;

    }
}
