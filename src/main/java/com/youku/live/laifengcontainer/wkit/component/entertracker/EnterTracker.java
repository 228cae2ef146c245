/*
 * Inflates the room-entry animation layout and gives its root, frame-effect view and entry
 * animation view to IntoRoomAnimController. The component also registers with the widget engine as
 * a data handler for two keys, the room-info request and the live id property, and routes their
 * updates through onDataChanged. Registration happens while the host view is built and is undone
 * first in destroy, before the controller is released.
 */
package com.youku.live.laifengcontainer.wkit.component.entertracker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public class EnterTracker extends ProxyWXComponent<FrameLayout> implements IDataHandler {

    private IntoRoomAnimController mIntoRoomAnimController;

    public EnterTracker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public EnterTracker(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        FrameLayout layout = new FrameLayout(context);

        // Inflated without a parent, so the view gets default params when added to the FrameLayout
        // below; the layout must contain enter_effect_anim_view and enter_anim, both looked up
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.lfcontainer_intoroom_view, null);
        FrameAnimatorView effectView = (FrameAnimatorView) view.findViewById(R.id.enter_effect_anim_view);
        IntoRoomAnimationView animView = (IntoRoomAnimationView) view.findViewById(R.id.enter_anim);
        mIntoRoomAnimController = IntoRoomAnimController.getInstance(context);
        mIntoRoomAnimController.setAimationData(context, (ViewGroup) view, effectView, animView);

        layout.addView(view);

        initWithLiveSDK();

        return layout;
    }

    private void initWithLiveSDK() {
        // When the engine instance is absent, no handlers are registered and this component
        // receives no updates for these keys.
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.addDataHandler("dagoLiveIdProp", this);
        }
    }

    private void releaseWithLiveSDK() {
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        if (engineInstance != null) {
            engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
            engineInstance.removeDataHandler("dagoLiveIdProp", this);
        }
    }

    @Override
    public void destroy() {
        // Unregisters the same two keys as initWithLiveSDK before the base class tears the
        // component down.
        releaseWithLiveSDK();
        super.destroy();
        // The field is cleared before release, so repeated destroy calls release at most once.
        IntoRoomAnimController temp = mIntoRoomAnimController;
        mIntoRoomAnimController = null;
        if (null != temp) {
            temp.release();
        }
    }

    /**
     * Dispatches on key and payload type; a matching key with an unexpected data type, or any
     * other key, is ignored, and extraData is not used.
     */
    @Override
    public void onDataChanged(String key, Object data, Object extraData) {

        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {//根据LaifengRoomInfoData 切换房间
            if (data instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) data);
            }

        } else if ("dagoLiveIdProp".equals(key)) {//收到dagoLiveIdProp切换房间
            if (data instanceof String) {
                onChangeRoomBegin((String) data);
            }
        }
    }

    private void onChangeRoomBegin(String roomId) {
    }

    private void onChangeRoomEnd(LaifengRoomInfoData data) {
    }
}
