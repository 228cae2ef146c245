/*
 * Maps a node's JSON data onto a BasicModuleValue and never returns null, falling back to a value
 * built straight from the node.
 */
package com.youku.arch.v2.parser.module;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicModuleValue;

public class BasicModuleParser extends AbsModuleParser<BasicModuleValue> {
    private static transient IpChange $ipChange;

    @Override
    public BasicModuleValue parse(Node node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57584")) {
            return (BasicModuleValue)ipChange.ipc$dispatch("57584", new Object[]{this, node});
        }
        BasicModuleValue moduleValue = null;
        if (node != null && node.getData() != null) {
            try {
                // If the direct conversion throws, the data is re-serialized to a string and
                // parsed again. If that also throws, the stack trace is printed and the fallback
                // below applies.
                moduleValue = node.getData().toJavaObject(BasicModuleValue.class);
            } catch (Exception e) {
                try {
                    moduleValue = JSONObject.parseObject(node.getData().toJSONString(), BasicModuleValue.class);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    moduleValue = null;
                }
            }

        }
        // 特殊模块无值，则自动生成一个默认module
        if (moduleValue == null) {
            // Also reached for a null node, null data, or two failed parses.
            moduleValue = new BasicModuleValue(node);
        }
        return moduleValue;
    }
}
