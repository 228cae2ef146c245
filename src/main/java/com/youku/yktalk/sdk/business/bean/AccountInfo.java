/*
 * Holds an account profile for fastjson, which binds each field to its @JSONField name; every name
 * here matches the Java field name. Each accessor first asks the runtime whether the $ipChange
 * hook supports its key. If it does, the value is returned from the hook or the call is forwarded
 * to it, and the field is left alone. Otherwise the field is read or written directly, with no
 * validation and no defaults beyond Java's zero and null.
 */
package com.youku.yktalk.sdk.business.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AccountInfo {

    /**
     * Static and shared by all instances; while it reports support for a key, that accessor never
     * touches its field.
     */
    private transient static IpChange $ipChange;


    /**
     * A String id; null when the JSON lacks the key.
     */
    @JSONField(name = "accountId")
    private String accountId;
    /**
     * A raw int; this class defines no allowed values, and a missing key leaves it at 0.
     */
    @JSONField(name = "accountType")
    private int accountType;
    /**
     * A long whose unit is not defined here; 0 when absent.
     */
    @JSONField(name = "birthday")
    private long birthday;
    /**
     * Stored as one string; any structure inside it is not parsed by this class.
     */
    @JSONField(name = "extraInfo")
    private String extraInfo;
    /**
     * A raw int code; 0 when absent.
     */
    @JSONField(name = "gender")
    private int gender;
    @JSONField(name = "intro")
    private String intro;
    @JSONField(name = "name")
    private String name;
    /**
     * A string reference stored without any checks.
     */
    @JSONField(name = "profilePicture")
    private String profilePicture;

    public String getAccountId() {
        if (AndroidInstantRuntime.support($ipChange, "58988")) {
            return (String) $ipChange.ipc$dispatch("58988", new Object[]{this});
        }
        return accountId;
    }

    public void setAccountId(String accountId) {
        if (AndroidInstantRuntime.support($ipChange, "58993")) {
            $ipChange.ipc$dispatch("58993", new Object[]{this, accountId});
            return;
        }
        this.accountId = accountId;
    }

    public int getAccountType() {
        if (AndroidInstantRuntime.support($ipChange, "58998")) {
            // The hook returns a boxed Integer, which is unboxed here, so a null result throws
            // NullPointerException.
            return ((Integer) $ipChange.ipc$dispatch("58998", new Object[]{this})).intValue();
        }
        return accountType;
    }

    public void setAccountType(int accountType) {
        if (AndroidInstantRuntime.support($ipChange, "59003")) {
            // The primitive is autoboxed into the argument array before it is forwarded.
            $ipChange.ipc$dispatch("59003", new Object[]{this, accountType});
            return;
        }
        this.accountType = accountType;
    }

    public long getBirthday() {
        if (AndroidInstantRuntime.support($ipChange, "59009")) {
            // Unboxed from Long, so the hook must return a Long and not an Integer, or the cast
            // fails.
            return ((Long) $ipChange.ipc$dispatch("59009", new Object[]{this})).longValue();
        }
        return birthday;
    }

    public void setBirthday(long birthday) {
        if (AndroidInstantRuntime.support($ipChange, "59014")) {
            // The long argument is autoboxed to Long in the forwarded array.
            $ipChange.ipc$dispatch("59014", new Object[]{this, birthday});
            return;
        }
        this.birthday = birthday;
    }

    public String getExtraInfo() {
        if (AndroidInstantRuntime.support($ipChange, "59018")) {
            return (String) $ipChange.ipc$dispatch("59018", new Object[]{this});
        }
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        if (AndroidInstantRuntime.support($ipChange, "59026")) {
            $ipChange.ipc$dispatch("59026", new Object[]{this, extraInfo});
            return;
        }
        this.extraInfo = extraInfo;
    }

    public int getGender() {
        if (AndroidInstantRuntime.support($ipChange, "59029")) {
            return ((Integer) $ipChange.ipc$dispatch("59029", new Object[]{this})).intValue();
        }
        return gender;
    }

    public void setGender(int gender) {
        if (AndroidInstantRuntime.support($ipChange, "59032")) {
            $ipChange.ipc$dispatch("59032", new Object[]{this, gender});
            return;
        }
        this.gender = gender;
    }

    public String getIntro() {
        if (AndroidInstantRuntime.support($ipChange, "59037")) {
            return (String) $ipChange.ipc$dispatch("59037", new Object[]{this});
        }
        return intro;
    }

    public void setIntro(String intro) {
        if (AndroidInstantRuntime.support($ipChange, "59039")) {
            $ipChange.ipc$dispatch("59039", new Object[]{this, intro});
            return;
        }
        this.intro = intro;
    }

    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "59046")) {
            return (String) $ipChange.ipc$dispatch("59046", new Object[]{this});
        }
        return name;
    }

    public void setName(String name) {
        if (AndroidInstantRuntime.support($ipChange, "59047")) {
            $ipChange.ipc$dispatch("59047", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getProfilePicture() {
        if (AndroidInstantRuntime.support($ipChange, "59050")) {
            return (String) $ipChange.ipc$dispatch("59050", new Object[]{this});
        }
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        if (AndroidInstantRuntime.support($ipChange, "59052")) {
            $ipChange.ipc$dispatch("59052", new Object[]{this, profilePicture});
            return;
        }
        this.profilePicture = profilePicture;
    }
}
