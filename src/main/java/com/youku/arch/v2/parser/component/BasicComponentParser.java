package com.youku.arch.v2.parser.component;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicComponentValue;

/**
 * Reads a component's value from its node's data (as the module parser does), or from the node
 * alone when it has none.
 */
public class BasicComponentParser extends AbsComponentParser<BasicComponentValue> {

    @Override
    public BasicComponentValue parse(Node node) {
        BasicComponentValue componentValue = null;
        if (node != null && node.getData() != null) {
            try {
                componentValue = node.getData().toJavaObject(BasicComponentValue.class);
            } catch (Exception e) {
                try {
                    componentValue = JSONObject.parseObject(node.getData().toJSONString(), BasicComponentValue.class);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    componentValue = null;
                }
            }
        }
        if (componentValue == null) {
            componentValue = new BasicComponentValue(node);
        }
        return componentValue;
    }
}
