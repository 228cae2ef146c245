/*
 * A text row with no fields of its own; initItem sets its inherited content and detail type.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import com.youku.laifeng.baselib.event.ugc.BaseFansWallDetailInfo;

public class FansWallDetailSay extends BaseFansWallDetailInfo {

    public FansWallDetailSay() {
        super();
    }

}
