/*
 * Builds a column of a field the system keyboard does not edit, a key grid of three columns and a
 * confirm button. Each key is a KeyBoardBean whose type decides what a press does: 0 types its
 * digit, 2 deletes, and 1 does nothing. Typed digits live only in the field's Editable, which
 * confirm parses, clears and hands to the listener.
 */
package com.youku.live.dago.widgetlib.interactive.gift.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;
import com.youku.live.dago.widgetlib.interactive.gift.adapter.GiftKeyBoardAdapter;
import com.youku.live.dago.widgetlib.interactive.gift.config.GiftTheme;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.live.dago.widgetlib.interactive.utils.ThemeUtils;
import com.youku.live.dago.widgetlib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The number keyboard of the gift board: digits 1-9 and 0, a delete key and a confirm button. At
 * most five digits, never starting with 0; confirm hands the number on (0 when nothing was typed).
 */
public class GiftNumKeyBoardView extends LinearLayout {

    public interface ClickSureListener {
        void onNumConfirm(long num);
    }

    private static final int MAX_LENGTH = 5;

    private final EditText mEditText;
    private final Button mSureButton;
    private final List<KeyBoardBean> mKeys = new ArrayList<>();
    private ClickSureListener mClickSureListener;

    public GiftNumKeyBoardView(Context context) {
        this(context, null);
    }

    public GiftNumKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        // TYPE_NULL keeps the soft keyboard from typing into the field, so digits come only from
        // the grid.
        mEditText.setInputType(InputType.TYPE_NULL);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The grid fills in rows of three like phone keys: 1-9, then a blank key of type 1, then
        // 0, then delete of type 2.
        for (int i = 1; i < 10; i++) {
            mKeys.add(new KeyBoardBean(String.valueOf(i), 0));
        }
        mKeys.add(new KeyBoardBean("", 1));
        mKeys.add(new KeyBoardBean("0", 0));
        mKeys.add(new KeyBoardBean("", 2));
        NoScrollGridView grid = new NoScrollGridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(new GiftKeyBoardAdapter(context, mKeys));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mKeys directly, so the adapter must show the keys
                // in list order.
                onKey(mKeys.get(position));
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mSureButton = new Button(context);
        mSureButton.setText("确定");
        mSureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        addView(mSureButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void onKey(KeyBoardBean key) {
        Editable editable = mEditText.getEditableText();
        if (key.type == 0) {
            // The check comes before appending, so a sixth digit is refused with a toast and the
            // field keeps its five.
            if (editable.length() >= MAX_LENGTH) {
                ToastUtil.showCenter(getContext(), "最多只能输入99999哦");
                return;
            }
            editable.append(key.name);
            // Appending first and then checking means a 0 pressed on an empty field is shown and
            // at once cleared, while a 0 after other digits, as in 10, stays.
            if (editable.toString().startsWith("0")) {
                ToastUtil.showCenter(getContext(), "不能以0开头哦");
                editable.clear();
            }
        } else if (key.type == 2) {
            // Delete is passed to the field as a key event, which removes one character. On an
            // empty field nothing changes.
            mEditText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    private void confirm() {
        long num = 0;
        try {
            // An empty field throws NumberFormatException and gives 0. Five digits at most keep
            // the value at 99999 or less.
            num = Long.parseLong(mEditText.getText().toString());
        } catch (NumberFormatException e) {
            num = 0;
        }
        // The field is cleared before the listener runs, so the keyboard starts empty on its next
        // use whatever the listener does.
        mEditText.getEditableText().clear();
        if (mClickSureListener != null) {
            mClickSureListener.onNumConfirm(num);
        }
    }

    public void setClickSureListener(ClickSureListener listener) {
        mClickSureListener = listener;
    }

    /** The confirm button in the theme's send gradient. */
    public void updateTheme(GiftTheme theme) {
        if (theme == null) {
            return;
        }
        // The button's background becomes a gradient from the theme's giant-button start color on
        // the left to its end color on the right.
        mSureButton.setBackground(ThemeUtils.getGradientDrawable(theme.btnGiantStartColor, theme.btnGiantEndColor,
                GradientDrawable.Orientation.LEFT_RIGHT, 0, 0, 0));
    }
}
