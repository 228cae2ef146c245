/*
 * Holds the home top tab bar's colours and icons as raw strings and turns them into values the
 * views can use. Each colour getter passes its field and a fallback constant to getColor. getColor
 * screens the string with isValid, then parses it with Color.parseColor. It uses the fallback when
 * the string is missing, lacks a leading '#', or fails to parse. The icon getters fall back to
 * bundled drawables, and the arrow colour builds on the select colour.
 */
package com.youku.crazytogether.lobby.components.home.main.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.request.SchemeInfo;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;

import java.io.Serializable;
import java.util.Locale;

/**
 * 顶部tab的配置，如果没有获取到配置，使用默认配置
 */
public class HomeTabConfig implements Serializable {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * arguments to $ipChange and returns its result, skipping the body. Every method here except
     * the constructor starts with this guard.
     */
    private transient static IpChange $ipChange;

    private final static String DEFAULT_NAV_BG_COLOR = "#FFFFFF";

    /**
     * 默认选中
     */
    private final static String DEFAULT_SELECT_COLOR = "#333333";
    /**
     * 默认未选中
     */
    private final static String DEFAULT_UN_SELECT_COLOR = "#666666";
    private final static String DEFAULT_TAB_INDICATOR_START_COLOR = "#333333";
    private final static String DEFAULT_TAB_INDICATOR_END_COLOR = "#333333";
    /**
     * 是否是黑暗模式
     */
    public boolean isDarkMode = true;

    /**
     * Raw strings in '#RRGGBB' or '#AARRGGBB' form. They may stay null, because every colour
     * getter falls back to a constant.
     */
    public String navBgColor;
    public String selectColor;
    public String unSelectColor;
    public String tabIndiStartColor;
    public String tabIndiEndColor;
    public String addIcon;
    public String searchIcon;
    public String arrowColor;


    public boolean isDefaultConfig = true;

    public HomeTabConfig() {

    }


    public int getNavBgColor() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28867")) {
            return ((Integer) this.$ipChange.ipc$dispatch("28867", new Object[]{this})).intValue();
        }
        return getColor(this.navBgColor, DEFAULT_NAV_BG_COLOR);
    }

    public String getStatusBarColor() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28873")) {
            return (String) this.$ipChange.ipc$dispatch("28873", new Object[]{this});
        }
        // Returns the raw string rather than a parsed int and only checks the '#' prefix. So a
        // value such as '#12' is passed on unchanged, where getNavBgColor would fall back to
        // white.
        return isValid(this.navBgColor) ? this.navBgColor : DEFAULT_NAV_BG_COLOR;

    }


    public int getSelectColor() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28878")) {
            return ((Integer) this.$ipChange.ipc$dispatch("28878", new Object[]{this})).intValue();
        }
        return getColor(this.selectColor, DEFAULT_SELECT_COLOR);
    }

    public int getUnSelectColor() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28890")) {
            return ((Integer) this.$ipChange.ipc$dispatch("28890", new Object[]{this})).intValue();
        }
        // The literal equals DEFAULT_UN_SELECT_COLOR.
        return getColor(this.unSelectColor, "#666666");
    }

    public int getTabIndiStartColor() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28899")) {
            return ((Integer) this.$ipChange.ipc$dispatch("28899", new Object[]{this})).intValue();
        }
        return getColor(this.tabIndiStartColor, DEFAULT_TAB_INDICATOR_START_COLOR);
    }

    public int getTabIndiEndColor() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28902")) {
            return ((Integer) this.$ipChange.ipc$dispatch("28902", new Object[]{this})).intValue();
        }
        return getColor(this.tabIndiEndColor, DEFAULT_TAB_INDICATOR_END_COLOR);
    }

    public String getSearchIcon() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28915")) {
            return (String) this.$ipChange.ipc$dispatch("28915", new Object[]{this});
        } else if (TextUtils.isEmpty(this.searchIcon)) {
            // A null or empty field yields the bundled search drawable wrapped by
            // SchemeInfo.wrapRes, so callers get a string in both cases.
            return SchemeInfo.wrapRes(R.drawable.lf_icon_titlebar_search);
        } else {
            return this.searchIcon;
        }
    }

    public String getAddIcon() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28920")) {
            return (String) this.$ipChange.ipc$dispatch("28920", new Object[]{this});
        } else if (TextUtils.isEmpty(this.addIcon)) {
            // Same fallback as getSearchIcon, using the bundled add drawable.
            return SchemeInfo.wrapRes(R.drawable.lf_home_add);
        } else {
            return this.addIcon;
        }
    }

    public int getArrowColor() {
        if (AndroidInstantRuntime.support(this.$ipChange, "28924")) {
            return ((Integer) this.$ipChange.ipc$dispatch("28924", new Object[]{this})).intValue();
        }
        // The arrow colour falls back to the configured select colour, then to
        // DEFAULT_SELECT_COLOR when that is empty or unusable. With all three unset, the result is 0xFF333333.
        String def = String.format(Locale.US, "#%08X", getSelectColor());
        if (TextUtils.isEmpty(def)) {
            def = DEFAULT_SELECT_COLOR;
        }
        // getSelectColor returns ARGB, so '%08X' keeps the alpha: 0xFF333333 becomes '#FF333333',
        // which Color.parseColor accepts as an eight-digit colour. A configured arrowColor such as
        // '#FF0000' takes precedence over it.
        return getColor(this.arrowColor, def);
    }


    private boolean isValid(String color) {
        if (AndroidInstantRuntime.support(this.$ipChange, "28934")) {
            return ((Boolean) this.$ipChange.ipc$dispatch("28934", new Object[]{this, color})).booleanValue();
        }
        // Only the '#' prefix is checked here. Named colours like 'red', which Color.parseColor
        // would accept, are rejected, and wrong lengths are left to getColor's catch.
        return !TextUtils.isEmpty(color) && color.startsWith("#");
    }

    private int getColor(String color, String defaultColor) {
        if (AndroidInstantRuntime.support(this.$ipChange, "28941")) {
            return ((Integer) this.$ipChange.ipc$dispatch("28941", new Object[]{this, color, defaultColor})).intValue();
        }
        // Every caller passes a constant or a string formatted from a parsed int as defaultColor.
        // Example: '#12345' passes isValid, throws in parseColor, is logged under tag
        // HomeTabConfig and replaced by the default.
        if (!isValid(color)) {
            return Color.parseColor(defaultColor);
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            GarbetoInvoker.logger().logw("HomeTabConfig", "color：" + color, e);
            return Color.parseColor(defaultColor);
        }
    }
}
