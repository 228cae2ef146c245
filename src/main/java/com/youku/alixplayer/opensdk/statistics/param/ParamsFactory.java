/*
 * Chooses an IParams parser for a raw parameter string based on an integer space code. The class
 * cannot be instantiated and is used only through its static method.
 */
package com.youku.alixplayer.opensdk.statistics.param;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ParamsFactory {
    private static transient IpChange $ipChange;

    private ParamsFactory() {
    }

    public static IParams createParams(int space, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6220")) {
            return (IParams) ipChange.ipc$dispatch("6220", new Object[]{Integer.valueOf(space), data});
        }

        //区分参数类型
        IParams params;
        // Spaces 1021 and 8002 get ; and = as separators, and 80001 parses the data as a URI
        // query. Every other value, including zero or negative ones, gets & and =.
        if (space == 1021 || space == 8002) {
            //use ; to split
            params = new CustomParams(data, ";", "=");
        } else if (space == 80001) {
            //use UriParams
            params = new UriParams(data);
        } else {
            //use & to split
            params = new CustomParams(data, "&", "=");
        }
        return params;
    }
}
