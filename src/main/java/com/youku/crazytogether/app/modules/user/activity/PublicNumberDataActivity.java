/*
 * Shows a profile page for one account whose data arrives from launch as a string array: avatar,
 * name, fan count, signature, and its block and follow states. onCreate parses that array into
 * fields, binds the views, wires the toolbar and the follow button, then draws everything once
 * through refreshViews. The follow button toggles through asynchronous LFHttpClient requests.
 * followedFlag holds the current state, and the button stays unclickable until each request or
 * dialog finishes. The toolbar's right action opens a dialog offering report and block, and the
 * block request flips blacklistStatus from the server's reply.
 */
package com.youku.crazytogether.app.modules.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.application.LiveBaseApplication;
import com.youku.crazytogether.app.modules.ugc.widgets.ConfirmDialog;
import com.youku.crazytogether.app.modules.ugc.widgets.ReportDialog;
import com.youku.crazytogether.app.widgets.CommonToolBarLayout;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号首页
 */

public class PublicNumberDataActivity extends Activity implements View.OnClickListener {

    //相关数据
    private String avatarUrl;
    private String userName;
    private int fansCount;
    private String autograph;
    /**
     * Zero means not blocked. showBlacklistDialog labels the block option from this value, and
     * clickHeiMing sends the opposite action and then updates it from the reply.
     */
    int blacklistStatus;
    /**
     * Read only once, by refreshViews, to seed followedFlag; later follow changes update
     * followedFlag, not this field.
     */
    private int attentionStatus;
    /**
     * Parsed from pnInfo[0] and sent as the account id in the follow, unfollow, block and report
     * calls.
     */
    int userId;
    /**
     * Kept as received; holds, in order, id, avatar url, name, fan count, signature, block state
     * and follow state.
     */
    String[] pnInfo;

    /**
     * These fields are package-visible rather than private so the companion ViewBinder can assign
     * them during ButterKnife.bind.
     */
    @Bind(R.id.user_avatar)        ImageView         mImageViewAvatar;
    @Bind(R.id.user_name)          TextView          mTextPbName;
    @Bind(R.id.user_fans)          TextView          mtextFans;
    @Bind(R.id.user_autograph)     TextView          mtextAutograph;
    @Bind(R.id.bottom_attention_layout)     LinearLayout      mLayoutBottomAttention;
    @Bind(R.id.bottom_attention_imageview)  ImageView         mImageViewBottomAttention;
    @Bind(R.id.bottom_attention_textview)   TextView          mTextBottomAttention;

    /**
     * Set from attentionStatus in refreshViews and rewritten by the follow and unfollow callbacks,
     * so onClick acts on the last state the server confirmed.
     */
    int followedFlag = 0;// 是否被关注的tag  0-否，1-是
    /**
     * Passes the array under a fixed extra key that onCreate reads back. context must be an
     * Activity, since it is cast to apply the slide-in transition after the start request.
     */
    public static void launch(Context context, String[] pnInfo) {
        Intent intent = new Intent();
        intent.setClass(context, PublicNumberDataActivity.class);
        intent.putExtra("intent.garbeto.pninfo", pnInfo);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.activity_right_fade_in, R.anim.activity_right_fade_out);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, otherwise
        // requestWindowFeature throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lf_activity_publicnumber_data);
        // Binding has to follow setContentView so the required views exist.
        ButterKnife.bind(this);

        //接收intent传来的参数
        pnInfo = getIntent().getStringArrayExtra("intent.garbeto.pninfo");
        userId = Integer.parseInt(pnInfo[0]);
        avatarUrl = pnInfo[1];
        userName = pnInfo[2];
        // Example: {"42", url, name, "1300", text, "0", "1"} gives userId 42, fansCount 1300, not
        // blocked and already followed.
        fansCount =  Integer.parseInt(pnInfo[3]);
        autograph = pnInfo[4];
        blacklistStatus = Integer.parseInt(pnInfo[5]);
        attentionStatus = Integer.parseInt(pnInfo[6]);

