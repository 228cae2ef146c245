// Stand-in for the login SDK's QR code view (com.taobao.login4android, not served): the code, and
// over it a prompt (an icon and a text) when the code has to be fetched again.
package com.taobao.login4android.qrcode.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class QrCodeView extends FrameLayout {
    private final ImageView mCodeView;
    private final TextView mPromptView;

    public QrCodeView(Context context) {
        this(context, null);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCodeView = new ImageView(context);
        addView(mCodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPromptView = new TextView(context);
        mPromptView.setGravity(Gravity.CENTER);
        mPromptView.setVisibility(View.GONE);
        addView(mPromptView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setQrCodeBitmapDrawable(BitmapDrawable drawable) {
        mCodeView.setImageDrawable(drawable);
    }

    public void setIcon(int resId) {
        mPromptView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setText(int resId) {
        mPromptView.setText(resId);
    }

    public void showPrompt(boolean show) {
        mPromptView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
