// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): a request to show the layer of one config.
package com.alibaba.poplayer.trigger;

import com.alibaba.poplayer.layermanager.PopRequest;

public class HuDongPopRequest extends PopRequest {
    private final BaseConfigItem configItem;

    public HuDongPopRequest(Event event, BaseConfigItem configItem) {
        super(event);
        this.configItem = configItem;
    }

    public BaseConfigItem getConfigItem() {
        return configItem;
    }

    // The uuid of the request's config, or "" for another kind of request.
    public static String getUUID(PopRequest request) {
        if (request instanceof HuDongPopRequest && ((HuDongPopRequest) request).configItem != null) {
            return ((HuDongPopRequest) request).configItem.uuid;
        }
        return "";
    }
}
