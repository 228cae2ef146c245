/*
 * Screen for reporting a user in a live room. start launches it with a ReportInfo extra, and
 * onCreate binds the views and builds a fixed list of five reasons. The toolbar's submit button is
 * enabled only when reportReasons holds at least one entry and maxReportLength is not negative.
 * submit copies the first reason's id and the typed text into reportInfo, shows a waiting dialog
 * and uploads the report with an optional screenshot; a card-response event whose body st is not 1
 * closes the screen, and onDestroy stops pending work, deletes the screenshot file and unregisters
 * from EventBus.
 */
package com.youku.crazytogether.app.modules.livehouse_new.report.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.components.utils.ViewUtils;
import com.youku.crazytogether.app.events.room.RoomEvents;
import com.youku.crazytogether.app.modules.livehouse_new.report.adapter.ReportReasonAdapter;
import com.youku.crazytogether.app.modules.livehouse_new.report.bean.ReportInfo;
import com.youku.crazytogether.app.modules.livehouse_new.report.bean.ReportReasonBean;
import com.youku.crazytogether.app.modules.livehouse_new.report.util.ReportPicUtils;
import com.youku.crazytogether.app.modules.ugc2.publish.PublishController;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.crazytogether.app.widgets.NoScrollGridView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.http.LFHttpParams;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.utils.BitmapUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomReportActivity extends Activity {



    @Bind(R.id.id_toolbar)
    CommonToolBarLayout mToolBar;
    @Bind(R.id.id_gv)
    NoScrollGridView mGridView;
    @Bind(R.id.id_tv_text_count)
    TextView mTextViewCount;
    @Bind(R.id.id_editText)
    EditText mEditText;
    @Bind(R.id.id_tv_reported_nick_name)
    TextView mTextViewReportedNickName;
    @Bind(R.id.id_report_pic)
    ImageView mIVScreenShot;
    @Bind(R.id.id_screen_shot_layout)
    LinearLayout mScreenShotPicLayout;
    @Bind(R.id.id_report_reason_layout)
    LinearLayout mReasonLayout;
    @Bind(R.id.id_scrollView)
    ScrollView mScrollView;

    /**
     * start report activity
     */
    public static void start(Context context, ReportInfo info) {
        Intent i = new Intent(context, RoomReportActivity.class);
        // Passed as a Parcelable under the key report_info, which initViews reads back with the
        // same key.
        i.putExtra("report_info", info);
        context.startActivity(i);
        ((Activity) context).overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
    }

    private PublishController reportPresenter;
    private ReportInfo reportInfo;
    ArrayList<ReportReasonBean> reportReasons;
    /**
     * Starts at 0, the value submit requires before it sends anything; it is also passed to the
     * ReportReasonAdapter constructor.
     */
    private int selectedReason = 0;

    /**
     * A negative value disables the submit button in refreshSubmitButton.
     */
    int maxReportLength = 50;

    private PublishController.PublishCallback presenterCallback = new ReportPublishCallback(this);

    private ReportReasonAdapter.OnReasonSelectListener reasonCallback = new ReasonSelectListener(this);

    private CommonToolBarLayout.LeftRightListener toolBarListener = new ToolBarListener(this);

    private TextWatcher textWatcher = new ReportTextWatcher(this);

    Handler handler = new ReportHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // registration from throwing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.lf_room_report_layout);
        // Binding runs after setContentView so every required view exists, and initViews then
        // relies on the bound fields.
        ButterKnife.bind(this);
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-evaluated on every start so the button reflects the current reason list and length.
        refreshSubmitButton();
    }

    private void initViews() {
        reportPresenter = new PublishController(this);
        reportPresenter.setCallback(presenterCallback);
        reportInfo = (ReportInfo) getIntent().getParcelableExtra("report_info");
        mTextViewReportedNickName.setText(reportInfo.reportedNickName);
        mToolBar.setLeftRightListener(toolBarListener);

        List<ReportReasonBean> beans = new ArrayList<>();
        // The four listed reasons use ids 1 to 4, and the last entry uses id 0.
        beans.add(new ReportReasonBean(1, "播放录像"));
        beans.add(new ReportReasonBean(2, "涉黄行为"));
        beans.add(new ReportReasonBean(3, "低俗行为"));
        beans.add(new ReportReasonBean(4, "敏感信息"));
        beans.add(new ReportReasonBean(0, "其它"));

        ReportReasonAdapter reasonAdapter = new ReportReasonAdapter(this, selectedReason);
        reasonAdapter.setData(beans);
        mGridView.setAdapter(reasonAdapter);
        reasonAdapter.setOnReasonSelectListener(reasonCallback);

        // The limit shown here is the literal 50, not maxReportLength, so changing one does not
        // change the other.
        mTextViewCount.setText(String.format(getResources().getString(R.string.lf_feedback_limit_tips), 50));
        mEditText.addTextChangedListener(textWatcher);

        if (TextUtils.isEmpty(reportInfo.picPath)) {
            mScreenShotPicLayout.setVisibility(View.GONE);
        } else {
            mScreenShotPicLayout.setVisibility(View.VISIBLE);
            // Decoded to fit 112dp on each side, converted to pixels for this screen, instead of
            // loading the full-size screenshot.
            Bitmap bitmap = BitmapUtils.decodeBitmap(reportInfo.picPath, ViewUtils.dpToPx(112), ViewUtils.dpToPx(112));
            mIVScreenShot.setImageBitmap(bitmap);
        }
    }

    final void refreshSubmitButton() {
        // Example: a maxReportLength of -1 disables the button whatever the reasons are; 50 with
        // two reasons enables the orange title; 50 with a null or empty reportReasons disables it.
        if (maxReportLength < 0) {
            mToolBar.setRightTitle(14, R.color.color_9d9e9f, "提交");
            mToolBar.setRightLayoutEnable(false);
        } else {
            if (reportReasons != null && reportReasons.size() > 0) {
                mToolBar.setRightTitle(14, R.color.color_ffa000, "提交");
                mToolBar.setRightLayoutEnable(true);
            } else {
                mToolBar.setRightTitle(14, R.color.color_9d9e9f, "提交");
                mToolBar.setRightLayoutEnable(false);
            }
        }
    }

    final void submit() {
        // 至少选中一个举报原因才提交
        if (selectedReason == 0 && reportReasons != null && reportReasons.size() >= 1) {
            // Only the first entry's id becomes reportedType, even when reportReasons holds
            // several.
            reportInfo.reportedType = reportReasons.get(0).id;
            reportInfo.reportDesc = mEditText.getText().toString();
            WaitingProgressDialog.show(this, "举报中...", true, true);
            submitReport();
        }
    }

    private void submitReport() {
        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
        builder.put("isUpload", true);

        JSONObject jo = new JSONObject();
        try {
            // If a put throws, the stack trace is printed and the keys added so far are still
            // sent.
            jo.put("anchorUser", reportInfo.reportedUid);
            jo.put("fkRoom", reportInfo.roomId);
            jo.put("informType", reportInfo.reportedType);
            jo.put("informReason", reportInfo.reportDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LFHttpParams params = new LFHttpParams();
        // All four values travel as one JSON string in the informReason form field.
        params.putString("informReason", jo.toString());
         // Without a screenshot path, the informImg field is still sent, as an empty string.
         if (!TextUtils.isEmpty(reportInfo.picPath)) {
             params.putFile("informImg", new File(reportInfo.picPath));
         } else {
             params.putString("informImg", "");
         }

        LFHttpClient.getInstance()
                .upload(this,
                        ApiUrls.getInstance().reportUrl,
                        builder.build(),
                        params,
                        new ReportRequestCallback(this), true);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the same bottom-out animation that start passes, with no enter animation for the
        // screen below.
        overridePendingTransition(0, R.anim.anim_bottom_out);
    }

    @Override
    protected void onDestroy() {

        // Drops every pending message and callback so that none of them runs against the destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        reportPresenter.release();
        // The screenshot file is removed whether or not the report was sent.
        ReportPicUtils.deletePic(reportInfo.picPath);
        // Aborts any request to the report URL that is still in flight.
        LFHttpClient.getInstance().abortByUrl(new String[]{ApiUrls.getInstance().reportUrl});
        super.onDestroy();
        ButterKnife.unbind(this);
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 返回的 st 不为 1 时关闭举报页
     */
    public void onEventMainThread(final RoomEvents.CardResponseEvent event) {
        try {
            JSONObject response = new JSONObject(event.data);
            JSONObject body = response.optJSONObject("body");
            // optInt gives 0 when st is missing, so {"body":{}} closes the screen just as st 2
            // would; only st 1 keeps it open. A missing body leaves body null, and the resulting
            // exception is caught and printed without closing the screen.
            int type = body.optInt("st");
            if (type != 1) {
                finish();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking: each onResume is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
