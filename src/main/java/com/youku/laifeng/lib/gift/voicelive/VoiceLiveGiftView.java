/*
 * Shows a gift-recipient picker that has two panels: a horizontal, checkable list of participants
 * with a check-all toggle, and a single-user panel with avatar, name and follow state. `mList`
 * holds the displayed models and `mCheckedModelList` holds the same objects whose `isChecked` is
 * true. Item clicks, `checkAll` and `setVoiceMultiSendList` keep the two lists in step and then
 * refresh the adapter. `setMultiCheckedModel` switches to the single-user panel and clears every
 * check. Callers read the result through `getCheckedIds` for the list mode or `getCheckedId` for
 * the single-user mode. `VoiceUTListener` is told when the view is shown and when an item becomes
 * checked.
 */
package com.youku.laifeng.lib.gift.voicelive;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音直播间礼物 多人赠送 底部lv view
 */
public class VoiceLiveGiftView extends FrameLayout implements View.OnClickListener {

    private String roomId;

    private String anchorId;

    private String screenId;

    private long roomType;

    private Context mContext;

    private View rootView;

    private LinearLayout mListContainer;

    private RecyclerView mVoiceList;

    private TextView mBtnCheckAll;

    private RelativeLayout mUserDetailContainer;

    private ImageView mIvBack;

    private ImageView mIvAvater;

    private TextView mTvDetail;

    private TextView mBtnAttention;

    private TextView mBtnUserDetail;

    private MultiSendAdapter mAdapter;

    /**
     * The same instance is handed to the adapter, so it is only cleared and refilled, never
     * reassigned, and every change must be followed by a refresh.
     */
    private ArrayList<MultiSendGiftModel> mList = new ArrayList<>();
    /**
     * Holds references into `mList` in check order. Removal relies on `equals`, which the model
     * does not override, so objects are matched by identity.
     */
    private ArrayList<MultiSendGiftModel> mCheckedModelList = new ArrayList<>();

    /**
     * Mirrors the look of the check-all button. It is written only by `setCheckBtnState` and read
     * by the button's click handler.
     */
    private boolean mNowIsCheckAll = false;

    private MultiSendGiftModel mCheckedModel;

    /**
     * Keeps its default of 0 until `setMultiCheckedModel` finds a model. A later failed lookup
     * leaves the previous value in place.
     */
    private long mCheckedUid;

    private boolean isAttentioned;

    private VoiceUTListener mVoiceUTListener;

    public VoiceLiveGiftView(@NonNull Context context) {
        super(context, null, 0);
        mContext = context;
        initView();
    }

