/*
 * Shows an emoticon panel in a PopupWindow at the bottom of the activity, in place of the soft
 * keyboard, as wide as the display and as tall as the default keyboard height. Picking an emoticon
 * inserts its resource name, drawn as an 18dp image span, at the cursor of the bound EditText. The
 * delete tile removes one character or a whole four-character expression code. The keyboard button
 * dismisses the panel and brings the soft keyboard back, and showPopupWindow toggles between the
 * two.
 */
package com.youku.laifeng.ugcpub.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.commonwidget.expression.listener.ExpressionClickListener;
import com.youku.laifeng.baselib.commonwidget.expression.widget.PagerExpressionNormal;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.ugcpub.R;
import com.youku.laifeng.ugcpub.util.UGCPubUtils;

public class EmoticonsKeyBoardPopWindow extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private EditText mEditText;
    private LinearLayout mExpressionLayout;

    /**
     * context must be an Activity, because it is cast to one here for the display width and later
     * for the root view.
     */
    public EmoticonsKeyBoardPopWindow(Context context, EditText editText) {
        super(context, null);

        mContext = context;
        mEditText = editText;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mContentView = inflater.inflate(R.layout.lf_ugc_publish_emotion_view_keyboard_popwindow, null);
        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // 设置布局
        this.setContentView(mContentView);

        // 设置宽度
        this.setWidth(w);
        // 设置高度
        this.setHeight(UGCPubUtils.getDefKeyboardHeight(mContext));
        // 设置动画
        this.setAnimationStyle(R.style.lf_emotionPopupAnimation);
        this.update();
        this.setOutsideTouchable(true);
        // 设置透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // mExpressionLayout is still null at this point, so View.inflate attaches nothing and
        // returns the inflated pager itself, which the cast relies on; the pager is added to the
        // layout once that layout is found below.
        PagerExpressionNormal expressionNormal = (PagerExpressionNormal) View.inflate(mContext, R.layout.lf_pager_expression, mExpressionLayout);
        // Taps on the pager's tiles are delivered to mExpressionListener below.
        expressionNormal.init(0, 24, mExpressionListener);
        mContentView.findViewById(R.id.lf_ugc_id_iv_key_bord).setOnClickListener(this);
        mExpressionLayout = (LinearLayout) mContentView.findViewById(R.id.lf_ugc_expressionLayout);
        mExpressionLayout.addView(expressionNormal);
    }

    /**
     * Lets callers match the panel to a measured keyboard height instead of the default from
     * getDefKeyboardHeight.
     */
    public void setPopHeight(int keyBoardHeight) {
        setHeight(keyBoardHeight);
    }

    /**
     * 展示布局
     */
    public void showPopupWindow() {
        // Acts as a toggle: a call while shown dismisses the panel, otherwise the soft keyboard is
        // closed first so the panel takes its place at the bottom of the root view.
        View rootView = UGCPubUtils.getRootView((Activity) mContext);
        if (this.isShowing()) {
            this.dismiss();
        } else {
            UGCPubUtils.closeSoftKeyboard(mContext);
            showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void close(){
        if (this.isShowing())
            this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The keyboard button is the only view given this listener, so any click swaps the panel
        // back to the soft keyboard on the EditText.
        this.dismiss();
        UGCPubUtils.openSoftKeyboard(mEditText);
    }


    private ExpressionClickListener mExpressionListener = new ExpressionClickListener() {
        @Override
        public void onExpressionClick(String resName, int resId) {
            //点击的是表情删除图标
            if (resName.equals("lf_delete")) {
                Spanned s = mEditText.getEditableText();
                int index = mEditText.getSelectionStart();
                // With the cursor at 9 after a four-character expression at 5..9, all four
                // characters go at once so no partial code is left behind; otherwise one character
                // before the cursor is removed, and at index 0 nothing is deleted.
                if (index >= 4) {
                    //对于输入【lf001】及【lf001入】这种一个汉字后面跟着符号的，如果连续按下删除也会造成乱码，就一下删除的表达式
                    if (RegularExpressionUtil.isExpression(s.subSequence(index - 4, index))) {
                        mEditText.getText().delete(index - 4, index);
                    } else {
                        mEditText.getText().delete(index - 1, index);
                    }
                } else if (index > 0) {
                    mEditText.getText().delete(index - 1, index);
                }
                mEditText.invalidate();
            } else if (!resName.equals("lf_blank")) {
                // Any tile other than delete or the blank filler is inserted: the bitmap is scaled
                // to 18dp square and spanned over characters 0 to 4 of resName, which is expected
                // to be the four-character code.
                Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), resId);
                Bitmap bitmap = Bitmap.createScaledBitmap(bmp, Utils.DpToPx(18), Utils.DpToPx(18), true);
                ImageSpan imageSpan = new ImageSpan(LFBaseWidget.getApplicationContext(), bitmap);
                SpannableString spannableString = new SpannableString(resName);
                spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //获得光标所在位置
                int index = mEditText.getSelectionStart();
                Editable editable = mEditText.getText();
                //把表情插入当前的光标之后
                editable.insert(index, spannableString);
            }
        }
    };
}
