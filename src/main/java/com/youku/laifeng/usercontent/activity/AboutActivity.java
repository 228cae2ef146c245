/*
 * Shows the app's about screen: a version label, a share entry, feedback help text with tappable
 * contact links, and two hidden tap gestures. Repeated taps on the version label reveal the
 * distribution channel. Repeated taps on the logo open a dialog that either launches a debug API
 * picker or posts an in-app room link on the event bus. Lifecycle callbacks are forwarded to the
 * mine-activity and share services, and every finish uses a left-fade transition.
 */
package com.youku.laifeng.usercontent.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.storagedata.SharedPreferencesUtil;
import com.youku.laifeng.laifenginterface.util.ChannelUtil;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineActivityMethod;
import com.youku.laifeng.lib.diff.service.usercontentwidget.IMineShareRelease;
import com.youku.laifeng.usercontent.R;
import com.youku.laifeng.usercontent.utils.ActivityOpenUtils;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutActivity extends FragmentActivity {
    private final String TAG = "AboutActivity";
    private Context mContext;

    /**
     * Tap counters for the hidden gestures: testCount counts logo taps and testCount1 counts
     * version-label taps; both live as long as the activity.
     */
    private int testCount = 0;
    private int testCount1 = 0;

    private WebView mWebViewer;
    private String mUrl;

    /**
     * Starts the screen with a right-fade transition. The context is cast to Activity for that, so
     * a non-Activity context throws ClassCastException after the activity has already been
     * started.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.lf_activity_right_fade_in, R.anim.lf_activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android throws once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_layout_activity_about);
        mContext = this;
        InitActionBar();
        final TextView version = (TextView) findViewById(R.id.version);
        final TextView channel = (TextView) findViewById(R.id.channel);
        // Counter trace: the first and second taps raise testCount1 to 2, and the third tap shows
        // the channel label and resets the count to 0, so every third tap reveals it again.
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(testCount1 == 2){
                    channel.setVisibility(View.VISIBLE);
                    testCount1 = 0;
                }else{
                    testCount1++;
                }
            }
        });
        // If the version name cannot be read, the error is only logged and the label keeps its
        // layout text.
        try {
            version.setText("V" + Utils.getSimpleVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same text goes into both title and content with the download link; the
                // sharing itself is done by whichever IShare implementation the service registry
                // returns.
                LFShare shareData = new LFShare();
                String strDes = "小伙伴们都在玩来疯直播，可以跟很多明星美女直播互动，面对面私聊，快试试！\n#来疯#";
                shareData.title = strDes;
                shareData.content = strDes;
                shareData.jumpUrl = "http://www.app-download.example/app/download";
                LaifengService.getService(IShare.class).share(AboutActivity.this, 1, shareData);
            }
        });
        String channeltext = ChannelUtil.getDataChannel();
        channel.setText(channeltext);

        /**帮助信息**/
        TextView layact_rpt_help = (TextView)findViewById(R.id.layact_rpt_help);
        // The hrefs "qq" and "tel" are keys read by MyURLSpan, not URLs that a browser could open.
        layact_rpt_help.setText(Html.fromHtml("欢迎加入来疯客户端反馈QQ群<a href=\"qq\" style=\"color:#0badb1; text-decoration:none;\">100000000</a> <br>或拨打客服电话<a href=\"tel\" style=\"color:#0badb1; text-decoration:none;\">4000000000</a> 反馈您的问题和意见"));
        layact_rpt_help.setMovementMethod(LinkMovementMethod.getInstance());
        // When the displayed text is Spannable, each URLSpan is swapped for a MyURLSpan over the
        // same range, so taps run local handlers instead of launching a URL.
        CharSequence text = layact_rpt_help.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) layact_rpt_help.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span from the copy, so only the MyURLSpan objects added
            // below remain on it.
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            layact_rpt_help.setText(style);
        }

        ImageView about_logo = (ImageView) findViewById(R.id.about_logo);
        about_logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counter trace: the first and second taps raise testCount to 2. The third tap
                // opens the dialog and resets the count to 0, and is then counted, leaving 1, so
                // each later dialog needs only two more taps.
                if (testCount == 2) {
                    final long lastRoomID = SharedPreferencesUtil.getInstance().getLastRoomID();
                    AlertDialog.Builder builder = new AlertDialog.Builder(AboutActivity.this);
                    LayoutInflater factory = LayoutInflater.from(AboutActivity.this);
                    final View textEntryView = factory.inflate(R.layout.lf_eggshellone, null);
                    builder.setTitle("进入频道");
                    builder.setView(textEntryView);
                    final EditText userName = (EditText) textEntryView.findViewById(R.id.roomid);
                    // A saved id of 0 or less counts as none, so the field is left empty.
                    if (lastRoomID > 0) {
                        userName.setText(String.valueOf(lastRoomID));
                        userName.selectAll();
                    }

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            UIUtil.hideSoftInputBox(AboutActivity.this);
                            String roomid = userName.getText().toString().trim();
                            // After trimming, the exact text "debug" opens the debug REST API
                            // selector; any other input goes to enterRoom, which ignores it unless
                            // it is all digits.
                            if(!TextUtils.isEmpty(roomid) && roomid.equals("debug")){
                                ActivityOpenUtils.launchDebugRestApiSelectActivity(AboutActivity.this);
                            }else {
                                enterRoom(roomid);
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    // Size and soft-input mode are applied after show() to the created window: a
                    // fixed 350 by 250 dp, with the keyboard forced visible and the window resized
                    // around it.
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = Utils.DpToPx(350);
                    params.height = Utils.DpToPx(250);
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    testCount = 0;
                }
                testCount++;
            }
        });
    }

    /**
     * The pattern allows zero digits, so an empty string returns true; "123" returns true and
     * "12a" returns false, and signs or spaces are rejected.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    private void enterRoom(String roomid){
        if (!TextUtils.isEmpty(roomid) && isNumeric(roomid)) {
            String lfroomid = "lf://room/" + roomid;
            SharedPreferencesUtil.getInstance().saveLastRoomID(roomid);
            AppEvents.AppProtocolEvent event = new AppEvents.AppProtocolEvent(this, lfroomid, -1);
            EventBus.getDefault().post(event);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the IMineActivityMethod service along with this
        // activity.
        LaifengService.getService(IMineActivityMethod.class).onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaifengService.getService(IMineActivityMethod.class).onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share resources held by the IMineShareRelease service when the screen is
        // destroyed.
        LaifengService.getService(IMineShareRelease.class).umShareRelease();
    }

    private void InitActionBar() {
        CommonToolBarLayout mToolBar = (CommonToolBarLayout)findViewById(R.id.id_toolbar);
        mToolBar.setLeftRightListener(new CommonToolBarLayout.LeftRightListener() {
            @Override
            public void leftClick(View v) {
                AboutActivity.this.finish();
                AboutActivity.this.overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
            }

            @Override
            public void rightClick(View v) {

            }
        });
    }

    /**
     * Reads a manifest meta-data entry for this package as a string, e.g. an integer entry 5 gives
     * "5"; an unknown package or an absent key throws RuntimeException instead of returning null.
     */
    private String getMetaDataValue(String name) {
        Object value = null;
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                value = applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }

    /**
     * Every finish, including the default back handling, leaves with the left-fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.lf_activity_left_fade_in, R.anim.lf_activity_left_fade_out);
    }

    /**
     * 定义url的spanstring
     */
    class MyURLSpan extends ClickableSpan {
        /**
         * The href key from the help HTML, compared exactly in onClick.
         */
        String mUrl;
        public MyURLSpan(String url) {
            mUrl = url;
        }

        /**
         * The "qq" key copies the group number to the clipboard and shows a toast. The "tel" key
         * opens the dialer with the number filled in, which needs no call permission; on a device
         * with no dialer the error is only logged. Any other key does nothing.
         */
        @Override
        public void onClick(View widget) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if(mUrl.equals("qq")) {
                String strQQ = "100000000";
                cmb.setText(strQQ);
                ToastUtil.showToast(mContext, "已复制到剪贴板中");
            }
            else if(mUrl.equals("tel")){
                Uri uri = Uri.parse("tel:4000000000");
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
