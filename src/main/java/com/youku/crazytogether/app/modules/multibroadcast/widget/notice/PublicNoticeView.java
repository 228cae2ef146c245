/*
 * Shows a notice strip that starts hidden and appears only when it has text, has not been
 * dismissed, and a top-bar event reports the bar hidden. Text arrives through setContent, and show
 * or hide requests arrive as EventBus events while the view is attached. A dismissed flag, set by
 * the delete icon or by empty content, then keeps the strip hidden.
 */
package com.youku.crazytogether.app.modules.multibroadcast.widget.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.multibroadcast.widget.MultiBroadcastTopBar;

import de.greenrobot.event.EventBus;

public class PublicNoticeView extends LinearLayout {

    @Bind(R.id.textViewContent) TextView mTextViewContent;
    @Bind(R.id.viewDelete) ImageView mViewDelete;

    /**
     * This flag is only ever set to true here, so once set, every later event hides the view.
     */
    private boolean dismissed = false;

    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // A new LinearLayout is VISIBLE, so this call sets it GONE until an event shows it.
        hide();
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lf_view_public_notice, this, true);
        ButterKnife.bind(this, rootView);
    }

    public void show() {
        if(!isNoticeShown()) {
            // Empty text keeps the view GONE even when an event asks for it to be shown.
            if (!TextUtils.isEmpty(mTextViewContent.getText().toString())) {
                this.setVisibility(VISIBLE);
            }
        }
    }

    public void hide() {
        if (isNoticeShown())
            setVisibility(GONE);
    }

    public boolean isNoticeShown() {
        return getVisibility() == VISIBLE;
    }

    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            // Empty content counts as a dismissal, while non-empty content only updates the text
            // and never shows the view by itself.
            dismissed = true;
            hide();
        } else if (mTextViewContent != null) {
            mTextViewContent.setText(content);
        }
    }

    @OnClick(R.id.viewDelete)
    public void onClick() {
        dismissed = true;
        hide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        {
            // The guard keeps a repeated attach from registering this view twice.
            if(!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        {
            if(EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }
    }

    // The notice is shown only while the top bar is hidden and the user has not dismissed it.
    public void onEventMainThread(MultiBroadcastTopBar.VisibilityEvent event) {
        if (!dismissed && !event.visible) {
            show();
        } else {
            hide();
        }
    }
}
