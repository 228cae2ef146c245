/*
 * A numeric keypad shown in a bottom popup lets the user enter a gift count and returns it through
 * ClickSureListener. The constructor inflates the layout, sizes the window to the full screen
 * width and 290dp high, turns off the system keyboard on the text field, then calls init to build
 * a 4-column grid of twelve keys. Grid clicks edit the field at the cursor. The confirm button
 * sets isClickSure before dismissing, and onDismiss reads that flag to choose between the typed
 * count and 0, then resets the field and the flag. The context must be an Activity, because it is
 * cast to one here and in showOrClosePopupWindow.
 */
package com.youku.laifeng.lib.gift.panel.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.youku.giftshowwidget.R;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.panel.adapter.GiftKeyBoardAdapter;
import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;

import java.util.ArrayList;

/**
 * 礼物自定义键盘
 */
public class GiftKeyBoardPopWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Keys per grid row. With twelve keys this gives three rows.
     */
    private static final int MAX_COLUMN = 4;

    private NoScrollGridView gridView;//键盘
    private EditText mEditText;//显示数量
    private Button btnSure;//确认按钮
    private Context mContext;
    private ClickSureListener clickSureListener;
    /**
     * Only the confirm button sets this. onDismiss reads it and then resets it, so closing by an
     * outside tap or by the toggle reports 0.
     */
    private boolean isClickSure;
    /**
     * Key models. In the click switch, type 0 is a digit, 1 is a blank placeholder and 2 is
     * delete.
     */
    private ArrayList<KeyBoardBean> list = new ArrayList<>();

    public GiftKeyBoardPopWindow(Context context) {
        super(context, null);
        this.mContext = context;

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View mContentView = mInflater.inflate(R.layout.lf_send_gift_keyboard_layout2,null);

        int w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度

        this.setContentView(mContentView);
        this.setWidth(w);
        this.setHeight(Utils.DpToPx(290));
        this.setAnimationStyle(R.style.lf_emotionPopupAnimation);

        //设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        this.update();
        this.setOnDismissListener(this);

        gridView=(NoScrollGridView)mContentView.findViewById(R.id.id_gv);
        mEditText=(EditText)mContentView.findViewById(R.id.id_editText_show_num);
        btnSure=(Button)mContentView.findViewById(R.id.id_btn_sure);
        btnSure.setOnClickListener(this);

        //禁用自带键盘
        mEditText.setInputType(InputType.TYPE_NULL);

        init();

    }

    /**
     * Rebuilds the key list from scratch and empties the field, so a repeated call does not add
     * duplicate keys.
     */
    public void init(){
        list.clear();
        mEditText.getEditableText().clear();
        for(int i=1;i<10;i++){
            list.add(new KeyBoardBean(i+"",0));
        }
        list.add(new KeyBoardBean("",1));
        list.add(new KeyBoardBean("0",0));
        list.add(new KeyBoardBean("",2));

        // Ceiling division. 12/4 is 3 with no remainder, so 3 rows; 13 keys would give 4.
        int column=list.size()/MAX_COLUMN+(list.size()%MAX_COLUMN==0?0:1);
        //根据分成的组数去设置GRIDVIEW的高度
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // 60dp per row, so 180dp for three rows.
        layoutParams.height=Utils.DpToPx(60)*column;
        gridView.setLayoutParams(layoutParams);

        GiftKeyBoardAdapter adapter=new GiftKeyBoardAdapter(mContext,list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               switch (list.get(position).type){
                   case 0:
                       // getSelectionStart returns -1 when the field has no cursor, and then the
                       // digit is appended instead.
                       int index=mEditText.getSelectionStart();
                       Editable editable = mEditText.getEditableText();
                       // The length check runs before the insert, so the field holds at most five
                       // digits and the largest count is 99999.
                       if(editable.length()>=5) {
                           ToastUtil.showCenterToast(mContext,"最多只能输入99999哦");
                           break;
                       }

                       if(index<0){
                           editable.append(list.get(position).name);
                       }else {

                           editable.insert(index,list.get(position).name);
                       }
                       // A leading zero wipes the whole field. Pressing 0 on an empty field gives
                       // "0", which is cleared. Inserting 0 in front of "5" gives "05", which is
                       // also cleared.
                       if(editable.toString().startsWith("0")){
                           ToastUtil.showCenterToast(mContext,"不能以0开头哦");
                           editable.clear();
                       }
                       break;
                   case 1:
                       //不做处理
                       break;
                   case 2:
                       // A synthetic KEYCODE_DEL down event makes the EditText delete the
                       // character before the cursor, as a hardware backspace would.
                       KeyEvent keyEvent=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
                       mEditText.onKeyDown(KeyEvent.KEYCODE_DEL,keyEvent);
                       break;
               }
            }
        });
    }

    /**
     * 显示和关闭弹窗
     */
    public void showOrClosePopupWindow() {
        View mRootView = UIUtil.getRootView((Activity) mContext);

        if (this.isShowing()) {
            this.dismiss();
        } else {
            this.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // The flag must be set before dismiss, because dismiss invokes onDismiss, which reads it.
        isClickSure=true;
        this.dismiss();
    }

    @Override
    public void onDismiss() {
        if (clickSureListener!=null){
           // An empty field, or a dismissal without confirm, reports 0. Otherwise the text is
           // parsed: a confirmed "120" reports 120. The text can only hold up to five digits, so
           // it fits in a long.
           String nums=mEditText.getEditableText().toString();
            if (nums.length()<=0){
                clickSureListener.sure(0L);
            }else {
                //只有点击确定后，才能传递礼物数量
                if (isClickSure){
                    clickSureListener.sure(Long.valueOf(nums));
                }else {
                    clickSureListener.sure(0L);
                }
            }
        }

        //清空输入框
        mEditText.getEditableText().clear();
        //重置
        isClickSure=false;
    }

    public void setClickSureListener(ClickSureListener clickSureListener) {
        this.clickSureListener = clickSureListener;
    }

    /**
     * Called on every dismissal while a listener is set. A value of 0 means the user cancelled or
     * entered nothing.
     */
    public interface ClickSureListener{
        public void sure(long nums);
    }
}
