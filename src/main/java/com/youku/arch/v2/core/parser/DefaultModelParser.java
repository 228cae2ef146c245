/*
 * Parses nodes into ModelValue objects, and parseElement wraps the node whatever its type. Private
 * helpers walk fastjson arrays of channel and component objects. Each non-null entry is
 * deserialized with JSON.parseObject into a Channel or ComponentValue and appended to a list
 * created inside the helper.
 */
package com.youku.arch.v2.core.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.base.Channel;
import com.youku.arch.util.Logger2;
import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;

import java.util.ArrayList;

public class DefaultModelParser implements IParser<Node, ModelValue> {
    private static final String TAG = "OneArch.DefaultModelParser";

    /**
     * A null or empty array leaves the list empty, and null elements inside the array are skipped.
     */
    private void parseChannelListDTO(JSONArray jsonArray, ModelValue modelValue) throws JSONException {
        ArrayList<Channel> subChannelList = new ArrayList<Channel>();

        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    parseSubChannelDTO(jsonObject, subChannelList);
                }
            }
        }
    }

    private void parseComponentsList(JSONArray jsonArray, ModuleValue moduleValue) {
        ArrayList<ComponentValue> components = new ArrayList<ComponentValue>();

        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    paresComponentDTO(jsonObject, components);
                }
            }
        }
    }

    /**
     * Starts from a default ComponentValue so that a failed deserialization still adds one entry.
     */
    private void paresComponentDTO(JSONObject jsonObject, ArrayList<ComponentValue> components) {
        if (jsonObject == null) {
            return;
        }
        ComponentValue componentDTO = new ComponentValue();

        try {
            componentDTO = JSON.parseObject(jsonObject.toString(), ComponentValue.class);
        } catch (Exception e) {
            // Parse errors are logged, not rethrown, so one bad entry does not stop the loop in
            // parseComponentsList.
            Logger2.error(TAG, new Object[]{e.getLocalizedMessage()});
        }

        components.add(componentDTO);
    }

    private void parseSubChannelDTO(JSONObject jsonObject, ArrayList<Channel> subChannelList) {
        // Adds whatever parseChannelDTO returns, including null for a null object.
        subChannelList.add(parseChannelDTO(jsonObject));
    }

    private Channel parseChannelDTO(JSONObject jsonObject) {
        Channel channelDTO = null;
        if (jsonObject != null) {
            // Deserializes through the object's string form; unlike the component path, a failure
            // here is not caught.
            channelDTO = JSON.parseObject(jsonObject.toString(), Channel.class);
        } else {
            return channelDTO;
        }
        return channelDTO;
    }

    @Override
    public ModelValue parseElement(Node data) throws JSONException {
        // Every node type takes the default branch.
        switch (data.getType()) {
            default:
                return new ModelValue(data);
        }
    }
}
