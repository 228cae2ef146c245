/*
 * Turns a JSON array into a list with one empty TagDTO per entry that is present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.youku.arch.pom.ValueObject;

import java.util.ArrayList;
import java.util.List;

public class TagDTO implements ValueObject {

    public static List<TagDTO> formatTagDTOs(JSONArray array) {
        List<TagDTO> result = null;
        if (array != null) {
            result = new ArrayList<>(array.size());
            for (int i = 0; i < array.size(); i++) {
                // Null entries are skipped, so [null, obj, obj] gives two values; a null array
                // gives null, not an empty list.
                if (array.getJSONObject(i) != null) {
                    result.add(new TagDTO());
                }
            }
        }
        return result;
    }
}
