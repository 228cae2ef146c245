/*
 * About screen. onCreate inflates the layout, tints the status bar and wires the toolbar back
 * button. It also shows the app version, a share button and a help line whose two links are
 * replaced by custom click spans, and adds hidden tap counters on the version text and the logo.
 * The version counter reveals the channel label and the logo counter opens a debug view. Lifecycle
 * callbacks forward pause and resume to a service and release share resources on destroy, while
 * finish always plays the left-fade exit animation.
 */
package com.youku.crazytogether.lobby.components.usercontent.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import com.youku.crazytogether.lobby.components.usercontent.helper.NavigationHelper;
import com.youku.crazytogether.lobby.components.home.R;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineShareRelease;

public class AboutActivity extends FragmentActivity {

    private final String TAG = "AboutActivity";

    private Context mContext;

    // 连续点击 logo 打开调试面板
    private int logoTapCount = 0;

    // 连续点击版本号显示渠道
    private int versionTapCount = 0;

    /**
     * Needs an Activity context, because the cast used for overridePendingTransition throws
     * ClassCastException for any other Context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_layout_activity_about);
        mContext = this;

        int statusBarLightMode = StatusBarUtils.StatusBarLightMode(this);
        // A zero result from StatusBarLightMode tints with 40 as the last argument; any other
        // result uses 0.
        if( statusBarLightMode == 0){
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 40);

        }else{
            StatusBarUtils.setColor(this, getResources().getColor(R.color.lf_statusbar_bg), 0);
        }

        InitActionBar();
        final TextView versionText = (TextView)findViewById(R.id.version);
        final TextView channelText = (TextView)findViewById(R.id.channel);
        versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps one and two raise the count to 2; tap three sees 2, shows the channel label
                // and resets to 0, so every third tap repeats this.
                if (versionTapCount == 2) {
                    channelText.setVisibility(View.VISIBLE);
                    versionTapCount = 0;
                } else {
                    versionTapCount++;
                }
            }
        });
        // A failure reading the version name is only logged, leaving versionText unchanged.
        try{
            String version = "V"+Utils.getSimpleVersionName();
            versionText.setText(version);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        RelativeLayout share = (RelativeLayout)findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and content carry the same message, and the share service gets this
                // activity as its host.
                LFShare lfShare = new LFShare();
                lfShare.title = "小伙伴们都在玩星趣直播，可以跟很多明星美女直播互动，面对面私聊，快试试！\n#星趣#";
                lfShare.content = "小伙伴们都在玩星趣直播，可以跟很多明星美女直播互动，面对面私聊，快试试！\n#星趣#";
                lfShare.jumpUrl = "https://www.liveapp.example/app/download";
                ServiceLocator.getService(IShare.class).share(AboutActivity.this, 1, lfShare);
            }
        });

        // Filled right away so the text is ready whenever the version taps reveal the label.
        channelText.setText(ChannelUtil.getDataChannel());

        TextView layact_rpt_help = (TextView) findViewById(R.id.layact_rpt_help);
        // The href values qq and tel are markers that UrlClickSpan matches in onClick, not real
        // addresses.
        String UrlText = "欢迎加入星趣客户端反馈QQ群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">123456789</a> <br>或拨打客服电话<a href=\"tel\" style=\"color:#0badb1; text-decoration:none;\">4000000000</a> 反馈您的问题和意见";
        layact_rpt_help.setText(Html.fromHtml(UrlText));
        layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = layact_rpt_help.getText();

        // The URLSpans created by Html.fromHtml are swapped for UrlClickSpan at the same ranges,
        // so a tap runs onClick below instead of opening the href.
        if(text instanceof Spannable){
            int end = text.length();
            Spannable sp = (Spannable)	layact_rpt_help.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();//should clear old spans

            // Each range is read from sp, because style has already lost all of its spans.
            for(URLSpan u: urls){
                UrlClickSpan mSpan = new UrlClickSpan(u.getURL());
                style.setSpan(mSpan, sp.getSpanStart(u), sp.getSpanEnd(u), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            layact_rpt_help.setText(style);
        }

        ImageView ivLogo = (ImageView)findViewById(R.id.about_logo);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked before it is incremented. Taps one to three raise it to 3,
                // and tap four opens the debug view, resets it to 0 and then increments it to 1.
                // After the first opening, every third tap opens the view again.
                if (logoTapCount == 3) {
                    NavigationHelper.showDebugView(AboutActivity.this);
                    logoTapCount = 0;
                }
                logoTapCount++;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the IMineActivityMethod service together with this
        // activity.
        ServiceLocator.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceLocator.getService(IMineActivityMethod.class).onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share service's resources when the screen is destroyed.
        ServiceLocator.getService(IMineShareRelease.class).umShareRelease();
    }

    private void InitActionBar()
    {
        CommonToolBarLayout mCommonToolbar = (CommonToolBarLayout)findViewById(R.id.id_toolbar);

        // The back arrow calls finish, which already sets the left-fade transition, so the call
        // below applies the same pair a second time; rightClick does nothing.
        mCommonToolbar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View iv) {
                finish();
                overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View iv) {
            }
        });
    }

    /**
     * Every call to finish, including a system back press through the default onBackPressed, ends
     * with the left-fade exit pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    /**
     * Click span holding the marker from the help text's href; as an inner class it uses the
     * activity's getSystemService, startActivity and mContext.
     */
    class UrlClickSpan extends ClickableSpan {
        String mUrl;

        public UrlClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            // The qq marker copies a group number to the clipboard and shows a toast, tel opens
            // the dialer with the number prefilled without placing a call, and any other marker
            // does nothing.
            if(mUrl.equals("qq")){
                clipboard.setText("987654321");
                ToastUtil.showToast(mContext,"已复制到剪贴板中");
            }else if(mUrl.equals("tel")){
                Uri uri = Uri.parse("tel:4000000000");
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                // When no app handles ACTION_DIAL, the ActivityNotFoundException is caught and
                // only logged.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
