/*
 * A LinearLayout that inflates its toolbar layout into itself and keeps references to four
 * children: the comment layout, the comment button, the love button and the more button. All three
 * constructors call initView after the super constructor, so the child references are set as soon
 * as construction returns.
 */
package com.youku.laifeng.ugcbase.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.ugc.R;
import com.youku.laifeng.ugc.widget.CustomDynamicAttentionCommentLayout;
import com.youku.laifeng.ugc.widget.CustomFanWallBtn;

public class DynamicToolBar extends LinearLayout {
    /**
     * When AndroidInstantRuntime reports support for a method's key, $ipChange receives the call
     * and the rest of the method body is skipped. initView checks this first.
     */
    private transient static IpChange $ipChange;
    private ImageView moreButton;
    private CustomDynamicAttentionCommentLayout commentLayout;
    private TextView commentButton;
    private CustomFanWallBtn loveButton;
    private Context mContext;

    public DynamicToolBar(Context context) {
        super(context);
        initView();
    }

    public DynamicToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DynamicToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (AndroidInstantRuntime.support($ipChange, "29203")) {
            $ipChange.ipc$dispatch("29203", new Object[]{this});
            return;
        }
        mContext = getContext();
        // Inflating with this as the root attaches the layout's children directly to the bar. That
        // is why the findViewById lookups below work, and why they must follow the inflate call.
        View.inflate(getContext(), R.layout.lf_view_dynamic_toolbar, this);
        commentLayout = (CustomDynamicAttentionCommentLayout) findViewById(R.id.dynamic_comment_layout);
        commentButton = (TextView) findViewById(R.id.dynamic_comment_btn);
        loveButton = (CustomFanWallBtn) findViewById(R.id.dynamic_love_btn);
        moreButton = (ImageView) findViewById(R.id.option_more_iv);
    }
}
