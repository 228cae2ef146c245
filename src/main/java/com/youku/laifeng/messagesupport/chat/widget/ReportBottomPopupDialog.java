/*
 * Shows a dialog anchored to the bottom of the screen with a title, five selectable rows and a
 * cancel row. Each tap is passed to the caller's listener for that row, and then the dialog is
 * cancelled. The constructor stores the six listeners. setTitle and setAction must run before the
 * dialog is first shown, because onCreate calls init, which inflates the layout and copies those
 * texts only at that point. While attached to a window the dialog is registered on the default
 * EventBus, and a broadcast whose body status is not 1 dismisses it.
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

public class ReportBottomPopupDialog extends Dialog implements View.OnClickListener {
    /**
     * Instant-patch hook: every method first asks AndroidInstantRuntime whether a patch handles
     * its key, and if so forwards the call with its arguments and skips the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Static, so it can be passed to super() before any instance field is usable.
     */
    private static int Theme = R.style.lf_BottomPopupDialogStyle;
    private String action;
    private View.OnClickListener cancelListener;
    private Context mContext;
    private View.OnClickListener mFirButtonListener;
    private View.OnClickListener mFivButtonListener;
    private View.OnClickListener mFourButtonListener;
    private View.OnClickListener mSecButtonListener;
    private TextView mTextFiv;
    private TextView mTextFour;
    private TextView mTextFirst;
    private TextView mTextSec;
    private TextView mTextThd;
    private TextView mTextTitle;
    private View.OnClickListener mThdButtonListener;
    /**
     * Read only by init, so a title set after the dialog is created never reaches the view; null
     * keeps the layout's own title.
     */
    private String title;

    /**
     * Each field is still null here, so every null check passes and each argument is stored as
     * given. Every listener must be non-null, since onClick calls the matching one without a
     * check.
     */
    public ReportBottomPopupDialog(Context context, View.OnClickListener firButtonListener, View.OnClickListener secButtonListener, View.OnClickListener thdButtonListener, View.OnClickListener fourButtonListener, View.OnClickListener fivButtonListener, View.OnClickListener cancelListener) {
        super(context, Theme);
        this.mContext = context;
        if (this.mFirButtonListener == null) {
            this.mFirButtonListener = firButtonListener;
        }
        if (this.mSecButtonListener == null) {
            this.mSecButtonListener = secButtonListener;
        }
        if (this.mThdButtonListener == null) {
            this.mThdButtonListener = thdButtonListener;
        }
        if (this.mFourButtonListener == null) {
            this.mFourButtonListener = fourButtonListener;
        }
        if (this.mFivButtonListener == null) {
            this.mFivButtonListener = fivButtonListener;
        }
        if (this.cancelListener == null) {
            this.cancelListener = cancelListener;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24851")) {
            ipChange.ipc$dispatch("24851", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        init();
        // Changes to these attributes reach the window only through the setAttributes call at the
        // end.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The dialog hugs its content at the
        // bottom edge.
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        // In landscape the width is 300 dp turned into pixels, e.g. 900 px at density 3.0. In
        // portrait it comes from the theme attribute, falling back to MATCH_PARENT. Any other
        // orientation keeps the current width.
        if (AppContext.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            attributes.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300.0f, getContext().getResources().getDisplayMetrics());
        } else if (AppContext.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Reads layout_width from the dialog's theme, falling back to MATCH_PARENT when the
            // theme doesn't set it. The array is recycled even if the read throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{android.R.attr.layout_width});
            try {
                attributes.width = typedArray.getLayoutDimension(0, WindowManager.LayoutParams.MATCH_PARENT);
            } finally {
                typedArray.recycle();
            }
        }
        getWindow().setAttributes(attributes);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24855")) {
            ipChange.ipc$dispatch("24855", new Object[]{this});
            return;
        }
        // A tap outside the content cancels the dialog without calling any row listener.
        setCanceledOnTouchOutside(true);
        // Inflated with no parent and then made the content view; every lookup below searches this
        // root.
        LinearLayout linearLayout = (LinearLayout) View.inflate(this.mContext, R.layout.lf_dialog_chat_report_bottom_popup, null);
        setContentView(linearLayout);
        this.mTextTitle = (TextView) linearLayout.findViewById(R.id.title);
        if (this.title != null) {
            this.mTextTitle.setText(this.title);
        }
        this.mTextFirst = (TextView) linearLayout.findViewById(R.id.text_first_type);
        // setAction replaces only the first row's text; the other four rows keep the layout's
        // text.
        if (this.action != null) {
            this.mTextFirst.setText(this.action);
        }
        // All six rows share this dialog as their click listener, and onClick picks the caller's
        // listener by view id.
        this.mTextFirst.setOnClickListener(this);
        this.mTextSec = (TextView) linearLayout.findViewById(R.id.text_sec_type);
        this.mTextSec.setOnClickListener(this);
        this.mTextThd = (TextView) linearLayout.findViewById(R.id.text_thd_type);
        this.mTextThd.setOnClickListener(this);
        this.mTextFour = (TextView) linearLayout.findViewById(R.id.text_four_type);
        this.mTextFour.setOnClickListener(this);
        this.mTextFiv = (TextView) linearLayout.findViewById(R.id.text_five_type);
        this.mTextFiv.setOnClickListener(this);
        ((TextView) linearLayout.findViewById(R.id.cancel_action)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24859")) {
            ipChange.ipc$dispatch("24859", new Object[]{this, view});
            return;
        }
        // One listener runs per tap, matched by view id; an id outside the six runs none.
        if (view.getId() == R.id.text_first_type) {
            this.mFirButtonListener.onClick(view);
        } else if (view.getId() == R.id.text_sec_type) {
            this.mSecButtonListener.onClick(view);
        } else if (view.getId() == R.id.text_thd_type) {
            this.mThdButtonListener.onClick(view);
        } else if (view.getId() == R.id.text_four_type) {
            this.mFourButtonListener.onClick(view);
        } else if (view.getId() == R.id.text_five_type) {
            this.mFivButtonListener.onClick(view);
        } else if (view.getId() == R.id.cancel_action) {
            this.cancelListener.onClick(view);
        }
        // Runs after the matched listener, so every tap, cancel included, closes the dialog once
        // the caller's code returns.
        cancel();
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24861")) {
            ipChange.ipc$dispatch("24861", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setAction(String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24863")) {
            ipChange.ipc$dispatch("24863", new Object[]{this, action});
            return;
        }
        this.action = action;
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24864")) {
            ipChange.ipc$dispatch("24864", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // Guarded so a second attach doesn't register twice. Together with the unregister on
        // detach, the dialog receives events only while attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24865")) {
            ipChange.ipc$dispatch("24865", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The onEventMainThread name makes EventBus deliver each BroadcastEvent here on the main
     * thread, where dismiss can touch the window.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent broadcastEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24866")) {
            ipChange.ipc$dispatch("24866", new Object[]{this, broadcastEvent});
            return;
        }
        // responseArgs is parsed as JSON. {"body":{"st":1}} leaves the dialog open, while
        // {"body":{"st":2}}, or a body with no st (optInt gives 0), dismisses it. A missing body
        // makes optJSONObject return null. That, like unparseable text, throws into the catch,
        // which only prints the trace and leaves the dialog open.
        try {
            // Dismiss unless the broadcast body reports status 1
            if (new JSONObject(broadcastEvent.responseArgs).optJSONObject("body").optInt("st") != 1) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
