/*
 * Turns a Node into an item value: parseElement calls the subclass's parse, copies the Node's
 * structural fields onto the result, then derives a tracking string from the item's report extend
 * and caches it in the item's extend map under CacheUtParams. The static helpers reach the report
 * extend from either an item value or an ItemValueHolder and return null at any missing link.
 * cacheUtParam is the shared writer used by the preload step. Each method first offers its
 * arguments to ipChange.ipc$dispatch when AndroidInstantRuntime supports its id.
 */
package com.youku.arch.v2.parser.item;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.util.UtParamUtil;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.v2.ItemValueHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.parser.IParser;
import com.youku.arch.v2.pom.BasicItemValue;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsItemParser<ELEMENT extends BasicItemValue> implements IParser<Node, ELEMENT> {
    /**
     * Key under which cacheUtParam stores the tracking string; the literal in cacheUtParam has the
     * same value.
     */
    public static final String CACHE_UTPARAMS = "CacheUtParams";
    private static transient /* synthetic */ IpChange $ipChange;

    public abstract ELEMENT parse(Node node);

    @Override
    public final ELEMENT parseElement(Node pojo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57558")) {
            return (ELEMENT) ipChange.ipc$dispatch("57558", new Object[]{this, pojo});
        }
        // A null result from parse skips the copy and tracking steps; the copy runs after parse,
        // so the Node's values overwrite any that parse set for those fields.
        ELEMENT element = parse(pojo);
        if (element != null) {
            readornNode(element, pojo);
            preloadUtParam(element);
        }
        return element;
    }

    private void readornNode(ELEMENT element, Node node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57591")) {
            ipChange.ipc$dispatch("57591", new Object[]{this, element, node});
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

    private void preloadUtParam(BasicItemValue basicItemValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57600")) {
            ipChange.ipc$dispatch("57600", new Object[]{this, basicItemValue});
            return;
        }
        // Null when the item has no action or the action has no report extend, in which case
        // nothing is cached.
        ReportExtend itemReportExtend = getItemReportExtend(basicItemValue);
        if (itemReportExtend != null) {
            HashMap params = new HashMap();
            params.put("spmAB", itemReportExtend.spmAB);
            // nobelKey1 is the item type, added only when positive; a zero or negative type leaves
            // the key out.
            if (basicItemValue.type > 0) {
                params.put("nobelKey1", String.valueOf(basicItemValue.type));
            }
            // scmC wins for nobelKey2; scm is a fallback only when UtParamUtil.split by "."
            // returns more than two pieces, so a shorter scm leaves nobelKey2 unset.
            if (!TextUtils.isEmpty(itemReportExtend.scmC)) {
                params.put("nobelKey2", itemReportExtend.scmC);
            } else if (!TextUtils.isEmpty(itemReportExtend.scm) && UtParamUtil.split(itemReportExtend.scm, ".").size() > 2) {
                params.put("nobelKey2", itemReportExtend.scm);
            }
            // Only the "utparam" entry of the result is cached; a null result caches nothing,
            // while a missing entry caches null.
            Map<String, String> utParams = UtParamUtil.addUtparam(params);
            if (utParams != null) {
                cacheUtParam(basicItemValue, utParams.get("utparam"));
            }
        }
    }

    public static ReportExtend getItemReportExtend(ItemValueHolder itemValueHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57650")) {
            return (ReportExtend) ipChange.ipc$dispatch("57650", new Object[]{itemValueHolder});
        }
        // Unwraps the holder first, so a null holder or an item value that is not a BasicItemValue
        // both yield null.
        return getItemReportExtend(getBasicItemValue(itemValueHolder));
    }

    public static ReportExtend getItemReportExtend(BasicItemValue basicItemValue) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57656") ? (ReportExtend) ipChange.ipc$dispatch("57656", new Object[]{basicItemValue}) : (basicItemValue == null || basicItemValue.action == null || basicItemValue.action.getReportExtend() == null) ? null : basicItemValue.action.getReportExtend();
    }

    public static BasicItemValue getBasicItemValue(ItemValueHolder itemValueHolder) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "57684") ? (BasicItemValue) ipChange.ipc$dispatch("57684", new Object[]{itemValueHolder}) : (itemValueHolder == null || !(itemValueHolder.getItemValue() instanceof BasicItemValue)) ? null : (BasicItemValue) itemValueHolder.getItemValue();
    }

    public static void cacheUtParam(BasicItemValue basicItemValue, String utParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57688")) {
            ipChange.ipc$dispatch("57688", new Object[]{basicItemValue, utParam});
        } else if (basicItemValue != null) {
            // Null items are ignored; extend is created on first use and an earlier value cached
            // under the same key is replaced.
            if (basicItemValue.extend == null) {
                basicItemValue.extend = new HashMap();
            }
            basicItemValue.extend.put("CacheUtParams", utParam);
        }
    }
}
