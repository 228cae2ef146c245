/*
 * Hosts the room-entry user card inside a Weex component: the host FrameLayout wraps one
 * EnterAnimationUserCardView, which is handed to IntoRoomAnimController, and the card is offset by
 * the component's style top and left values. The card must be added to the layout before initAttrs
 * runs, because positioning edits the layout params that addView assigns. Destroying the component
 * releases the controller.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;

import java.util.Map;

public class EnterAnimationUserCard extends ProxyWXComponent<FrameLayout> {

    /**
     * Card view created in initComponentHostView; null until then, which initAttrs checks before
     * positioning.
     */
    private EnterAnimationUserCardView mEnterView;
    private IntoRoomAnimController mIntoRoomAnimController;

    public EnterAnimationUserCard(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public EnterAnimationUserCard(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        LogUtil.d("IntoRoomAnimationController", "EnterAnimationUserCard init");
        FrameLayout layout = new FrameLayout(context);
        mEnterView = new EnterAnimationUserCardView(context);
        // EnterTracker also obtains a controller through getInstance(context) and gives it the
        // animation views; this component contributes only the card view.
        mIntoRoomAnimController = IntoRoomAnimController.getInstance(context);
        mIntoRoomAnimController.setUserCardView(mEnterView);
        layout.addView(mEnterView);
        initAttrs();
        return layout;
    }

    @Override
    public void destroy() {
        super.destroy();
        // The field is cleared before release, so a second destroy call finds null and does not
        // release again.
        IntoRoomAnimController temp = mIntoRoomAnimController;
        mIntoRoomAnimController = null;
        if (null != temp) {
            temp.release();
        }
    }

    private void initAttrs() {
        try {
            if (null != getBasicComponentData() && null != getBasicComponentData().getAttrs()) {
                // Reads the Weex style map; a value that is not a Map throws ClassCastException,
                // which is caught below and only logged, leaving the card at its default position.
                Map<String, Object> map = (Map<String, Object>) getBasicComponentData().getAttrs().get("style");
                if (null != map) {
                    String top = (String) map.get("top");
                    String left = (String) map.get("left");
                    LogUtil.d("IntoRoomAnimationController", "EnterAnimationUserCardView  initAttrs ! top = " + top + " left = " + left);

                    int topValue = 0;
                    int leftValue = 0;
                    if (!TextUtils.isEmpty(top)) {
                        // Values must be plain integers, e.g. top "120" and left "30" give margins
                        // left 30 and top 120, applied as raw pixels without unit conversion; a
                        // suffix such as "120px" makes valueOf throw, and the catch skips
                        // setMargins, so neither margin is applied.
                        topValue = Integer.valueOf(top);
                    }

                    if (!TextUtils.isEmpty(left)) {
                        leftValue = Integer.valueOf(left);
                    }

                    if (null != mEnterView) {
                        // The cast holds because addView on a FrameLayout without explicit params
                        // gives the child FrameLayout.LayoutParams.
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEnterView.getLayoutParams();
                        layoutParams.setMargins(leftValue, topValue, 0, 0);
                        mEnterView.setLayoutParams(layoutParams);
                    }
                } else {
                    LogUtil.d("IntoRoomAnimationController", "EnterAnimationUserCardView  initAttrs is null ! ");
                }
            }

        } catch (Exception e) {
            LogUtil.d("IntoRoomAnimationController", "EnterAnimationUserCardView  initAttrs error ! msg = " + e.getMessage());
            e.printStackTrace();
        }
    }

}
