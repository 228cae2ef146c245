/*
 * Routes navigation events from the greenrobot EventBus to protocol handlers. One lazily created
 * instance is registered with the default bus by its owner. While it is registered, each
 * AppProtocolEvent is handled on the main thread by BusinessLogicEntry or by an
 * AppProtocolManager.jumpActivityByProtocol overload, and each AppInnerProtocolEvent is passed to
 * InnerProtocolManager.
 */
package com.youku.crazytogether.app.router;

import com.youku.crazytogether.app.application.manager.AppProtocolManager;
import com.youku.crazytogether.app.application.manager.BusinessLogicEntry;
import com.youku.laifeng.baselib.event.AppEvents;

import de.greenrobot.event.EventBus;

/**
 * 路由管理
 */

public class Router {
    private static Router defaultInstance = null;

    /**
     * The lock is taken only while the instance is still null, and the second check stops two
     * threads that both saw null from each creating a router.
     */
    public static Router getInstance() {
        if (defaultInstance == null) {
            synchronized (Router.class) {
                if (defaultInstance == null) {
                    defaultInstance = new Router();
                }
            }
        }
        return defaultInstance;
    }

    public void registerEvent() {
        // The check makes repeated calls harmless, since EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(defaultInstance)) {
            EventBus.getDefault().register(defaultInstance);
        }
    }

    public void unRegisterEvent() {
        if (EventBus.getDefault().isRegistered(defaultInstance)) {
            EventBus.getDefault().unregister(defaultInstance);
        }
    }

    public void onEventMainThread(AppEvents.AppProtocolEvent event) {
        goProtocol(event);
    }

    public void onEventMainThread(AppEvents.AppInnerProtocolEvent event) {
        InnerProtocolManager.goInnerProtocol(event);
    }

    private void goProtocol(AppEvents.AppProtocolEvent event) {
        // A fromType of 16 or 17 goes to BusinessLogicEntry. Otherwise link info is tested before
        // topicId, so an event carrying both uses the link-info overload.
        if (event.fromType == 16 || event.fromType == 17) {
            BusinessLogicEntry.enter(event.context, event.protocolStr);
        } else {
            if (event.mLinkInfoModel != null) {
                AppProtocolManager.jumpActivityByProtocol(event.context, event.protocolStr, event.mLinkInfoModel, event.newProtocalStr);
            } else if (event.topicId != null) {
                AppProtocolManager.jumpActivityByProtocol(event.context, event.protocolStr,
                        event.fromType, event.tabList, event.tabType, event.outArgs,
                        event.topicId, event.topicName, event.map, event.newProtocalStr);
            } else {
                AppProtocolManager.jumpActivityByProtocol(event.context, event.protocolStr,
                        event.fromType, event.tabList, event.tabType, event.outArgs, event.map, event.newProtocalStr);
            }
        }
    }

}
