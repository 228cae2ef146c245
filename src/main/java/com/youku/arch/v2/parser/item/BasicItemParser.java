/*
 * Parses a Node's JSON data with fastjson into a concrete item value, choosing FeedItemValue for
 * feed types and BasicItemValue otherwise, and falling back to an empty instance when conversion
 * fails. For non-feed items it then fills in child items recursively through parseElement, the raw
 * action extra JSON, the change and enter texts and displayNum; feed items skip these. Both paths
 * end by appending video URL parameters to the action value when extraExtend carries them.
 * parseByFastJson does the JSON conversion and stamps the Node's type onto the result.
 */
package com.youku.arch.v2.parser.item;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.adapter.FeedTypeUtil;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.arch.v2.pom.feed.FeedItemValue;
import com.youku.arch.v2.pom.property.TextItem;

import java.util.HashMap;
import java.util.List;

public final class BasicItemParser extends AbsItemParser<BasicItemValue> {
    private static final String TAG = "BasicItemParser";
    private static transient /* synthetic */ IpChange $ipChange;
    public static long nanoUse = 0;

    public BasicItemParser() {
    }

    @Override
    public BasicItemValue parse(Node pojo) {
        BasicItemValue basicItemValue;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57556")) {
            return (BasicItemValue) ipChange.ipc$dispatch("57556", new Object[]{this, pojo});
        } else if (FeedTypeUtil.isFeedType(pojo.type)) {
            // A failed or empty conversion still yields an empty FeedItemValue.
            BasicItemValue feedItemValue = (FeedItemValue) parseByFastJson(pojo, FeedItemValue.class);
            basicItemValue = feedItemValue == null ? new FeedItemValue() : feedItemValue;
        } else {
            BasicItemValue parsedValue = parseByFastJson(pojo, BasicItemValue.class);
            // When conversion fails, the empty BasicItemValue gets no itemData, even if the Node
            // has children.
            if (parsedValue == null) {
                basicItemValue = new BasicItemValue();
            } else {
                List<Node> children = pojo.getChildren();
                if (children != null) {
                    HashMap hashMap = new HashMap();
                    parsedValue.itemData = hashMap;
                    // Each child goes through parseElement, so it gets Node field copying and
                    // tracking caching too, and is stored under its index 0 to n-1.
                    for (int i = 0; i < children.size(); i++) {
                        Node node = children.get(i);
                        hashMap.put(Integer.valueOf(i), parseElement(node));
                    }
                }
                basicItemValue = parsedValue;
            }
            if (!(basicItemValue == null || basicItemValue.action == null || basicItemValue.action.extra == null)) {
                try {
                    // The chained lookups throw when data lacks action or extra; the throwable is
                    // printed and rawJson is left unset.
                    basicItemValue.action.extra.rawJson = pojo.getData().getJSONObject("action").getJSONObject("extra");
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            if (pojo.data != null) {
                JSONObject changeJson = pojo.data.getJSONObject("change");
                if (!(changeJson == null || basicItemValue == null)) {
                    try {
                        // The JSON object is serialized and re-parsed into a TextItem; a parse
                        // failure is printed and leaves mChangeText unset.
                        basicItemValue.mChangeText = JSONObject.parseObject(changeJson.toJSONString(), TextItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                JSONObject enterJson = pojo.data.getJSONObject("enter");
                if (!(enterJson == null || basicItemValue == null)) {
                    try {
                        basicItemValue.mEnterText = JSONObject.parseObject(enterJson.toJSONString(), TextItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (basicItemValue != null) {
                    // fastjson's getIntValue gives 0 when displayNum is absent.
                    basicItemValue.displayNum = pojo.data.getIntValue("displayNum");
                }
            }
        }
        try {
            // Runs for feed and non-feed values alike and needs extraExtend to hold both urlList
            // and definition, plus a non-null action.
            if (!(basicItemValue == null || basicItemValue.extraExtend == null || basicItemValue.action == null || !basicItemValue.extraExtend.containsKey("urlList") || !basicItemValue.extraExtend.containsKey("definition"))) {
                Object urlListObj = basicItemValue.extraExtend.get("urlList");
                if (urlListObj != null) {
                    String urlList = urlListObj.toString();
                    // A definition that is null or not an Integer throws here, and the catch below
                    // leaves the value unchanged.
                    Integer definition = (Integer) basicItemValue.extraExtend.get("definition");
                    // An empty list, the text "[]" or a definition of 0 returns the value without
                    // appending.
                    if (TextUtils.isEmpty(urlList) || urlList.equals("[]") || definition.intValue() == 0) {
                        return basicItemValue;
                    }
                    // Each '&' in the list becomes '$' (the \\$ escape makes replaceAll insert a
                    // literal dollar); e.g. urlList "[a&b]" with definition 2 appends
                    // "&vl=[a$b]&definition=2".
                    String str = "&vl=" + urlList.replaceAll("&", "\\$") + "&definition=" + definition;
                    basicItemValue.action.value += str;
                }
            }
        } catch (Exception ignored) {
        }
        return basicItemValue;
    }

    private <T extends BasicItemValue> T parseByFastJson(Node node, Class<T> cls) {
        BasicItemValue basicItemValue;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57653")) {
            return (T) ((BasicItemValue) ipChange.ipc$dispatch("57653", new Object[]{this, node, cls}));
        }
        // A missing Node or data yields null, which parse turns into an empty instance.
        if (node == null || node.getData() == null) {
            basicItemValue = null;
        } else {
            try {
                // Data is serialized to a string and parsed into cls; any parse exception is
                // printed and yields null.
                basicItemValue = (T) ((BasicItemValue) JSONObject.parseObject(node.getData().toJSONString(), cls));
                if (basicItemValue != null) {
                    basicItemValue.type = node.type;
                }
            } catch (Exception e) {
                e.printStackTrace();
                basicItemValue = null;
            }
        }
        return (T) basicItemValue;
    }
}
