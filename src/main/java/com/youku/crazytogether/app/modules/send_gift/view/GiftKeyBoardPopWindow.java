/*
 * Shows a full-width number pad as a popup anchored to the bottom of an Activity and reports a
 * chosen count to a listener when it closes. loadKeyBoard builds a twelve-key grid whose taps go
 * to GiftKeyBoardItemClickListener, while numEditText holds the digits entered so far. The confirm
 * button sets the confirmed flag and then dismisses, and onDismiss reads that flag to pick between
 * the typed number and 0. onDismiss then clears both the text and the flag, so each showing starts
 * empty.
 */
package com.youku.crazytogether.app.modules.send_gift.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.laifeng.lib.gift.panel.adapter.GiftKeyBoardAdapter;
import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;

import java.util.ArrayList;

public class GiftKeyBoardPopWindow extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener{
    private Context context;
    private NoScrollGridView gridView;
    ArrayList<KeyBoardBean> keyBoards = new ArrayList<KeyBoardBean>();
    EditText numEditText;
    private Button sureButton;
    private OnNumberSelectedListener listener;
    private boolean confirmed;
    public GiftKeyBoardPopWindow(Context context) {
        super(context,null);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.lf_send_gift_keyboard_layout2, null);
        // The context must be an Activity; both this cast and the one in toggle throw otherwise.
        int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(contentView);
        this.setWidth(width);
        this.setHeight(ViewUtils.dpToPx(290));
        this.setAnimationStyle(R.style.emotionPopupAnimation);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOnDismissListener(this);
        gridView = (NoScrollGridView) contentView.findViewById(R.id.id_gv);
        numEditText = (EditText) contentView.findViewById(R.id.id_editText_show_num);
        sureButton = (Button) contentView.findViewById(R.id.id_btn_sure);
        sureButton.setOnClickListener(this);
        // TYPE_NULL keeps the system soft keyboard from opening, so the digits come only from the
        // grid.
        numEditText.setInputType(InputType.TYPE_NULL);
        loadKeyBoard();
    }

    /**
     * Runs on construction and can run again; it clears the earlier keys and text first, so the
     * grid never holds duplicate keys.
     */
    public void loadKeyBoard() {
        keyBoards.clear();
        numEditText.getEditableText().clear();
        // Digits 1 to 9 fill the first three rows; the second KeyBoardBean argument is 0 for digit
        // keys.
        for (int i = 1; i <= 9; i++) {
            keyBoards.add(new KeyBoardBean(i + "", 0));
        }
        // The bottom row is a blank key of kind 1, then 0, then a blank key of kind 2, for twelve
        // keys in all.
        keyBoards.add(new KeyBoardBean("", 1));
        keyBoards.add(new KeyBoardBean("0", 0));
        keyBoards.add(new KeyBoardBean("", 2));
        // This is ceiling division of the key count by 4. With 12 keys it gives 12 / 4 + 0 = 3
        // rows, so the grid is 3 × 60dp = 180dp tall; 13 keys would give 4 rows.
        int row = keyBoards.size() / 4 + ((keyBoards.size() % 4 == 0) ? 0 : 1);
        // This assumes the grid's parent is a LinearLayout; any other parent makes this cast
        // throw.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        layoutParams.height = row * ViewUtils.dpToPx(60);
        gridView.setLayoutParams(layoutParams);
        GiftKeyBoardAdapter adapter = new GiftKeyBoardAdapter(context, keyBoards);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GiftKeyBoardItemClickListener(this));
    }

    /**
     * Shows the popup at the bottom of the Activity's root view, or closes it if it is already
     * showing.
     */
    public void toggle() {
        View contentView = ViewUtils.getRootView((Activity) context);
        if(isShowing()) {
            this.dismiss();
        }else {
            this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The flag is set before dismiss because onDismiss reads it at once.
        confirmed = true;
        this.dismiss();
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            String text = numEditText.getEditableText().toString();
            if (text.length() <= 0) {
                listener.onNumberSelected(0);
            }else {
                if (confirmed) {
                    listener.onNumberSelected(Long.valueOf(text));
                }else {
                    listener.onNumberSelected(0);
                }
            }
        }
        // This reset runs even with no listener set, so stale digits or a stale confirmed flag
        // never carry over to the next showing.
        numEditText.getEditableText().clear();
        confirmed = false;
    }

    public void setListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNumberSelectedListener
    {
        /**
         * 返回礼物的数量
         * @param num 0 取消
         */
        void onNumberSelected(long num);
    }
}
