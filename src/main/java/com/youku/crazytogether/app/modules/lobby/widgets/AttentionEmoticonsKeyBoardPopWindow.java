/*
 * A bottom popup emoticon keyboard for one EditText. It fills the screen width, and its height is
 * the default keyboard height minus 50dp. A grid adapter built from the EmoticonsUtils list routes
 * taps to onItemClick. That method either deletes backwards from the cursor or inserts an emoticon
 * image span at it. showPopupWindow toggles the popup and closes the soft keyboard before showing.
 * onClick dismisses the popup and reopens the soft keyboard.
 */
package com.youku.crazytogether.app.modules.lobby.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.ugc2.adapter.EmoticonAdapter;
import com.youku.crazytogether.app.modules.lobby.emot.EmoticonBean;
import com.youku.crazytogether.app.modules.lobby.emot.EmoticonsUtils;
import com.youku.laifeng.ugcpub.util.UGCPubUtils;
import com.youku.laifeng.baselib.commonwidget.expression.RegularExpressionUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.baseutil.widget.VerticalImageSpan;

import java.util.ArrayList;

/**
 * 添加表情
 */
public class AttentionEmoticonsKeyBoardPopWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Both the constructor and showPopupWindow cast this to Activity, so the popup must be built
     * from an Activity context.
     */
    private Context mContext;
    /**
     * All deletes and inserts act on this field's selection start.
     */
    private EditText mEditText;

    private EmoticonAdapter adapter;
    private NoScrollGridView gridView;

    public AttentionEmoticonsKeyBoardPopWindow(Context context, EditText editText) {
        super(context, null);

        mContext = context;
        mEditText = editText;

        View mContentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.lf_attention_emotion_view_keyboard_popwindow, null);

        // The width is taken from the activity's default display, so the popup spans the full
        // screen width.
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        //设置PopupWindow的内容View
        setContentView(mContentView);
        //设置宽和高
        setWidth(screenWidth);
        // For example, a default keyboard height of 800px and 50dp equal to 150px give a 650px
        // popup.
        setHeight(UGCPubUtils.getDefKeyboardHeight(mContext) - UIUtil.dip2px(50));
        //设置显示/隐藏的动画
        setAnimationStyle(R.style.lf_emotionPopupAnimation);
        //刷新状态
        update();
        //PopupWindow点击外部不消失
        this.setOutsideTouchable(false);
        ColorDrawable cd = new ColorDrawable(0x0000000);
        setBackgroundDrawable(cd);

        try {
            // The adapter holds this list, and onItemClick reads its entries back by grid
            // position.
            ArrayList<EmoticonBean> mData = EmoticonsUtils.initEmoticonsFromDrawable(true, "lf_emotion_del");
            gridView = (NoScrollGridView) mContentView.findViewById(R.id.id_gv);
            adapter = new EmoticonAdapter(mContext);
            adapter.setEmoticons(mData);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached after the try block, so it relies on the grid lookup above
        // having succeeded.
        gridView.setOnItemClickListener(this);

    }

    /**
     * If the popup is showing, it is dismissed. Otherwise the soft keyboard is hidden first and
     * the popup is shown at the bottom of the activity root view.
     */
    public void showPopupWindow() {
        View rootView = UGCPubUtils.getRootView((Activity) mContext);
        if (this.isShowing()) {
            dismiss();
        } else {
            UGCPubUtils.closeSoftKeyboard(mContext);
            this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void close() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Dismissing and reopening the soft keyboard on the EditText switches input from emoticons
        // back to text.
        dismiss();
        UGCPubUtils.openSoftKeyboard(mEditText);
    }

    /**
     * 项目被选中时触发的事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmoticonBean bean = (EmoticonBean) adapter.getItem(position);
        // An eventType of 1 acts as backspace. It removes a whole 4-character expression before
        // the cursor if one is there, and otherwise removes a single character.
        if (bean.eventType == 1) {
            Spanned s = mEditText.getEditableText();// 获取编辑框内容
            int index = mEditText.getSelectionStart();//获取Index
            // Example: with text "ab" plus a 4-character code and the cursor at 6,
            // subSequence(2,6) is tested. If it matches, characters 2 to 6 go; if not, only 5 to
            // 6. With the cursor at 1 to 3, one character goes, and at 0 nothing does.
            if (index >= 4) {
                if (RegularExpressionUtil.isExpression(s.subSequence(index - 4, index))) {
                    mEditText.getText().delete(index - 4, index);
                } else {
                    mEditText.getText().delete(index - 1, index);
                }
            } else if (index > 0) {
                mEditText.getText().delete(index - 1, index);
            }
        } else {
            Drawable d = mContext.getResources().getDrawable(bean.resId);
            // The emoticon is scaled to a 20dp square so it sits at text size.
            d.setBounds(0, 0, UIUtil.dip2px(20), UIUtil.dip2px(20));//设置显示表情的大小
            VerticalImageSpan imageSpan = new VerticalImageSpan(d);
            SpannableString spannableString = new SpannableString(bean.resName);
            // The span covers characters 0 to 4 of resName. setSpan rejects shorter names, and
            // this matches the 4-character length the delete branch checks for.
            spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = mEditText.getSelectionStart();// 获取光标所在位置
            Editable editable = mEditText.getText();// 获取EditText的文字
            // The text is inserted at the selection start, so the cursor position decides where
            // the emoticon lands.
            editable.insert(index, spannableString);// 将表情显示到编辑框中
        }
    }

}
