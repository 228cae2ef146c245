/*
 * Shows a form for reporting a live room. The user picks a reason from a grid, may add a short
 * description and sees an optional screenshot, then submits everything as one multipart upload.
 * start() passes a ReportInfo through the intent, onCreate builds the views, and init() wires the
 * listeners. After that, text edits and reason changes both feed setSubBtnState, which enables or
 * disables the toolbar submit button. Submitting runs report() and then upLoad(), whose network
 * callbacks post result codes to mHandler so the toast and finish happen on its looper; upload ids
 * sit in a static set that onDestroy aborts, and EventBus events for a kick-out, an invalid token
 * or a room broadcast close the page.
 */
package com.youku.laifeng.module.roomwidgets.report.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.report.adapter.ReportReasonAdapter;
import com.youku.laifeng.module.roomwidgets.report.bean.ReportInfo;
import com.youku.laifeng.module.roomwidgets.report.bean.ReportReasonBean;
import com.youku.laifeng.module.roomwidgets.report.util.ReportUtil;
import com.youku.live.laifengcontainer.wkit.component.common.utils.KeyBordStateUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomReportActivity extends Activity {
    /**
     * Each method and callback in this class first asks AndroidInstantRuntime whether this hook
     * supports its numeric id. When it does, the arguments go to ipc$dispatch and the local body
     * is skipped.
     */
    private static transient IpChange $ipChange = null;
    // Ids of upload requests still running; aborted when the page is destroyed
    private static Set<Long> mRequsetIds = Collections.synchronizedSet(new HashSet());
    /**
     * Filled from the "report_info" extra in init. report() overwrites its reportedType and
     * reportDesc just before upLoad reads them.
     */
    private ReportInfo reportInfo;
    private KeyBordStateUtil softKeyboardHelper;
    /**
     * The latest selection handed over by the adapter. It stays null until the first change, and
     * submitting needs it to be non-empty.
     */
    private ArrayList<ReportReasonBean> multiReportReasonBeanList;
    FrameLayout netReportLayout;
    EditText mEditText;
    NoScrollGridView mGridView;
    ImageView mIVScreenShot;
    LinearLayout mReasonLayout;
    LinearLayout mScreenShotPicLayout;
    ScrollView mScrollView;
    TextView mTextViewCount;
    TextView mTextViewReportedNickName;
    CommonToolBarLayout mToolBar;
    /**
     * Passed to the adapter and checked by report(), which only submits when it is 0. Nothing in
     * this class changes it.
     */
    private int mSelectMode = 0;
    // Characters left of the 50-character description limit
    private int mSpace = 50;
    /**
     * Bound to the main looper and used only for the delayed finish after a kick-out.
     */
    private WeakHandler mWeakHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * Keeps the reason area above the soft keyboard by using the keyboard height as its bottom
     * margin while the keyboard is shown.
     */
    private KeyBordStateUtil.onKeyBordStateListener softKeyBoardListener = new KeyBordStateUtil.onKeyBordStateListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onSoftKeyBoardShow(int keyboardHeight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20745")) {
                ipChange.ipc$dispatch("20745", new Object[]{this, keyboardHeight});
                return;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) RoomReportActivity.this.mReasonLayout.getLayoutParams();
            layoutParams.bottomMargin = keyboardHeight;
            RoomReportActivity.this.mReasonLayout.setLayoutParams(layoutParams);
            // The scroll is posted so it runs after this callback returns, queued behind the
            // margin change. The 80 dp offset is converted to pixels for the device density.
            RoomReportActivity.this.mHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20758")) {
                        ipChange.ipc$dispatch("20758", new Object[]{this});
                    } else {
                        RoomReportActivity.this.mScrollView.scrollTo(0, Utils.DpToPx(80.0f));
                    }
                }
            });
        }

        @Override
        public void onSoftKeyBoardHide() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20748")) {
                ipChange.ipc$dispatch("20748", new Object[]{this});
                return;
            }
            // Hiding the keyboard resets the margin to 0, undoing the show handler.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) RoomReportActivity.this.mReasonLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            RoomReportActivity.this.mReasonLayout.setLayoutParams(layoutParams);
        }
    };
    private ReportReasonAdapter.OnTagChangeListener reasonChangeListener = new ReportReasonAdapter.OnTagChangeListener() {
        private static transient IpChange $ipChange;

        @Override
        public void change(ArrayList<ReportReasonBean> multiReportReasonBean) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20763")) {
                ipChange.ipc$dispatch("20763", new Object[]{this, multiReportReasonBean});
                return;
            }
            // The adapter's list is kept by reference. An empty list disables submitting just as
            // null does.
            RoomReportActivity.this.multiReportReasonBeanList = multiReportReasonBean;
            RoomReportActivity.this.setSubBtnState();
        }
    };
    private CommonToolBarLayout.LeftRightListener leftRightListener = new CommonToolBarLayout.LeftRightListener() {
        private static transient IpChange $ipChange;

        @Override
        public void leftClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20598")) {
                ipChange.ipc$dispatch("20598", new Object[]{this, v});
            } else {
                RoomReportActivity.this.finish();
            }
        }

        @Override
        public void rightClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20599")) {
                ipChange.ipc$dispatch("20599", new Object[]{this, v});
            } else if (!NetWorkUtil.isNetworkConnected(RoomReportActivity.this)) {
                ToastUtil.showToast(RoomReportActivity.this, "网络连接失败，请稍后重试");
            } else {
                com.youku.live.laifengcontainer.wkit.ui.report.util.Utils.closeSoftKeyboard(RoomReportActivity.this);
                RoomReportActivity.this.report();
            }
        }
    };
    private TextWatcher mTextWatcher = new TextWatcher() {
        private static transient IpChange $ipChange;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20611")) {
                ipChange.ipc$dispatch("20611", new Object[]{this, s, start, before, count});
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20617")) {
                ipChange.ipc$dispatch("20617", new Object[]{this, s, start, before, count});
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20623")) {
                ipChange.ipc$dispatch("20623", new Object[]{this, s});
                return;
            }
            // Example: if NumberUtil.getLength returns 52.4, the rounded length is 52 and mSpace
            // becomes -2, so the error template is filled with 2. A length of 12 gives 38 and the
            // normal template.
            RoomReportActivity.this.mSpace = 50 - ((int) Math.round(NumberUtil.getLength(s.toString())));
            if (RoomReportActivity.this.mSpace >= 0) {
                RoomReportActivity.this.mTextViewCount.setText(String.format(RoomReportActivity.this.getResources().getString(R.string.lf_feedback_limit_tips), Integer.valueOf(RoomReportActivity.this.mSpace)));
                RoomReportActivity.this.mTextViewCount.setTextColor(RoomReportActivity.this.getResources().getColor(R.color.lf_color_9d9e9f));
            } else {
                RoomReportActivity.this.mTextViewCount.setText(String.format(RoomReportActivity.this.getResources().getString(R.string.lf_feedback_limit_error_tips), Integer.valueOf(-RoomReportActivity.this.mSpace)));
                RoomReportActivity.this.mTextViewCount.setTextColor(RoomReportActivity.this.getResources().getColor(R.color.lf_color_ff333a));
            }
            // Recomputed on every edit, so going over the limit disables submit at once.
            RoomReportActivity.this.setSubBtnState();
        }
    };
    /**
     * Created with no looper argument, so it dispatches on the thread that builds the activity.
     * Upload callbacks send their codes here rather than touching views themselves.
     */
    private Handler mHandler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20774")) {
                ipChange.ipc$dispatch("20774", new Object[]{this, msg});
                return;
            }
            // 161 means the server reported success, 162 means it answered without success, and
            // 163 means the request threw. Only success closes the page.
            switch (msg.what) {
                case 161:
                    LogUtil.e("Report", "MSG_REPORT_SUCCESS");
                    ToastUtil.showToast(RoomReportActivity.this, "举报成功");
                    RoomReportActivity.this.finish();
                    return;
                // A failed answer and a thrown request share one toast and leave the page open, so
                // the user can submit again.
                case 162:
                case 163:
                    LogUtil.e("Report", "MSG_REPORT_EXCEPTION");
                    ToastUtil.showToast(RoomReportActivity.this, "举报失败");
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * The context is cast to Activity for the transition, so a non-Activity context gets the page
     * started and then a ClassCastException on the cast.
     */
    public static void start(Context context, ReportInfo reportInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20644")) {
            ipChange.ipc$dispatch("20644", new Object[]{context, reportInfo});
            return;
        }
        Intent intent = new Intent(context, RoomReportActivity.class);
        // "report_info" is the key init reads back with getParcelableExtra, so both places must
        // use the same key.
        intent.putExtra("report_info", reportInfo);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20649")) {
            ipChange.ipc$dispatch("20649", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // It has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The isRegistered check keeps the same instance from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lf_live_room_report_layout);
        // initviews must run first because init uses every view it looks up.
        initviews();
        init();
    }

    @Override
    protected void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20652")) {
            ipChange.ipc$dispatch("20652", new Object[]{this});
            return;
        }
        super.onStart();
        // Re-evaluated on each start so the button matches the current text and selection. On the
        // first start nothing is selected, so the button is disabled.
        setSubBtnState();
    }

    private void initviews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20656")) {
            ipChange.ipc$dispatch("20656", new Object[]{this});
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
        this.netReportLayout = (FrameLayout) findViewById(R.id.lf_rw_net_report);
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20657")) {
            ipChange.ipc$dispatch("20657", new Object[]{this});
            return;
        }
        // This listener is removed again in onDestroy.
        this.softKeyboardHelper = new KeyBordStateUtil(this);
        this.softKeyboardHelper.addOnKeyBordStateListener(this.softKeyBoardListener);
        // Nothing checks for a missing extra, and the next line dereferences reportInfo.
        this.reportInfo = (ReportInfo) getIntent().getParcelableExtra("report_info");
        this.mTextViewReportedNickName.setText(this.reportInfo.reportedNickName);
        this.mToolBar.setLeftRightListener(this.leftRightListener);
        List<ReportReasonBean> list = new ArrayList<>();
        // Ids 1 to 5, then 0 for the last option. The chosen id is later sent as informType.
        list.add(new ReportReasonBean(1, "播放录像"));
        list.add(new ReportReasonBean(2, "涉黄行为"));
        list.add(new ReportReasonBean(3, "低俗行为"));
        list.add(new ReportReasonBean(4, "敏感信息"));
        list.add(new ReportReasonBean(5, "知识产权"));
        list.add(new ReportReasonBean(0, "其它"));
        ReportReasonAdapter adapter = new ReportReasonAdapter(this, this.mSelectMode);
        adapter.addAndClear(list);
        this.mGridView.setAdapter(adapter);
        adapter.setOnTagSelectedListener(this.reasonChangeListener);
        // Shows the full allowance of 50 before any typing, matching mSpace's starting value.
        this.mTextViewCount.setText(String.format(getResources().getString(R.string.lf_feedback_limit_tips), 50));
        this.mEditText.addTextChangedListener(this.mTextWatcher);
        // Tapping this layout opens a fixed web address with ACTION_VIEW in whichever app handles
        // it.
        this.netReportLayout.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20591")) {
                    ipChange.ipc$dispatch("20591", new Object[]{this, v});
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://jb.ccm.gov.cn/"));
                RoomReportActivity.this.startActivity(intent);
            }
        });
        // With no screenshot the preview is hidden. Returning here keeps the decode
        // below from running.
        if (TextUtils.isEmpty(this.reportInfo.picPath)) {
            this.mScreenShotPicLayout.setVisibility(View.GONE);
            return;
        }
        this.mScreenShotPicLayout.setVisibility(View.VISIBLE);
        // The screenshot is decoded against a 112 dp square bound converted to pixels.
        Bitmap bitmap = ImageUtil3.decodeBitmap(this.reportInfo.picPath, Utils.DpToPx(112.0f), Utils.DpToPx(112.0f));
        this.mIVScreenShot.setImageBitmap(bitmap);
    }

    /**
     * Submit is enabled only when the description is within the limit and at least one reason is
     * selected. Example: mSpace of -1 with a selection still takes the first disabled branch. Both
     * disabled branches use the same text and color resource.
     */
    private void setSubBtnState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20658")) {
            ipChange.ipc$dispatch("20658", new Object[]{this});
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

    private void report() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20659")) {
            ipChange.ipc$dispatch("20659", new Object[]{this});
        } else if (this.mSelectMode == 0 && this.multiReportReasonBeanList != null && this.multiReportReasonBeanList.size() > 0) {
            this.reportInfo.reportedType = this.multiReportReasonBeanList.get(0).id;
            this.reportInfo.reportDesc = this.mEditText.getText().toString();
            // The progress dialog is closed only by the upload callbacks, in onCompleted or
            // onException.
            WaitingProgressDialog.show(this, "举报中...", true, true);
            upLoad();
        }
    }

    private void upLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20664")) {
            ipChange.ipc$dispatch("20664", new Object[]{this});
            return;
        }
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        // "isUpload" goes into the builder params, separate from the multipart fields built below.
        paramsBuilder.add("isUpload", true);
        JSONObject jsonObject = new JSONObject();
        // Fields are put in order. A JSONException only prints its trace and skips the puts after
        // it, and the upload still goes out.
        try {
            jsonObject.put("anchorUser", this.reportInfo.reportedUid);
            jsonObject.put("fkRoom", this.reportInfo.roomId);
            jsonObject.put("informType", this.reportInfo.reportedType);
            jsonObject.put("informReason", this.reportInfo.reportDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LFHttpParams lfHttpParams = new LFHttpParams();
        // The whole JSON object is sent as a string under the informReason form field. The typed
        // description therefore travels nested inside it under the same key.
        lfHttpParams.put("informReason", jsonObject.toString());
        // Without a screenshot path the informImg field is still sent, as an empty string.
        if (!TextUtils.isEmpty(this.reportInfo.picPath)) {
            lfHttpParams.put("informImg", new File(this.reportInfo.picPath));
        } else {
            lfHttpParams.put("informImg", "");
        }
        LFHttpClient.getInstance().uploadMultiFile(this, UrlConfig.getInstance().reportUrl, paramsBuilder.build(), lfHttpParams, new LFHttpClient.RequestListener<String>() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart(long requestId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20835")) {
                    ipChange.ipc$dispatch("20835", new Object[]{this, requestId});
                    return;
                }
                super.onStart(requestId);
                // Tracked so that onDestroy can abort the request. onCompleted or onException
                // removes it again.
                RoomReportActivity.mRequsetIds.add(requestId);
            }

            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20828")) {
                    ipChange.ipc$dispatch("20828", new Object[]{this, response});
                    return;
                }
                RoomReportActivity.mRequsetIds.remove(response.requestId);
                WaitingProgressDialog.close();
                // isSuccess picks 161 or 162. Both codes are handled on mHandler's looper, not on
                // the calling thread.
                RoomReportActivity.this.mHandler.sendEmptyMessage(response.isSuccess() ? 161 : 162);
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20830")) {
                    ipChange.ipc$dispatch("20830", new Object[]{this, response});
                    return;
                }
                WaitingProgressDialog.close();
                RoomReportActivity.mRequsetIds.remove(response.requestId);
                // Unlike onCompleted, the dialog is closed before the id is removed. Both steps
                // happen before the message is sent.
                RoomReportActivity.this.mHandler.sendEmptyMessage(163);
            }

            @Override
            public void onUpload(long progress, long max) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "20832")) {
                    ipChange.ipc$dispatch("20832", new Object[]{this, progress, max});
                    return;
                }
                // Progress is only passed on to the base listener; the page shows no upload
                // progress.
                super.onUpload(progress, max);
            }
        }, true);
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20672")) {
            ipChange.ipc$dispatch("20672", new Object[]{this});
            return;
        }
        // Every close path here goes through this override: toolbar back, success, kick-out,
        // invalid token and broadcast. All of them therefore get the same exit animation with no
        // enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.lf_anim_bottom_out);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20674")) {
            ipChange.ipc$dispatch("20674", new Object[]{this});
            return;
        }
        // Drops queued result codes and the posted scroll runnable, so none of them is handled
        // after destruction.
        this.mHandler.removeCallbacksAndMessages(null);
        this.softKeyboardHelper.removeOnKeyBordStateListener();
        // The screenshot path is handed to ReportUtil for deletion whenever the page is destroyed,
        // whether or not the report was sent.
        ReportUtil.delScreenShotFile(this.reportInfo.picPath);
        // The set is static and shared by all instances. This aborts every id it holds and then
        // clears it.
        if (mRequsetIds != null && mRequsetIds.size() > 0) {
            Iterator<Long> it = mRequsetIds.iterator();
            while (it.hasNext()) {
                LFHttpClient.getInstance().abort(it.next());
            }
            mRequsetIds.clear();
        }
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEventNewV30 event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20679")) {
            ipChange.ipc$dispatch("20679", new Object[]{this, event});
            return;
        }
        String curUserId = UserInfo.getInstance().getUserInfo().getId();
        // Compares NumberUtil.valueOf of the parsed message's i field with the current user id as
        // strings. Only a match shows the toast and schedules the close.
        if (NumberUtil.valueOf(new RoomKickOutMessageNewV30(event.args).i).equals(curUserId)) {
            ToastUtil.showToast(this, "被管理员踢出频道！3秒后自动退出频道");
            // The finish is delayed 3000 ms so the toast can be read before the page closes.
            this.mWeakHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20601")) {
                        ipChange.ipc$dispatch("20601", new Object[]{this});
                    } else {
                        RoomReportActivity.this.finish();
                    }
                }
            }, 3000);
        }
    }

    public void onEventMainThread(ImDownEvents.UserRoomKickOutEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20684")) {
            ipChange.ipc$dispatch("20684", new Object[]{this, event});
            return;
        }
        String curUserId = UserInfo.getInstance().getUserInfo().getId();
        RoomKickOutMessage message = new RoomKickOutMessage(event.args);
        // The older message type is parsed with RoomKickOutMessage and its target user id
        // compared. A match gets the same 3-second delayed finish.
        if (message.getTargetUserId().equals(curUserId)) {
            ToastUtil.showToast(this, "被管理员踢出频道！3秒后自动退出频道");
            this.mWeakHandler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "20587")) {
                        ipChange.ipc$dispatch("20587", new Object[]{this});
                    } else {
                        RoomReportActivity.this.finish();
                    }
                }
            }, 3000);
        }
    }

    public void onEventMainThread(LoginEvent.TokenInvalid event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20689")) {
            ipChange.ipc$dispatch("20689", new Object[]{this, event});
        } else {
            // Any token-invalid event closes the page at once, without further checks.
            finish();
        }
    }

    public void onEventMainThread(ImDownEvents.BroadcastEvent mBroadEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20693")) {
            ipChange.ipc$dispatch("20693", new Object[]{this, mBroadEvent});
            return;
        }
        try {
            // Example: a body of {"st":1} keeps the page open. {"st":0}, or a body without st
            // (optInt gives 0), finishes it. A missing body makes optJSONObject return null, the
            // optInt call then throws NullPointerException, and the catch leaves the page open.
            if (new JSONObject(mBroadEvent.responseArgs).optJSONObject("body").optInt("st") != 1) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20697")) {
            ipChange.ipc$dispatch("20697", new Object[]{this});
            return;
        }
        super.onResume();
        // Resume is forwarded to whatever IRoomReportActivity service ServiceLocator returns;
        // onPause forwards pause the same way.
        ServiceLocator.getService(IRoomReportActivity.class).onResume(this);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20700")) {
            ipChange.ipc$dispatch("20700", new Object[]{this});
            return;
        }
        super.onPause();
        ServiceLocator.getService(IRoomReportActivity.class).onPause(this);
    }
}
