/*
 * An empty-state view inflates its no-result layout into itself at construction and keeps the text
 * view found there. Callers can then change the message by string or by string resource. Both
 * constructors run init, and both setters do nothing when that text view is null.
 */
package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;

public class NoResultEmptyView extends LinearLayout {
    private static transient IpChange $ipChange;
    private TextView textView = null;

    public NoResultEmptyView(Context context) {
        super(context);
        init(context);
    }

    public NoResultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55295")) {
            ipChange.ipc$dispatch("55295", new Object[]{this, context});
            return;
        }
        // With attachToRoot true, this LinearLayout becomes the parent and the returned view is
        // this one, so findViewById searches the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_result_noresult_emptyview, this, true);
        this.textView = (TextView) view.findViewById(R.id.txt_noresult_emptyview);
    }

    public void setEmptyViewText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55308")) {
            ipChange.ipc$dispatch("55308", new Object[]{this, text});
            return;
        }
        // If no view with that id was found, textView is null and the call is a no-op.
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setEmptyViewText(int textResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55309")) {
            ipChange.ipc$dispatch("55309", new Object[]{this, Integer.valueOf(textResId)});
            return;
        }
        TextView textView = this.textView;
        if (textView != null) {
            // The id is resolved to a string first, so an unknown id throws
            // Resources.NotFoundException before any text changes.
            textView.setText(getResources().getString(textResId));
        }
    }
}
