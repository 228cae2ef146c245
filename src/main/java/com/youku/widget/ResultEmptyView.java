/*
 * An empty-state view that inflates the same no-result layout as NoResultEmptyView and keeps both
 * its text view and its image view. Callers set the message by string or string resource, and swap
 * the picture with a drawable resource. Both constructors run init. Each setter does nothing when
 * its view is null.
 */
package com.youku.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.ui.R;

public class ResultEmptyView extends LinearLayout {
    private static transient IpChange $ipChange;
    private ImageView imageView = null;
    private TextView textView = null;

    public ResultEmptyView(Context context) {
        super(context);
        init(context);
    }

    public ResultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55658")) {
            ipChange.ipc$dispatch("55658", new Object[]{this, context});
            return;
        }
        // This uses the passed context rather than getContext(). The layout is attached to this
        // view, so both lookups below search its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_noresult_emptyview, this, true);
        this.textView = (TextView) view.findViewById(R.id.txt_noresult_emptyview);
        // If the layout has no view with this id, imageView stays null and setImageNoData does
        // nothing.
        this.imageView = (ImageView) view.findViewById(R.id.img_noresult_emptyview);
    }

    public void setEmptyViewText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55663")) {
            ipChange.ipc$dispatch("55663", new Object[]{this, text});
            return;
        }
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setEmptyViewText(@StringRes int textResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55665")) {
            ipChange.ipc$dispatch("55665", new Object[]{this, Integer.valueOf(textResId)});
            return;
        }
        TextView textView = this.textView;
        if (textView != null) {
            // The id is looked up through getResources(), so an id that does not exist throws
            // before the text changes.
            textView.setText(getResources().getString(textResId));
        }
    }

    public void setImageNoData(int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55668")) {
            ipChange.ipc$dispatch("55668", new Object[]{this, Integer.valueOf(resId)});
            return;
        }
        ImageView imageView = this.imageView;
        if (imageView != null) {
            // resId names a drawable resource, and it replaces whatever image the layout set.
            imageView.setImageResource(resId);
        }
    }
}
