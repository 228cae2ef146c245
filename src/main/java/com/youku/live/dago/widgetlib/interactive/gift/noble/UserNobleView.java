/*
 * A frame layout that inflates a fixed layout and exposes setters for its description text, the
 * image of its action button and that button's click listener. Every constructor calls initView,
 * so both child views are bound before any setter can run. The text and image setters ignore null
 * or empty strings, leaving whatever the view already shows in place.
 */
package com.youku.live.dago.widgetlib.interactive.gift.noble;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taobao.phenix.intf.Phenix;
import com.youku.live.dago.widgetlib.R;

public class UserNobleView extends FrameLayout {

    private TextView mNobleDesc;

    private ImageButton mNobleAction;

    public UserNobleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public UserNobleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserNobleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this view with attachToRoot true adds the inflated children to this FrameLayout
        // and returns this view, so the lookups below search its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.dago_pgc_user_noble_layout, this, true);

        mNobleDesc = (TextView) view.findViewById(R.id.tv_noble_desc);
        mNobleAction = (ImageButton) view.findViewById(R.id.ib_noble_action);
    }

    public void setNobleDesc(String desc) {
        // A null or empty description is skipped rather than clearing the text, so the earlier
        // text stays visible.
        if (!TextUtils.isEmpty(desc)) {
            mNobleDesc.setText(desc);
        }
    }

    public void setNobleBtnImg(String btnImg) {
        // The button image is loaded through Phenix only when a URL is given; otherwise the
        // current image is kept.
        if (!TextUtils.isEmpty(btnImg)) {
            Phenix.instance().load(btnImg).into(mNobleAction);
        }
    }

    /**
     * Passing null removes the button's listener.
     */
    public void setNobleActionListener(OnClickListener listener) {
        mNobleAction.setOnClickListener(listener);
    }

}
