package com.youku.live.dago.widgetlib.ailproom.adapter.chatlist.dago;

import com.youku.laifeng.baselib.model.TrueLoveGroupMedal;
import com.youku.laifeng.baseutil.utils.FastJsonTools;

/**
 * Turns the JSON that TrueLoveGroupInteractor hands on into a TrueLoveGroupMedal; text that does
 * not parse gives null.
 */
public class TrueLoveGroupMapper {

    public static TrueLoveGroupMedal transformMedalData(String result) {
        return FastJsonTools.deserialize(result, TrueLoveGroupMedal.class);
    }
}