        // refreshViews comes last because it needs both the parsed fields and the bound views.
        initToolBar();
        setListeners();
        refreshViews();
    }

    private void setListeners() {
        mLayoutBottomAttention.setOnClickListener(this);
    }

    private void refreshViews() {
        // The avatar loads asynchronously with the app-wide avatar options and no load listener.
        ImageLoader.getInstance().displayImage(avatarUrl, mImageViewAvatar, LiveBaseApplication.getInstance().getAvatarOptions(), null);
        mTextPbName.setText(userName);
        mtextFans.setText("粉丝 " + fansCount);
        mtextAutograph.setText(autograph);
        // Only attentionStatus 1 gives the followed look; any other value, including 0, falls to
        // the unfollowed branch.
        if (attentionStatus == 1) { //已关注
            followedFlag = 1;
            mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
            mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
            mTextBottomAttention.setText("已关注");
            mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
        } else {                //未关注
            followedFlag = 0;
            mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
            mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
            mTextBottomAttention.setText("关注");
            mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_000000));
        }
    }

    private void initToolBar() {
        final CommonToolBarLayout mToolbar = (CommonToolBarLayout) findViewById(R.id.lf_actionbar_myattention);
        // left closes the page; right opens the report and block dialog.
        mToolbar.setLeftRightListener(new CommonToolBarLayout.LeftRightOnClickListener() {
            @Override
            public void left() {
                finish();
            }
            @Override
            public void right() {
                //举报
                showBlacklistDialog();
            }
        });
        mToolbar.setTitleText(18, R.color.color_424448, "详细资料");// 标题
        mToolbar.setRightText(16, R.color.color_424448, "举报");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_attention_layout : {
                // Disabled before branching so repeated taps cannot send a second request. The
                // request callbacks or the dialog's dismiss listener make it clickable again.
                mLayoutBottomAttention.setClickable(false);
                if(followedFlag == 0) {
                    // 关注
                    LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
                    // rid is sent as 0, and the reply goes to the shared attentionCallback field.
                    params.put("id", userId);
                    params.put("rid", 0);
                    LFHttpClient.getInstance().getAsync(this, ApiUrls.getInstance().attentionAddUrl, params.build(), attentionCallback);
                } else if (followedFlag == 1) {
                    //取消关注，此处需弹窗
                    showCancelAttentionDialog(userId);
                }
                MobclickAgent.onEvent(this, "");
                break;
            }
        }
    }

    /**
     * Unfollowing is confirmed first, and only the confirm button sends the request, with liverId
     * as the id parameter.
     */
    public void showCancelAttentionDialog(final int liverId) {
        final ConfirmDialog mCancleAttentionDialog = new ConfirmDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击确定键
                LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
                params.put("id", liverId);
                LFHttpClient.getInstance().getAsync(PublicNumberDataActivity.this, ApiUrls.getInstance().attentionCancelUrl, params.build(), new LFHttpClient.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
                        JSONObject object;
                        try {
                            // Expects data [{"status":"0",...}]. Any other status leaves the
                            // button as it was, and a malformed body is only logged.
                            object = new JSONArray(response.responseData).getJSONObject(0);
                            if (object.getString("status").equals("0")) {
                                //api返回0，表示取消关注成功
                                followedFlag = 0;
                                mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_2);
                                mTextBottomAttention.setText("关注");
                                mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_000000));
                                mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_no);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try block whatever the status value, so a parse error or
                        // a non-zero status still frees the button.
                        mLayoutBottomAttention.setClickable(true);
                    }

                    @Override
                    public void onFailure(LFHttpClient.OkHttpResponse<String> error) {
                        ToastUtil.showToast(PublicNumberDataActivity.this, "网络错误");
                        mLayoutBottomAttention.setClickable(true);
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击取消键
            }
        });
        // Re-enables the button whenever the dialog closes, so cancelling or backing out does not
        // leave it disabled; the confirm path also re-enables it from the request callback.
        mCancleAttentionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mLayoutBottomAttention.setClickable(true);
            }
        });
        mCancleAttentionDialog.setMessage("确定取消关注");
        mCancleAttentionDialog.show();
    }

    /**
     * Shared follow reply handler, created with the activity. It reads the same one-element array
     * format as the unfollow reply, and status "0" switches followedFlag to 1 and the button to
     * its followed look.
     */
    LFHttpClient.ResponseCallback<String> attentionCallback = new LFHttpClient.ResponseCallback<String>() {

        @Override
        public void onSuccess(final LFHttpClient.OkHttpResponse<String> response) {
            JSONObject object;
            try {
                object = new JSONArray(response.responseData).getJSONObject(0);
                if (object.getString("status").equals("0")) {
                    //api返回0，关注成功。
                    followedFlag = 1;
                    mLayoutBottomAttention.setBackgroundResource(R.drawable.lf_btn_new_user_card_bg_3);
                    mTextBottomAttention.setText("已关注");
                    mTextBottomAttention.setTextColor(getResources().getColor(R.color.color_9d9e9f));
                    mImageViewBottomAttention.setImageResource(R.drawable.lf_btn_attention_yes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Re-enabled outside the try block, so a non-zero status or a malformed body still
            // frees the button.
            mLayoutBottomAttention.setClickable(true);
        }

        @Override
        public void onFailure(final LFHttpClient.OkHttpResponse<String> error) {
            // On failure the flag and the button's look stay unchanged; the button only becomes
            // clickable again.
            ToastUtil.showToast(PublicNumberDataActivity.this, "网络错误");
            mLayoutBottomAttention.setClickable(true);
        }
    };

    public void showBlacklistDialog() {
        // The three handlers route the dialog's report, block and cancel choices to the inner
        // classes below.
        ReportDialog dialog = new ReportDialog(this, new clickJuBaoInPull(), new clickHeiMingInPull(), new clickCancelInPull());
        dialog.show();
        // The block label reflects blacklistStatus at the moment the dialog opens.
        if (blacklistStatus == 0) {
            dialog.setBlacklistText("拉黑");
        } else {
            dialog.setBlacklistText("已拉黑");
        }
    }

    //点击举报
    private class clickJuBaoInPull implements ReportDialog.jubaoDialogClick {
        @Override
        public void clickJuBao() {
            // The report page opens only when needLogin returns true for this activity, and the
            // reported id is userId.
            if(ServiceLocator.getService(ILogin.class).needLogin(PublicNumberDataActivity.this, "")) {
                ReportActivity.launch(PublicNumberDataActivity.this, userId);
            }
        }
    }

    private class clickHeiMingInPull implements ReportDialog.heimingDialogClick {
        @Override
        public void clickHeiMing() {
            LFHttpClient.ParamsBuilder params = new LFHttpClient.ParamsBuilder();
            params.put("userId", userId);
            // action inverts the current state: blacklistStatus 0 sends 1, and any other value
            // sends 0.
            params.put("action", blacklistStatus == 0 ? 1 : 0);
            LFHttpClient.getInstance().getAsync(PublicNumberDataActivity.this, ApiUrls.getInstance().blacklistUrl, params.build(), new LFHttpClient.ResponseCallback<String>() {
                @Override
                public void onSuccess(LFHttpClient.OkHttpResponse<String> response) {
                    try {
                        // Unlike the follow replies, this reads responseBody as an object and
                        // takes response.code. For example {"response":{"code":"0"}} sets
                        // blacklistStatus to 1. Any exception, such as a missing key or a
                        // non-numeric code, is only printed and leaves blacklistStatus unchanged.
                        JSONObject jsonObject = new JSONObject(response.responseBody).getJSONObject("response");
                        if(Integer.parseInt(jsonObject.getString("code")) == 0) {
                            blacklistStatus = 1;
                            ToastUtil.showToast(LiveBaseApplication.getAppContext(), "拉黑成功",200);
                        }else{
                            blacklistStatus = 0;
                            ToastUtil.showToast(LiveBaseApplication.getAppContext(), "取消拉黑成功",200);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(LFHttpClient.OkHttpResponse<String> error) {
                    ToastUtil.showToast(PublicNumberDataActivity.this, "网络错误",200);
                }
            });
        }
    }
    /**
     * Cancel needs no action here, but ReportDialog's constructor takes a handler for each of its
     * three choices.
     */
    private class clickCancelInPull implements ReportDialog.cancelDialogClick{
        @Override
        public void clickCancel() {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view fields that ButterKnife.bind assigned in onCreate.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // This left-side animation pair mirrors the right-side pair that launch applies.
        overridePendingTransition(R.anim.activity_left_fade_in, R.anim.activity_left_fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking pairs this call with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
