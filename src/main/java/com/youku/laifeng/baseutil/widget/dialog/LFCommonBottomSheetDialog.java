/*
 * Builds a bottom-sheet confirmation dialog with a title, scrollable content, an optional extra
 * line, an optional icon and two buttons. Constructors and setters store texts, listeners and
 * layout choices in fields. onCreate inflates the layout, and initView reads those fields once to
 * fill the views and wire the buttons. Settings read only in initView (constructor texts, icon,
 * content gravity) must be set before the dialog is first created. The button, extra-line and
 * content setters act on views, so they need the dialog created first. The cancel button always
 * dismisses; the confirm button dismisses unless that is turned off.
 */
package com.youku.laifeng.baseutil.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

public class LFCommonBottomSheetDialog extends LFBottomSheetDialog {
    /**
     * Values for contentGravity, which are mapped to real view gravities only inside initView.
     */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_LEFT = 1;

    private TextView textTitle;
    private TextView textContent;
    private TextView textVice;
    private Button btnCancel;
    private Button btnSure;
    private ImageView mDialogIconView;
    /**
     * -1 means no icon; initView shows an icon only for values above zero.
     */
    private int mIconResId = -1;
    private int contentGravity = GRAVITY_CENTER;
    /**
     * Read at click time, so changing it after creation still affects the confirm button.
     */
    private boolean mIsRightClickDismiss = true;
    private View mTitleTopView;
    private View mSpaceView;

    /**
     * Called by the confirm button before it possibly dismisses.
     */
    private OnClickListener onClickListener;
    /**
     * Called by the cancel button before it always dismisses.
     */
    private OnCancelListener onCancelListener;
    private String title;
    private String content;
    /**
     * Button labels; initView falls back to a default label when a value is null or empty.
     */
    private String leftText;
    private String rightText;

    public interface OnClickListener {
        void onClick();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public LFCommonBottomSheetDialog(Context context) {
        super(context);
    }

    public LFCommonBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public LFCommonBottomSheetDialog(String title, String content, Context context, int theme, OnClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.onClickListener = listener;
    }

    public LFCommonBottomSheetDialog(String title, String content, Context context, int theme, OnClickListener listener, OnCancelListener onCancelListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.onClickListener = listener;
        this.onCancelListener = onCancelListener;
    }

    public LFCommonBottomSheetDialog(String title, String content, String leftText, String rightText, Context context, int theme, OnClickListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.onClickListener = listener;
    }

    public LFCommonBottomSheetDialog(String title, String content, String leftText, String rightText, Context context, int theme, OnClickListener listener, OnCancelListener onCancelListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.onClickListener = listener;
        this.onCancelListener = onCancelListener;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * btnSure and btnCancel are only assigned in initView, so this and the next three setters need
     * the dialog to have been created; before that the fields are still null.
     */
    public void setSureBtnVisible(int visible) {
        btnSure.setVisibility(visible);
    }

    public void setCancelBtnVisible(int visible) {
        btnCancel.setVisibility(visible);
    }

    public void setSureBtnColor(int color) {
        btnSure.setTextColor(color);
    }

    public void setCancelBtnColor(int color) {
        btnCancel.setTextColor(color);
    }

    /**
     * Only read in initView, so it must be called before the dialog is first created to take
     * effect.
     */
    public void setIconResId(int iconResId) {
        this.mIconResId = iconResId;
    }

    /**
     * Acts only while the line is INVISIBLE and the text is non-empty. The first such call shows
     * it; once the line is visible, later calls leave its text unchanged. It needs the dialog
     * created, because textVice is set in initView.
     */
    public void setViceText(String viceText) {
        if (!TextUtils.isEmpty(viceText) && textVice.getVisibility() == View.INVISIBLE) {
            textVice.setVisibility(View.VISIBLE);
            textVice.setText(viceText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features and the content view are set before initView, which needs the inflated
        // layout for its findViewById lookups.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.lf_dialog_commom_bottom_sheet);
        setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        Window window = getWindow();
        if (window != null) {
            // Dims whatever is behind the dialog to 40 percent; getWindow can return null, so the
            // call is guarded.
            window.setDimAmount(0.4f);
        }
    }

    /**
     * Only consulted in initView, so call it before creation and use setContentGravity afterwards;
     * a shown icon overrides it with centered text.
     */
    public void setContentGravityLeft() {
        contentGravity = GRAVITY_LEFT;
    }

    public void setContentGravityCenter() {
        contentGravity = GRAVITY_CENTER;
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

        // A missing title becomes INVISIBLE and keeps its space in the layout, while missing
        // content becomes GONE and is removed entirely.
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
        // Lets content taller than the view be scrolled inside the TextView.
        textContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (contentGravity == GRAVITY_LEFT) {
            textContent.setGravity(Gravity.LEFT);
        } else {
            textContent.setGravity(Gravity.CENTER);
        }

        btnCancel = (Button) findViewById(R.id.btnCancel);
        if(TextUtils.isEmpty(leftText)) {
            btnCancel.setText("取消");
        } else {
            btnCancel.setText(leftText);
        }
        btnSure = (Button) findViewById(R.id.btnSure);
        if(TextUtils.isEmpty(rightText)) {
            btnSure.setText("确定");
        } else {
            btnSure.setText(rightText);
        }


        // Cancel runs its callback, if any, then always dismisses.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
                // With right-click dismiss turned off, the sheet stays open after confirming, and
                // closing it is left to the caller.
                if (mIsRightClickDismiss) {
                    dismiss();
                }
            }
        });

        // An icon forces centered content, overriding contentGravity; without an icon,
        // mTitleTopView is shown instead.
        if (mIconResId > 0) {
            mDialogIconView.setImageResource(mIconResId);
            mDialogIconView.setVisibility(View.VISIBLE);
            textContent.setGravity(Gravity.CENTER);
        } else {
            mTitleTopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before creation, while textContent is null. Empty text hides the content;
     * otherwise the content is shown, even if initView had hidden it.
     */
    public void setContentText(Spanned dialogContent) {
        if (textContent == null) {
            return;
        }
        if (TextUtils.isEmpty(dialogContent)) {
            textContent.setVisibility(View.GONE);
        } else {
            textContent.setText(dialogContent);
            textContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing before creation, while mSpaceView is still null.
     */
    public void hideSpaceView() {
        if (mSpaceView != null) {
            mSpaceView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes an android Gravity value directly, unlike contentGravity, and only works after
     * creation.
     */
    public void setContentGravity(int gravity) {
        if (textContent != null) {
            textContent.setGravity(gravity);
        }
    }

    public void setRightClickDismiss(boolean isRightClickDismiss) {
        this.mIsRightClickDismiss = isRightClickDismiss;
    }

}
