/*
 * Builds rank value objects from fastjson input, either one object or a whole array. The array
 * method calls the single-object method for each element, and both first offer the call to the
 * hot-patch hook.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class RankDTO implements ValueObject{
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    public String businessKey;
    public int itemId;
    public String value;

    public static RankDTO[] formatRankDTOs(JSONArray jsonArray ) {
        // When the hook reports support for this id, its result is returned and the body below is
        // skipped.
        if (AndroidInstantRuntime.support($ipChange, "54355")) {
            return (RankDTO[]) $ipChange.ipc$dispatch("54355", new Object[]{jsonArray});
        }
        RankDTO[] arr = null;
        // A null or empty array yields null, not an empty array, so callers must check for null.
        if (null == jsonArray || 0 >= jsonArray.size())
            return arr;

        arr = new RankDTO[jsonArray.size()];
        for (int i = 0; i < jsonArray.size(); i++) {
            // A null entry in the array leaves a null slot, because formatRankDTO returns null for
            // null input.
            arr[i] = formatRankDTO(jsonArray.getJSONObject(i));
        }
        return arr;
    }

    public static RankDTO formatRankDTO(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "54366")) {
            return (RankDTO) $ipChange.ipc$dispatch("54366", new Object[]{jsonObject});
        }
        RankDTO bean = null;
        if (null != jsonObject) {
            bean = new RankDTO();
            // A missing key leaves the field at its default (null, or 0 for itemId), while a
            // present key is read with the fallback passed to JsonUtils.
            if (jsonObject.containsKey("businessKey"))
                bean.businessKey = JsonUtils.getString(jsonObject, "businessKey", "");
            if (jsonObject.containsKey("itemId"))
                bean.itemId = JsonUtils.getInt(jsonObject, "itemId", 0);
            if (jsonObject.containsKey("value"))
                bean.value = JsonUtils.getString(jsonObject, "value", "");
        }
        return bean;
    }
}
