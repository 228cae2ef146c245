/*
 * Four-digit password entry. One EditText receives the typing, and a TextWatcher mirrors its text
 * into four digit TextViews while marking the underline of the next empty slot. When the text
 * reaches four characters, the watcher reads the digits back through getPsw and calls one
 * InputListener method chosen by the current title text. Callers therefore set the title with
 * setTitleAndDesc and attach a listener with setOnInputListener before input starts.
 */
package com.youku.laifeng.baselib.teenager.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.R;

import java.util.ArrayList;

/**
 * 四位密码输入控件
 */

public class PswInputView extends LinearLayout {
    private static transient IpChange $ipChange;

    private EditText pswInput;
    private TextView mTitle;
    private TextView mDesc;

    private TextView pswDigitOne;
    private TextView pswDigitTwo;
    private TextView pswDigitThree;
    private TextView pswDigitFour;

    private View lineOne;
    private View lineTwo;
    private View lineThree;
    private View lineFour;

    /**
     * Both lists are filled in the same order in initView, so index i holds the digit view and the
     * underline for the i-th character.
     */
    private ArrayList<TextView> digitViews;
    private ArrayList<View> lineViews;

    /**
     * This is the underline last marked as the next slot, kept so it can be unmarked when the slot
     * moves; it is null until the first text change.
     */
    private View selectedLine;

    private InputListener inputListener;

    private Context mContext;

    public PswInputView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public PswInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public PswInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    /**
     * Every constructor calls this. mTextWatcher is already set here because instance field
     * initializers run right after the super call, before the constructor body reaches initView.
     */
    private void initView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "6025")) {
            $ipChange.ipc$dispatch("6025", new Object[]{this, context});
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.lf_teenager_input_view, this);
        mTitle = (TextView) view.findViewById(R.id.lf_teenager_psw_title);
        mDesc = (TextView) view.findViewById(R.id.lf_teenager_pse_desc);
        pswInput = (EditText) view.findViewById(R.id.lf_teenager_psw);
        pswDigitOne = (TextView) view.findViewById(R.id.psw_one);
        pswDigitTwo = (TextView) view.findViewById(R.id.psw_two);
        pswDigitThree = (TextView) view.findViewById(R.id.psw_three);
        pswDigitFour = (TextView) view.findViewById(R.id.psw_four);
        lineOne = view.findViewById(R.id.line_one);
        lineTwo = view.findViewById(R.id.line_two);
        lineThree = view.findViewById(R.id.line_three);
        lineFour = view.findViewById(R.id.line_four);
        digitViews = new ArrayList<>();
        digitViews.add(pswDigitOne);
        digitViews.add(pswDigitTwo);
        digitViews.add(pswDigitThree);
        digitViews.add(pswDigitFour);
        lineViews = new ArrayList<>();
        lineViews.add(lineOne);
        lineViews.add(lineTwo);
        lineViews.add(lineThree);
        lineViews.add(lineFour);

        //初始化第一个
        lineViews.get(0).setSelected(true);
        pswInput.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }

        // The watcher fires on every edit, deletions included, so the digits are redrawn from the
        // whole current text rather than from the changed range.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (AndroidInstantRuntime.support($ipChange, "6085")) {
                $ipChange.ipc$dispatch("6085", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                return;
            }
            String input = s.toString();
            showDigits(input);

            // Only a length of exactly 4 triggers a callback; shorter text just redraws.
            if (input.length() == 4) {
                String title = mTitle.getText().toString();

                if (inputListener != null) {
                    // The choice rests on the literal title strings; any other title, or one never
                    // set, falls through to onPasswordEntered.
                    if ("输入密码".equals(title)) {
                        inputListener.onSetPassword(getPsw());
                    } else if ("确认密码".equals(title)) {
                        inputListener.onConfirmPassword(getPsw());
                    } else if ("关闭青少年模式".equals(title)) {
                        inputListener.onCloseTeenagerPassword(getPsw());
                    } else {
                        inputListener.onPasswordEntered(getPsw());
                    }
                }
            }
        }

    };

    public EditText getPswInput() {
        if (AndroidInstantRuntime.support($ipChange, "6028")) {
            return (EditText) $ipChange.ipc$dispatch("6028", new Object[]{this});
        }
        return pswInput;
    }

    /**
     * Concatenates the digit views' text, not the EditText's, so the result reflects what
     * showDigits last drew; with three characters typed it returns those three.
     */
    public String getPsw() {
        if (AndroidInstantRuntime.support($ipChange, "6037")) {
            return (String) $ipChange.ipc$dispatch("6037", new Object[]{this});
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < digitViews.size(); i++) {
            stringBuilder.append(digitViews.get(i).getText().toString());
        }
        return stringBuilder.toString();
    }

    private void showDigits(String input) {
        if (AndroidInstantRuntime.support($ipChange, "6038")) {
            $ipChange.ipc$dispatch("6038", new Object[]{this, input});
            return;
        }
        for (int i = 0; i < digitViews.size(); i++) {
            digitViews.get(i).getEditableText().clear();
        }

        for (int i = 0; i < input.length(); i++) {
            digitViews.get(i).setText(String.valueOf(input.charAt(i)));
            lineViews.get(i).setSelected(false);
        }

        if (input.length() < 4) {
            if (selectedLine != null) {
                selectedLine.setSelected(false);
            }
            View tempLine = lineViews.get(input.length());
            tempLine.setSelected(true);
            selectedLine = tempLine;
        }
    }

    public void setTitleAndDesc(String title, String desc) {
        if (AndroidInstantRuntime.support($ipChange, "6040")) {
            $ipChange.ipc$dispatch("6040", new Object[]{this, title, desc});
            return;
        }
        mTitle.setText(title);
        mDesc.setText(desc);
    }

    /**
     * Both focusable flags are set first because View.requestFocus does nothing for a view that
     * cannot take focus.
     */
    public void requestInputFocus() {
        if (AndroidInstantRuntime.support($ipChange, "6041")) {
            $ipChange.ipc$dispatch("6041", new Object[]{this});
            return;
        }
        pswInput.setFocusable(true);
        pswInput.setFocusableInTouchMode(true);
        pswInput.requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "6042")) {
            $ipChange.ipc$dispatch("6042", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks, since the watcher checks
     * for null.
     */
    public void setOnInputListener(InputListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "6045")) {
            $ipChange.ipc$dispatch("6045", new Object[]{this, listener});
            return;
        }
        this.inputListener = listener;
    }

    public interface InputListener {
        void onPasswordEntered(String password);

        void onSetPassword(String password);

        void onConfirmPassword(String password);

        void onCloseTeenagerPassword(String password);
    }
}
