/*
 * Holds a feedback entry's content, emoji, template type, reason, id, feedback id, title and app
 * id strings, a selected flag and the action inherited from MoreDTO. formatFeedBackDTO copies each
 * present key, then calls MoreDTO.formatMoreDTO on the same object, so the action is filled last.
 * formatFeedBackDTOs applies that to every element of a JSONArray in order. The private fields are
 * reached only through getters and setters, each of which first defers to the $ipChange hook when
 * AndroidInstantRuntime reports support for its key.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDTO extends MoreDTO {
    /**
     * Separate from MoreDTO's private hook, so this class's methods are dispatched independently
     * of the parent's.
     */
    private static transient IpChange $ipChange;
    private String cmsAppId;
    private String feedbackId;
    private String id;
    private boolean selected;
    private String title;
    public String content;
    public String emoji;
    public String templateType;
    public String reason;

    public String getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57874")) {
            return (String) ipChange.ipc$dispatch("57874", new Object[]{this});
        }
        return id;
    }

    public void setId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57916")) {
            ipChange.ipc$dispatch("57916", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57975")) {
            return (String) ipChange.ipc$dispatch("57975", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58008")) {
            ipChange.ipc$dispatch("58008", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    /**
     * Returns the selection state as parsed or later set through setSelected; formatFeedBackDTO
     * sets it only when the selected key exists and otherwise leaves it false.
     */
    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58092")) {
            return ((Boolean) ipChange.ipc$dispatch("58092", new Object[]{this})).booleanValue();
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58139")) {
            ipChange.ipc$dispatch("58139", new Object[]{this, Boolean.valueOf(selected)});
            return;
        }
        this.selected = selected;
    }

    public String getFeedbackId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58144")) {
            return (String) ipChange.ipc$dispatch("58144", new Object[]{this});
        }
        return feedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58304")) {
            ipChange.ipc$dispatch("58304", new Object[]{this, feedbackId});
            return;
        }
        this.feedbackId = feedbackId;
    }

    public String getCmsAppId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58317")) {
            return (String) ipChange.ipc$dispatch("58317", new Object[]{this});
        }
        return cmsAppId;
    }

    public void setCmsAppId(String cmsAppId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58344")) {
            ipChange.ipc$dispatch("58344", new Object[]{this, cmsAppId});
        } else {
            this.cmsAppId = cmsAppId;
        }
    }

    public static FeedBackDTO formatFeedBackDTO(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58346")) {
            return (FeedBackDTO) ipChange.ipc$dispatch("58346", new Object[]{object});
        }
        // Returns null for null input. Otherwise any field whose key is absent keeps its Java
        // default (null strings, selected false) instead of the fallback handed to JsonUtils.get.
        FeedBackDTO result = null;
        if (object != null) {
            result = new FeedBackDTO();
            if (object.containsKey("emoji")) {
                result.emoji = JsonUtils.get(object, "emoji", "");
            }
            if (object.containsKey("templateType")) {
                result.templateType = JsonUtils.get(object, "templateType", "");
            }
            if (object.containsKey("content")) {
                result.content = JsonUtils.get(object, "content", "");
            }
            if (object.containsKey("reason")) {
                result.reason = JsonUtils.get(object, "reason", "");
            }
            if (object.containsKey("id")) {
                result.id = JsonUtils.get(object, "id", "");
            }
            if (object.containsKey("feedbackId")) {
                result.feedbackId = JsonUtils.get(object, "feedbackId", "");
            }
            if (object.containsKey("title")) {
                result.title = JsonUtils.get(object, "title", "");
            }
            if (object.containsKey("selected")) {
                result.selected = JsonUtils.get(object, "selected", false);
            }
            if (object.containsKey("cmsAppId")) {
                result.cmsAppId = JsonUtils.get(object, "cmsAppId", "");
            }
            // Runs after the own fields so the inherited action is read from the same object; a
            // missing action key leaves action null.
            formatMoreDTO(object, result);
        }
        return result;
    }

    /**
     * Returns null, not an empty list, both when the array is null and when it has no elements.
     */
    public static List<FeedBackDTO> formatFeedBackDTOs(JSONArray object) {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange, "58353")) {
            return (List) ipChange.ipc$dispatch("58353", new Object[]{object});
        }
        List<FeedBackDTO> results = null;
        if (object != null && object.size() > 0) {
            int size = object.size();
            // Sized to the array so the list holds exactly one entry per element, in array order.
            // An element that yields no JSONObject becomes a null entry, because formatFeedBackDTO
            // returns null for null.
            results = new ArrayList<FeedBackDTO>(size);
            while (i < size) {
                results.add(formatFeedBackDTO(object.getJSONObject(i)));
                i++;
            }
        }
        return results;
    }
}
