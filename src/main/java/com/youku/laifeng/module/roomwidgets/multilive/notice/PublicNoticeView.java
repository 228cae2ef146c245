/*
 * A single-line notice bar that starts hidden and becomes visible only when it holds non-empty
 * text. Its close button hides it for good as far as top bar events go. While attached to a window
 * it listens on the default EventBus for top bar events, hiding itself when the top bar shows and
 * showing itself when the top bar hides.
 */
package com.youku.laifeng.module.roomwidgets.multilive.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.topbar.MultiBroadcastTopBar.TopBarEvent;

import de.greenrobot.event.EventBus;

public class PublicNoticeView extends LinearLayout {
    /**
     * Set only by the close button. show() itself does not check it, so a direct show() call can
     * still display the notice.
     */
    private boolean dismissedByUser = false;
    private TextView contentText;
    private ImageView deleteButton;

    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // A new view is VISIBLE by default, so isShowing() is true here and this sets it to GONE.
        dismiss();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.lf_view_public_notice, this, true);
        contentText = (TextView) findViewById(R.id.lf_rw_text_content);

        deleteButton = (ImageView) findViewById(R.id.lf_rw_imageView_delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissedByUser = true;
                dismiss();
            }
        });
    }

    /**
     * 显示公告
     */
    public void show() {
        // Both conditions must hold: a notice with "" as its text stays GONE.
        if (!isShowing() && !TextUtils.isEmpty(contentText.getText().toString())) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏公告
     */
    public void dismiss() {
        if (isShowing()) {
            setVisibility(GONE);
        }
    }

    /**
     * @return 是否显示公告中
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * 设置公告内容
     *
     * @param content 公告内容
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            // Empty content clears the text, so show() does nothing until a text is set again.
            if (null != contentText) contentText.setText("");
            dismiss();
        } else if (null != contentText) {
            contentText.setText(content);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a repeated attach from registering this view a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers this on the main thread, so visibility can be changed directly.
     */
    public void onEventMainThread(TopBarEvent event) {
        // Nothing here resets dismissedByUser, so after a user close top bar events never show
        // the notice again.
        if (dismissedByUser || event.showing) {
            dismiss();
        } else {
            show();
        }
    }
}
