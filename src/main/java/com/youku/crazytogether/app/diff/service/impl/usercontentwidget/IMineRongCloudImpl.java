/*
 * Maps a relation type name to an IM relation code and stores that code for a user; it can also
 * tear down the IM client.
 */
package com.youku.crazytogether.app.diff.service.impl.usercontentwidget;

import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineRongCloud;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;

public class IMineRongCloudImpl implements IMineRongCloud {
    @Override
    public void updateRelationIMExtra(String id, String type) {
        // Strange gives 0, attention gives 2, and any other name falls back to 0. A null type
        // throws NullPointerException at equals.
        int typeId = 0;
        if (type.equals("MESSAGE_TYPE_STRANGE")) {
            typeId = 0;
        } else if (type.equals("MESSAGE_TYPE_ATTENTION")) {
            typeId = 2;
        }

        RongCloudProxy.getProxy().updateRelationIMExtra(id, typeId);
    }

    @Override
    public void destoryRongCloud() {
        RongCloudProxy.getProxy().destroyRongCloud();
    }
}
