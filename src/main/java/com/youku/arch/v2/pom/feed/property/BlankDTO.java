/*
 * Holds only an action and reads it from a fastjson object; a null object yields null, and a
 * missing action key leaves the field null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

public class BlankDTO implements ValueObject {

    /**
     * 跳转action
     */
    public Action action;

    public static BlankDTO formatBlankDTO(JSONObject t) {
        BlankDTO dto = null;
        if (t != null) {
            dto = new BlankDTO();
            if (t.containsKey("action")) {
                dto.action = Action.formatAction(t.getJSONObject("action"));
            }
        }
        return dto;
    }
}
