/*
 * Holds one style map with a priority, built from a raw map passed through a StyleVisitor, and
 * compares values by their class and map contents. Each method first asks AndroidInstantRuntime
 * whether its id is supported and, if so, returns what $ipChange.ipc$dispatch gives for the same
 * arguments instead of running its own body.
 */
package com.youku.style;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

/**
 * Style value.
 */
public abstract class StyleValue<STYLE extends Map> implements Serializable{
    private static transient IpChange $ipChange;
    /**
    * the default priority of the style value.
    */
    public static final int DEFAULT_PRIORITY = 0;
    protected STYLE style;
    protected StyleVisitor<STYLE> visitor;
    /**
     * Taken from the map's "priority" entry in the constructor; equals ignores it.
     */
    protected int priority = DEFAULT_PRIORITY;

    public StyleValue(STYLE value) {
        this.visitor = new StyleVisitor<STYLE>(value);
        // compact is overridable and runs inside this constructor, so a subclass override executes
        // before that subclass's own field initializers.
        this.style = compact(this.visitor);
        if(StyleVisitor.hasValueOfType(value, "priority", Integer.class)){
            priority = StyleVisitor.getInt(value, "priority");
        }
    }

    protected STYLE compact(StyleVisitor<STYLE> visitor){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55133")){
            return (STYLE)ipChange.ipc$dispatch("55133",new Object[]{this,visitor});
        }
        return visitor.getStyle();
    }
    public STYLE getStyle(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55134")){
            return (STYLE)ipChange.ipc$dispatch("55134",new Object[]{this});
        }
        return style;
    }
    @Override
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55135")){
            return (boolean)ipChange.ipc$dispatch("55135",new Object[]{this,o});
        }
        // Values of different subclasses never match, even when their maps are identical.
        if(o == null || this.getClass() != o.getClass()){
            return false;
        }
        StyleValue<STYLE> other = (StyleValue<STYLE>)o;
        STYLE otherStyle = other.style;
        if(this.style == null && otherStyle == null){
            return true;
        }
        if(this.style == null || otherStyle == null ||
                otherStyle.size() != this.style.size()){
            return false;
        }
        for(Object key : otherStyle.keySet()){
            if(!this.style.containsKey(key)){
                return false;
            }
            Object otherValue = otherStyle.get(key);
            Object thisValue = this.style.get(key);
            // The same reference, including both null, passes. Otherwise a null on one side, a
            // class mismatch, or a differing String or Integer fails. Any other value type of
            // equal class is accepted without comparing contents, so two distinct lists under key
            // "k" count as equal.
            if(otherValue != thisValue){
                if(otherValue == null || thisValue == null){
                    return false;
                }else if(otherValue.getClass() != thisValue.getClass()){
                    return false;
                }else if(otherValue instanceof String && !TextUtils.equals((String)otherValue, (String) thisValue)){
                    return false;
                }else if(otherValue instanceof Integer && !otherValue.equals(thisValue)){
                    return false;
                }
            }
        }
        return true;
    }
}
