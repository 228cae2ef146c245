/*
 * Shows a centered, title-less login chooser dialog with phone, WeChat, Alipay, QQ and Sina
 * buttons, a close button, a debug-only entry and a terms text holding two tappable links.
 * onCreate stores page-view tracking params and caches their "spm-url" value, and show() records
 * the current room id only on the live room page. Each login tap first sends a click tracking
 * event built from those cached fields, then calls the matching LoginClickListener method. Tapping
 * a terms link posts an in-app webview event on EventBus, and show and dismiss do nothing unless
 * the context is an Activity that is not finishing.
 */
package com.youku.crazytogether.app.widgets.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.ut.page.UTPageLoginPop;
import com.youku.laifeng.baselib.ut.params.LoginPopParamsBuilder;
import com.youku.laifeng.baseutil.utils.DebugHelp;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.module.room.livehouse.model.room.RoomInfoManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LFLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so show and dismiss can check the Activity state, and passed along with the webview
     * event when a terms link is tapped.
     */
    private Context mContext;
    /**
     * Set through setListener; onClick calls it without a check, so it must be set before the
     * dialog receives any click.
     */
    private LoginClickListener listener;

    private LinearLayout debugTestView;

    /**
     * Compared with the live room page name in show to decide whether a room id is reported.
     */
    private String pageName;
    /**
     * Stays "" until onCreate reads the "spm-url" page-view param.
     */
    private String spmUrl = "";
    /**
     * mRoomId and mLiveId always receive the same value in show, and are reset to "" otherwise so
     * an id from an earlier show is not reported again.
     */
    private String mRoomId = "";
    private String mLiveId = "";

    public LFLoginDialog(Context context, int themeResId, String pageName) {
        super(context, themeResId);
        this.mContext = context;
        this.pageName = pageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_dialog_login);
        setCanceledOnTouchOutside(true);
        setDialogWindow(this);

        // The current click params are reused as this dialog's page-view params, and spm-url is
        // then read back from them.
        Map<String, String> ut_params = ServiceLocator.getService(IUTService.class).getClickParams();
        ServiceLocator.getService(IUTService.class).addPvParams(this, ut_params);

        spmUrl = ServiceLocator.getService(IUTService.class).peekPvParams(this).get("spm-url");

        findViewById(R.id.login_phone_number).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_alipay).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);
        findViewById(R.id.close_button).setOnClickListener(this);

        // An exception while building the terms text is printed and swallowed, so the login
        // buttons still get wired up.
        try {
            setupProtocolText((TextView) findViewById(R.id.tv_protocol));
        } catch (Exception e) {
            e.printStackTrace();
        }

        debugTestView = (LinearLayout) findViewById(R.id.debug_test);
        debugTestView.setOnClickListener(this);
        // The debug entry is made visible only on debug builds; otherwise it keeps the visibility
        // set by the layout.
        if (DebugHelp.isDebugBuild()) {
            debugTestView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // Showing is skipped for a non-Activity context or a finishing Activity, and the room id
        // is not recorded in that case.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();

        // For example, on page "page_laifengperliveroom" with room id "123", both fields become
        // "123"; on any other page, or with an empty id, both become "".
        String roomId = RoomInfoManager.getInstance().getRoomId();
        if (!TextUtils.isEmpty(roomId) && "page_laifengperliveroom".equals(pageName)) {
            LogUtil.i("LFLoginDialog", "RoomId: " + roomId);
            mRoomId = roomId;
            mLiveId = roomId;
        } else {
            mRoomId = "";
            mLiveId = "";
        }

    }

    @Override
    public void dismiss() {
        // Uses the same guard as show, so a finishing Activity never has its dialog dismissed
        // here.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Tracking codes are phone 0, QQ 1, WeChat 2, Sina 3 and Alipay 4; the debug entry sends
        // no tracking, and any other view, including close_button, goes to onCloseClick.
        if (view.getId() == R.id.login_phone_number) {
            sendLoginClick(0);
            listener.onPhoneLoginClick();
        } else if (view.getId() == R.id.login_wechat) {
            sendLoginClick(2);
            listener.onWechatLoginClick();
        } else if (view.getId() == R.id.login_qq) {
            sendLoginClick(1);
            listener.onQqLoginClick();
        } else if (view.getId() == R.id.login_sina) {
            sendLoginClick(3);
            listener.onSinaLoginClick();
        } else if (view.getId() == R.id.login_alipay) {
            sendLoginClick(4);
            listener.onAlipayLoginClick();
        } else if (view.getId() == R.id.debug_test) {
            listener.onDebugTestClick();
        } else {
            listener.onCloseClick();
        }
    }

    /**
     * 点击
     * 0：手机号登录
     * 1：QQ登录
     * 2：微信登录
     * 3：微博登录
     * 4：支付宝登录
     */
    private void sendLoginClick(int type) {
        // Maps the type code to an spm name; codes outside 0 to 4 leave it empty.
        String url = "";
        switch (type) {
            case 0:
                url = "login_general";
                break;
            case 1:
                url = "login_qq";
                break;
            case 2:
                url = "login_weixin";
                break;
            case 3:
                url = "login_weibo";
                break;
            case 4:
                url = "login_alipay";
                break;

            default:
                url = "";
                break;
        }
        // Sends click event 2101 carrying the room and live ids, spm name, cached spm-url and an
        // empty scm.
        ServiceLocator.getService(IUTService.class).send(UTPageLoginPop.getInstance().getLoginPopClickEntity(2101,
                new LoginPopParamsBuilder().setRoomId(mRoomId).setLiveId(mLiveId).setSpm_Name(url).setSpm_Url(spmUrl).setScm("").build()));
    }

    public void setListener(LoginClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only the gravity is changed; all other window attributes are written back as read.
     */
    private void setDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private void setupProtocolText(TextView tvProcotol) {
        // 手动分发协议文字中的链接点击
        tvProcotol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                TextView textView = (TextView) v;
                CharSequence text = textView.getText();
                if (!(text instanceof SpannableString)) {
                    return true;
                }
                if (action == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts the touch into layout coordinates: padding is subtracted and scroll
                    // added, so a tap at x 50 with left padding 10 and no scroll becomes x 40.
                    x -= textView.getTotalPaddingLeft();
                    y -= textView.getTotalPaddingTop();

                    x += textView.getScrollX();
                    y += textView.getScrollY();

                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    SpannableString spannableText = (SpannableString) text;
                    // Spans covering the touched character offset are looked up, and only the
                    // first one is clicked.
                    ClickableSpan[] link = spannableText.getSpans(off, off, ClickableSpan.class);
                    if (link.length != 0) {
                        link[0].onClick(textView);
                    }
                }
                return true;
            }
        });

        tvProcotol.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A grey lead-in sentence is followed by the two link segments, in this order.
        builder.append(colorText("点击登录或完成账号注册表示您已阅读并同意蓝鲸", "#999999"));
        builder.append(makeLinkText("《用户协议》", "http://h5.portal.example/app/agreement2017.html?spm=a1z3i.a4.0.0.66cdbae4rXZvbF"));
        builder.append(makeLinkText("《隐私政策》", "http://h5.portal.example/app/flsm.html?spm=a1z3i.a4.0.0.2b576968jNzKKa"));
        tvProcotol.setText(builder);
    }

    private CharSequence colorText(String text, String color) {
        SpannableString content = new SpannableString(text);
        // Colors the whole string from index 0 to its length.
        content.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    private CharSequence makeLinkText(String text, final String url) {
        SpannableString content = new SpannableString(text);
        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the link color and turns off the underline and bold styling.
                ds.setColor(Color.parseColor("#3E95FF"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(false);
            }

            @Override
            public void onClick(View widget) {
                Map<String, String> params = new HashMap<>();
                params.put("url", url);
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(LFLoginDialog.this.mContext, "lf://webview", params));
            }
        };
        content.setSpan(linkSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * Declares one callback per button; onCloseClick also receives any view that onClick does not
     * match.
     */
    public interface LoginClickListener {
        void onPhoneLoginClick();

        void onWechatLoginClick();

        void onQqLoginClick();

        void onSinaLoginClick();

        void onAlipayLoginClick();

        void onDebugTestClick();

        void onCloseClick();
    }


}
