/*
 * Gives a new, empty RawDTO for a present JSON object, and null for a null one.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

public class RawDTO implements ValueObject {

    public static RawDTO formatRawDTO(JSONObject object) {
        RawDTO result = null;
        if (object != null) {
            result = new RawDTO();
        }
        return result;
    }
}
