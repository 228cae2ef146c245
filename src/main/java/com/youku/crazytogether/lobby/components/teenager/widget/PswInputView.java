/*
 * A four-digit password entry widget. One EditText takes the typed characters, and a text watcher
 * copies them one per box into four TextViews while moving a selected underline to the next empty
 * position. Each constructor must call initView first, because it inflates the layout, builds the
 * ordered box and underline lists that the other methods index by position, and attaches the
 * watcher. getPsw reads the code back by joining the box texts rather than reading the EditText.
 */
package com.youku.crazytogether.lobby.components.teenager.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.teenager.widget.SimpleTextWatcher;

import java.util.ArrayList;

public class PswInputView extends LinearLayout {
    /** 输入框 */
    private EditText inputEdit;

    /**
     * The four single-character display boxes, in display order, also held in pswBoxes.
     */
    private TextView pswOne;
    private TextView pswTwo;
    private TextView pswThree;
    private TextView pswFour;

    /**
     * Underlines under each box; the selected state marks the position the next character will
     * fill.
     */
    private View lineOne;
    private View lineTwo;
    private View lineThree;
    private View lineFour;

    /**
     * The underline fillDigits last selected, kept so it can be deselected when the length
     * changes; null until the first change, while initView selects the first underline directly.
     */
    private View currentLine;

    /** 标题 */
    private TextView mTitle;
    /** 描述 */
    private TextView mDesc;

    /** 四位明码 */
    private ArrayList<TextView> pswBoxes;
    /** 线条 */
    private ArrayList<View> lines;

    private Context mContext;

    /**
     * Only null-checked in the watcher before a full entry is handled.
     */
    private OnInputListener inputListener;

    public PswInputView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public PswInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public PswInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lf_lobby_teenager_input_view, this);

        mTitle = (TextView) view.findViewById(R.id.lf_teenager_psw_title);
        mDesc = (TextView) view.findViewById(R.id.lf_teenager_pse_desc);
        inputEdit = (EditText)view.findViewById(R.id.lf_teenager_psw);

        pswOne = (TextView) view.findViewById(R.id.psw_one);
        pswTwo = (TextView) view.findViewById(R.id.psw_two);
        pswThree = (TextView) view.findViewById(R.id.psw_three);
        pswFour = (TextView) view.findViewById(R.id.psw_four);

        lineOne = view.findViewById(R.id.line_one);
        lineTwo = view.findViewById(R.id.line_two);
        lineThree = view.findViewById(R.id.line_three);
        lineFour= view.findViewById(R.id.line_four);

        pswBoxes = new ArrayList<>();
        pswBoxes.add(pswOne);
        pswBoxes.add(pswTwo);
        pswBoxes.add(pswThree);
        pswBoxes.add(pswFour);

        lines = new ArrayList<>();
        lines.add(lineOne);
        lines.add(lineTwo);
        lines.add(lineThree);
        lines.add(lineFour);

        // Marks the first position as the cursor before any text is typed.
        lines.get(0).setSelected(true);

        inputEdit.addTextChangedListener(mTextWatcher);

    }

    /**
     * Setting or clearing text through this reference goes through mTextWatcher, so the boxes
     * follow.
     */
    public EditText getPswInput() {
        return inputEdit;
    }

    /**
     * 获取四位明码
     * @return    明码
     */
    public String getPsw() {
        // Joins the boxes in order, so boxes "1","2","","" give "12".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pswBoxes.size(); i++) {
            sb.append(pswBoxes.get(i).getText().toString());
        }
        return sb.toString();
    }

    /**
     * 将用户输入的字符填充在输入框内
     * @param psw 用户输入的字符
     */
    private void fillDigits(String psw) {

        // 清空数据
        for (int i = 0; i < pswBoxes.size(); i++) {
            pswBoxes.get(i).getEditableText().clear();
        }


        // Relies on the text holding at most four characters, since index i maps straight to a box
        // and an underline; filled positions lose their selection.
        for (int i = 0; i < psw.length(); i++) {
            pswBoxes.get(i).setText("" + psw.charAt(i));
            lines.get(i).setSelected(false);
        }

        // 如果没有全部填充，后面的那个下划线需要选中
        if (psw.length() < 4) {
            if (currentLine != null) {
                currentLine.setSelected(false);
            }
            View line = lines.get(psw.length());
            line.setSelected(true);
            currentLine = line;
        }
    }

    /**
     * Runs fillDigits on every change to the EditText, so the boxes always mirror its whole
     * current text.
     */
    private TextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String digits = s.toString();
            fillDigits(digits);
            // Only a complete four-character entry with a listener set reaches the title check
            // below.
            if (digits.length() == 4) {
                String title = mTitle.getText().toString();
                if (inputListener!=null) {
                    if ("输入密码".equals(title)) {
                        getPsw();
                    }else if ("确认密码".equals(title)) {
                        getPsw();
                    }else if ("关闭青少年模式".equals(title)) {
                        getPsw();
                    }else{
                        getPsw();
                    }
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setOnInputListener(OnInputListener listener) {
        this.inputListener = listener;
    }

    /**
     * 输入
     */
    public interface OnInputListener {
    }

}
