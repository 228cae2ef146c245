/*
 * Turns a Node into a component value in a fixed order: the subclass's parse builds the element,
 * then the Node's id, parent, level, type, more flag, data, render, style and children are copied
 * onto it, and then its report extend is read for tracking keys. parseElement is final, so
 * subclasses can change only the parse step. Each method first asks AndroidInstantRuntime whether
 * its id is supported and, if so, hands its arguments to ipChange.ipc$dispatch and skips its own
 * body. cacheUtParam is static and writes into the element's extend map.
 */
package com.youku.arch.v2.parser.component;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.ComponentParser;
import com.youku.arch.v2.pom.BasicComponentValue;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsComponentParser<ELEMENT extends BasicComponentValue> extends ComponentParser<Node, ELEMENT> {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Subclass hook that builds the element from the Node; returning null makes parseElement
     * return null without the copy or tracking steps.
     */
    public abstract ELEMENT parse(Node node);

    @Override
    public final ELEMENT parseElement(Node pojo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57564")) {
            return (ELEMENT) ipChange.ipc$dispatch("57564", new Object[]{this, pojo});
        }
        ELEMENT element = parse(pojo);
        if (element != null) {
            // Runs after parse, so these Node fields overwrite whatever parse set on them.
            readornNode(element, pojo);
            preloadUtParam(element);
        }
        return element;
    }

    private void readornNode(ELEMENT element, Node node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57651")) {
            ipChange.ipc$dispatch("57651", new Object[]{this, element, node});
            return;
        }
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

    private void preloadUtParam(BasicComponentValue basicElementValue) {
        ReportExtend reportExtend;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57658")) {
            ipChange.ipc$dispatch("57658", new Object[]{this, basicElementValue});
        } else {
            // Goes on only when action and its report extend are both non-null; otherwise it
            // returns at once.
            if (!(basicElementValue.action == null || basicElementValue.action.getReportExtend() == null || (reportExtend = basicElementValue.action.getReportExtend()) == null)) {
                Map<String, String> map = new HashMap<>();
                map.put("spmAB", reportExtend.spmAB);
                map.put("nobelKey1", reportExtend.arg1);
                // scmC takes precedence for nobelKey2; scm is used only when scmC is empty, and
                // neither is added when both are empty.
                if (!TextUtils.isEmpty(reportExtend.scmC)) {
                    map.put("nobelKey2", reportExtend.scmC);
                    return;
                } else if (!TextUtils.isEmpty(reportExtend.scm)) {
                    map.put("nobelKey2", reportExtend.scm);
                    return;
                } else {
                    return;
                }
            }
            return;
        }
    }

    /**
     * Stores utParam under "CacheUtParams" in extend, creating the map on first use. A null element is
     * ignored.
     */
    public static void cacheUtParam(BasicComponentValue basicElementValue, String utParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57712")) {
            ipChange.ipc$dispatch("57712", new Object[]{basicElementValue, utParam});
        } else if (basicElementValue != null) {
            if (basicElementValue.extend == null) {
                basicElementValue.extend = new HashMap();
            }
            basicElementValue.extend.put("CacheUtParams", utParam);
        }
    }
}
