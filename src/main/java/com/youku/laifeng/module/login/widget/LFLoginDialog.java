/*
 * Shows a login dialog anchored to the bottom of the window and passes each button tap to a
 * caller-supplied ClickListener. onCreate inflates the layout, makes this dialog the click handler
 * for every button, and sizes the window. onClick then maps the tapped view's id to one listener
 * method. The context must be an Activity, because initView casts it to one. The debug switch is
 * shown only in debug builds.
 */
package com.youku.laifeng.module.login.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.module.login.R;

/**
 * 登录弹框Widget
 */
public class LFLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only through setClickListener; onClick uses it without a null check, so it must be set
     * before the user can tap anything.
     */
    private ClickListener mClickListenr;
    private Context mContext;
    /**
     * Defaults to true, so every constructor except the three-argument one gives the portrait
     * width.
     */
    private boolean mIsScreenPortrait = true;

    public LFLoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LFLoginDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public LFLoginDialog(Context context, int theme, boolean isScreenPortrait) {
        super(context, theme);
        mContext = context;
        mIsScreenPortrait = isScreenPortrait;
    }

    protected LFLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and window size are set up here rather than in a constructor, so they are
        // built on first show.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.lf_dialog_login, null);
        setContentView(view);

        view.findViewById(R.id.dialog_weixin_login).setOnClickListener(this);
        view.findViewById(R.id.dialog_qq_login).setOnClickListener(this);
        view.findViewById(R.id.dialog_garbeto_login).setOnClickListener(this);
        view.findViewById(R.id.dialog_weibo_login).setOnClickListener(this);
        View debugSwitchView = view.findViewById(R.id.debug_switch);

        // The debug switch always gets a click handler; the build check below only controls
        // whether it can be seen.
        debugSwitchView.setOnClickListener(this);
        if(DebugHelp.isDebugBuild()) {
            debugSwitchView.setVisibility(View.VISIBLE);
        } else {
            debugSwitchView.setVisibility(View.GONE);
        }

        TextView mTextViewService = (TextView) view.findViewById(R.id.service);
        mTextViewService.setOnClickListener(this);

        // Html.fromHtml turns the u tags into an underline so the agreement text looks like a
        // link.
        String html = "<u>来疯服务和隐私协议</u>";
        mTextViewService.setText(Html.fromHtml(html));

        Window dialogWindow = getWindow();
        // This cast throws ClassCastException for any context that is not an Activity.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);

        // Portrait width is the screen width less 24dp. Landscape uses a fixed 280dp, so the
        // dialog does not stretch across a wide screen.
        if(mIsScreenPortrait) {
            p.width = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(24);
            dialogWindow.setAttributes(p);
        } else {
            p.width = UIUtil.dip2px(280);
            dialogWindow.setAttributes(p);
        }

    }

    @Override
    public void onClick(View v) {
        // Each id maps to exactly one listener method, and a view with any other id is ignored.
        if (v.getId() == R.id.dialog_garbeto_login) {
            mClickListenr.doLogin();
        } else if (v.getId() == R.id.dialog_weixin_login) {
            mClickListenr.doWeixinLogin();
        } else if (v.getId() == R.id.dialog_qq_login) {
            mClickListenr.doQQLogin();
        } else if (v.getId() == R.id.dialog_weibo_login) {
            mClickListenr.doWeiboLogin();
        } else if (v.getId() == R.id.service) {
            mClickListenr.doService();
        } else if(v.getId() == R.id.debug_switch) {
            mClickListenr.doDebugSwitch();
        }
    }

    public void setClickListener(ClickListener listener) {
        mClickListenr = listener;
    }

    public interface ClickListener {
        void doWeixinLogin();

        void doQQLogin();

        void doWeiboLogin();

        void doLogin();

        void doClose();

        void doService();

        void doDebugSwitch();

    }
}