    public VoiceLiveGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        initView();
    }

    public VoiceLiveGiftView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.lf_voice_live_gift_view, this);
        mListContainer = (LinearLayout) rootView.findViewById(R.id.voice_live_list_container);
        mVoiceList = (RecyclerView) rootView.findViewById(R.id.voice_live_list);
        mBtnCheckAll = (TextView) rootView.findViewById(R.id.cb_all_voice);
        mUserDetailContainer = (RelativeLayout) rootView.findViewById(R.id.user_detail_container);
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mIvAvater = (ImageView) rootView.findViewById(R.id.iv_avater);
        mTvDetail = (TextView) rootView.findViewById(R.id.tv_detail);
        mBtnAttention = (TextView) rootView.findViewById(R.id.attention);
        mBtnUserDetail = (TextView) rootView.findViewById(R.id.user_detail);

        mBtnCheckAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                // Flips between checking all and unchecking all, based on the last state drawn on
                // the button.
                if (mNowIsCheckAll) {
                    checkAll(false);
                    setCheckBtnState(false);
                } else {
                    checkAll(true);
                    setCheckBtnState(true);
                }
            }
        });

        mIvBack.setOnClickListener(this);
        mBtnUserDetail.setOnClickListener(this);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mAdapter = new MultiSendAdapter(mContext, mList);

        mVoiceList.setLayoutManager(linearLayoutManager);
        mVoiceList.addItemDecoration(new SpacingItemDecoration(UIUtil.dip2px(5)));
        mVoiceList.setHorizontalFadingEdgeEnabled(true);
        mVoiceList.setFadingEdgeLength(UIUtil.dip2px(20));
        mVoiceList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiSendAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View view) {
                // Toggles the tapped model and adds it to or removes it from the checked list. The
                // listener is called only when a model becomes checked.
                if (mList.get(position).isChecked) {
                    mList.get(position).isChecked = false;
                    mCheckedModelList.remove(mList.get(position));
                } else {
                    mList.get(position).isChecked = true;
                    mCheckedModelList.add(mList.get(position));
                    if (mVoiceUTListener != null) {
                        mVoiceUTListener.onModelChecked(mList.get(position));
                    }
                }
                // With 3 models shown, checking the third one makes the sizes 3 == 3, so the
                // button turns to "all".
                setCheckBtnState(mCheckedModelList.size() == mList.size() ? true : false);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    private void setCheckBtnState(boolean nowIsCheckAll) {
        if (nowIsCheckAll) {
            mBtnCheckAll.setTextColor(mContext.getResources().getColor(R.color.lf_color_FFFFFF));
            mBtnCheckAll.setBackgroundResource(R.drawable.lf_all_voice_checked);
        } else {
            mBtnCheckAll.setTextColor(mContext.getResources().getColor(R.color.lf_color_FFAC00));
            mBtnCheckAll.setBackgroundResource(R.drawable.lf_all_voice_unchecked);
        }
        mNowIsCheckAll = nowIsCheckAll;
    }

    public void setRoomData(String roomId, String anchorId, String screenId, long roomType) {
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.screenId = screenId;
        this.roomType = roomType;
    }

    /**
     * 多人送礼 list
     */
    public void setVoiceMultiSendList(List<MultiSendGiftModel> micList) {
        // Null or empty input hides the view. `hide` acts only if the stored `mList` is non-empty,
        // and `mList` is not cleared on this path.
        if (micList != null && micList.size() > 0) {
            LogUtil.d("VoiceLiveGiftView", "micList : " + micList.toString());
            mList.clear();
            // The checked list is rebuilt from the incoming `isChecked` flags rather than kept
            // from the previous list.
            mCheckedModelList.clear();
            mList.addAll(micList);
            for (int i = 0; i < micList.size(); i++) {
                if (micList.get(i).isChecked) {
                    mCheckedModelList.add(micList.get(i));
                }
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            // For example, 4 models with 2 pre-checked give 2 != 4, so the button shows the
            // unchecked look.
            setCheckBtnState(mCheckedModelList.size() == mList.size());
            show();
        } else {
            LogUtil.e("VoiceLiveGiftView", "micList == null");
            hide();
        }
    }

    /**
     * 设置赠送礼物的用户 model
     */
    public void setMultiCheckedModel(long uid) {
        // On success it copies uid and follow state, fills the detail panel, switches to it, and
        // unchecks every list entry. An unknown uid only sets `mCheckedModel` to null.
        mCheckedModel = findModelByUid(uid);
        LogUtil.d("VoiceLiveGiftView", mCheckedModel == null ? "mCheckedModel ==  null" : mCheckedModel.toString());
        if (mCheckedModel != null) {
            mCheckedUid = mCheckedModel.uid;
            isAttentioned = mCheckedModel.isAttentioned;
            ServiceLocator.getService(IImageFacotry.class).displayRound(mCheckedModel.avater, mIvAvater);
            mTvDetail.setText("送给：" + mCheckedModel.userName);
            setAttentionUi();
            changeView(false);
            checkAll(false);
            setCheckBtnState(false);
        }
    }

    /**
     * Linear search over `mList`. On duplicate uids the first match wins, and it returns null when
     * there is no match or the list is empty.
     */
    private MultiSendGiftModel findModelByUid(long uid) {
        MultiSendGiftModel model = null;
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).uid == uid) {
                    model = mList.get(i);
                    break;
                }
            }
        }
        return model;
    }

    private void checkAll(boolean check) {
        // Clearing first means checking all never adds duplicates, even if some entries were
        // already checked.
        mCheckedModelList.clear();
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).isChecked = check;
            if (check) {
                mCheckedModelList.add(mList.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public String getCheckedIds() {
        // Joins the checked uids in check order. For example, uids 11 and 42 give "11,42," and the
        // trailing comma is trimmed to "11,42". When nothing is checked it returns "".
        StringBuffer ids = new StringBuffer("");
        if (mCheckedModelList.size() > 0) {
            for (int i = 0; i < mCheckedModelList.size(); i++) {
                ids.append(mCheckedModelList.get(i).uid);
                ids.append(",");
            }
            return (String) ids.subSequence(0, ids.length() - 1);
        }
        return "";
    }

    /**
     * 取得赠送目标用户的id
     */
    public String getCheckedId() {
        // Built from `mCheckedUid`, which is the uid from the last successful
        // `setMultiCheckedModel`, or 0 if there has been none.
        return NumberUtil.valueOf(mCheckedUid);
    }

    @Override
    public void onClick(View v) {
        // The back arrow returns from the single-user panel to the list. The detail button opens
        // the user card.
        if (v.getId() == mIvBack.getId()) {
            changeView(true);
        } else if (v.getId() == mBtnUserDetail.getId()) {
            openUserCard();
        }
    }

    private void setAttentionUi() {
        // Display only: no click listener is attached to the follow button here. The state comes
        // from the model chosen in `setMultiCheckedModel`.
        if (isAttentioned) {
            mBtnAttention.setText("已关注");
            mBtnAttention.setTextColor(mContext.getResources().getColor(R.color.lf_color_b3ffffff));
            mBtnAttention.setBackgroundResource(R.drawable.lf_voice_live_unattention);
        } else {
            mBtnAttention.setText("关注");
            mBtnAttention.setTextColor(mContext.getResources().getColor(R.color.lf_color_ffffff));
            mBtnAttention.setBackgroundResource(R.drawable.lf_voice_live_attention);
        }
    }

    private void openUserCard() {
        // `roomId` and `anchorId` must have been set through `setRoomData` as numeric strings.
        // Otherwise `Long.valueOf` throws `NumberFormatException`, including when they are null.
        EventBus.getDefault().post(new CommonEvents.ShowUserEvent(Long.valueOf(roomId), Long.valueOf(anchorId), roomType, mCheckedUid, ""));
    }

    public void changeView(boolean isListShow) {
        // The two containers always receive opposite flags, so one panel replaces the other.
        UIUtil.setGone(mListContainer, !isListShow);
        UIUtil.setGone(mUserDetailContainer, isListShow);
    }

    public void resumeData() {
        if (mAdapter != null) {
            mAdapter.resumeData();
        }
        // Resets only the button's look and `mNowIsCheckAll`. Each model's `isChecked` flag and
        // the checked list are left as they are.
        setCheckBtnState(false);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public boolean isUserDetailShowing() {
        return mUserDetailContainer.getVisibility() == VISIBLE;
    }

    public void show() {
        // Does nothing while no list is stored. Otherwise `onExposed` fires on every call, even if
        // the view was already visible.
        if (mList != null && mList.size() > 0) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            if (mVoiceUTListener != null) {
                mVoiceUTListener.onExposed(mCheckedModelList);
            }
        }
    }

    public void hide() {
        if (mList != null && mList.size() > 0 && getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    public void setVoiceUTListener(VoiceUTListener voiceUTListener) {
        mVoiceUTListener = voiceUTListener;
    }

    /**
     * Callbacks used for exposure and selection reporting. `onExposed` receives the live checked
     * list, not a copy.
     */
    public interface VoiceUTListener {
        void onExposed(List<MultiSendGiftModel> list);
        void onModelChecked(MultiSendGiftModel model);
    }
}
