/*
 * Holds a settings query made up of the caller's account type, an optional list of target account
 * types, a setting state, and paging by size and offset. Size and offset work as a pair: a size of
 * -1 asks for everything, and offset is then expected to be 0. Each accessor forwards through
 * ipc$dispatch when the static $ipChange hook supports its key, and otherwise reads or writes its
 * field.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class MyTargetAccountSettingInfoRequest extends BaseRequest {

    private static transient IpChange $ipChange;

    /**
     * Defaults to 0, and no range is enforced.
     */
    private int curAccountType;

    /**
     * Starts null, and the setter stores the caller's list reference, not a copy.
     */
    private List<Integer> targetAccountTypeList;   // 若为空则表示获取所有对端类型的设置

    /**
     * Defaults to 0, which is neither of the two listed states, so it has to be set explicitly to
     * mean either one.
     */
    private int settingState;  // 1接收并提醒  2: 接收并不提醒

    /**
     * Defaults to 0, not -1, so a request that never sets size does not ask for all items.
     */
    private int size; // -1 表示不需要进行分页,获取所有
    /**
     * Not validated here: setOffset stores negative values, and nothing resets offset to 0 when
     * size becomes -1.
     */
    private int offset;// 可为0,不能为负数,当size为-1時,offset为0


    public int getCurAccountType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59108")) {
            return (Integer) change.ipc$dispatch("59108", new Object[]{this});
        }

        return curAccountType;
    }

    public void setCurAccountType(int curAccountType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59109")) {
            change.ipc$dispatch("59109", new Object[]{this, curAccountType});
        } else {

            this.curAccountType = curAccountType;
        }
    }

    public List<Integer> getTargetAccountTypeList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59110")) {
            return (List<Integer>) change.ipc$dispatch("59110", new Object[]{this});
        }

        return targetAccountTypeList;
    }

    public void setTargetAccountTypeList(List<Integer> targetAccountTypeList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59117")) {
            change.ipc$dispatch("59117", new Object[]{this, targetAccountTypeList});
        } else {

            this.targetAccountTypeList = targetAccountTypeList;
        }
    }

    /**
     * The hook result is unboxed to int, so a null return would throw.
     */
    public int getSettingState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59119")) {
            return (Integer) change.ipc$dispatch("59119", new Object[]{this});
        }

        return settingState;
    }

    public void setSettingState(int settingState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59122")) {
            change.ipc$dispatch("59122", new Object[]{this, settingState});
        } else {

            this.settingState = settingState;
        }
    }

    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59127")) {
            return (Integer) change.ipc$dispatch("59127", new Object[]{this});
        }

        return size;
    }

    /**
     * Setting -1 leaves offset untouched. Call setOffset(0) as well to meet the rule in the field
     * note.
     */
    public void setSize(int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59131")) {
            change.ipc$dispatch("59131", new Object[]{this, size});
        } else {

            this.size = size;
        }
    }

    public int getOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59132")) {
            return (Integer) change.ipc$dispatch("59132", new Object[]{this});
        }

        return offset;
    }

    /**
     * Negative values are stored as given. The non-negative rule in the field note is left to the
     * caller.
     */
    public void setOffset(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59133")) {
            change.ipc$dispatch("59133", new Object[]{this, offset});
        } else {

            this.offset = offset;
        }
    }
}
