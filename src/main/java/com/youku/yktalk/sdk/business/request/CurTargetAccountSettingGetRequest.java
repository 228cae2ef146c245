/*
 * Holds a current type and id pair, curType and curYtid, as request inputs. Each getter and setter
 * forwards through ipc$dispatch when the static $ipChange hook supports its key, and otherwise
 * touches the field directly.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CurTargetAccountSettingGetRequest extends BaseRequest {

    private static transient IpChange $ipChange;

    /**
     * Defaults to 0 until set, and no range is enforced.
     */
    private int curType;

    /**
     * Defaults to null. setCurYtid stores null or empty strings unchanged.
     */
    private String curYtid;


    public int getCurType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59025")) {
            // The hook's result is unboxed to int, so a null return would throw.
            return (Integer) change.ipc$dispatch("59025", new Object[]{this});
        }

        return curType;
    }

    public void setCurType(int curType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59031")) {
            change.ipc$dispatch("59031", new Object[]{this, curType});
        } else {

            this.curType = curType;
        }
    }

    public String getCurYtid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59036")) {
            return (String) change.ipc$dispatch("59036", new Object[]{this});
        }

        return curYtid;
    }

    public void setCurYtid(String curYtid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59044")) {
            change.ipc$dispatch("59044", new Object[]{this, curYtid});
        } else {

            this.curYtid = curYtid;
        }
    }
}
