/*
 * Topic label showing a topic name prefixed with "#" and an optional close icon, inflated from
 * lf_topic_label into this FrameLayout. initView runs from every constructor and looks up the name
 * and close views. applyStyle picks the border drawable, text color and close icon from a
 * TopicLabelStyle. It then sets the name's right margin depending on whether the close icon is
 * shown. setTopicName and setOnTopicCloseClickListener only touch the views found in initView.
 */
package com.youku.laifeng.dynamicitem.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.dynamicitem.R;
import com.youku.laifeng.util.DensityUtil2;

public class TopicViewLabel extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Inflating with this as parent returns this label, so the border background is set on the
     * whole label.
     */
    private View rootView;

    private TextView nameView;

    private ImageView closeView;

    public TopicViewLabel(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TopicViewLabel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicViewLabel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9722")) {
            change.ipc$dispatch("9722", new Object[]{this, context});
            return;
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.lf_topic_label, this);
        nameView = (TextView) findViewById(R.id.lf_topic_label_name);
        closeView = (ImageView) findViewById(R.id.lf_topic_label_close);
    }

    public void applyStyle(TopicLabelStyle topicLabelStyle, boolean showClose) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9724")) {
            change.ipc$dispatch("9724", new Object[]{this, topicLabelStyle, showClose});
            return;
        }

        String nameColor = "";
        int border = -1;
        int closeRes = -1;

        // Any value other than WHITE or RED, including null, takes the grey branch, which sets no
        // close icon.
        if (topicLabelStyle == TopicLabelStyle.STYLE_WHITE) {
            border = R.drawable.lf_topic_label_border_ffffff;
            closeRes = R.drawable.lf_topic_label_close_white;
            nameColor = "#FFFFFF";
        } else if (topicLabelStyle == TopicLabelStyle.STYLE_RED) {
            border = R.drawable.lf_topic_label_border_ff3d9f;
            closeRes = R.drawable.lf_topic_label_close_red;
            nameColor = "#ff3d9f";
        } else {
            border = R.drawable.lf_topic_label_border_c6c6c6;
            nameColor = "#333333";
        }

        rootView.setBackgroundResource(border);
        nameView.setTextColor(Color.parseColor(nameColor));

        // The cast requires the name view to sit directly in a FrameLayout; the params are edited
        // and then re-applied below.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nameView.getLayoutParams();
        if (showClose) {
            closeView.setImageResource(closeRes);
            closeView.setVisibility(VISIBLE);
            // The 30 dp margin keeps the name clear of the close icon; without the icon, 15 dp is
            // used.
            params.rightMargin = DensityUtil2.dip2px(getContext(), 30);
        } else {
            closeView.setVisibility(GONE);
            params.rightMargin = DensityUtil2.dip2px(getContext(), 15);
        }

        nameView.setLayoutParams(params);
    }

    public void setTopicName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9726")) {
            change.ipc$dispatch("9726", new Object[]{this, name});
            return;
        }

        // The name view is only null if initView did not run its body; in that case the call does
        // nothing.
        if (nameView == null) {
            return;
        }

        // name must be non-null; example: "music" is shown as "#music", while "#music" is kept as
        // is, so the prefix is never doubled.
        if (name.startsWith("#")) {
            nameView.setText(name);
        } else {
            nameView.setText(String.format("#%s", name));
        }
    }

    public void setOnTopicCloseClickListener(OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9728")) {
            change.ipc$dispatch("9728", new Object[]{this, listener});
            return;
        }

        // Without a close view, the listener is dropped silently.
        if (closeView == null) {
            return;
        }
        closeView.setOnClickListener(listener);
    }

    public enum TopicLabelStyle {
        STYLE_GREY(2, "边框：#C6C6C6，文本：#333333，关闭：无"),
        STYLE_WHITE(0, "边框：#FFFFFF，文本：#FFFFFF，关闭：#FFFFFF"),
        STYLE_RED(1, "边框：#FF3D9F，文本：#FF3D9F，关闭：#FF3D9F");

        /**
         * Not the same as ordinal(): GREY is declared first but has type 2, WHITE has 0 and RED
         * has 1.
         */
        int styleType;

        /**
         * Describes the border, text and close colors each style uses.
         */
        String styleDesc;

        TopicLabelStyle(int styleType, String styleDesc) {
            this.styleType = styleType;
            this.styleDesc = styleDesc;
        }
    }
}
