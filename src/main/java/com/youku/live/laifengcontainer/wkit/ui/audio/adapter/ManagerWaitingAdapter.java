/*
 * Backs a RecyclerView that lists mic-link applicants and linked users for a manager, mixing
 * empty, title and user rows chosen by each item's getType. onBindViewHolder fills user rows from
 * AudioUser beans and turns taps on the operate button and the mute icon into calls on
 * OnWaitingUserManageListener. Other rows bind themselves through BaseViewHolder.onData.
 * setUserList, addUserList and clear change mUserList and then call notifyDataSetChangedForThis,
 * which notifies directly on the main thread and otherwise posts the notification through
 * Utils.post. mBizType, set by setBizType, changes how applicants' seat numbers are worded.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.baselib.utils.LevelStatic;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder.BaseViewHolder;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder.EmptyViewHolder;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder.TitleViewHolder;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;
import com.youku.live.laifengcontainer.wkit.ui.audio.listener.OnWaitingUserManageListener;
import com.youku.live.laifengcontainer.wkit.utils.DialogUtli;

import java.util.ArrayList;
import java.util.List;

public class ManagerWaitingAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static transient IpChange $ipChange;

    /**
     * Only the Context constructor sets this; while it is null, cancelling a linked user skips the
     * confirmation dialog.
     */
    private Context mContext;
    private OnWaitingUserManageListener mOnWaitingManageListener;
    /**
     * The list constructor stores the caller's list itself, not a copy, so setUserList,
     * addUserList and clear later change that same list.
     */
    private ArrayList<IAudioMicListBean> mUserList;
    /**
     * Stays -1 until setBizType is called; only the value 20 switches applicants' seat wording to
     * the raw micNo.
     */
    private int mBizType = -1;

    public ManagerWaitingAdapter(Context context) {
        mContext = context;
        this.mUserList = new ArrayList<>();
    }

    /**
     * Leaves mContext null. A null list makes getItemCount return 0, but addUserList, setUserList
     * and clear need a non-null list.
     */
    public ManagerWaitingAdapter(ArrayList<IAudioMicListBean> userList) {
        this.mUserList = userList;
    }

    public void setOnItemListener(OnWaitingUserManageListener onWaitingManageListener) {
        if (AndroidInstantRuntime.support($ipChange, "42645")) {
            $ipChange.ipc$dispatch("42645", this, onWaitingManageListener);
        } else {
            mOnWaitingManageListener = onWaitingManageListener;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (AndroidInstantRuntime.support($ipChange, "42646")) {
            return (BaseViewHolder) $ipChange.ipc$dispatch("42646", this, parent, viewType);
        } else if (viewType == 1) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lfcontainer_layout_item_manager_link_mic_empty, parent, false));
        } else if (viewType == 2) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lfcontainer_layout_item_manager_link_mic_title, parent, false));
        } else {
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lfcontainer_layout_item_manager_link_mic_user, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, final int position) {
        if (AndroidInstantRuntime.support($ipChange, "42650")) {
            $ipChange.ipc$dispatch("42650", this, baseViewHolder, position);
        } else {
            // Skips binding when the list is null or has no item at this position.
            if (mUserList == null || mUserList.size() <= position) {
                return;
            }

            if (!(baseViewHolder instanceof UserViewHolder)) {
                baseViewHolder.onData(mUserList.get(position), position);
            } else {
                final AudioUser user = (AudioUser) mUserList.get(position);

                UserViewHolder holder = (UserViewHolder) baseViewHolder;

                // Gives the row a click listener that does nothing, so tapping the row itself
                // triggers no action.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                //通过-取消连麦
                holder.tvOperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bean is read again from mUserList at the bound position when tapped,
                        // so it reflects whatever is at that index at tap time. State 0 approves
                        // the application, state 1 cancels the link, and any other state does
                        // nothing.
                        if (mOnWaitingManageListener != null) {
                            final AudioUser audioUser = (AudioUser) mUserList.get(position);
                            if (audioUser.state == 0) {
                                mOnWaitingManageListener.onPassApplyClicked(audioUser.ytid, audioUser.micNo);
                            } else if (audioUser.state == 1) {
                                // With a context, the cancel call waits until the user confirms in
                                // DialogUtli's dialog, and dismissing the dialog does nothing.
                                // Without a context, the cancel is sent at once.
                                if (mContext != null) {
                                    DialogUtli.showCancelMicDialog(mContext, new LFDialog.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            mOnWaitingManageListener.onCancelMicClicked(audioUser.ytid, audioUser.micNo);
                                        }
                                    }, new LFDialog.OnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            //取消，空逻辑
                                        }
                                    });
                                } else {
                                    mOnWaitingManageListener.onCancelMicClicked(audioUser.ytid, audioUser.micNo);
                                }
                            }
                        }
                    }
                });

                //禁言--取消禁言
                holder.ivMute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnWaitingManageListener != null) {
                            AudioUser audioUser = (AudioUser) mUserList.get(position);
                            // Tapping toggles the mute: mute 1 requests unmute (false), mute 0
                            // requests mute (true), and other values are ignored.
                            if (audioUser.mute == 1) {
                                mOnWaitingManageListener.onMuteClicked(audioUser.ytid, audioUser.micNo, false);
                            } else if (audioUser.mute == 0) {
                                mOnWaitingManageListener.onMuteClicked(audioUser.ytid, audioUser.micNo, true);
                            }
                        }
                    }
                });

                if (user.state == 0) {//待上麦显示按钮-通过
                    holder.tvOperate.setText("通过");
                    holder.tvOperate.setBackgroundResource(R.drawable.lf_audio_invite_user_accept_btn_bg);

                    // Applicant seat wording: with mBizType 20, a micNo above 0 is shown as is.
                    // Otherwise micNo 1 is the host seat and higher numbers shift down by one,
                    // e.g. micNo 3 shows seat 2. A micNo of 0 or below shows a general link
                    // request.
                    if (mBizType == 20) {
                        if (user.micNo > 0) {
                            holder.tvStatus.setText("正在申请" + user.micNo + "麦位");
                        } else {
                            holder.tvStatus.setText("正在申请连麦");
                        }
                    } else {
                        if (user.micNo > 1) {
                            holder.tvStatus.setText("正在申请" + (user.micNo - 1) + "麦位");
                        } else if (user.micNo == 1) {
                            holder.tvStatus.setText("正在申请主持人麦位");
                        } else {
                            holder.tvStatus.setText("正在申请连麦");
                        }
                    }
                    // The mute icon is hidden for applicants and shown for linked users in state
                    // 1.
                    holder.ivMute.setVisibility(View.GONE);
                } else if (user.state == 1) {//上麦显示按钮-取消连麦
                    holder.tvOperate.setText("取消连麦");
                    holder.tvOperate.setBackgroundResource(R.drawable.lf_audio_invite_user_btn_bg);

                    // Linked users use the shifted numbering whatever mBizType is: micNo 1 is the
                    // host seat, and micNo 4 shows as link 3.
                    if (user.micNo == 1) {
                        holder.tvStatus.setText("正在主持人麦位");
                    } else {
                        holder.tvStatus.setText("正在连第" + (user.micNo - 1) + "麦");
                    }


                    holder.ivMute.setVisibility(View.VISIBLE);

                    if (user.mute == 1) {//静音
                        holder.ivMute.setImageResource(R.drawable.lf_ic_mic_off_gray);
                    } else {//未静音
                        holder.ivMute.setImageResource(R.drawable.lf_ic_mic_on);
                    }
                }

                //申请者的标识显示主播
                if (user.identify == 8 && user.micNo == 1) {
                    // The host badge shows only when identify is 8 and micNo is 1; any other
                    // combination hides it, so a recycled row doesn't keep it.
                    holder.ivHost.setVisibility(View.VISIBLE);
                } else {
                    holder.ivHost.setVisibility(View.GONE);
                }

                // viewPosition comes from the bean as given; the adapter doesn't compute it.
                holder.tvApplyNo.setText(String.valueOf(user.viewPosition)); // 显示排序后序号

                holder.tvUserName.setText(user.name);

                // A relative avatar path gets a fixed image host prefix and is written back into
                // the bean, so later binds find it starting with "http" and leave it alone. The
                // avatar must be non-null here.
                if (!user.avatar.startsWith("http")) {
                    user.avatar = "http://m1.ykimg.com/" + user.avatar;
                }

                //等级
                if (user.isAnchor == 1 && user.level > 0) {
                    // Reached only when isAnchor is 1 and level is positive. A null bitmap from
                    // LevelStatic, like every other case, hides the icon, so a recycled row
                    // doesn't keep an old one.
                    Bitmap levelBitmap = LevelStatic.getInstance().getAnchorLevelById(NumberUtil.valueOf(user.level));
                    if (levelBitmap != null) {
                        holder.ivLevel.setVisibility(View.VISIBLE);
                        holder.ivLevel.setImageBitmap(levelBitmap);
                    } else {
                        holder.ivLevel.setVisibility(View.GONE);
                    }
                } else {
                    holder.ivLevel.setVisibility(View.GONE);
                }

                // The avatar is drawn only when ServiceLocator has an IImageFacotry service;
                // otherwise the image view keeps whatever it showed before.
                if (ServiceLocator.getService(IImageFacotry.class) != null) {
                    ServiceLocator.getService(IImageFacotry.class).displayRound(user.avatar, holder.ivUserAvatar);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (AndroidInstantRuntime.support($ipChange, "42657")) {
            return (int) $ipChange.ipc$dispatch("42657", this);
        } else {
            return mUserList == null ? 0 : mUserList.size();
        }
    }

    public void setBizType(int type) {
        if (AndroidInstantRuntime.support($ipChange, "42659")) {
            $ipChange.ipc$dispatch("42659", this, type);
        } else {
            mBizType = type;
        }
    }

    public void addUserList(List<IAudioMicListBean> userList) {
        if (AndroidInstantRuntime.support($ipChange, "42661")) {
            $ipChange.ipc$dispatch("42661", this, userList);
        } else {
            // Appends without removing duplicates; a null userList throws from addAll.
            this.mUserList.addAll(userList);
            notifyDataSetChangedForThis();
        }
    }

    public void setUserList(List<IAudioMicListBean> userList) {
        if (AndroidInstantRuntime.support($ipChange, "42662")) {
            $ipChange.ipc$dispatch("42662", this, userList);
        } else {
            // Replaces the contents in place instead of swapping the reference, so a list given to
            // the list constructor is emptied and refilled.
            this.mUserList.clear();
            this.mUserList.addAll(userList);
            notifyDataSetChangedForThis();
        }
    }

    private void notifyDataSetChangedForThis() {
        if (AndroidInstantRuntime.support($ipChange, "42663")) {
            $ipChange.ipc$dispatch("42663", this);
        } else if (Utils.isRunInMainThread()) {
            ManagerWaitingAdapter.this.notifyDataSetChanged();
        } else {
            Utils.post(new Runnable() {
                @Override
                public void run() {
                    ManagerWaitingAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "42664")) {
            $ipChange.ipc$dispatch("42664", this);
        } else {
            mUserList.clear();
            notifyDataSetChangedForThis();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (AndroidInstantRuntime.support($ipChange, "42665")) {
            return (Integer) $ipChange.ipc$dispatch("42665", this, position);
        } else if (mUserList == null) {
            return 3;
        } else {
            return mUserList.get(position).getType();
        }
    }

    /**
     * Holds the views of one user row, looked up once from the user-row layout so that binding
     * only sets their contents. The adapter reads these fields directly.
     */
    public static class UserViewHolder extends BaseViewHolder {
        private TextView tvApplyNo;
        private ImageView ivUserAvatar;
        private TextView tvUserName;
        private ImageView ivMute;
        private TextView tvOperate;
        private TextView tvStatus;//申请麦位
        private ImageView ivHost; //主持人标识
        private ImageView ivLevel; //等级图标

        public UserViewHolder(View itemView) {
            super(itemView);
            tvApplyNo = (TextView) itemView.findViewById(R.id.tv_apply_no);
            ivUserAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            tvUserName = (TextView) itemView.findViewById(R.id.user_name);
            ivMute = (ImageView) itemView.findViewById(R.id.iv_mute_unmute_mic);
            tvOperate = (TextView) itemView.findViewById(R.id.lf_btn_manage_user_opp);
            tvStatus = (TextView) itemView.findViewById(R.id.user_status);
            ivHost = (ImageView) itemView.findViewById(R.id.iv_lf_room_holder);
            ivLevel = (ImageView) itemView.findViewById(R.id.lf_image_user_level);
        }
    }
}
