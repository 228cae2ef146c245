/*
 * Custom layout shown to a viewer when a broadcast ends. It fills nickname, avatar and statistics
 * from a SopCastInfo, wires the close and user-page buttons, and shows btnFellow only when
 * hasFellow is false. requestFellow posts the actor id and room id to followActorUrl behind a
 * waiting dialog, and reports through one shared callback. As in the broadcaster's view, show must
 * run while the fields are bound, and the fields are unbound on detach and bound again on attach.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.end;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.crazytogether.R;
import com.youku.crazytogether.app.modules.livehouse_new.model.SopCastInfo;
import com.youku.crazytogether.app.widgets.CircleImageView;
import com.youku.laifeng.libcuteroom.http.LFHttpClient;
import com.youku.laifeng.libcuteroom.utils.ApiUrls;
import com.youku.laifeng.sword.util.NumberUtils;
import com.youku.laifeng.sword.util.StringUtils;
import com.youku.laifeng.sword.util.TimeUtils;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class SopCastInfoForViewerView extends RelativeLayout {

    /**
     * Set by show and used as the context for requests, dialogs and string lookups, so
     * requestFellow and fillStatistics need show to have run first.
     */
    Activity activity;
    SopCastInfo sopCastInfo;

    @Bind(R.id.layoutHot)
    LinearLayout mLayoutHot;
    @Bind(R.id.layoutStar)
    LinearLayout mLayoutStar;
    @Bind(R.id.imageViewAvatar)
    CircleImageView mImageViewAvatar;
    @Bind(R.id.textNickname)
    TextView mTextNickname;
    @Bind(R.id.textSopCastTime)
    TextView mTextSopCastTime;
    @Bind(R.id.textUV)
    TextView mTextUV;
    @Bind(R.id.id_popu_num_id)
    TextView mTextPopularNum;
    @Bind(R.id.btnClose)
    Button mBtnClose;
    @Bind(R.id.btnToUserPage)
    Button mBtnToUserPage;
    @Bind(R.id.btnFellow)
    Button mBtnFellow;
    @Bind(R.id.textCoin)
    TextView mTextViewCoin;

    public SopCastInfoForViewerView(Context context) {
        super(context);
        initView(context);
    }

    public SopCastInfoForViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SopCastInfoForViewerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // attachToRoot is true, so the inflated root is this view and its children are found from
        // this view.
        ButterKnife.bind(this,
                LayoutInflater.from(context).inflate(R.layout.lf_dialog_sopcast_end_for_viewer, this, true));
    }

    /**
     * sopCastInfo must be non-null and the fields must be bound, because fillData and the roomId
     * read have no null checks.
     */
    public void show(Activity activity, SopCastInfo sopCastInfo) {
        this.activity = activity;
        this.sopCastInfo = sopCastInfo;
        fillData();
        requestRoomInfo(this.sopCastInfo.roomId);
        setVisibility(VISIBLE);

    }



    private void requestRoomInfo(String rid) {
        // The room id fills the placeholder of the roomInfoUrl template, and the callback holds
        // this view.
        String url = String.format(ApiUrls.getInstance().roomInfoUrl, rid);
        LFHttpClient.getInstance().get(activity, url, null, new ViewerRoomInfoCallback(this));
    }


    /**
     * 填充数据
     */
    final void fillStatistics() {

        // All fields are nulled together on unbind, so checking the coin view alone is enough to
        // skip updates while the view is detached.
        if (mTextViewCoin == null) {
            return;
        }
        mTextViewCoin.setText(NumberUtils.format(sopCastInfo.coinNum));
        mTextPopularNum.setText(NumberUtils.format(sopCastInfo.popularNum));
        // The resource string is a pattern whose placeholder receives the formatted broadcast
        // time.
        String textViewerSopCastTime = activity.getString(R.string.textViewerSopCastTime);
        mTextSopCastTime.setText(String.format(textViewerSopCastTime, TimeUtils.formatTime(sopCastInfo.time)));
        mTextUV.setText(NumberUtils.format(sopCastInfo.uv) + " 人观看");
    }

    private void fillData() {
        mTextNickname.setText(sopCastInfo.nickname);
        if (StringUtils.isNotEmpty(sopCastInfo.avatar)) {
            ImageLoader.getInstance().displayImage(sopCastInfo.avatar, mImageViewAvatar);
        }
        fillStatistics();

        mBtnClose.setOnClickListener(new CloseClickListener(this));
        mBtnToUserPage.setOnClickListener(new UserPageClickListener(this));

        // Both branches set visibility because the view can be shown again with other data. For
        // example, a show with hasFellow false followed by one with true hides the button again,
        // and the true branch sets no listener.
        if (sopCastInfo.hasFellow) {
            mBtnFellow.setVisibility(GONE);
        } else {
            mBtnFellow.setVisibility(VISIBLE);
            mBtnFellow.setOnClickListener(new FellowClickListener(this));
        }
    }

    final void requestFellow() {
        // The dialog is shown before the request is sent. The params carry the actor id as a
        // decimal string under "id" and the room id under "rid".
        WaitingProgressDialog.show(activity, "关注中", true, true);
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(sopCastInfo.mRoomActorId));
        params.put("rid", sopCastInfo.roomId);
        // One callback instance serves every follow request from this view.
        LFHttpClient.getInstance().post(activity, ApiUrls.getInstance().followActorUrl, params, fellowCallback);
    }


    /**
     * Created during field initialization, before any constructor body runs, so it exists before
     * show can lead to requestFellow.
     */
    private LFHttpClient.ResponseCallback<String> fellowCallback = new FellowResponseCallback(this);


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds the fields nulled by a previous detach; the inflated children remain under this
        // view.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this the bound view fields are null until the view is attached again, when they
        // are bound again.
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

}
