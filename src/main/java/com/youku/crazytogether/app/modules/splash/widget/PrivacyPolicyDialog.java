/*
 * Shows the privacy-policy consent sheet with agree and refuse buttons, and passes the user's
 * choice to a PolicyActionListener. onCreate makes the dialog non-cancelable, so only those two
 * buttons close it. It also builds two built-in policy texts whose link spans open URLs through
 * the stored Context. setContent can later replace those texts with caller-supplied HTML, whose
 * links get a LinkSpan from buildHtmlText and replaceUrlSpan. setContent and setTitle only take
 * effect once onCreate has looked up the views; before that they do nothing. Each method first
 * hands its call to ipc$dispatch and skips its own body when AndroidInstantRuntime.support accepts
 * its key.
 */
package com.youku.crazytogether.app.modules.splash.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.core.R;
import com.youku.laifeng.module.dialog.LFBottomSheetDialog;

/**
 * 隐私政策弹窗
 */
public class PrivacyPolicyDialog extends LFBottomSheetDialog implements View.OnClickListener {
    private static transient IpChange $ipChange;

    /**
     * Null until setListener is called; onClick checks for null, so without a listener the buttons
     * only dismiss.
     */
    private PolicyActionListener listener;

    /**
     * Selects the long welcome text in setupPolicyText; positionTwo (1), or any other value,
     * selects the short text that points to the full policies.
     */
    private final int positionOne = 0;

    private TextView textPolicyOne, textPolicyTwo, textPolicyHtml, mTitleView;

    private final int positionTwo = 1;

    /**
     * Used by the link spans to start the viewer activity, and its type decides whether
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    private Context mContext;

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15059")) {
            change.ipc$dispatch("15059", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android requires window features to be set
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(R.layout.lf_dialog_privacy_policy);
        this.setWidthAndHeight(-1, -1);
        // The root also gets this listener, but its id matches neither branch in onClick, so taps
        // on it do nothing.
        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.lf_bt_agree).setOnClickListener(this);
        findViewById(R.id.lf_bt_refuse).setOnClickListener(this);

        this.textPolicyOne = (TextView) findViewById(R.id.lf_tv_policy_content_one);
        this.textPolicyTwo = (TextView) findViewById(R.id.lf_tv_policy_content_two);
        this.textPolicyHtml = (TextView) findViewById(R.id.lf_tv_policy_content_html);
        this.mTitleView = (TextView) findViewById(R.id.lf_tv_policy_title);
        setupPolicyText(textPolicyOne, positionOne);
        setupPolicyText(textPolicyTwo, positionTwo);

        Window mWindow = getWindow();
        if (mWindow != null) {
            // 0.4 on the scale from 0 (no dimming) to 1 (fully dark) behind the dialog.
            mWindow.setDimAmount(0.4f);
        }
        // With both outside taps and the back key disabled, only the agree and refuse buttons can
        // close the dialog.
        this.setCancelable(false);

    }

    public void setListener(PolicyActionListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15061")) {
            change.ipc$dispatch("15061", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15066")) {
            change.ipc$dispatch("15066", new Object[]{this, v});
            return;
        }
        // Both branches dismiss first and then notify the listener, so the callback runs after the
        // dismissal has been requested.
        if (v.getId() == R.id.lf_bt_agree) {
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        } else if (v.getId() == R.id.lf_bt_refuse) {
            dismiss();
            if (listener != null) {
                listener.onRefuse();
            }
        }
    }

    /**
     * Installs a touch handler on tv and fills it with the text for position, with the two policy
     * titles as tappable links.
     */
    private void setupPolicyText(TextView tv, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15082")) {
            change.ipc$dispatch("15082", new Object[]{this, tv, new Integer(position)});
            return;
        }
        tv.setOnTouchListener(new View.OnTouchListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15205")) {
                    return (boolean) change.ipc$dispatch("15205", new Object[]{this, v, event});
                }
                int action = event.getAction();
                TextView link = (TextView) v;
                CharSequence buffer = link.getText();

