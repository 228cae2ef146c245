/*
 * Weex component that hosts an empty FrameLayout and can listen for the same two engine data keys
 * as the other live-room components. onDataChanged sends a room info object to onChangeRoomEnd and
 * a String live id to onChangeRoomBegin. initWithLiveSDK registers for those keys and
 * releaseWithLiveSDK removes them.
 */
package com.youku.live.laifengcontainer.wkit.component.dig;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public class DgLikeButton extends ProxyWXComponent<FrameLayout> implements View.OnClickListener, IDataHandler {

    private FrameLayout mRoot;

    public DgLikeButton(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public DgLikeButton(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData basicComponentData) {
        super(instance, container, type, basicComponentData);
    }

    /**
     * Looks up the engine instance through WeexHelper on each call; when none is found,
     * registration is skipped silently and onDataChanged receives nothing.
     */
    private void initWithLiveSDK() {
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
    public void onDataChanged(String dataType, Object newData, Object oldData) {
        if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(dataType)) {
            //更新直播间相关信息
            if (newData instanceof LaifengRoomInfoData) {
                onChangeRoomEnd((LaifengRoomInfoData) newData);
            }
        } else if ("dagoLiveIdProp".equals(dataType)) {
            if (newData instanceof String) {
                onChangeRoomBegin((String) newData);
            }
        }

    }

    private void onChangeRoomBegin(String dataType) {

    }
    private void onChangeRoomEnd(LaifengRoomInfoData newData) {

    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        mRoot = new FrameLayout(context);
        return mRoot;
    }

    @Override
    public void onClick(View v) {

    }
}
