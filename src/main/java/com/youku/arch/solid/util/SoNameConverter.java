/*
 * Removes a fixed three characters from each end of a SO file name to produce its library name.
 */
package com.youku.arch.solid.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SoNameConverter {
    private static transient IpChange $ipChange;

    /**
     * 去掉前三位和后三位以转换成如liblplayerlog.so->lplayerlog的SO业务名称
     *
     * @param libName so文件名称
     */
    public static String parseLibName(String libName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52505")) {
            return (String) change.ipc$dispatch("52505", new Object[]{libName});
        }
        // The name needs at least six characters: "libfoo.so" yields "foo", while a shorter or
        // null name throws.
        return libName.substring(3, libName.length() - 3);
    }
}