                if (buffer instanceof SpannableString && action == MotionEvent.ACTION_UP) {
                    // Maps an ACTION_UP point to a character offset. It subtracts the total
                    // padding to get layout coordinates, adds the scroll offset, then finds the
                    // line under y and the offset nearest x. For example, a tap at (50, 30) with
                    // 10px left and 8px top padding and no scroll becomes layout point (40, 22).
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= link.getTotalPaddingLeft();
                    y -= link.getTotalPaddingTop();

                    x += link.getScrollX();
                    y += link.getScrollY();


                    Layout layout = link.getLayout();
                    int index = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

                    // A zero-length range at index returns the spans that cover that character;
                    // only the first one is clicked.
                    ClickableSpan[] links = ((SpannableString) buffer).getSpans(index, index, ClickableSpan.class);

                    if (links.length != 0) {
                        links[0].onClick(link);
                    }
                }
                // Returns true for every event, whether or not a link was found.
                return true;
            }
        });
        SpannableStringBuilder sbb = new SpannableStringBuilder();
        //一
        if (position == positionOne) {
            sbb.append("欢迎来到来疯!").append("\n");
            sbb.append("我们一直非常尊重用户个人信息的保护，在您使用我们提供的服务时，我们将按照");
            sbb.append(makeLinkText("《来疯隐私权政策》", "https://terms.example/privacy-policy.html"));
            sbb.append("和");
            sbb.append(makeLinkText("《来疯儿童个人信息保护规则》", "https://terms.example/children-privacy.html"));
            sbb.append("收集、使用、共享您的信息。为向您提供安全、优质的服务，我们会在您使用服务的具体功能时向您申请以下权限并收集相关信息，您可以自主选择是否授权我们下述权限及收集信息，并且您可以在您的设备设置及APP内隐私设置页面查看并管理我们所申请的相关权限及收集信息").append("\n");
            sbb.append("1. 为向您提供直播节目的推荐和浏览、发布内容、实时互动、用户注册等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息。").append("\n");
            sbb.append("2. " + "为保障您的账号与使用安全，您需要授权我们读取本机识别码；为了实现图片或视频的缓存和取用，降低流量消耗，您需要授权我们读取存储权限。您有权拒绝或取消授权。").append("\n");
            sbb.append("3. " + "未经您授权，我们不会与第三方共享或对外提供您的信息。").append("\n");
            sbb.append("4. " + "您可以访问、更正、删除您的个人信息，我们也提供注销账户和更正信息的渠道。").append("\n");
            sbb.append("5. " + "基于您的明示授权，我们可能会获取您的位置，为您提供附近直播，用户等信息；您有权拒绝或取消授权；").append("\n");
            sbb.append("6、" + "未经您的授权，我们不会与第三方共享或对外提供您的信息。").append("\n");
            sbb.append("7、" + "您可以访问、更正、删除您的个人信息，我们也提供注销账户和更正信息的渠道。");
        } else {
            sbb.append("请您阅读完整版");
            sbb.append(makeLinkText("《来疯隐私权政策》", "https://terms.example/privacy-policy.html"));
            sbb.append("和");
            sbb.append(makeLinkText("《来疯儿童个人信息保护规则》", "https://terms.example/children-privacy.html"));
            sbb.append("。");
        }
        // The transparent highlight hides the selection background on a tapped link, and
        // LinkMovementMethod is what routes taps to the ClickableSpans.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(sbb);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Wraps title in a SpannableString with one ClickableSpan over its whole length; for 《来疯隐私权政策》
     * that is offsets 0 to 9. INCLUSIVE_EXCLUSIVE means text inserted at the start joins the span
     * but text appended at the end does not.
     */
    private CharSequence makeLinkText(String title, final String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15099")) {
            return (CharSequence) change.ipc$dispatch("15099", new Object[]{this, title, url});
        }
        SpannableString ss = new SpannableString(title);
        ss.setSpan(new ClickableSpan() {
                       private static transient IpChange $ipChange;

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           IpChange change = $ipChange;
                           if (AndroidInstantRuntime.support(change, "15342")) {
                               change.ipc$dispatch("15342", new Object[]{this, ds});
                               return;
                           }
                           // Draws the link in the fixed hex color with no underline and no fake
                           // bold, replacing ClickableSpan's default link look.
                           ds.setColor(Color.parseColor("#f57814"));
                           ds.setUnderlineText(false);
                           ds.setFakeBoldText(false);
                       }

                       @Override
                       public void onClick(View widget) {
                           IpChange change = $ipChange;
                           if (AndroidInstantRuntime.support(change, "15343")) {
                               change.ipc$dispatch("15343", new Object[]{this, widget});
                               return;
                           }

                           // With no context there is nothing to start the viewer from, so the tap
                           // is ignored.
                           if (mContext == null) {
                               return;
                           }
                           // Any exception, such as no installed app being able to handle
                           // ACTION_VIEW for the URI, is caught, and the tap then has no effect.
                           try {
                               Uri uri = Uri.parse(url);
                               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                               // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                               // started from a context that is not an Activity, such as the
                               // application context.
                               if (!(mContext instanceof Activity)) {
                                   LogUtil.d("dialog-test", ":!(mContext instanceof Activity) ");
                                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                               }

                               mContext.startActivity(intent);
                           } catch (Exception e) {

                           }

                       }
                   }
                , 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 设置弹窗内容
     *
     * @param content
     */
    public void setContent(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15104")) {
            change.ipc$dispatch("15104", new Object[]{this, content});
            return;
        }
        // Shows the HTML view and hides both built-in texts, so caller content replaces them
        // rather than adding to them; a null field means onCreate has not run and that step is
        // skipped.
        if (this.textPolicyHtml != null) {
            this.textPolicyHtml.setVisibility(View.VISIBLE);
            this.textPolicyHtml.setText(buildHtmlText(content));
            this.textPolicyHtml.setMovementMethod(LinkMovementMethod.getInstance());
        }

        if (this.textPolicyOne != null) {
            this.textPolicyOne.setVisibility(View.GONE);
        }
        if (this.textPolicyTwo != null) {
            this.textPolicyTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 设置弹窗标题
     */
    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15139")) {
            change.ipc$dispatch("15139", new Object[]{this, title});
            return;
        }
        // Before onCreate, mTitleView is null and the title is dropped rather than kept for later.
        if (this.mTitleView != null) {
            this.mTitleView.setText(title);
        }

    }

    /**
     * 用LinkSpan替换URLSpan
     *
     * @param htmlBuilder
     * @param urlSpan
     */
    private void replaceUrlSpan(SpannableStringBuilder htmlBuilder, URLSpan urlSpan) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15141")) {
            change.ipc$dispatch("15141", new Object[]{this, htmlBuilder, urlSpan});
            return;
        }
        // Copies the URLSpan's start, end and flags so the LinkSpan covers exactly the same text
        // and behaves the same at its edges; the URLSpan itself stays attached.
        int start = htmlBuilder.getSpanStart(urlSpan);
        int end = htmlBuilder.getSpanEnd(urlSpan);
        int flags = htmlBuilder.getSpanFlags(urlSpan);
        LinkSpan clickSpan = new LinkSpan();
        htmlBuilder.setSpan(clickSpan, start, end, flags);
    }

    public class LinkSpan extends ClickableSpan {
        private static transient IpChange $ipChange;

        @Override
        public void updateDrawState(TextPaint ds) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15291")) {
                change.ipc$dispatch("15291", new Object[]{this, ds});
                return;
            }
            // The default link style is applied first; the color and underline are then overridden
            // to match the spans built by makeLinkText.
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#f57814"));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "15246")) {
                change.ipc$dispatch("15246", new Object[]{this, view});
            }
        }
    }

    /**
     * 解析html文本
     *
     * @param content
     * @return
     */
    private CharSequence buildHtmlText(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15164")) {
            return (CharSequence) change.ipc$dispatch("15164", new Object[]{this, content});
        }
        // Html.fromHtml returns a Spanned, which has no setSpan, so the result is copied into a
        // SpannableStringBuilder before LinkSpans are added.
        Spanned spanned = Html.fromHtml(content);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(spanned);
        // 获取所有URLSpan
        URLSpan[] urlSpans = stringBuilder.getSpans(0, spanned.length(), URLSpan.class);
        // Each URLSpan found across the whole text gets a LinkSpan over its range; with no links
        // the array is empty and the parsed text is returned unchanged.
        for (URLSpan urlSpan : urlSpans) {
            replaceUrlSpan(stringBuilder, urlSpan);
        }
        return stringBuilder;
    }

    /**
     * Implemented by the caller; onAgree or onRefuse runs after dismiss() for the matching button.
     */
    public interface PolicyActionListener {

        void onAgree();

        void onRefuse();
    }
}
