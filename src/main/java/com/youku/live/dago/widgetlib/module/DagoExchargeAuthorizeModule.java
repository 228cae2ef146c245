/*
 * Shows a recharge protocol dialog for a Weex script and reports the user's confirm or cancel back
 * through the script's callbacks. Each call to open builds a new dialog on the widget engine's
 * context and first cancels any earlier dialog held in the single field. destroy cancels a dialog
 * that is still showing and drops the reference. close and onDataChanged do nothing.
 */
package com.youku.live.dago.widgetlib.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.live.recharge.View.ExchargeProcotolDialog;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.Map;

/**
 * 充值授权模块
 */
public class DagoExchargeAuthorizeModule extends WXModule implements Destroyable, IDataHandler {

    /**
     * Holds at most one dialog at a time; it is replaced on each open and cleared in destroy.
     */
    private ExchargeProcotolDialog exchargeProcotolDialog;

    @JSMethod
    public void open(Map<String, Object> param,final JSCallback confirmCallback,final JSCallback cancelCallback){
        IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
        // With no engine instance there is no context to build the dialog on, so open returns and
        // neither callback fires.
        if(engineInstance == null){
            return;
        }

        // Cancelling the previous dialog keeps repeated open calls from stacking several dialogs
        // on screen.
        if(exchargeProcotolDialog != null){
            exchargeProcotolDialog.cancel();
        }

        exchargeProcotolDialog = new ExchargeProcotolDialog(engineInstance.getContext());

        exchargeProcotolDialog.setConfirmListener(new ExchargeProcotolDialog.ConfirmListener() {
            @Override
            public void onClick() {
                if(confirmCallback != null){
                    // The callback carries no data, so the script learns only that the user
                    // confirmed.
                    confirmCallback.invoke(null);
                }
            }
        });

        exchargeProcotolDialog.setCancelListener(new ExchargeProcotolDialog.CancelListener() {
            @Override
            public void onCancel() {
                if(cancelCallback != null){
                    cancelCallback.invoke(null);
                }
            }
        });

        exchargeProcotolDialog.show();
    }

    @JSMethod
    public void close() {

    }

    @Override
    public void onDataChanged(String key, Object oldValue, Object newValue) {
    }

    @Override
    public void destroy() {
        // The isShowing check skips cancelling a dialog that is already dismissed.
        if(exchargeProcotolDialog != null && exchargeProcotolDialog.isShowing()){
            exchargeProcotolDialog.cancel();
        }
        exchargeProcotolDialog = null;
    }
}
