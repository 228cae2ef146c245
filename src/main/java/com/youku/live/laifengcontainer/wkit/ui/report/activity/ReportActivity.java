/*
 * Runs one screen for two flows picked by the "type" extra: feedback (0) and report (1), started
 * by the three static launch methods with request code 7. onCreate copies the extras into fields,
 * inflates the matching layout and runs the type-specific setup. It then builds the custom action
 * bar, which creates the send button, and only then runs the shared setup, whose text watcher
 * toggles that button. The shared setup also swaps the help text's two links for custom click
 * handlers and drives a 50-character counter. Sending composes a text from the fields, shows a
 * success toast and finishes through the overridden finish. Most methods first check
 * AndroidInstantRuntime for a replacement keyed by a string id and, if one exists, hand their
 * arguments to ipc$dispatch instead of running their own body.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.application.IApplication;
import com.youku.live.laifengcontainer.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportActivity extends Activity {
    /**
     * Read by the dispatch guard in each of this class's methods; the local and anonymous classes
     * below each declare their own field of the same name.
     */
    private static transient IpChange $ipChange;
    /**
     * Text of the reported item from the "content" extra; only launchreport supplies it, so it is
     * null for feedback and room reports.
     */
    private String mContent;
    /**
     * Set to true only by launchreportroom and false otherwise; sendcontent uses it to choose the
     * room wording over the message wording.
     */
    private boolean mIsRoom;
    /**
     * Send button from the custom action bar view, assigned in InitActionBar and then read by the
     * text watcher and the send click handler.
     */
    private ImageView mSendMe;
    /**
     * 0 for feedback, 1 for report, -1 when the extra is missing; it selects the layout, the
     * title, the send-button rules and the message format.
     */
    private int mType;
    private String mUsername;
    /**
     * Time string shown on screen and put into the composed message: formatted once when a report
     * screen opens, and empty for feedback.
     */
    private String timestr;

    /**
     * Opens the screen in feedback mode (type 0) with the user's name. ctx is cast to Activity
     * before use, so callers must pass an Activity; request code 7 lets the caller recognise the
     * result in onActivityResult.
     */
    public static void launchfeedback(Context ctx, String name) {
        IpChange change = $ipChange;
        // When the runtime reports a replacement for id "41764", the arguments go to ipc$dispatch
        // and the rest of the method is skipped; every guarded method in this file follows the
        // same pattern with its own id.
        if (AndroidInstantRuntime.support(change, "41764")) {
            change.ipc$dispatch("41764", new Object[]{ctx, name});
            return;
        }
        Intent it = new Intent();
        it.setClass(ctx, ReportActivity.class);
        it.putExtra("type", 0);
        it.putExtra("name", name);
        Activity activity = (Activity) ctx;
        activity.startActivityForResult(it, 7);
        if (ctx instanceof Activity) {
            // Asks the application service for the opening transition, passing 1, right after the
            // activity is started.
            ServiceLocator.getService(IApplication.class).openActivityAnimation(activity, 1);
        }
    }

    /**
     * Report mode for a single message: type 1, isroom false, and the message text passed as
     * content so the new screen can show it and quote it.
     */
    public static void launchreport(Context ctx, String name, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41767")) {
            change.ipc$dispatch("41767", new Object[]{ctx, name, content});
            return;
        }
        Intent it = new Intent();
        it.putExtra("type", 1);
        it.setClass(ctx, ReportActivity.class);
        it.putExtra("name", name);
        it.putExtra("isroom", false);
        it.putExtra("content", content);
        Activity activity = (Activity) ctx;
        activity.startActivityForResult(it, 7);
        if (ctx instanceof Activity) {
            ServiceLocator.getService(IApplication.class).openActivityAnimation(activity, 1);
        }
    }

    /**
     * Report mode for a room: type 1 with isroom true and no content extra, so mContent stays null
     * on the new screen.
     */
    public static void launchreportroom(Context ctx, String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41769")) {
            change.ipc$dispatch("41769", new Object[]{ctx, name});
            return;
        }
        Intent it = new Intent();
        it.putExtra("type", 1);
        it.setClass(ctx, ReportActivity.class);
        it.putExtra("name", name);
        it.putExtra("isroom", true);
        Activity activity = (Activity) ctx;
        activity.startActivityForResult(it, 7);
        if (ctx instanceof Activity) {
            ServiceLocator.getService(IApplication.class).openActivityAnimation(activity, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41771")) {
            change.ipc$dispatch("41771", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        // A missing type yields -1, which matches neither case below, so no layout is set and
        // neither type-specific setup runs.
        this.mType = it.getIntExtra("type", -1);
        this.mContent = it.getStringExtra("content");
        this.mUsername = it.getStringExtra("name");
        this.mIsRoom = it.getBooleanExtra("isroom", false);
        // The type-specific setup must follow setContentView, because both setups look up views in
        // the layout it inflates.
        switch (this.mType) {
            case 0:
                setContentView(R.layout.lfcontainer_layout_activity_feedback);
                InitFeedBack();
                break;
            case 1:
                setContentView(R.layout.lfcontainer_layout_activity_report);
                InitReport();
                break;
        }
        // InitActionBar has to run before InitCommon, because it assigns mSendMe, which the text
        // watcher registered in InitCommon enables and disables.
        InitActionBar();
        InitCommon();
    }

    private void InitCommon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41775")) {
            change.ipc$dispatch("41775", new Object[]{this});
            return;
        }
        TextView help = (TextView) findViewById(R.id.layact_rpt_help);
        // Html.fromHtml turns the two anchors into URLSpans whose URLs are the bare words "qq" and
        // "tel", not real URIs; the loop below switches on those words.
        help.setText(Html.fromHtml("欢迎加入来疯客户端反馈QQ群<a href=\"qq\">100000000</a> <br>或拨打客服电话<a href=\"tel\">4000000000</a> 反馈您的问题和意见"));
        help.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence str = help.getText();
        // The links are reworked only when fromHtml returned styled text; otherwise the help text
        // stays exactly as fromHtml produced it.
        if (str instanceof Spannable) {
            int end = str.length();
            Spannable spann = (Spannable) help.getText();
            URLSpan[] urlspan = spann.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters, and clearSpans then strips every span from it, so the
            // original URLSpans don't stay clickable next to the replacements.
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.clearSpans();
            // Replace each link with a span that copies the group number or opens the dialer
            for (URLSpan _url : urlspan) {
                // Local class declared inside the loop; it captures ReportActivity.this to reach
                // the clipboard service and to start activities.
                class MyURLSpan extends ClickableSpan {
                    private static transient IpChange $ipChange;
                    String mUrl;

                    public MyURLSpan(String url) {
                        this.mUrl = url;
                    }

                    @Override
                    public void onClick(View widget) {
                        if (AndroidInstantRuntime.support($ipChange, "41826")) {
                            $ipChange.ipc$dispatch("41826", new Object[]{this, widget});
                            return;
                        }
                        ClipboardManager manager = (ClipboardManager) ReportActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the two known hrefs do anything: "qq" copies the group number and
                        // shows a toast, and "tel" opens the dialer prefilled with the service
                        // number without placing the call. Any other href is ignored.
                        if (this.mUrl.equals("qq")) {
                            manager.setText("100000000");
                            ToastUtil.showToast(ReportActivity.this, "已复制到剪贴板中");
                        } else if (this.mUrl.equals("tel")) {
                            Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                            ReportActivity.this.startActivity(dialIntent);
                        }
                    }
                }

                // Each replacement covers exactly the range of the old link; start and end are
                // read from the original Spannable because the copy's spans have been cleared.
                style.setSpan(new MyURLSpan(_url.getURL()), spann.getSpanStart(_url), spann.getSpanEnd(_url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            help.setText(style);
        }
        final TextView textlimit = (TextView) findViewById(R.id.layact_rpt_textlimit);
        // The counter starts at the full 50-character allowance, which matches the empty input.
        textlimit.setText(String.format(getString(R.string.lfcontainer_feedback_limit_tips), 50));
        final EditText content = (EditText) findViewById(R.id.layact_rpt_content);
        content.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "41808")) {
                    $ipChange.ipc$dispatch("41808", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "41810")) {
                    $ipChange.ipc$dispatch("41810", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange, "41812")) {
                    $ipChange.ipc$dispatch("41812", new Object[]{this, s});
                    return;
                }
                // Remaining allowance: 12 typed characters give 38 and a grey tip, while 53
                // characters give -3, shown in red as 3 over the limit.
                int diflen = 50 - s.toString().length();
                if (diflen >= 0) {
                    textlimit.setText(String.format(ReportActivity.this.getString(R.string.lfcontainer_feedback_limit_tips), Integer.valueOf(diflen)));
                    textlimit.setTextColor(ReportActivity.this.getResources().getColor(R.color.lf_color_828282));
                } else {
                    textlimit.setText(String.format(ReportActivity.this.getString(R.string.lfcontainer_feedback_limit_error_tips), Integer.valueOf(-diflen)));
                    textlimit.setTextColor(ReportActivity.this.getResources().getColor(R.color.lf_color_ff0000));
                }
                // Feedback needs 1 to 50 characters, because a diflen of 50 means the field is
                // empty and the button is disabled.
                if (ReportActivity.this.mType == 0) {
                    if (diflen >= 50 || diflen < 0) {
                        ReportActivity.this.mSendMe.setEnabled(false);
                    } else {
                        ReportActivity.this.mSendMe.setEnabled(true);
                    }
                } else if (ReportActivity.this.mType == 1) {
                    if (diflen > 50 || diflen < 0) {
                        ReportActivity.this.mSendMe.setEnabled(false);
                    } else {
                        ReportActivity.this.mSendMe.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Fills the report header with the reporter's name, the reported content and the current time.
     * It stores that time in timestr, so the composed message records when the screen opened, not
     * when it was sent.
     */
    private void InitReport() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41778")) {
            change.ipc$dispatch("41778", new Object[]{this});
            return;
        }
        ((TextView) findViewById(R.id.layact_rpt_reportname)).setText(this.mUsername);
        ((TextView) findViewById(R.id.layact_rpt_contentdetail)).setText(this.mContent);
        Date date = new Date();
        // Formats with the device's default locale and time zone.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        String datetime = format1.format(date);
        ((TextView) findViewById(R.id.layact_rpt_timename)).setText(datetime);
        this.timestr = datetime;
    }

    /**
     * Shows the device as manufacturer, model and "Android" followed by the OS release with no
     * space in between. Feedback carries no time, so both the time field and timestr are blanked.
     */
    private void InitFeedBack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41779")) {
            change.ipc$dispatch("41779", new Object[]{this});
            return;
        }
        ((TextView) findViewById(R.id.layact_rpt_devicename)).setText(String.format("%s %s Android%s", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE));
        ((TextView) findViewById(R.id.layact_rpt_timename)).setText("");
        this.timestr = "";
    }

    /**
     * Reads the typed reason and the contact field, then builds a one-line text whose labels
     * depend on mType and mIsRoom. After that it shows a success toast and finishes.
     */
    private void sendcontent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41782")) {
            change.ipc$dispatch("41782", new Object[]{this});
            return;
        }
        String content = ((EditText) findViewById(R.id.layact_rpt_content)).getText().toString();
        ((EditText) findViewById(R.id.layact_rpt_contact)).getText().toString();
        if (this.mType == 0) {
            String body = "反馈:" + ((TextView) findViewById(R.id.layact_rpt_devicename)).getText().toString() + ",ver:" + Utils.getEasyVersionName() + ",时间:" + this.timestr + ",内容:" + content;
        } else if (this.mType == 1) {
            // The room and message wordings differ only in the heading and in the label placed
            // before mContent.
            if (this.mIsRoom) {
                String body2 = "举报频道:" + ",举报人:" + this.mUsername + ",时间:" + this.timestr + ",来疯号:" + this.mContent + ",理由:" + content;
            } else {
                String body3 = "举报对话:" + ",举报人:" + this.mUsername + ",时间:" + this.timestr + ",内容:" + this.mContent + ",理由:" + content;
            }
        }
        // Any type other than 0 gets the report toast.
        if (this.mType == 0) {
            ToastUtil.showToast(this, "反馈成功");
        } else {
            ToastUtil.showToast(this, "举报成功");
        }
        // This goes through the overridden finish below, so the keyboard is hidden and the closing
        // transition runs.
        finish();
    }

    /**
     * Hides the soft keyboard, finishes, then asks the application service for the closing
     * transition, passing 2. The back arrow, the back key and sending all end up here.
     */
    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41784")) {
            change.ipc$dispatch("41784", new Object[]{this});
            return;
        }
        UIUtil.hideSoftInputBox(this);
        super.finish();
        ServiceLocator.getService(IApplication.class).closeActivityAnimation(this, 2);
    }

    /**
     * The custom bar layout is inflated even when getActionBar returns null, so mSendMe and both
     * click handlers are always set; only attaching the view to the bar is skipped.
     */
    private void InitActionBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41788")) {
            change.ipc$dispatch("41788", new Object[]{this});
            return;
        }
        View customActionBarView = getLayoutInflater().inflate(R.layout.lfcontainer_layout_actionbar_rigister_new, null);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The bar spans the full screen width at a fixed height of 80dp.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(getResources().getDisplayMetrics().widthPixels, Utils.DpToPx(80.0f));
            actionBar.setCustomView(customActionBarView, lp);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // setDisplayOptions replaces the whole option mask, so only
            // the custom view stays shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        TextView barTitle = (TextView) customActionBarView.findViewById(R.id.title);
        this.mSendMe = (ImageView) customActionBarView.findViewById(R.id.finish);
        // The starting button state matches an empty input under the watcher's rules: disabled for
        // feedback, enabled for reports. Any other type leaves the title and the button state as
        // inflated.
        if (this.mType == 0) {
            barTitle.setText("意见反馈");
            this.mSendMe.setEnabled(false);
        } else if (this.mType == 1) {
            barTitle.setText("举报");
            this.mSendMe.setEnabled(true);
        }
        ((ImageView) customActionBarView.findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "41730")) {
                    $ipChange.ipc$dispatch("41730", new Object[]{this, v});
                    return;
                }
                ReportActivity.this.finish();
            }
        });
        this.mSendMe.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "41848")) {
                    $ipChange.ipc$dispatch("41848", new Object[]{this, v});
                    return;
                }
                String content = ((EditText) ReportActivity.this.findViewById(R.id.layact_rpt_content)).getText().toString();
                // Empty feedback is refused with a toast, while reports are sent even when empty.
                // A field holding only spaces is not equal to "" and passes.
                if (ReportActivity.this.mType != 0 || !content.equals("")) {
                    ReportActivity.this.sendcontent();
                } else {
                    ToastUtil.showToast(ReportActivity.this, "反馈内容不能为空");
                }
            }
        });
    }

    /**
     * onDestroy, onPause and onResume add nothing beyond the dispatch guard and the superclass
     * call.
     */
    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41789")) {
            change.ipc$dispatch("41789", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41792")) {
            change.ipc$dispatch("41792", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41794")) {
            change.ipc$dispatch("41794", new Object[]{this});
            return;
        }
        super.onResume();
    }

    /**
     * Calls the superclass handler and then this class's finish, so pressing back also hides the
     * keyboard and runs the closing transition.
     */
    @Override
    public void onBackPressed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41796")) {
            change.ipc$dispatch("41796", new Object[]{this});
            return;
        }
        super.onBackPressed();
        finish();
    }
}
