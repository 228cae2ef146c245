/*
 * Holds the settings of one view type as read from JSON: class names and layout names for the
 * presenter, model and view, each with an "Opt" alternative, plus style entries and extra values.
 * Layout names become resource ids only when asked, by looking them up among the layout resources
 * of the app's package. A resource id or holder class set in code takes precedence over the named
 * layout and the default holder. A static set of types is checked by isDataPreControlType.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;

import com.youku.arch.v2.view.DefaultViewHolder;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.laifeng.baselib.utils.AppContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * How one view type is shown: its presenter, model and view classes, its layout, its style entries
 * and extra values, and the holder class that wraps the view.
 */
public class ViewTypeConfig {

    /**
     * Private and static, so it is shared by all configs; within this class it is only queried.
     */
    private static final Set<Integer> sDataPreControlTypes = new HashSet<>();

    private int type;
    private String present;
    private String presentOpt;
    private String model;
    private String modelOpt;
    private String view;
    private String viewOpt;
    private String layout;
    private String layoutOpt;
    private List<ComponentConfigBean.StyleBean> style;
    private HashMap<String, Object> extra;
    /**
     * Zero means unset, in which case the layout name decides.
     */
    private int resId;
    /**
     * Holder class set in code; null falls back to DefaultViewHolder.
     */
    private Class clazz;
    private Class preRenderHolder;

    public static boolean isDataPreControlType(int type) {
        return sDataPreControlTypes.contains(type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getPresentOpt() {
        return presentOpt;
    }

    public void setPresentOpt(String presentOpt) {
        this.presentOpt = presentOpt;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModelOpt() {
        return modelOpt;
    }

    public void setModelOpt(String modelOpt) {
        this.modelOpt = modelOpt;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getViewOpt() {
        return viewOpt;
    }

    public void setViewOpt(String viewOpt) {
        this.viewOpt = viewOpt;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getLayoutOpt() {
        return layoutOpt;
    }

    public void setLayoutOpt(String layoutOpt) {
        this.layoutOpt = layoutOpt;
    }

    public List<ComponentConfigBean.StyleBean> getStyle() {
        return style;
    }

    public void setStyle(List<ComponentConfigBean.StyleBean> style) {
        this.style = style;
    }

    public HashMap<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }

    /**
     * The layout set in code, else the one the config names.
     */
    public int getLayoutResId() {
        // Example: with resId 0 and layout "item_card" that name is resolved; a nonzero resId is
        // returned without any lookup.
        return resId != 0 ? resId : layoutId(layout);
    }

    public int getLayoutResIdOpt() {
        // The resId set in code does not apply to the alternative layout.
        return layoutId(layoutOpt);
    }

    public String getLayoutStr() {
        return layout;
    }

    public String getLayoutStrOpt() {
        return layoutOpt;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public void setPreRenderHolder(Class preRenderHolder) {
        this.preRenderHolder = preRenderHolder;
    }

    public Class getHolderClass() {
        return clazz != null ? clazz : DefaultViewHolder.class;
    }

    /**
     * The config's extra values under those given (the given ones win).
     */
    public HashMap<String, Object> mergeExtra(HashMap<String, Object> other) {
        // A new map on each call, so callers can add to it without changing the config's own map.
        // Example: extra {a=1, b=2} merged with {b=3} gives {a=1, b=3}.
        HashMap<String, Object> merged = new HashMap<>();
        if (extra != null) {
            merged.putAll(extra);
        }
        if (other != null) {
            merged.putAll(other);
        }
        return merged;
    }

    private static int layoutId(String name) {
        Context context = AppContext.getContext();
        // Zero is returned for a missing name or context, and getIdentifier also returns zero for
        // a name with no such layout, so callers see one value for every failure.
        if (name == null || context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
