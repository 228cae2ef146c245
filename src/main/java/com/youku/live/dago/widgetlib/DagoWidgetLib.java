/*
 * One entry point, run with the Application. It stores the application context, registers the chat
 * list widget under its name, maps the combo component to the adapter that draws it, then
 * registers one Weex component and three Weex modules under the names the Weex pages use.
 */
package com.youku.live.dago.widgetlib;

import android.app.Application;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.component.DagoGiftExternalComboComponent;
import com.youku.live.dago.widgetlib.module.DagoExchargeAuthorizeModule;
import com.youku.live.dago.widgetlib.module.DagoExchargeRechargeModule;
import com.youku.live.dago.widgetlib.module.YKLVirtualCoinsModule;
import com.youku.live.dago.widgets.ChatListWidget;
import com.youku.live.dago.widgetlib.wedome.adapter.gift.DagoGiftExternalComboAdapter;
import com.youku.live.dago.widgetlib.wedome.framework.YKLAdapterFactory;
import com.youku.live.widgets.BackgroundTaskHub;

/**
 * Registration of the shared live widget library: the chat list widget, the Weex component and
 * modules of the library, and the adapter that draws the external combo button.
 */
public class DagoWidgetLib {

    public static void registerAll(Application application) {
        // The application is stored before any widget, adapter, component or module is registered.
        AppContextUtils.init(application);

        BackgroundTaskHub.registerWidget(ChatListWidget.WIDGET_NAME, ChatListWidget.class);

        YKLAdapterFactory.getInstance().registerInterface(DagoGiftExternalComboComponent.class, DagoGiftExternalComboAdapter.class);

        // Weex registration can throw WXException; a failure is only printed, the registrations
        // after it in this block are skipped, and the widget and adapter registered above stay in
        // place.
        try {
            // Weex pages use this name as the element tag of the combo component, and the three
            // names below are used to require the modules.
            WXSDKEngine.registerComponent("dago-gift-external-combo", DagoGiftExternalComboComponent.class);

            WXSDKEngine.registerModule("dago-excharge-authorize", DagoExchargeAuthorizeModule.class);
            WXSDKEngine.registerModule("dago-excharge-recharge", DagoExchargeRechargeModule.class);
            WXSDKEngine.registerModule("ykl-virtual-coins", YKLVirtualCoinsModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
