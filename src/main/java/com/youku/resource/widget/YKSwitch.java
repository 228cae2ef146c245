/*
 * A checkbox restyled as a switch. When XML attributes are present, the switch_style attribute
 * picks a big or small background drawable, and the checkbox mark is replaced with a transparent
 * drawable so it is not visible.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.resource.R;

public class YKSwitch extends AppCompatCheckBox {

    public YKSwitch(Context context) {
        super(context);
        // With null attributes, init changes nothing, so an instance created in code keeps the
        // default checkbox look.
        init(context, null);
    }

    public YKSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        IpChange change = $ipChange;
        // If the runtime reports support for this key, the call is forwarded and the styling below
        // is skipped.
        if (AndroidInstantRuntime.support(change, "62039")) {
            change.ipc$dispatch("62039", new Object[]{this, context, attrs});
            return;
        }
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.YKSwitch, 0, 0);
            // Style 0, which is also the default when the attribute is missing, means big; any
            // other value means small. Example: switch_style 1 selects the small background.
            int switch_style = attributes.getInt(R.styleable.YKSwitch_switch_style, 0);
            if (switch_style == 0) {
                setBackgroundResource(R.drawable.swtich_style_big);
                setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            } else {
                setBackgroundResource(R.drawable.swtich_style_small);
                setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
            }
            // Recycled only after the style value is read; the array must not be used after this
            // point.
            attributes.recycle();
        }
    }

    private static transient IpChange $ipChange;
}
