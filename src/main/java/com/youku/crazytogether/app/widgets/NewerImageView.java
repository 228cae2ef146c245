/*
 * Inflates a fixed icon layout into this frame and shows it only when a remote config switch reads
 * "1" and the user is not logged in. When that check leaves the view visible, it also sends a
 * tracking event. Click listeners are forwarded to the inner button rather than kept on the frame.
 */
package com.youku.crazytogether.app.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.orange.OrangeConfig;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageHome;
import com.youku.laifeng.baselib.ut.params.RoomParamsBuilder;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.ut.IUTService;

public class NewerImageView extends FrameLayout {

    public NewerImageView(Context context) {
        super(context);
        initView();
    }

    public NewerImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewerImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each of the three constructors calls this, so the inflated children, including newerBtn,
     * exist right after construction; setOnClickListener relies on that.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.lf_icon_newer, this);
    }

    public void updateLoginGuide(){
        /*
                开关打开 并且 未登录状态下，显示
                        否则，隐藏
             */
        String switchConfig = OrangeConfig.getInstance().getConfig("android_garbeto_home_config","show_login_guide","0");
        // Only the exact value "1" enables the guide; the default "0", or any other value, leaves
        // the current visibility unchanged.
        if(!TextUtils.isEmpty(switchConfig) && switchConfig.equals("1")){
            ILogin iLogin = ServiceLocator.getService(ILogin.class);
            setVisibility(iLogin.isLogin() ? View.GONE : View.VISIBLE);

            // The tracking event is sent on every call that ends visible, not just when visibility
            // changes.
            if(getVisibility() == View.VISIBLE){
                ServiceLocator.getService(IUTService.class).send(UTPageHome.Recommend.getInstance()
                        .getNoviceGiftEntity(2201, new RoomParamsBuilder().build()));
            }
        }

    }

    /**
     * The listener goes on the inner button, not on this frame, so taps outside that button do
     * nothing.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        findViewById(R.id.newerBtn).setOnClickListener(listener);
    }
}
