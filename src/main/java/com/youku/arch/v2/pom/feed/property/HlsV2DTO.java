/*
 * Gives a new, empty HlsV2DTO for a present JSON object, and null for a null one.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

public class HlsV2DTO implements ValueObject {

    public static HlsV2DTO formatHlsV2DTO(JSONObject object) {
        HlsV2DTO result = null;
        if (object != null) {
            result = new HlsV2DTO();
        }
        return result;
    }
}
