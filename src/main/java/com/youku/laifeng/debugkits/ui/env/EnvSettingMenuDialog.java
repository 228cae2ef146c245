/*
 * Shows a menu anchored to the bottom of the screen at full width for picking one of three
 * environments, numbered 0, 1 and 2, plus a cancel row. One click listener is shared by all four
 * rows. A pick writes the number to EnvConfig, notifies the optional EnvChangeListener, moves the
 * check mark and dismisses. Check marks are redrawn from EnvConfig rather than from the clicked
 * row, so they match whatever is stored when the menu is built or after a pick.
 */
package com.youku.laifeng.debugkits.ui.env;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.debugkits.R;

public class EnvSettingMenuDialog extends Dialog {
    private Context context;

    private TextView onlineView;
    private TextView prepareView;
    private TextView dailyView;

    private EnvChangeListener envChangeListener;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts at 0. The cancel branch returns before this value is used, and only the four
            // menu rows register this listener.
            int newEnv = 0;
            int id = v.getId();

            if (id == R.id.lf_debugkits_env_setting_online) {          // 线上环境
                newEnv = 0;
                ToastUtil.showCenterToast(getContext(), "切换线上环境成功，重启后生效~");
            } else if (id == R.id.lf_debugkits_env_setting_prepare) {  // 预发环境
                newEnv = 1;
                ToastUtil.showCenterToast(getContext(), "切换预发环境成功，重启后生效~");
            } else if (id == R.id.lf_debugkits_env_setting_daily) {    // 日常环境
                newEnv = 2;
                ToastUtil.showCenterToast(getContext(), "切换日常环境成功，重启后生效~");
            } else if (id == R.id.lf_debugkits_env_setting_cancel) {   // 取消修改
                // Cancel dismisses without touching EnvConfig or notifying the listener.
                dismiss();
                return;
            }

            // Stored before the callback, so a listener that reads EnvConfig.getEnv(), as the
            // settings screen does, sees the new value.
            EnvConfig.setEnv(newEnv);

            if (envChangeListener != null) {
                envChangeListener.onEnvSelected(newEnv);
            }

            // The settings screen keeps this dialog and shows it again, so the marks are refreshed
            // here for the next showing.
            refreshMenuChecks();
            dismiss();
        }
    };

    public EnvSettingMenuDialog(@NonNull Context context) {
        // Delegates to the themed constructor with this package's dialog style resource.
        this(context, R.style.EnvActionSheetDialogStyle);

        initView();
    }

    /**
     * Content is inflated here in the constructor, so the row views exist before show() and before
     * onCreate runs.
     */
    public EnvSettingMenuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;

        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window settings are applied in onCreate, once the dialog window exists. Gravity pins the
        // dialog to the bottom edge, the width spans the screen and the height fits the rows.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        // Inflated with no parent, so layout params on the XML root are not applied; onCreate
        // sizes the window instead.
        View contentView = getLayoutInflater().inflate(R.layout.lf_debugkits_env_menu, null, false);

        onlineView = (TextView) contentView.findViewById(R.id.lf_debugkits_env_setting_online);
        prepareView = (TextView) contentView.findViewById(R.id.lf_debugkits_env_setting_prepare);
        dailyView = (TextView) contentView.findViewById(R.id.lf_debugkits_env_setting_daily);
        TextView cancelView = (TextView) contentView.findViewById(R.id.lf_debugkits_env_setting_cancel);

        // Must follow the findViewById calls, because it writes to the three row views.
        refreshMenuChecks();

        onlineView.setOnClickListener(itemClickListener);
        prepareView.setOnClickListener(itemClickListener);
        dailyView.setOnClickListener(itemClickListener);
        cancelView.setOnClickListener(itemClickListener);

        setContentView(contentView);
    }

    /**
     * 刷新当前勾选状态
     */
    private void refreshMenuChecks() {
        // Each row is reset to its plain label, and the mark markup is added only to the row that
        // matches EnvConfig. A value outside 0 to 2 leaves all three rows unchanged.
        if (EnvConfig.getEnv() == 0) {
            onlineView.setText(Html.fromHtml("线上环境<font color='#FF6E00'>√</font>"));
            prepareView.setText(Html.fromHtml("预发环境"));
            dailyView.setText(Html.fromHtml("日常环境"));
        } else if (EnvConfig.getEnv() == 1) {
            onlineView.setText(Html.fromHtml("线上环境"));
            prepareView.setText(Html.fromHtml("预发环境<font color='#FF6E00'>√</font>"));
            dailyView.setText(Html.fromHtml("日常环境"));
        } else if (EnvConfig.getEnv() == 2) {
            onlineView.setText(Html.fromHtml("线上环境"));
            prepareView.setText(Html.fromHtml("预发环境"));
            dailyView.setText(Html.fromHtml("日常环境<font color='#FF6E00'>√</font>"));
        }
    }

    /**
     * Optional: a null listener is skipped on selection. Setting a listener replaces any earlier
     * one.
     */
    public void setEnvChangeListener(EnvChangeListener envChangeListener) {
        this.envChangeListener = envChangeListener;
    }

    public interface EnvChangeListener {
        /**
         * Receives the number that was just written to EnvConfig: 0, 1 or 2.
         */
        void onEnvSelected(int newEnv);
    }
}
