/*
 * Runs a screen for reporting the user named in a ReportInfo: the user picks one reason from a
 * fixed grid, may add a description of up to 50 counted characters, and sees an optional
 * screenshot, then submits everything as a multipart upload. The tag listener and the text watcher
 * both call setSubBtnState, which enables the toolbar's submit button only when a reason is chosen
 * and the text is within its limit. Submitting goes from rightClick to report to upLoad. The
 * upload callbacks track request ids in a static set and post result codes to mHandler, which
 * shows a toast and closes the screen on success. EventBus events for kick-outs, invalid tokens
 * and some broadcasts also close the screen, and onDestroy aborts tracked requests and deletes the
 * screenshot file.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.base.layout.CommonToolBarLayout;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.user.LoginEvent;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.http.LFHttpParams;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessage;
import com.youku.laifeng.baselib.support.model.chatdata.RoomKickOutMessageNewV30;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.ImageUtil3;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.live.dago.widgetlib.interactive.gift.view.pageview.NoScrollGridView;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IRoomReportActivity;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.component.common.utils.KeyBordStateUtil;
import com.youku.live.laifengcontainer.wkit.ui.report.adapter.ReportReasonAdapter;
import com.youku.live.laifengcontainer.wkit.ui.report.bean.ReportInfo;
import com.youku.live.laifengcontainer.wkit.ui.report.bean.ReportReasonBean;
import com.youku.live.laifengcontainer.wkit.ui.report.util.ReportUtil;
import com.youku.live.laifengcontainer.wkit.utils.LFHttpClientHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class RoomReportActivity extends Activity {
    /**
     * Each method of this class, and of its anonymous listeners, first checks its own hook of this
     * kind. When AndroidInstantRuntime.support accepts it for the method's key, the call and its
     * arguments are forwarded to ipc$dispatch and the method's own body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Same value as the 50-character limit that the text watcher and init write as literals.
     */
    private static final int MAX_SIZE = 50;
    public static final int MODE_MULTI = 1;
    public static final int MODE_SINGLE = 0;
    /**
     * Result codes that the upload callbacks send to mHandler. handleMessage turns 161 into a
     * success toast and finish, and turns 162 and 163 into a failure toast.
     */
    private static final int MSG_REPORT_EXCEPTION = 163;
    private static final int MSG_REPORT_FAILED = 162;
    private static final int MSG_REPORT_SUCCESS = 161;
    private static final String REPORT_INFO = "report_info";
    /**
     * Static and synchronized, so it is shared by every instance of this screen. It holds the ids
     * of requests in flight: each listener's onStart adds an id, and completion or exception
     * removes it.
     */
    private static Set<Long> mRequsetIds = Collections.synchronizedSet(new HashSet());
    private KeyBordStateUtil keyBordStateUtil;
    EditText mEditText;
    NoScrollGridView mGridView;
    ImageView mIVScreenShot;
    LinearLayout mReasonLayout;
    LinearLayout mScreenShotPicLayout;
    ScrollView mScrollView;
    /**
     * report only submits in this mode.
     */
    private int mSelectMode = MODE_SINGLE;
    /**
     * Characters left before the limit of 50. It goes negative once the text is too long, which
     * disables submit, and it starts at 50 to match the empty field.
     */
    private int mSpace = 50;
    TextView mTextViewCount;
    TextView mTextViewReportedNickName;
    CommonToolBarLayout mToolBar;
    /**
     * Selected reasons as last passed in by the adapter. It stays null until the first change,
     * which keeps submit disabled.
     */
    private ArrayList<ReportReasonBean> multiReportReasonBeanList;
    private ReportInfo reportInfo;
    /**
     * Bound to the main looper and used only for the delayed finish after a kick-out.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Keeps the reason section above the soft keyboard by giving it a bottom margin equal to the
     * reported keyboard height, and clears that margin when the keyboard hides.
     */
    private KeyBordStateUtil.onKeyBordStateListener mOnKeyBordStateListener = new KeyBordStateUtil.onKeyBordStateListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void onSoftKeyBoardShow(final int height) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41758")) {
                ipChange.ipc$dispatch("41758", new Object[]{this, Integer.valueOf(height)});
                return;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) RoomReportActivity.this.mReasonLayout.getLayoutParams();
            params.bottomMargin = height;
            RoomReportActivity.this.mReasonLayout.setLayoutParams(params);
            // Posted rather than run inline, so the scroll to 80dp happens in a later message,
            // after the margin change has been requested.
            RoomReportActivity.this.mHandler.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42081")) {
                        ipChange.ipc$dispatch("42081", new Object[]{this});
                        return;
                    }
                    RoomReportActivity.this.mScrollView.scrollTo(0, Utils.DpToPx(80.0f));
                }
            });
        }

        public void onSoftKeyBoardHide() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41762")) {
                ipChange.ipc$dispatch("41762", new Object[]{this});
                return;
            }
            // Setting the margin back to zero restores the layout from before the keyboard
            // appeared.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) RoomReportActivity.this.mReasonLayout.getLayoutParams();
            params.bottomMargin = 0;
            RoomReportActivity.this.mReasonLayout.setLayoutParams(params);
        }
    };
    /**
     * Called by the adapter whenever the selection changes. It stores the list passed in and then
     * re-evaluates the submit button.
     */
    private ReportReasonAdapter.OnTagChangeListener mOnTagSelectedListener = new ReportReasonAdapter.OnTagChangeListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void change(ArrayList<ReportReasonBean> reportReasonBeans) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42000")) {
                ipChange.ipc$dispatch("42000", new Object[]{this, reportReasonBeans});
                return;
            }
            RoomReportActivity.this.multiReportReasonBeanList = reportReasonBeans;
            RoomReportActivity.this.setSubBtnState();
        }
    };
    private CommonToolBarLayout.LeftRightListener leftRightListener = new CommonToolBarLayout.LeftRightListener() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void leftClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42041")) {
                ipChange.ipc$dispatch("42041", new Object[]{this, v});
                return;
            }
            RoomReportActivity.this.finish();
        }

        // Submitting needs a connection; without one only a toast is shown and nothing is sent.
        // The keyboard is closed before report() shows its progress dialog.
        public void rightClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42044")) {
                ipChange.ipc$dispatch("42044", new Object[]{this, v});
            } else if (NetWorkUtil.isNetworkConnected(RoomReportActivity.this)) {
                com.youku.live.laifengcontainer.wkit.ui.report.util.Utils.closeSoftKeyboard(RoomReportActivity.this);
                RoomReportActivity.this.report();
            } else {
                ToastUtil.showToast(RoomReportActivity.this, "网络连接失败，请稍后重试");
            }
        }
    };
    private TextWatcher mTextWatcher = new TextWatcher() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41818")) {
                ipChange.ipc$dispatch("41818", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
            }
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41819")) {
                ipChange.ipc$dispatch("41819", new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
            }
        }

        public void afterTextChanged(Editable editable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "41820")) {
                ipChange.ipc$dispatch("41820", new Object[]{this, editable});
                return;
            }
            // For example, if NumberUtil.getLength returns 53 for the text, mSpace becomes -3, the
            // error tip is formatted with 3 in red, and submit is disabled. A length of 12 leaves
            // 38, shown in grey.
            RoomReportActivity.this.mSpace = 50 - ((int) Math.round(NumberUtil.getLength(editable.toString())));
            if (RoomReportActivity.this.mSpace >= 0) {
                RoomReportActivity.this.mTextViewCount.setText(String.format(RoomReportActivity.this.getResources().getString(R.string.lfcontainer_feedback_limit_tips), new Object[]{Integer.valueOf(RoomReportActivity.this.mSpace)}));
                RoomReportActivity.this.mTextViewCount.setTextColor(RoomReportActivity.this.getResources().getColor(R.color.lf_color_9d9e9f));
            } else {
                RoomReportActivity.this.mTextViewCount.setText(String.format(RoomReportActivity.this.getResources().getString(R.string.lfcontainer_feedback_limit_error_tips), new Object[]{Integer.valueOf(-RoomReportActivity.this.mSpace)}));
                RoomReportActivity.this.mTextViewCount.setTextColor(RoomReportActivity.this.getResources().getColor(R.color.lf_color_ff333a));
            }
            // Re-checks submit on every edit, so crossing the limit in either direction toggles
            // the button at once.
            RoomReportActivity.this.setSubBtnState();
        }
    };
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity. Upload results pass through it, and onDestroy drops any that are still queued.
     */
    private Handler mHandler = new Handler() {
        private static transient /* synthetic */ IpChange $ipChange;

        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42106")) {
                ipChange.ipc$dispatch("42106", new Object[]{this, msg});
                return;
            }
            // Failure and exception share one branch. Only success ends by closing the screen.
            switch (msg.what) {
                case RoomReportActivity.MSG_REPORT_SUCCESS /*161*/:
                    LogUtil.e("Report", "MSG_REPORT_SUCCESS");
                    ToastUtil.showToast(RoomReportActivity.this, "举报成功");
                    RoomReportActivity.this.finish();
                    return;
                case RoomReportActivity.MSG_REPORT_FAILED /*162*/:
                case RoomReportActivity.MSG_REPORT_EXCEPTION /*163*/:
                    LogUtil.e("Report", "MSG_REPORT_EXCEPTION");
                    ToastUtil.showToast(RoomReportActivity.this, "举报失败");
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * context must be an Activity, because it is cast to apply the slide-in transition. Any other
     * Context type throws ClassCastException after startActivity has already run. The extra's key
     * equals REPORT_INFO, which init reads back.
     */
    public static void launch(Context context, ReportInfo reportInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41878")) {
            ipChange.ipc$dispatch("41878", new Object[]{context, reportInfo});
            return;
        }
        Intent intent = new Intent(context, RoomReportActivity.class);
        intent.putExtra("report_info", (Parcelable) reportInfo);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41883")) {
            ipChange.ipc$dispatch("41883", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays ahead of it.
        // The isRegistered check keeps EventBus from being given this subscriber twice.
        requestWindowFeature(1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lf_container_room_report_layout);
        // initviews must run before init, because init writes into the views that initviews looks
        // up.
        initviews();
        init();
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41891")) {
            ipChange.ipc$dispatch("41891", new Object[]{this});
            return;
        }
        super.onStart();
        // Runs on every start so the button reflects the current selection and text. On the first
        // start the button is disabled because no reason is selected yet.
        setSubBtnState();
    }

    private void initviews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41895")) {
            ipChange.ipc$dispatch("41895", new Object[]{this});
            return;
        }
        this.mToolBar = (CommonToolBarLayout) findViewById(R.id.lf_rw_c_report);
        this.mGridView = (NoScrollGridView) findViewById(R.id.lf_rw_n_report);
        this.mTextViewCount = (TextView) findViewById(R.id.lf_rw_text_reportCount);
        this.mEditText = (EditText) findViewById(R.id.lf_rw_text_report);
        this.mTextViewReportedNickName = (TextView) findViewById(R.id.lf_rw_text_reportNickName);
        this.mIVScreenShot = (ImageView) findViewById(R.id.lf_rw_imageView_reportPic);
        this.mScreenShotPicLayout = (LinearLayout) findViewById(R.id.lf_rw_layout_reportScreenShot);
        this.mReasonLayout = (LinearLayout) findViewById(R.id.lf_rw_layout_reportReason);
        this.mScrollView = (ScrollView) findViewById(R.id.lf_rw_s_report);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41900")) {
            ipChange.ipc$dispatch("41900", new Object[]{this});
            return;
        }
        this.keyBordStateUtil = new KeyBordStateUtil(this);
        this.keyBordStateUtil.addOnKeyBordStateListener(this.mOnKeyBordStateListener);
        // The screen must be launched through launch(). Without the extra, reportInfo is null and
        // the next line throws.
        this.reportInfo = (ReportInfo) getIntent().getParcelableExtra("report_info");
        this.mTextViewReportedNickName.setText(this.reportInfo.reportedNickName);
        this.mToolBar.setLeftRightListener(this.leftRightListener);
        // Fixed list of reasons. Each id is sent to the server as informType, and id 0 is placed
        // last.
        List<ReportReasonBean> reasons = new ArrayList<>();
        reasons.add(new ReportReasonBean(1, "播放录像"));
        reasons.add(new ReportReasonBean(2, "涉黄行为"));
        reasons.add(new ReportReasonBean(3, "低俗行为"));
        reasons.add(new ReportReasonBean(4, "敏感信息"));
        reasons.add(new ReportReasonBean(5, "知识产权"));
        reasons.add(new ReportReasonBean(0, "其它"));
        ReportReasonAdapter mAdapter = new ReportReasonAdapter(this, this.mSelectMode);
        mAdapter.addAndClear(reasons);
        this.mGridView.setAdapter(mAdapter);
        mAdapter.setOnTagSelectedListener(this.mOnTagSelectedListener);
        // The counter starts by showing the full 50 because the watcher fires only on edits.
        this.mTextViewCount.setText(String.format(getResources().getString(R.string.lfcontainer_feedback_limit_tips), new Object[]{50}));
        this.mEditText.addTextChangedListener(this.mTextWatcher);
        // With no screenshot path the preview section is hidden and nothing is decoded. Otherwise
        // the file is decoded within bounds of 112dp by 112dp.
        if (TextUtils.isEmpty(this.reportInfo.picPath)) {
            this.mScreenShotPicLayout.setVisibility(View.GONE);
            return;
        }
        this.mScreenShotPicLayout.setVisibility(View.VISIBLE);
        this.mIVScreenShot.setImageBitmap(ImageUtil3.decodeBitmap(this.reportInfo.picPath, Utils.DpToPx(112.0f), Utils.DpToPx(112.0f)));
    }

    /**
     * The button is disabled in two cases: the text is over the limit, or no reason is selected.
     * Only when both checks pass is it shown in the highlight colour and enabled.
     */
    private void setSubBtnState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41904")) {
            ipChange.ipc$dispatch("41904", new Object[]{this});
        } else if (this.mSpace < 0) {
            this.mToolBar.setRightText(14, R.color.lf_color_9d9e9f, "提交");
            this.mToolBar.setRightLayoutEnable(false);
        } else if (this.multiReportReasonBeanList == null || this.multiReportReasonBeanList.size() <= 0) {
            this.mToolBar.setRightText(14, R.color.lf_color_9d9e9f, "提交");
            this.mToolBar.setRightLayoutEnable(false);
        } else {
            this.mToolBar.setRightText(14, R.color.lf_color_ffa000, "提交");
            this.mToolBar.setRightLayoutEnable(true);
        }
    }

    /**
     * Does nothing unless the mode is MODE_SINGLE and at least one reason is chosen. The first
     * bean's id becomes the report type, and the description is the raw text, which may be empty.
     * The upload callbacks close the progress dialog shown here.
     */
    private void report() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41907")) {
            ipChange.ipc$dispatch("41907", new Object[]{this});
        } else if (this.mSelectMode == 0 && this.multiReportReasonBeanList != null && this.multiReportReasonBeanList.size() > 0) {
            this.reportInfo.reportedType = this.multiReportReasonBeanList.get(0).id;
            this.reportInfo.reportDesc = this.mEditText.getText().toString();
            WaitingProgressDialog.show(this, "举报中...", true, true);
            upLoad();
        }
    }

    private void upLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41909")) {
            ipChange.ipc$dispatch("41909", new Object[]{this});
            return;
        }
        // The isUpload header is sent along with the multipart body built below.
        LFHttpClient.ParamsBuilder headBuilder = new LFHttpClient.ParamsBuilder();
        headBuilder.add("isUpload", true);
        LFHttpParams params = new LFHttpParams();
        // Any failure while adding the text fields is only printed. The request is still sent with
        // whatever fields were added.
        try {
            params.put("anchorUser", this.reportInfo.reportedUid + "");
            params.put("fkRoom", this.reportInfo.roomId + "");
            params.put("informType", this.reportInfo.reportedType + "");
            params.put("informReason", this.reportInfo.reportDesc + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // informImg is always present: it holds the screenshot file when a path exists and an
        // empty string otherwise.
        if (!TextUtils.isEmpty(this.reportInfo.picPath)) {
            params.put("informImg", new File(this.reportInfo.picPath));
        } else {
            params.put("informImg", "");
        }
        // The callbacks keep mRequsetIds in step. onStart adds the id, and both onCompleted and
        // onException remove it before closing the dialog and posting a result code.
        LFHttpClient.getInstance().uploadMultiFile(this, UrlConfig.getInstance().reportUrl, headBuilder.build(), params, new LFHttpClient.RequestListener<String>() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> httpRunnerTask) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41830")) {
                    ipChange.ipc$dispatch("41830", new Object[]{this, httpRunnerTask});
                    return;
                }
                RoomReportActivity.mRequsetIds.remove(Long.valueOf(httpRunnerTask.requestId));
                WaitingProgressDialog.close();
                // A completed but unsuccessful response maps to 162, which is kept apart from a
                // transport exception (163), though both show the same toast.
                RoomReportActivity.this.mHandler.sendEmptyMessage(httpRunnerTask.isSuccess() ? RoomReportActivity.MSG_REPORT_SUCCESS : RoomReportActivity.MSG_REPORT_FAILED);
            }

            public void onException(LFHttpClient.OkHttpResponse<String> httpRunnerTask) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41834")) {
                    ipChange.ipc$dispatch("41834", new Object[]{this, httpRunnerTask});
                    return;
                }
                WaitingProgressDialog.close();
                RoomReportActivity.mRequsetIds.remove(Long.valueOf(httpRunnerTask.requestId));
                RoomReportActivity.this.mHandler.sendEmptyMessage(RoomReportActivity.MSG_REPORT_EXCEPTION);
            }

            public void onUpload(long bytesWritten, long totalSize) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41837")) {
                    ipChange.ipc$dispatch("41837", new Object[]{this, Long.valueOf(bytesWritten), Long.valueOf(totalSize)});
                    return;
                }
                super.onUpload(bytesWritten, totalSize);
            }

            public void onStart(long requestId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41842")) {
                    ipChange.ipc$dispatch("41842", new Object[]{this, Long.valueOf(requestId)});
                    return;
                }
                super.onStart(requestId);
                // An id is tracked only from onStart on, so onDestroy can abort only requests that
                // have reported their start.
                RoomReportActivity.mRequsetIds.add(Long.valueOf(requestId));
            }
        }, true);
    }

    /**
     * Another way to submit: it sends the four text fields, with no image, through
     * LFHttpClientHelper.post. Unlike upLoad, it handles results directly in the callback instead
     * of going through mHandler.
     */
    private void post() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41913")) {
            ipChange.ipc$dispatch("41913", new Object[]{this});
            return;
        }
        LFHttpClient.ParamsBuilder headBuilder = new LFHttpClient.ParamsBuilder();
        headBuilder.add("anchorUser", this.reportInfo.reportedUid + "");
        headBuilder.add("fkRoom", this.reportInfo.roomId + "");
        headBuilder.add("informType", this.reportInfo.reportedType + "");
        headBuilder.add("informReason", this.reportInfo.reportDesc + "");
        LFHttpClientHelper.post(this, UrlConfig.getInstance().reportUrl, headBuilder.build(), new LFHttpClient.RequestListener<String>() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void onCompleted(LFHttpClient.OkHttpResponse<String> httpRunnerTask) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41801")) {
                    ipChange.ipc$dispatch("41801", new Object[]{this, httpRunnerTask});
                    return;
                }
                WaitingProgressDialog.close();
                RoomReportActivity.mRequsetIds.remove(Long.valueOf(httpRunnerTask.requestId));
                if (httpRunnerTask.isSuccess()) {
                    ToastUtil.showCenterToast(RoomReportActivity.this, "举报成功");
                    RoomReportActivity.this.finish();
                    return;
                }
                // Shows the server's message on failure and falls back to the generic failure text
                // when that message is empty.
                ToastUtil.showCenterToast(RoomReportActivity.this, TextUtils.isEmpty(httpRunnerTask.responseMessage) ? "举报失败" : httpRunnerTask.responseMessage);
            }

            public void onException(LFHttpClient.OkHttpResponse<String> httpRunnerTask) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41803")) {
                    ipChange.ipc$dispatch("41803", new Object[]{this, httpRunnerTask});
                    return;
                }
                WaitingProgressDialog.close();
                RoomReportActivity.mRequsetIds.remove(Long.valueOf(httpRunnerTask.requestId));
                ToastUtil.showCenterToast(RoomReportActivity.this, "举报失败");
            }

            public void onStart(long requestId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41805")) {
                    ipChange.ipc$dispatch("41805", new Object[]{this, Long.valueOf(requestId)});
                    return;
                }
                super.onStart(requestId);
                RoomReportActivity.mRequsetIds.add(Long.valueOf(requestId));
            }
        });
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41915")) {
            ipChange.ipc$dispatch("41915", new Object[]{this});
            return;
        }
        super.finish();
        overridePendingTransition(0, R.anim.lf_anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41921")) {
            ipChange.ipc$dispatch("41921", new Object[]{this});
            return;
        }
        // Queued result messages are dropped first, so none of them can toast or finish a
        // destroyed screen.
        this.mHandler.removeCallbacksAndMessages(null);
        this.keyBordStateUtil.removeOnKeyBordStateListener();
        // The screenshot path is handed to ReportUtil for deletion whenever the screen goes away,
        // whether or not the report was sent.
        ReportUtil.delScreenShotFile(this.reportInfo.picPath);
        // Because the set is static, this aborts every tracked request, including those started by
        // other instances, and then empties the set.
        if (mRequsetIds != null && mRequsetIds.size() > 0) {
            for (Long requestId : mRequsetIds) {
                LFHttpClient.getInstance().abort(requestId.longValue());
            }
            mRequsetIds.clear();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The V30 message is built from the event args, and the id taken from it is compared with the
     * logged-in user's id. Only a match shows the warning and schedules finish after 3000 ms on
     * mWeakHandler.
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 userRoomKickOutEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41948")) {
            ipChange.ipc$dispatch("41948", new Object[]{this, userRoomKickOutEvent});
        } else if (NumberUtil.valueOf(new RoomKickOutMessageNewV30(userRoomKickOutEvent.args).i).equals(UserInfo.getInstance().getUserInfo().getId())) {
            ToastUtil.showToast(this, "被管理员踢出频道！3秒后自动退出频道");
            this.mWeakHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42066")) {
                        ipChange.ipc$dispatch("42066", new Object[]{this});
                        return;
                    }
                    RoomReportActivity.this.finish();
                }
            }, 3000);
        }
    }

    /**
     * Same flow for the older kick-out message, whose target id comes from getTargetUserId.
     */
    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent userRoomKickOutEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41952")) {
            ipChange.ipc$dispatch("41952", new Object[]{this, userRoomKickOutEvent});
        } else if (new RoomKickOutMessage(userRoomKickOutEvent.args).getTargetUserId().equals(UserInfo.getInstance().getUserInfo().getId())) {
            ToastUtil.showToast(this, "被管理员踢出频道！3秒后自动退出频道");
            this.mWeakHandler.postDelayed(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41825")) {
                        ipChange.ipc$dispatch("41825", new Object[]{this});
                        return;
                    }
                    RoomReportActivity.this.finish();
                }
            }, 3000);
        }
    }

    /**
     * An invalid login token closes the screen at once.
     */
    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41956")) {
            ipChange.ipc$dispatch("41956", new Object[]{this, event});
        } else {
            finish();
        }
    }

    /**
     * Closes the screen unless body.st equals 1. optInt returns 0 when st is absent, so a body
     * without it also closes the screen. A missing body or unparsable JSON throws, the exception
     * is printed, and the screen stays open.
     */
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41958")) {
            ipChange.ipc$dispatch("41958", new Object[]{this, event});
            return;
        }
        try {
            if (new JSONObject(event.responseArgs).optJSONObject("body").optInt("st") != 1) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41961")) {
            ipChange.ipc$dispatch("41961", new Object[]{this});
            return;
        }
        super.onResume();
        // The service is optional: resume and pause are forwarded only when one is registered, and
        // the service is looked up again for the call itself.
        if (ServiceLocator.getService(IRoomReportActivity.class) != null) {
            ServiceLocator.getService(IRoomReportActivity.class).onResume(this);
        }
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41965")) {
            ipChange.ipc$dispatch("41965", new Object[]{this});
            return;
        }
        super.onPause();
        if (ServiceLocator.getService(IRoomReportActivity.class) != null) {
            ServiceLocator.getService(IRoomReportActivity.class).onPause(this);
        }
    }
}
