/*
 * Builds a TextItem from a fastjson JSONObject by copying each recognised key into the public
 * field of the same name. A field is only assigned when its key is present, so absent keys leave
 * the Java defaults (null, 0, false). The nested "action" object goes through Action.formatAction,
 * and "property" is bound to an AbstractPropertyDTO by fastjson.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.pom.item.property.AbstractPropertyDTO;
import com.youku.arch.util.JsonUtils;

public class TextItem implements ValueObject {
    /**
     * Static dispatch hook checked at the top of each method. When AndroidInstantRuntime.support
     * accepts it for the given id, ipc$dispatch handles the call and the method body is skipped.
     */
    private static transient IpChange $ipChange;
    public String defaultTitle;
    public Action action;
    public int changeNum;
    public int expandLine;
    public String img;
    public AbstractPropertyDTO property;
    public String scm;
    public String spm;
    public String text;
    public String textType;
    public String title;
    public String trackInfo;
    public String type;
    public boolean updateUnread;
    public int nowChangeNum = 0;

    public String key;

    /**
     * Returns null only for a null itemJson; any other input yields a new item. For example,
     * {"text":"hi"} gives text "hi", changeNum 0, nowChangeNum 0, and action, img and property
     * null.
     */
    public static TextItem formatTextItem(JSONObject itemJson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57536")) {
            return (TextItem) ipChange.ipc$dispatch("57536", new Object[]{itemJson});
        }
        TextItem textItem = null;
        if (itemJson != null) {
            textItem = new TextItem();
            if (itemJson.containsKey("text")) {
                // Because of the containsKey guard, the "" fallback can only apply when the key
                // exists; a missing key leaves the field null.
                textItem.text = JsonUtils.getString(itemJson, "text", "");
            }
            if (itemJson.containsKey("img")) {
                textItem.img = JsonUtils.getString(itemJson, "img", "");
            }
            if (itemJson.containsKey("textType")) {
                textItem.textType = JsonUtils.getString(itemJson, "textType", "");
            }
            if (itemJson.containsKey("changeNum")) {
                textItem.changeNum = JsonUtils.getInt(itemJson, "changeNum", 0);
            }

            if (itemJson.containsKey("nowChangeNum")) {
                // nowChangeNum is already 0 from its initializer, so a missing key and the
                // fallback give the same value.
                textItem.nowChangeNum = JsonUtils.getInt(itemJson, "nowChangeNum", 0);
            }

            if (itemJson.containsKey("trackInfo")) {
                textItem.trackInfo = JsonUtils.getString(itemJson, "trackInfo", "");
            }
            if (itemJson.containsKey("scm")) {
                textItem.scm = JsonUtils.getString(itemJson, "scm", "");
            }
            if (itemJson.containsKey("spm")) {
                textItem.spm = JsonUtils.getString(itemJson, "spm", "");
            }
            if (itemJson.containsKey("expandLine")) {
                textItem.expandLine = JsonUtils.getInt(itemJson, "expandLine", 0);
            }
            if (itemJson.containsKey("type")) {
                textItem.type = JsonUtils.getString(itemJson, "type", "");
            }
            if (itemJson.containsKey("title")) {
                textItem.title = JsonUtils.getString(itemJson, "title", "");
            }
            if (itemJson.containsKey("action")) {
                // Only the object under "action" is passed on; Action.formatAction decides how it
                // becomes an Action.
                textItem.action = Action.formatAction(itemJson.getJSONObject("action"));
            }
            if (itemJson.containsKey("property")) {
                // fastjson converts the "property" value into an AbstractPropertyDTO instance
                // instead of reading a single scalar.
                textItem.property = itemJson.getObject("property", AbstractPropertyDTO.class);
            }
            if (itemJson.containsKey("updateUnread")) {
                textItem.updateUnread = JsonUtils.getBoolean(itemJson, "updateUnread", false);
            }
            if (itemJson.containsKey("key")) {
                textItem.key = JsonUtils.getString(itemJson, "key", "");
            }
            if (itemJson.containsKey("defaultTitle")) {
                textItem.defaultTitle = JsonUtils.getString(itemJson, "defaultTitle", "");
            }
        }

        return textItem;
    }

}
