/*
 * Turns a Node into a module value in three steps: a subclass's parse builds the value, then
 * parseElement copies the node's structural fields onto it and runs the report-parameter step.
 * parseElement is final, so every subclass keeps this copy-after-parse order and supplies only
 * parse. Each method first checks the static $ipChange hook; when AndroidInstantRuntime.support
 * accepts the method's id, the call and its arguments go to ipc$dispatch and the method's own body
 * is skipped. cacheUtParam is a separate static helper that stores a string in a module value's
 * extend map.
 */
package com.youku.arch.v2.parser.module;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.pom.BasicModuleValue;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsModuleParser<ELEMENT extends BasicModuleValue> implements IParser<Node, ELEMENT> {
    private static transient IpChange $ipChange;

    /**
     * Subclasses build the value from the node; returning null makes parseElement return null
     * without copying anything or running the report step.
     */
    public abstract ELEMENT parse(Node node);

    @Override
    public final ELEMENT parseElement(Node node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57568")) {
            return (ELEMENT) ipChange.ipc$dispatch("57568", new Object[]{this, node});
        }
        // Copying runs after parse, so the node's id, parent, level, type, more flag, data,
        // render, style and children overwrite whatever parse put in those fields.
        ELEMENT element = parse(node);
        if (element != null) {
            readornNode(element, node);
            preloadUtParam(element);
        }
        return element;
    }

    private void readornNode(ELEMENT element, Node node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57588")) {
            ipChange.ipc$dispatch("57588", new Object[]{this, element, node});
        } else {
            element.setId(node.getId());
            element.setParent(node.getParent());
            element.setLevel(node.getLevel());
            element.setType(node.getType());
            element.setMore(node.isMore());
            element.setData(node.getData());
            element.setRender(node.getRender());
            element.setStyle(node.getStyle());
            element.setChildren(node.getChildren());
        }

    }

    private void preloadUtParam(BasicModuleValue element) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57598")) {
            ipChange.ipc$dispatch("57598", new Object[]{this, element});
        }
        else {
            ReportExtend reportExtend = getItemReportExtend(element);
            if (reportExtend != null) {
                Map<String, String> mapExtend = new HashMap<>();
                mapExtend.put("spmAB", reportExtend.spmAB);
                mapExtend.put("nobelKey1", reportExtend.arg1);
                if (!TextUtils.isEmpty(reportExtend.scmC)) {
                    mapExtend.put("nobelKey2", reportExtend.scmC);
                } else if (!TextUtils.isEmpty(reportExtend.scm)) {
                    mapExtend.put("nobelKey2", reportExtend.scm);
                }
            }
        }
    }

    /**
     * A null moduleValue is ignored, and an absent extend map is created first. A later call
     * replaces the earlier value under the same "CacheUtParams" key.
     */
    public static void cacheUtParam(BasicModuleValue moduleValue, String cacheUtParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57606")) {
            ipChange.ipc$dispatch("57606", new Object[]{moduleValue,cacheUtParam});
        }
        else {
            if (moduleValue != null) {
                if (moduleValue.extend == null) {
                    moduleValue.extend = new HashMap<>();
                }
                moduleValue.extend.put("CacheUtParams", cacheUtParam);
            }
        }
    }

    /**
     * Prefers the report extend of the value's own action. When that action or its report extend
     * is null, it falls back to the first keyword's action, whose report extend may itself be
     * null. Example: an action with no report extend and keywords [k0 with an action] gives k0's
     * report extend.
     */
    private ReportExtend getItemReportExtend(BasicModuleValue moduleValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57685")) {
            return(ReportExtend)ipChange.ipc$dispatch("57685", new Object[]{this, moduleValue});
        }
        if (moduleValue != null && moduleValue.action != null && moduleValue.action.getReportExtend() != null) {
            return moduleValue.action.getReportExtend();
        } else if  (moduleValue != null && moduleValue.keywords != null && moduleValue.keywords.size() > 0 && moduleValue.keywords.get(0) != null && moduleValue.keywords.get(0).action != null){
            return moduleValue.keywords.get(0).action.getReportExtend();
        } else {
            return null;
        }
    }

}
