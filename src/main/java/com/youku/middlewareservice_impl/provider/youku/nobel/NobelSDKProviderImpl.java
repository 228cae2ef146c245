/*
 * Forwards the NobelSDKProvider calls to the NobelSdkHolder singleton and to the SDK's
 * StringUtils, keeping no state of its own. Each method first checks AndroidInstantRuntime for a
 * replacement under its id. When one exists, the method returns the dispatched result cast to its
 * return type.
 */
package com.youku.middlewareservice_impl.provider.youku.nobel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middleware.provider.NobelSDKProvider;
import com.youku.nobelsdk.NobelSdkHolder;
import com.youku.nobelsdk.util.StringUtils;

import java.util.List;
import java.util.Map;

public class NobelSDKProviderImpl implements NobelSDKProvider {
    private static transient IpChange $ipChange;

    public Map<String, String> addUtparam(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52828")) {
            return (Map) ipChange.ipc$dispatch("52828", new Object[]{this, map});
        }
        return NobelSdkHolder.getInstance().addUtparam(map);
    }

    /**
     * Splitting rules, including those for null or empty text, are the ones StringUtils.split
     * applies.
     */
    public List<String> split(String text, String separator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52834")) {
            return (List) ipChange.ipc$dispatch("52834", new Object[]{this, text, separator});
        }
        return StringUtils.split(text, separator);
    }

    /**
     * The AB lookup happens in NobelSdkHolder; this method adds only the replacement check.
     */
    public String hitAB(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "52846")) {
            return (String) ipChange.ipc$dispatch("52846", new Object[]{this, key});
        }
        return NobelSdkHolder.getInstance().hitAB(key);
    }
}
