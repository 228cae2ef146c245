/*
 * Builds a dialog from the passport_dialog layout that shows either a text message or a tappable
 * list, followed by OK and cancel buttons. init caches every view once, and the setters then fill
 * in the title, message, list items, button texts and listeners on those cached views. A theme of
 * 0 shows the message view and hides the list. Any other theme hides the message, shows the list
 * and attaches a PopupListAdapter, so setListItems has an effect only in that mode. Each method
 * first checks the static IpChange hook and, when AndroidInstantRuntime.support accepts it for the
 * method's key, passes its arguments to ipc$dispatch and skips its own body.
 */
package com.youku.usercenter.passport.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.usercenter.passport.login.R;

import java.util.ArrayList;

/**
 * 弹窗对话框，类似ActionSheet
 */
public class PopupDialog extends Dialog {

    /**
     * Static hook that each method checks with its own numeric key before running its local body.
     */
    private static transient IpChange $ipChange;
    
    private TextView okButton;
    private TextView cancelButton;
    private View buttonSplitLine;
    private TextView mTitle;
    private ImageView mIcon;
    private TextView messageView;
    private View dividerView;
    private ListView mListView;
    private PopupListAdapter listAdapter;

    /**
     * The theme argument only selects the content mode in init; the window style is
     * R.style.passport_popup_dialog whatever theme is passed.
     */
    public PopupDialog(Context context, int theme){
        super(context, R.style.passport_popup_dialog);
        init(context, theme);
    }
    
    /**
     * Same as passing theme 0, so the dialog starts in message mode and listAdapter stays null.
     */
    public PopupDialog(Context context){
        super(context, R.style.passport_popup_dialog);
        init(context, 0);
    }
    
    private void init(Context context, int theme) {
        // When support accepts this hook for key 57582, the arguments go to ipc$dispatch and none
        // of the view setup below runs, leaving every cached view field null.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57582")) {
            change.ipc$dispatch("57582", new Object[] {this, context, Integer.valueOf(theme) });
            return;
        }

        // The layout has to be set before the lookups below, because findViewById searches the
        // dialog's content for these ids.
        setContentView(R.layout.passport_dialog);

        okButton = (TextView) findViewById(R.id.passport_button_ok);
        cancelButton = (TextView) findViewById(R.id.passport_button_cancel);
        buttonSplitLine = findViewById(R.id.passport_button_split_line);
        mTitle = (TextView) findViewById(R.id.passport_dialog_title);
        mIcon = (ImageView) findViewById(R.id.passport_dialog_icon);	
        dividerView = findViewById(R.id.passport_dialog_divider);
        messageView = (TextView) findViewById(R.id.passport_dialog_message);
        mListView = (ListView) findViewById(R.id.passport_dialog_list);

        // Example: new PopupDialog(ctx) passes 0 and keeps messageView visible, while new
        // PopupDialog(ctx, 1) hides it and creates listAdapter, the only place that field is
        // assigned.
        if(theme == 0){
            messageView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else{
            messageView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            listAdapter = new PopupListAdapter(context);
            mListView.setAdapter(listAdapter);
        }
        
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置标题
     * @param title 标题
     */
    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57583")) {
            change.ipc$dispatch("57583", new Object[] {this, title });
            return;
        }

        // A null or empty title hides the title view instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }
        
        // 不显示icon
        mIcon.setVisibility(View.GONE);

    }

    /**
     * 设置信息
     * @param message
     */
    public void setMessage(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57584")) {
            change.ipc$dispatch("57584", new Object[] {this, message });
            return;
        }

        // The text is set even in list mode, where messageView is GONE, and the divider is shown
        // in either mode.
        messageView.setText(message);
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置列表
     * @param items
     */
    public void setListItems(ArrayList<String> items){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57585")) {
            change.ipc$dispatch("57585", new Object[] {this, items });
            return;
        }

        // 列表样式加载进来后才能设置
        if (listAdapter != null) {
            // In message mode listAdapter is null, so the items are dropped without an error;
            // notifyDataSetChanged makes the ListView rebuild its rows from the new items.
            listAdapter.setItems(items);
            listAdapter.notifyDataSetChanged();
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置列表项目点击监听器
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57586")) {
            change.ipc$dispatch("57586", new Object[] {this, listener });
            return;
        }

        // mListView is looked up in init, so this check only matters if the layout has no view
        // with that id.
        if(mListView != null){
            mListView.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置OK按钮名
     * @param title
     */
    public void setOkText(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57587")) {
            change.ipc$dispatch("57587", new Object[] {this, title });
            return;
        }

        okButton.setText(title);
    }

    /**
     * 设置取消按钮名
     * @param title
     */
    public void setCancelText(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57588")) {
            change.ipc$dispatch("57588", new Object[] {this, title });
            return;
        }

        cancelButton.setText(title);
    }

    /**
     * 设置是否是单个按钮
     * @param single
     */
    public void setSingleButtonMode(boolean single) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57589")) {
            change.ipc$dispatch("57589", new Object[] {this, Boolean.valueOf(single) });
            return;
        }

        // Single mode hides cancel and its split line and switches OK to the sb selector; false
        // restores both views and the lb selector, so the mode can be toggled either way.
        if (single) {
            cancelButton.setVisibility(View.GONE);
            buttonSplitLine.setVisibility(View.GONE);
            okButton.setBackgroundResource(R.drawable.passport_dialog_sb_selector);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            buttonSplitLine.setVisibility(View.VISIBLE);
            okButton.setBackgroundResource(R.drawable.passport_dialog_lb_selector);
        }
    }

    /**
     * 设置OK点击监听器
     * @param listener
     */
    public void setOkClickListener(View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57590")) {
            change.ipc$dispatch("57590", new Object[] {this, listener });
            return;
        }

        // The listener is attached as given, and nothing here dismisses the dialog on click, so
        // the listener must close it if that is wanted.
        okButton.setOnClickListener(listener);
    }

    /**
     * 设置取消监听器
     * @param listener
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57591")) {
            change.ipc$dispatch("57591", new Object[] {this, listener });
            return;
        }

        cancelButton.setOnClickListener(listener);
    }
}
