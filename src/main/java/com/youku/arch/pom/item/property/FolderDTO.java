package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class FolderDTO implements ValueObject {
    private static transient IpChange $ipChange;
    public String id;

    /**
     * Returns null for null input. A present id is read with "" as the fallback, and an absent id
     * leaves the field null.
     */
    public static FolderDTO formatFolderDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57890")) {
            return (FolderDTO) ipChange.ipc$dispatch("57890", new Object[]{object});
        }
        FolderDTO result = null;
        if (object != null) {
            result = new FolderDTO();
            if (object.containsKey("id")) {
                result.id = JsonUtils.get(object, "id", "");
            }
        }
        return result;
    }
}
