package com.youku.laifeng.cms.utils;

import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.view.IService;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a card's tap to its page as a "doAction" event carrying the card's action (and the node key
 * and switch number of the tab it is on); the page's action delegate opens it.
 */
public class ActionDispatcher {

    public static boolean dispatch(IService service, Action action, String nodeKey) {
        return dispatch(service, action, nodeKey, 0);
    }

    public static boolean dispatch(IService service, Action action, String nodeKey, int switchNum) {
        if (service == null || action == null) {
            return false;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("actionDTO", action);
        data.put("nodeKey", nodeKey);
        data.put("switchNum", switchNum);
        return service.invokeService("doAction", data);
    }
}
