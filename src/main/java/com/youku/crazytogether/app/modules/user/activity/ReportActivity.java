/*
 * Presents a report screen: it reads the target, user name, content and room flag from the
 * launching Intent, shows them with the current time, and posts the typed reason to the configured
 * report URL. onCreate sets the layout and then runs InitReport, InitActionBar and InitCommon, and
 * the text watcher added in InitCommon toggles the mSendMe button that InitActionBar assigns.
 * Tapping mSendMe calls sendcontent, which joins the fields into one text and hands it to
 * submitReport with type 4; success shows a toast and finishes, and failure only shows a toast.
 * Apart from the two static launchers and the span constructor, each method first checks $ipChange
 * and, when the runtime supports the method's id string, forwards the call with its arguments and
 * skips its own body.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.core.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps the Intent extras in fields so that InitReport and sendcontent can read them after
 * onCreate returns.
 */
public class ReportActivity extends Activity {
    /**
     * Dispatch hook read at the top of most methods; a supported id makes ipc$dispatch run in
     * place of that method's body.
     */
    private transient static IpChange $ipChange;
    /**
     * Content extra; InitReport shows it, and the report text labels it as an ID for rooms and as
     * content otherwise.
     */
    private String mContent;
    /**
     * Name extra; InitReport shows it and the report text puts it after the reporter label. It is
     * null when the activity is started through launch, which puts no name.
     */
    private String mUsername;

    /** Reports a user. */
    public static void launch(Context context, long userId) {
        Intent intent = new Intent(context, ReportActivity.class);
        // The id goes in as a String because onCreate reads it with getStringExtra, which would
        // return null for a long extra.
        intent.putExtra("targetId", String.valueOf(userId));
        context.startActivity(intent);
    }

