/*
 * Persists one A/B test code string in the local key-value config under abtest_version_code, so
 * the value outlives the process. The singleton and any instance built through the public
 * constructor read and write the same stored entry, because none of them holds the value itself.
 */
package com.youku.laifeng.laifenginterface.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.core.ISpLocalConfigImpl;

public class ABTestSpUtil {

    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    private static ABTestSpUtil sInstance;

    private final String ABTEST_VERSION_CODE = "abtest_version_code";

    public static ABTestSpUtil getInstance() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17896")){
            return (ABTestSpUtil)ipChange.ipc$dispatch("17896",new Object[0]);
        }
        if (sInstance == null) {
            synchronized (ABTestSpUtil.class) {
                if (sInstance == null) {
                    sInstance = new ABTestSpUtil();
                }
            }
        }
        return sInstance;
    }

    public ABTestSpUtil() {

    }

    public void setABTestCode(String code) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17899")){
            ipChange.ipc$dispatch("17899",new Object[]{this,code});
            return;
        }
        // Overwrites any earlier code; getABTestCode reads it back.
        ISpLocalConfigImpl.getInstance().putString(ABTEST_VERSION_CODE, code);
    }

    public String getABTestCode() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17901")){
            return (String)ipChange.ipc$dispatch("17901",new Object[]{this});
        }
        // Falls back to an empty string when nothing has been stored under the key.
        return ISpLocalConfigImpl.getInstance().getString(ABTEST_VERSION_CODE, "");
    }


}
