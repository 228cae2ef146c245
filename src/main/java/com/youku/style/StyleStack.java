package com.youku.style;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Style stack.
 */
public class StyleStack<STYLE extends Map> extends Stack<StyleValue<STYLE>>{
    private static transient IpChange $ipChange;

    @Override
    public StyleValue<STYLE> push(StyleValue<STYLE> item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55115")){
            return (StyleValue)ipChange.ipc$dispatch("55115",new Object[]{this,item});
        }
        // Every push goes through the priority rules, so the pushed value may end up below the
        // top. The returned value is the one left on top.
        return pushWithPriority(item);
    }

    /**
     * Replaces values of the same class, then keeps the value with the higher priority on top.
     * A value of lower priority than the top goes below it and the top is returned.
     */
    private StyleValue<STYLE> pushWithPriority(StyleValue<STYLE> newValue){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55117")){
            return (StyleValue)ipChange.ipc$dispatch("55117",new Object[]{this,newValue});
        }else{
            if (isEmpty()){
                return super.push(newValue);
            }else{
                // Only exact class matches are removed and subclasses stay, so the stack holds at
                // most one value per class.
                removeAll(newValue.getClass());
                if(isEmpty()){
                    return super.push(newValue);
                }
                StyleValue<STYLE> top = peek();
                if(newValue.priority > top.priority){
                    return super.push(newValue);
                }else if(newValue.priority == top.priority) {
                    // An equal priority replaces the top instead of stacking above it.
                    super.pop();
                    return super.push(newValue);
                }else{
                    // The top is lifted off and put back above the new value: [A(0), B(2)] pushed
                    // with C(1) becomes [A, C, B] and B is returned.
                    super.pop();
                    super.push(newValue);
                    super.push(top);
                    return top;
                }
            }
        }
    }

    public void removeAll(Class c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"55119")){
            ipChange.ipc$dispatch("55119",new Object[]{this,c});
        }else if(!isEmpty()){
            Iterator<StyleValue<STYLE>> it = iterator();
            while(it.hasNext()){
                StyleValue val = it.next();
                // Null entries are skipped and left in place.
                if(val != null && val.getClass() == c){
                    it.remove();
                }
            }
        }
    }
}