    /** Feedback from the user of the given name. */
    public static void launchfeedback(Context context, String name) {
        Intent intent = new Intent(context, ReportActivity.class);
        // Only the name is put, so targetId is null in onCreate and submitReport later sends "0"
        // in its place.
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
    /**
     * isroom extra, false when absent; it picks which of the two text formats sendcontent builds.
     */
    private boolean mIsRoom;
    /**
     * targetId extra; it may be null or empty, and submitReport replaces either with "0".
     */
    private String mTargetId;
    /**
     * Time text set by InitReport, so the sent report carries the same time as the one shown on
     * screen.
     */
    private String timestr;
    /**
     * Send button from the custom action bar; InitActionBar assigns it and the text watcher
     * enables or disables it.
     */
    private ImageView mSendMe;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange$$2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$2, "15456")) {
            ipChange$$2.ipc$dispatch("15456", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        Intent intent = getIntent();
        mContent = intent.getStringExtra("content");
        mUsername = intent.getStringExtra("name");
        mIsRoom = intent.getBooleanExtra("isroom", false);
        mTargetId = intent.getStringExtra("targetId");
        // The layout has to be set before the Init methods, since InitReport and InitCommon look
        // up its views with findViewById.
        setContentView(R.layout.lf_layout_activity_report);
        InitReport();
        InitActionBar();
        InitCommon();
    }

    /**
     * Fills the help text with two tappable links and wires a character counter on the reason box
     * to the send button.
     */
    private void InitCommon() {
        IpChange ipChange$$21 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$21, "15464")) {
            ipChange$$21.ipc$dispatch("15464", new Object[]{this});
        } else {
            TextView helpTextView = (TextView) findViewById(R.id.layact_rpt_help);
            // The anchors carry the keys qq and tel as href values; fromHtml turns them into
            // URLSpans whose getURL returns these keys, which TCumClickableSpan.onClick later
            // compares.
            helpTextView.setText(Html.fromHtml("欢迎加入来疯客户端反馈QQ群<a href=\"qq\">100000000</a> <br>或拨打客服电话<a href=\"tel\">4000000000</a> 反馈您的问题和意见"));
            // LinkMovementMethod routes taps to the spans; without it the ClickableSpans set below
            // would not react.
            helpTextView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = helpTextView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) helpTextView.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // The copy keeps the characters, and clearSpans then drops every span, so the
                // default URLSpans, which would try to open qq or tel as a link, are not kept.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                // Replace the html links with spans that copy the group number or open the dialer
                URLSpan[] urlSpans = urls;
                int spanCount = urlSpans.length;
                for (int i = 0; i < spanCount; i++) {
                    URLSpan url = urlSpans[i];
                    TCumClickableSpan myURLSpan = new TCumClickableSpan(url.getURL());
                    // The spans are placed over the same character ranges the anchors covered.
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                helpTextView.setText(style);
            }
            TextView limitTextView = (TextView) findViewById(R.id.layact_rpt_textlimit);
            // Shows the full limit of 50 before anything is typed.
            limitTextView.setText(String.format(getString(R.string.lf_ugc_feedback_limit_tips), new Object[]{Integer.valueOf(50)}));
            ((EditText) findViewById(R.id.layact_rpt_content)).addTextChangedListener(new TextWatcher() {
                private transient static IpChange $ipChange;

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    IpChange ipChange$$0 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$$0, "15541")) {
                        ipChange$$0.ipc$dispatch("15541", new Object[]{this, s, start, count, after});
                    }
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    IpChange ipChange$$0 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$$0, "15544")) {
                        ipChange$$0.ipc$dispatch("15544", new Object[]{this, s, start, before, count});
                    }
                }

                public void afterTextChanged(Editable s) {
                    IpChange ipChange$$0 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$$0, "15546")) {
                        ipChange$$0.ipc$dispatch("15546", new Object[]{this, s});
                        return;
                    }
                    // Remaining characters: with 30 typed, 50 - 30 = 20; with 55 typed, 50 - 55 =
                    // -5.
                    int length = 50 - s.toString().length();
                    // A non-negative remainder shows the normal tip in gray; a negative one shows
                    // the error tip with the overflow, 5 in the 55 example, in red.
                    if (length >= 0) {
                        limitTextView.setText(String.format(ReportActivity.this.getString(R.string.lf_ugc_feedback_limit_tips), new Object[]{Integer.valueOf(length)}));
                        limitTextView.setTextColor(ReportActivity.this.getResources().getColor(R.color.lf_color_828282));
                    } else {
                        limitTextView.setText(String.format(ReportActivity.this.getString(R.string.lf_ugc_feedback_limit_error_tips), new Object[]{Integer.valueOf(-length)}));
                        limitTextView.setTextColor(ReportActivity.this.getResources().getColor(R.color.lf_color_ff0000));
                    }
                    // The button stays enabled up to exactly 50 characters, where the remainder is
                    // 0, and is disabled from 51 on.
                    if (length > 50 || length < 0) {
                        ReportActivity.this.mSendMe.setEnabled(false);
                    } else {
                        ReportActivity.this.mSendMe.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * Click target for the help links; the key taken from the anchor's href decides what a tap
     * does.
     */
    class TCumClickableSpan extends ClickableSpan {
        private transient static IpChange $ipChange;
        String mUrl;

        public TCumClickableSpan(String url) {
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            IpChange ipChange$$0 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange$$0, "15561")) {
                ipChange$$0.ipc$dispatch("15561", new Object[]{this, widget});
                return;
            }
            ClipboardManager cmb = (ClipboardManager) ReportActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
            // The qq key copies the fixed number to the clipboard and confirms with a toast; the
            // tel key opens the dialer; any other key does nothing.
            if (this.mUrl.equals("qq")) {
                cmb.setText("100000000");
                ToastUtil.showToast(ReportActivity.this, "已复制到剪贴板中");
            } else if (this.mUrl.equals("tel")) {
                // ACTION_DIAL only fills the number into the dialer, so the user still has to
                // press call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                ReportActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Fills the header views with the name, the content and the current time.
     */
    private void InitReport() {
        IpChange ipChange$$2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$2, "15470")) {
            ipChange$$2.ipc$dispatch("15470", new Object[]{this});
            return;
        }
        ((TextView) findViewById(R.id.layact_rpt_reportname)).setText(mUsername);
        ((TextView) findViewById(R.id.layact_rpt_contentdetail)).setText(mContent);
        Date now = new Date();
        // Hours use the 24-hour clock and minutes have two digits, for example 21:05.
        String timeStr = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(now);
        ((TextView) findViewById(R.id.layact_rpt_timename)).setText(timeStr);
        // Stored so sendcontent sends the time that was shown, not the time of the tap.
        timestr = timeStr;
    }

    /**
     * Joins labeled fields with commas; the room format labels mContent as an ID and the other
     * format labels it as content.
     */
    private void sendcontent() {
        IpChange ipChange$$2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$2, "15480")) {
            ipChange$$2.ipc$dispatch("15480", new Object[]{this});
            return;
        }
        String reason = ((EditText) findViewById(R.id.layact_rpt_content)).getText().toString();
        String contact = ((EditText) findViewById(R.id.layact_rpt_contact)).getText().toString();
        String content = null;
        if (mIsRoom) {
            content = "举报频道:,举报人:" + mUsername + ",时间:" + timestr + ",ID:" + mContent + ",理由:" + reason;
        } else {
            content = "举报对话:,举报人:" + mUsername + ",时间:" + timestr + ",内容:" + mContent + ",理由:" + reason;
        }
        ReportActivity ref = this;
        // Type 4 is passed for both text formats.
        ref.submitReport(mTargetId, 4, content);
    }

    /**
     * Posts the report to the configured report URL as three parameters; the listener decides what
     * the user sees afterwards.
     */
    private void submitReport(String suspectsId, int type, String data) {
        IpChange ipChange$$2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$2, "15483")) {
            ipChange$$2.ipc$dispatch("15483", new Object[]{this, suspectsId, Integer.valueOf(type), data});
            return;
        }
        // A null or empty id is sent as "0", so the suspectsId parameter is never missing.
        suspectsId = TextUtils.isEmpty(suspectsId) ? "0" : suspectsId;
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("suspectsId", suspectsId);
        paramsBuilder.add("informType", type);
        paramsBuilder.add("data", data);
        LFHttpClient.getInstance().post(this, UrlConfig.getInstance().reportUrl, paramsBuilder.build(), new LFHttpClient.RequestListener<String>() {
            private transient static IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                IpChange ipChange$$0 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$$0, "15432")) {
                    ipChange$$0.ipc$dispatch("15432", new Object[]{this, okHttpResponse});
                    return;
                }
                // Success closes the screen through the overridden finish, which also hides the
                // keyboard.
                ToastUtil.showToast(ReportActivity.this, "举报成功");
                ReportActivity.this.finish();
            }

            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                IpChange ipChange$$0 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$$0, "15437")) {
                    ipChange$$0.ipc$dispatch("15437", new Object[]{this, okHttpResponse});
                    return;
                }
                // Failure leaves the screen open, so the user can send again.
                ToastUtil.showToast(ReportActivity.this, "举报失败");
            }
        });
    }

    @Override
    public void finish() {
        IpChange ipChange$$21 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$21, "15495")) {
            ipChange$$21.ipc$dispatch("15495", new Object[]{this});
            return;
        }
        // Every close path here, the back arrow, the back key and a successful send, goes through
        // this override, so the keyboard is hidden first.
        UIUtil.hideSoftInputBox(this);
        super.finish();
    }

    private void InitActionBar() {
        IpChange ipChange$$2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$2, "15500")) {
            ipChange$$2.ipc$dispatch("15500", new Object[]{this});
            return;
        }
        // Inflated with a null parent; its size comes from the LayoutParams passed to
        // setCustomView.
        View view = getLayoutInflater().inflate(R.layout.lf_layout_actionbar_rigister_new, null);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Full screen width by 80 dp converted to pixels.
            actionBar.setCustomView(view, new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80.0f)));
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // Since setDisplayOptions replaces all flags, only the
            // custom view remains.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        TextView textTitle = (TextView) view.findViewById(R.id.title);
        this.mSendMe = (ImageView) view.findViewById(R.id.finish);
        textTitle.setText("举报");
        // Starts enabled; only the text watcher changes it afterwards.
        this.mSendMe.setEnabled(true);
        ((ImageView) view.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            private transient static IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange$$0 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$$0, "15593")) {
                    ipChange$$0.ipc$dispatch("15593", new Object[]{this, v});
                    return;
                }
                ReportActivity.this.finish();
                // Called after finish so the closing uses the left fade animations.
                ReportActivity.this.overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
            }
        });
        this.mSendMe.setOnClickListener(new View.OnClickListener() {
            private transient static IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange$$0 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$$0, "15654")) {
                    ipChange$$0.ipc$dispatch("15654", new Object[]{this, v});
                    return;
                }
                String reason = ((EditText) ReportActivity.this.findViewById(R.id.layact_rpt_content)).getText().toString();
                // The reason is read again inside sendcontent, which builds and sends the report.
                ReportActivity.this.sendcontent();
            }
        });
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange$$2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$$2, "15503")) {
            ipChange$$2.ipc$dispatch("15503", new Object[]{this});
            return;
        }
        super.onBackPressed();
        finish();
        // Same animation pair as the action-bar back arrow, so both ways of leaving look alike.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }
}
