/*
 * Shows a bottom sheet with two action rows and a cancel row. Each row forwards its click to a
 * listener given at construction, and the dialog is then cancelled. onCreate builds the content
 * through init and then sizes the window: wrap-content height, bottom gravity, and a width chosen
 * by the app's orientation. While attached, the dialog listens on the default EventBus for IM
 * broadcast events and dismisses itself when a broadcast's body status is not 1.
 */
package com.youku.laifeng.messagesupport.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.utils.AppContext;
import com.youku.laifeng.messagesupport.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class PrivateChatMoreBottomDialog extends Dialog implements View.OnClickListener {
    /**
     * As in every method here: when AndroidInstantRuntime.support accepts it for a key,
     * ipc$dispatch replaces the method body.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private String action;
    private View.OnClickListener mSecButtonListener;
    private View.OnClickListener mFirButtonListener;
    private View.OnClickListener cancelListener;
    /**
     * A static style, shared by every instance and passed to the Dialog constructor.
     */
    private static int Theme = R.style.lf_BottomPopupDialogStyle;
    private TextView mTextFirst,mTextSec;

    public PrivateChatMoreBottomDialog(Context context,
                                       final View.OnClickListener fir_button_listener,
                                       final View.OnClickListener sec_button_listener,
                                       final View.OnClickListener cancel_listener) {
        super(context, Theme);

        mContext = context;

        // The fields are still null during construction, so each passed listener is stored as
        // given.
        if (mFirButtonListener == null) {
            mFirButtonListener = fir_button_listener;
        }
        if (mSecButtonListener == null) {
            mSecButtonListener = sec_button_listener;
        }
        if (cancelListener == null) {
            cancelListener = cancel_listener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "24869")) {
            $ipChange.ipc$dispatch("24869", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate and before the window is sized. Dialog.onCreate runs on
        // first show, so setAction must be called before then for its label to apply.
        init();
        //获取Dialog所在的窗体
        Window dialogWindow = getWindow();
        //设置Dialog从窗体底部弹出
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Orientation is read from the application context's configuration, not from this dialog's
        // context.
        if (AppContext.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the width is 300 dp converted to pixels; for example, a density of 2.0
            // gives 600 px.
            int dialogWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getContext()
                    .getResources().getDisplayMetrics());
            params.width = dialogWidth;
        } else if (AppContext.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the width is the theme's layout_width, falling back to MATCH_PARENT when
            // it is unset. In any other orientation the window width keeps its default.
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.layout_width});
            try {
                params.width = a.getLayoutDimension(0, ViewGroup.LayoutParams.MATCH_PARENT);
            } finally {
                a.recycle();
            }
        }
        dialogWindow.setAttributes(params);
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "24871")) {
            $ipChange.ipc$dispatch("24871", new Object[]{this});
            return;
        }
        // Tapping outside cancels the dialog without calling cancelListener.
        setCanceledOnTouchOutside(true);
        LinearLayout root = (LinearLayout) View.inflate(mContext, R.layout.lfcontainer_dialog_private_chat_more_popup, null);
        setContentView(root);

        mTextFirst = (TextView) root.findViewById(R.id.text_first_type);
        // A null action keeps the layout's own text for the first row.
        if (action != null) {
            mTextFirst.setText(action);
        }
        mTextFirst.setOnClickListener(this);

        mTextSec = (TextView) root.findViewById(R.id.text_sec_type);
        mTextSec.setOnClickListener(this);
        TextView textCancel = (TextView) root.findViewById(R.id.cancel_action);
        textCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "24872")) {
            $ipChange.ipc$dispatch("24872", new Object[]{this, v});
            return;
        }
        // Each branch forwards the click to its listener, and then the dialog is cancelled,
        // whichever row was tapped.
        if (v.getId() == R.id.text_first_type) {
            mFirButtonListener.onClick(v);
        } else if (v.getId() == R.id.text_sec_type) {
            mSecButtonListener.onClick(v);
        } else if (v.getId() == R.id.cancel_action) {
            cancelListener.onClick(v);
        }
        //隐藏当前dialog
        this.cancel();
    }


    public void setAction(String action) {
        if (AndroidInstantRuntime.support($ipChange, "24874")) {
            $ipChange.ipc$dispatch("24874", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    @Override
    public void onAttachedToWindow() {
        if (AndroidInstantRuntime.support($ipChange, "24876")) {
            $ipChange.ipc$dispatch("24876", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The isRegistered check avoids registering twice if the window is attached again.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "24880")) {
            $ipChange.ipc$dispatch("24880", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Unregistering on detach stops broadcasts from reaching a dialog that is no longer
        // attached.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers BroadcastEvent here on the main thread, by this library's
     * onEventMainThread naming convention.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event){
        if (AndroidInstantRuntime.support($ipChange, "24884")) {
            $ipChange.ipc$dispatch("24884", new Object[]{this, event});
            return;
        }
        try {
            JSONObject jsoRsp = new JSONObject(event.responseArgs);
            JSONObject jsoBody = jsoRsp.optJSONObject("body");

            // Any status other than 1 dismisses the dialog, including a missing st, which optInt
            // reads as 0. A missing body or an unparsable response throws into the catch and
            // leaves the dialog open.
            if (jsoBody.optInt("st") != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
