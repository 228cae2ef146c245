/*
 * Shows the about screen: the app version, a channel label that a double tap on the version
 * toggles, and a help text whose two HTML links are rebuilt as clickable spans. onCreate wires
 * every view once. The inner MyURLSpan reads each link's href as a key and either opens a QQ group
 * join page or the phone dialer, using the activity's startActivity. launch and finish pair the
 * right-fade entry with the left-fade exit animation, and Umeng's onResume/onPause calls bracket
 * each visible period.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.CrazyTogetherApp;
import com.youku.crazytogether.app.components.utils.AppCleanup;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.ClientInfo;

public class AboutActivity extends Activity {
    private final String tag = "AboutActivity";

    /**
     * Taps on the version label since the last toggle; it is reset to 0 whenever it reaches 2, so
     * between taps it only holds 0 or 1.
     */
    int tapCount = 0;

    int clickCount = 0;

    /**
     * The context must be an Activity: otherwise the cast after startActivity throws
     * ClassCastException, after the new screen has already been requested.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the platform rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_activity_about);
        initToolbar();
        TextView tvVersion = (TextView) this.findViewById(R.id.version);
        // Declared final so the anonymous tap listener below can read it.
        final TextView tvChannel = (TextView) this.findViewById(R.id.channel);
        RelativeLayout rlShare = (RelativeLayout) this.findViewById(R.id.share);
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first tap makes tapCount 1 and nothing changes; the second makes it
                // 2, so the label flips between VISIBLE and GONE and the count goes back to 0.
                ++tapCount;
                // every second tap toggles the channel label
                if (tapCount > 1) {
                    tapCount = 0;
                    tvChannel.setVisibility(tvChannel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });
        String versionName = "";
        // If reading the version throws, the stack trace is printed and the label keeps the text
        // from the layout.
        try {
            versionName = "V" + CrazyTogetherApp.getInstance().getVersionName();
            tvVersion.setText(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The channel text is set whatever the label's current visibility, so it is ready when a
        // double tap reveals it.
        tvChannel.setText(ClientInfo.getChannel(this));

        TextView rpt_help = (TextView) findViewById(R.id.layact_rpt_help);
        // The anchors' hrefs are the bare keys "qq" and "tel", not real URLs; MyURLSpan.onClick
        // matches these exact strings, so an href changed here must be changed there too.
        rpt_help.setText(Html.fromHtml("欢迎加入来疯客户端反馈QQ群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">100000000</a> <br>或拨打客服电话<a href=\"tel\" style=\"color:#0badb1; text-decoration:none;\">4000000000</a> 反馈您的问题和意见"));
        // Without a LinkMovementMethod the TextView would not deliver taps to the clickable spans.
        rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = rpt_help.getText();
        // Guards the cast below; the span swap only happens when the TextView holds spannable
        // text.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) rpt_help.getText();
            // The URLSpans and their start and end offsets are read from the original text before
            // the copy is stripped.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Removes every span copied from the HTML, so the stock URLSpans, which would try to
            // open "qq" or "tel" as links, are replaced instead of sitting under the custom ones.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // Offsets read from sp are valid in style because style is a copy of the same
                // characters.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            rpt_help.setText(style);
        }


        ImageView imageViewLogo = (ImageView) this.findViewById(R.id.about_logo);
        imageViewLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    /**
     * Non-static so it can call the enclosing activity's startActivity; each instance keeps one
     * href and acts on it when tapped instead of opening it as a URL.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {

            // Any href other than the two keys does nothing on tap.
            if ("qq".equals(mUrl)) {
                // The boolean result is ignored, so a failed launch is silent.
                joinQQGroup("YOUR_QQ_GROUP_KEY");
            } else if ("tel".equals(mUrl)) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Opens the QQ client's join-group page for the given group key.
        private boolean joinQQGroup(String key) {
            Intent intent = new Intent();
            // The key is appended as the last query value of an already percent-encoded URL nested
            // inside the custom scheme.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            try {
                startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppCleanup.cleanup();
    }

    /**
     * The left toolbar image closes the screen through finish(), so it gets the exit animation;
     * the right image does nothing.
     */
    private void initToolbar() {
        CommonToolBarLayout toolbar = (CommonToolBarLayout) this.findViewById(R.id.id_toolbar);
        toolbar.setLeftRightListener(new CommonToolBarLayout.LeftRightImageListener() {
            @Override
            public void leftImageOnClick() {
                finish();
            }

            @Override
            public void rightImageOnClick() {

            }
        });
    }

    @Override
    public void finish() {
        // Every finish, including the toolbar's back image and the default back-key handling,
        // plays the left-fade exit animation.
        super.finish();
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }
}
