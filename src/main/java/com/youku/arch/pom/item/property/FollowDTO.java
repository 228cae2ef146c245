/*
 * Holds follow state: an id, a type, follow/followed/show flags, a numeric count, a count string
 * and a nested Action. The class extends Action yet keeps an action field of its own.
 * formatFollowDTO fills only the fields declared here. Accessors read and write these fields
 * unless the class's $ipChange hook takes the call first.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.base.Action;
import com.youku.arch.util.JsonUtils;

public class FollowDTO extends Action {
    private static transient IpChange $ipChange;
    public String id;
    public String type;
    /**
     * isFollow and isFollowed are separate flags, each read from its own JSON key; only isFollow
     * has accessors, so isFollowed is reached through the public field.
     */
    public boolean isFollow;

    public boolean isFollowed;
    public boolean isShow;
    public Action action;
    /**
     * Numeric count read with a 0L fallback, distinct from followCount, which is kept as a string.
     */
    public long count;
    public String followCount;

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57895")) {
            return (String) ipChange.ipc$dispatch("57895", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57902")) {
            ipChange.ipc$dispatch("57902", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    /**
     * Overrides Action's accessor to return the type field declared in this class, which
     * formatFollowDTO fills from the type key.
     */
    @Override
    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57933")) {
            return (String) ipChange.ipc$dispatch("57933", new Object[]{this});
        }
        return type;
    }

    @Override
    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57949")) {
            ipChange.ipc$dispatch("57949", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public boolean isFollow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57994")) {
            return ((Boolean) ipChange.ipc$dispatch("57994", new Object[]{this})).booleanValue();
        }
        return this.isFollow;
    }

    /**
     * Changed only here or by formatFollowDTO; none of the accessors touch isFollowed.
     */
    public void setFollow(boolean isFollow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58029")) {
            ipChange.ipc$dispatch("58029", new Object[]{this, Boolean.valueOf(isFollow)});
            return;
        }
        this.isFollow = isFollow;
    }

    public boolean isShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58035")) {
            return ((Boolean) ipChange.ipc$dispatch("58035", new Object[]{this})).booleanValue();
        }
        return this.isShow;
    }

    public void setShow(boolean isShow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58056")) {
            ipChange.ipc$dispatch("58056", new Object[]{this, Boolean.valueOf(isShow)});
            return;
        }
        this.isShow = isShow;
    }

    public long getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58075")) {
            return ((Long) ipChange.ipc$dispatch("58075", new Object[]{this})).longValue();
        }
        return count;
    }

    /**
     * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
     * NullPointerException on the direct path.
     */
    public void setCount(Long count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58104")) {
            ipChange.ipc$dispatch("58104", new Object[]{this, count});
            return;
        }
        this.count = count;
    }

    /**
     * Returns the action field declared here, the nested object parsed from the action key, not
     * this object viewed as an Action.
     */
    public Action getAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58106")) {
            return (Action) ipChange.ipc$dispatch("58106", new Object[]{this});
        }
        return action;
    }

    public void setAction(Action action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58114")) {
            ipChange.ipc$dispatch("58114", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    public String getFollowCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58120")) {
            return (String) ipChange.ipc$dispatch("58120", new Object[]{this});
        }
        return followCount;
    }

    public void setFollowCount(String followCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58188")) {
            ipChange.ipc$dispatch("58188", new Object[]{this, followCount});
            return;
        }
        this.followCount = followCount;
    }

    public static FollowDTO formatFollowDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58244")) {
            return (FollowDTO) ipChange.ipc$dispatch("58244", new Object[]{object});
        }
        // Null input gives null. Each key is copied only when present, so absent ones leave null
        // strings, false flags and a count of 0. For example, {"isFollow":true,"count":12} gives
        // isFollow true and count 12, with isFollowed false and id null.
        FollowDTO result = null;
        if (object != null) {
            result = new FollowDTO();
            if (object.containsKey("id")) {
                result.id = JsonUtils.get(object, "id", "");
            }
            if (object.containsKey("type")) {
                result.type = JsonUtils.get(object, "type", "");
            }
            if (object.containsKey("isFollow")) {
                result.isFollow = JsonUtils.get(object, "isFollow", false);
            }
            if (object.containsKey("isFollowed")) {
                result.isFollowed = JsonUtils.get(object, "isFollowed", false);
            }
            if (object.containsKey("isShow")) {
                result.isShow = JsonUtils.get(object, "isShow", false);
            }
            if (object.containsKey("action")) {
                // The nested action is parsed by Action.formatAction and stored in this class's
                // own action field, separate from what it inherits.
                result.action = Action.formatAction(object.getJSONObject("action"));
            }
            if (object.containsKey("count")) {
                result.count = JsonUtils.get(object, "count", 0L);
            }
            if (object.containsKey("followCount")) {
                result.followCount = JsonUtils.get(object, "followCount", "");
            }
        }
        return result;
    }
}
