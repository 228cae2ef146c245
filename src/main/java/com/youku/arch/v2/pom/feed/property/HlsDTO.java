/*
 * Gives a new, empty HlsDTO for a present JSON object, and null for a null one.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

public class HlsDTO implements ValueObject {

    public static HlsDTO formatHlsDTO(JSONObject object) {
        HlsDTO result = null;
        if (object != null) {
            result = new HlsDTO();
        }
        return result;
    }
}
