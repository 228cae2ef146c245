/*
 * A fieldless ValueObject made from a JSON object.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;

public class ImgDTO implements ValueObject {

    /**
     * Returns null for a null object and a new empty ImgDTO otherwise; nothing is read from the
     * JSON.
     */
    public static ImgDTO formatImgDTO(JSONObject object) {
        ImgDTO result = null;
        if (object != null) {
            result = new ImgDTO();
        }
        return result;
    }
}
