/*
 * Describes one call to the rules-match MTOP API and builds its parameters: the rule id list plus
 * system info read from the shared NobelSdkHolder SDK when the map is built.
 */
package com.youku.nobelsdk.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.nobelsdk.NobelSdkHolder;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRuleRequest implements IMTOPDataObject {
    private static transient IpChange $ipChange;
    public String API_NAME = "mtop.youku.rules.match.json";
    public String VERSION = "1.0";
    /**
     * Sent unchanged under the key ruleIdList; a null value is stored as null, since HashMap
     * accepts null values.
     */
    public String ruleIdList;

    public Map<String, String> buildRequestParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52773")) {
            return (Map) change.ipc$dispatch("52773", new Object[]{this});
        }
        HashMap hashMap = new HashMap(1);
        hashMap.put("ruleIdList", this.ruleIdList);
        // Read on every build rather than cached, so each request carries the SDK's current system
        // info.
        hashMap.put("system_info", NobelSdkHolder.getInstance().getSdk().getSystemInfo());
        return hashMap;
    }
}
