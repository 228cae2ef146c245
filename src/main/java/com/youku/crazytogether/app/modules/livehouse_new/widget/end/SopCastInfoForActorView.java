/*
 * Custom layout shown to the broadcaster when a broadcast ends, filling the views of its inflated
 * layout from a SopCastInfo. Construction inflates the layout into this view and binds the child
 * fields. show stores the activity and data, fills nickname, avatar, statistics and button
 * listeners, sends a room-info request and makes the view visible. The fields are unbound on
 * detach and bound again on attach, so fillStatistics returns early while they are null. The click
 * listeners and the HTTP callback are each handed this view.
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

public class SopCastInfoForActorView extends RelativeLayout{

    /**
     * Set only by show and null before then, so any method that reads it needs show to have run
     * first.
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
    @Bind(R.id.textHot)
    TextView mTextHot;
    @Bind(R.id.id_popu_num_id)
    TextView mTextPopularNum;
    @Bind(R.id.btnBack)
    Button mBtnBack;
    @Bind(R.id.delete)
    Button mBtnDelete;
    @Bind(R.id.textSopCastCoin)
    TextView mTextViewCoin;

    public SopCastInfoForActorView(Context context) {
        super(context);
        initView(context);
    }

    public SopCastInfoForActorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SopCastInfoForActorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        // Inflating with attachToRoot true adds the layout's children under this view and returns
        // this view, so the lookup source for binding is the view itself.
        ButterKnife.bind(this,
                LayoutInflater.from(context).inflate(R.layout.lf_dialog_sopcast_end_for_actor, this, true));
    }

    /**
     * Precondition: the fields must be bound and sopCastInfo must be non-null, since fillData and
     * the roomId read have no null checks. The local data is filled before the room request is
     * sent.
     */
    public void show(Activity activity, SopCastInfo sopCastInfo) {
        this.activity = activity;
        this.sopCastInfo = sopCastInfo;
        fillData();
        requestRoomInfo(this.sopCastInfo.roomId);
        setVisibility(VISIBLE);
    }



    private void requestRoomInfo(String rid) {
        // roomInfoUrl is a format template; the room id replaces its placeholder, and the callback
        // is given this view.
        String url = String.format(ApiUrls.getInstance().roomInfoUrl, rid);
        LFHttpClient.getInstance().get(activity, url, null, new ActorRoomInfoCallback(this));
    }


    /**
     * 填充数据
     */
    final void fillStatistics() {
        // The binder nulls every field together on unbind, so a null mTextUV means the view is
        // detached and there is nothing to update.
        if (mTextUV == null) {
            return;
        }
        mTextUV.setText(NumberUtils.format(sopCastInfo.uv) + "人观看");

        mTextPopularNum.setText(NumberUtils.format(sopCastInfo.popularNum));
        // The resource string is a format pattern whose placeholder receives the formatted
        // broadcast time.
        String textViewerSopCastTime = activity.getString(R.string.textViewerSopCastTime);
        mTextSopCastTime.setText(String.format(textViewerSopCastTime, TimeUtils.formatTime(sopCastInfo.time)));
        mTextViewCoin.setText(NumberUtils.format(sopCastInfo.coinNum));
    }

    private void fillData() {
        mTextNickname.setText(sopCastInfo.nickname);
        if (StringUtils.isNotEmpty(sopCastInfo.avatar)) {
            ImageLoader.getInstance().displayImage(sopCastInfo.avatar, mImageViewAvatar);
        }
        fillStatistics();

        // New listener objects, each holding this view, replace any set by an earlier show.
        mBtnBack.setOnClickListener(new BackClickListener(this));
        mBtnDelete.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds fields that a detach nulled; the inflated children are still under this view, so
        // the same ids resolve.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unbinding nulls every bound view field until the view is attached again, when they are
        // bound again.
        super.onDetachedFromWindow();
        ButterKnife.unbind(this);
    }

    public interface ContinueClickListener {
    }

    ContinueClickListener continueListener;

    public void setOnBtnContinueClickListener(ContinueClickListener listener) {
        this.continueListener = listener;
    }

}
