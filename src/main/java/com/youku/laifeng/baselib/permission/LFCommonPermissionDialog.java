/*
 * Bottom-sheet dialog with a title, a scrollable message, an optional icon and a single confirm
 * button. The constructor and setters only store values; onCreate inflates the layout and initView
 * applies them once. For that reason setIcon and setContentGravityLeft take effect only if called
 * before the dialog is first created. The sureClicked flag, shared by the button handler and the
 * dismiss listener, decides which callback fires: confirming runs the click listener, and any
 * other dismissal runs the cancel listener.
 */
package com.youku.laifeng.baselib.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class LFCommonPermissionDialog extends LFBottomSheetDialog {

    /** 是否点击了确定按钮 */
    private boolean sureClicked = false;
    private TextView textTitle;
    private TextView textContent;
    private TextView textVice;
    private Button btnSure;
    /** 标题 */
    private String title;
    /** 内容 */
    private String content;
    /** 右边按钮文字 */
    private String rightText;
    private ImageView mDialogIconView;
    /** dialog顶部标题上部的view */
    private View mTitleTopView;

    /**
     * A value above zero is shown as the icon drawable; -1 or zero leaves the icon hidden and
     * shows the top spacer view instead.
     */
    private int mIconResId = -1;

    /** 点击确定回调 */
    private ClickListener clickListener;
    private CancelListener cancelListener;
    /** 内容对齐方向：0 居中，1 左对齐 */
    private int contentGravity = 0;
    private View mSpaceView;

    public LFCommonPermissionDialog(String title, String content, String rightText, Context context, int theme,
                                    ClickListener clickListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.rightText = rightText;
        this.clickListener = clickListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setIcon(int iconResId) {
        this.mIconResId = iconResId;
    }

    /**
     * Works only after onCreate has bound the views; before that the call is silently dropped.
     * Null or empty text hides the message entirely.
     */
    public void setContentText(Spanned text) {
        if (textContent == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textContent.setVisibility(View.GONE);
        } else {
            textContent.setText(text);
            textContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.lf_dialog_common_permission);
        setWidthAndHeight(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        initView();

        // The window is dimmed to 0.4 once the layout is in place; a null window simply skips
        // dimming.
        Window window = getWindow();
        if (window != null) window.setDimAmount(0.4f);
    }

    public void setContentGravityLeft() {
        contentGravity = 1;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    private void initView() {
        textTitle = (TextView) findViewById(R.id.textTitle);
        textContent = (TextView) findViewById(R.id.textContent);
        textVice = (TextView) findViewById(R.id.viceContent);
        mDialogIconView = (ImageView) findViewById(R.id.image_icon);
        mTitleTopView = findViewById(R.id.v_title_top);
        mSpaceView = findViewById(R.id.space);

        // An empty title is made INVISIBLE rather than GONE, so its space in the layout is kept;
        // an empty message is GONE and takes no room.
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        } else {
            textTitle.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(content)) {
            textContent.setText(content);
        } else {
            textContent.setVisibility(View.GONE);
        }
        if (contentGravity == 1) {
            textContent.setGravity(Gravity.LEFT);
        } else {
            textContent.setGravity(Gravity.CENTER);
        }
        // Scrolling movement lets a long message scroll inside its TextView instead of being cut
        // off.
        textContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        btnSure = (Button) findViewById(R.id.btnSure);
        // A null or empty rightText falls back to the default label.
        if (TextUtils.isEmpty(rightText)) {
            btnSure.setText("确定");
        } else {
            btnSure.setText(rightText);
        }

        // An icon overrides the gravity chosen above and always centers the message, even after
        // setContentGravityLeft.
        if (mIconResId > 0) {
            mDialogIconView.setImageResource(mIconResId);
            mDialogIconView.setVisibility(View.VISIBLE);
            textContent.setGravity(Gravity.CENTER);
        } else {
            mTitleTopView.setVisibility(View.VISIBLE);
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The button sets sureClicked before calling dismiss, so a confirmed dialog never
                // triggers onCancel. The flag is never reset, so later dismissals of the same
                // instance stay silent too.
                if (cancelListener != null && !sureClicked) {
                    cancelListener.onCancel();
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before dismiss, because dismissing triggers the listener that checks
                // this flag.
                sureClicked = true;
                if (clickListener != null) {
                    clickListener.onClick();
                }
                dismiss();
            }
        });
    }

    /**
     * 隐藏底部的 space view
     */
    public void hideSpaceView(){
        if (mSpaceView!=null){
            mSpaceView.setVisibility(View.GONE);
        }
    }

    public interface ClickListener {
        void onClick();
    }

    public interface CancelListener {
        void onCancel();
    }
}
