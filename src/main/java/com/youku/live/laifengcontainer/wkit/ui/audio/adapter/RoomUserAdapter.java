/*
 * Lists room users in a RecyclerView whose rows are IAudioMicListBean items of several view types;
 * user rows carry a rank number, a name, a round avatar and an invite button. Callers fill the
 * list through setUserList, addUserList or clear, and each of these ends in
 * notifyDataSetChangedForThis. Mode, room-user info and the on-mic ytid list should be set before
 * binding, because onBindViewHolder reads those fields to pick colors and button labels. Taps
 * reach the OnRoomUserItemListener as yid and ytid pairs. Apart from the constructors, each
 * method, including those of the anonymous listeners, first asks AndroidInstantRuntime.support
 * about its key and, when supported, forwards the call to ipc$dispatch.
 */
package com.youku.live.laifengcontainer.wkit.ui.audio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder.BaseViewHolder;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder.EmptyViewHolder;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder.MoreViewHolder;
import com.youku.live.laifengcontainer.wkit.ui.audio.adapter.holder.TitleViewHolder;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.AudioUser;
import com.youku.live.laifengcontainer.wkit.ui.audio.bean.IAudioMicListBean;
import com.youku.live.laifengcontainer.wkit.ui.audio.listener.OnRoomUserItemListener;

import java.util.ArrayList;
import java.util.List;

public class RoomUserAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Rank-color mode, starting at 1. Only in mode 1 do the first three rows get their own number
     * colors.
     */
    private int         mCurrentMode = 1;
    private Context mContext;
    /**
     * ytids counted as on the mic. A user whose state is neither 0 nor 1 but whose ytid is listed
     * here gets the on-mic label and cannot be invited.
     */
    private List<String> mOnMicUserList;
    private OnRoomUserItemListener mOnRoomUserItemListener;
    private ActorRoomUserInfo mRoomUserInfo;
    private ArrayList<IAudioMicListBean> mUserList;


    public RoomUserAdapter(Context context) {
        mContext = context;
        mUserList = new ArrayList<>();
    }


    /**
     * Keeps the passed list itself, so later addUserList, setUserList and clear calls also change
     * the caller's list.
     */
    public RoomUserAdapter(Context context, ArrayList<IAudioMicListBean> users) {
        mContext = context;
        mUserList = users;
    }


    public void setOnItemListener(OnRoomUserItemListener onRoomUserItemListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42508")) {
            ipChange.ipc$dispatch("42508", new Object[]{this, onRoomUserItemListener});
            return;
        }
        mOnRoomUserItemListener = onRoomUserItemListener;
    }


    /**
     * Takes effect only on the next bind; no refresh is issued here, so rows already shown keep
     * their colors until a list update or notify.
     */
    public void setCurrentMode(int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42516")) {
            ipChange.ipc$dispatch("42516", new Object[]{this, Integer.valueOf(mode)});
        } else {
            mCurrentMode = mode;
        }
    }


    public void setRoomUserInfo(ActorRoomUserInfo roomUserInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42527")) {
            ipChange.ipc$dispatch("42527", new Object[]{this, roomUserInfo});
        } else {
            mRoomUserInfo = roomUserInfo;
        }
    }


    /**
     * Read only during binding and on invite clicks. Rows already on screen keep their old button
     * until they are rebound.
     */
    public void setOnMicUserList(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42531")) {
            ipChange.ipc$dispatch("42531", new Object[]{this, list});
        } else {
            mOnMicUserList = list;
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup container, int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42540")) {
            return (BaseViewHolder) ipChange.ipc$dispatch("42540", new Object[]{this, container, Integer.valueOf(type)});
        }
        // Maps the bean type from getItemViewType to a holder: 1 gives an empty row, 2 a title and
        // 4 a more row. Any other value, including 3, falls through to a user row.
        if (1 == type) {
            return new EmptyViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.lfcontainer_layout_item_manager_link_mic_empty, container, false));
        } else if (2 == type) {
            return new TitleViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.lfcontainer_layout_item_manager_link_mic_title, container, false));
        } else if (4 == type) {
            return new MoreViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.lfcontainer_layout_item_manager_link_mic_more, container, false));
        } else {
            return new UserViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.lfcontainer_layout_item_room_user, container, false));
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42549")) {
            ArrayList<IAudioMicListBean> arrayList = mUserList;
            // A null list or a position past its end leaves the holder untouched.
            if (arrayList == null || arrayList.size() <= position) {
                return;
            }
            // Non-user rows bind themselves through onData. The cast that follows requires every
            // bean reaching a user row to be an AudioUser.
            if (!(holder instanceof UserViewHolder)) {
                holder.onData(mUserList.get(position), position);
                return;
            }
            final AudioUser user = (AudioUser) mUserList.get(position);
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // On click, re-reads the bean at the captured position and reports its yid and ytid.
            userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;


                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42468")) {
                        ipChange.ipc$dispatch("42468", new Object[]{this, v});
                        return;
                    }
                    AudioUser user = (AudioUser) mUserList.get(position);
                    if (user != null) {
                        mOnRoomUserItemListener.OnItemClickListener(user.yid, user.ytid);
                    }
                }
            });
            userViewHolder.btnInvite.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;


                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42441")) {
                        ipChange.ipc$dispatch("42441", new Object[]{this, v});
                        return;
                    }
                    AudioUser user = (AudioUser) mUserList.get(position);
                    if (user == null) {
                        return;
                    }
                    // Users already applying or on the mic, or already invited, are not invited again
                    if (user.state == 0 || user.state == 1 || (mOnMicUserList != null && mOnMicUserList.contains(user.ytid))) {
                    } else if (user.invited) {
                    } else {
                        // invited is set on the bean before the callback, so a second tap lands in
                        // the already-invited branch. notifyItemChanged then rebinds the row to
                        // show the invited label.
                        user.invited = true;
                        mOnRoomUserItemListener.onInviteClicked(user.yid, user.ytid);
                        RoomUserAdapter.this.notifyItemChanged(position);
                    }
                }
            });
            // The rank is one-based: position 0 displays 1.
            userViewHolder.tvApplyNo.setText("" + (position + 1));
            // In mode 1, positions 0, 1 and 2 each get their own color. Any later position, or any
            // position in another mode, gets the shared color. Example: mode 1 at position 1 uses
            // the second color; mode 2 at position 1 uses the shared one.
            if (mCurrentMode != 1 || position >= 3) {
                userViewHolder.tvApplyNo.setTextColor(Color.parseColor("#979AA8"));
            } else if (position == 0) {
                userViewHolder.tvApplyNo.setTextColor(Color.parseColor("#FFBC00"));
            } else if (position == 1) {
                userViewHolder.tvApplyNo.setTextColor(Color.parseColor("#AAB9DB"));
            } else if (position == 2) {
                userViewHolder.tvApplyNo.setTextColor(Color.parseColor("#FF944D"));
            }
            userViewHolder.tvUserName.setText(user.name);
            // The button is hidden only for the row whose ytid, parsed as a long, equals
            // mRoomUserInfo.user.ytid. With no room info or an empty ytid it stays visible.
            if (mRoomUserInfo == null || TextUtils.isEmpty(user.ytid) || Long.parseLong(user.ytid) != mRoomUserInfo.user.ytid) {
                userViewHolder.btnInvite.setVisibility(View.VISIBLE);
                // Label precedence: state 0 shows the applying label and state 1 the on-mic label.
                // Next, membership in mOnMicUserList also shows on-mic. Only the remaining users
                // show invite or invited, by the bean's invited flag. Every branch sets color,
                // text and background, so a recycled holder keeps nothing from its previous row.
                if (user.state == 0) {
                    userViewHolder.btnInvite.setTextColor(Color.parseColor("#1F2129"));
                    userViewHolder.btnInvite.setText("正在申请");
                    userViewHolder.btnInvite.setBackgroundResource(R.drawable.lf_audio_invite_user_btn_bg);
                } else if (user.state == 1) {
                    userViewHolder.btnInvite.setTextColor(Color.parseColor("#1F2129"));
                    userViewHolder.btnInvite.setText("连麦中");
                    userViewHolder.btnInvite.setBackgroundResource(R.drawable.lf_audio_invite_user_btn_bg);
                } else {
                    List<String> list = mOnMicUserList;
                    if (list == null || !list.contains(user.ytid)) {
                        if (!user.invited) {
                            userViewHolder.btnInvite.setTextColor(Color.parseColor("#1F2129"));
                            userViewHolder.btnInvite.setText("邀请");
                            userViewHolder.btnInvite.setBackgroundResource(R.drawable.lf_audio_invite_user_accept_btn_bg);
                        } else {
                            userViewHolder.btnInvite.setTextColor(Color.parseColor("#1F2129"));
                            userViewHolder.btnInvite.setText("已邀请");
                            userViewHolder.btnInvite.setBackgroundResource(R.drawable.lf_audio_invite_user_btn_bg);
                        }
                    } else {
                        userViewHolder.btnInvite.setTextColor(Color.parseColor("#1F2129"));
                        userViewHolder.btnInvite.setText("连麦中");
                        userViewHolder.btnInvite.setBackgroundResource(R.drawable.lf_audio_invite_user_btn_bg);
                    }
                }
            } else {
                userViewHolder.btnInvite.setVisibility(View.GONE);
            }
            // Relative avatar paths are resolved against the image host
            if (!user.avatar.startsWith("http")) {
                // The prefixed value is written back to the bean, so later binds of the same user
                // see the http start and skip this step. Example: "a/b.jpg" becomes the host
                // address followed by "a/b.jpg".
                user.avatar = "http://m1.images.example/" + user.avatar;
            }
            // The avatar loads only when an IImageFacotry service is registered; otherwise the
            // image view keeps whatever it showed before.
            if (ServiceLocator.getService(IImageFacotry.class) != null) {
                ServiceLocator.getService(IImageFacotry.class).displayRound(user.avatar, userViewHolder.ivUserAvatar);
            }
        } else {
            ipChange.ipc$dispatch("42549", new Object[]{this, holder, Integer.valueOf(position)});
        }
    }


    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42557")) {
            return ((Integer) ipChange.ipc$dispatch("42557", new Object[]{this})).intValue();
        } else if (mUserList == null) {
            return 0;
        } else {
            return mUserList.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42560")) {
            return ((Integer) ipChange.ipc$dispatch("42560", new Object[]{this, Integer.valueOf(position)})).intValue();
        } else if (mUserList == null) {
            return 3;
        } else {
            // Each bean chooses its own row type through getType, which onCreateViewHolder maps to
            // a holder class.
            return mUserList.get(position).getType();
        }
    }


    public void addUserList(List<IAudioMicListBean> users) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42564")) {
            ipChange.ipc$dispatch("42564", new Object[]{this, users});
            return;
        }
        // Appends, then refreshes the whole list rather than only the inserted range.
        mUserList.addAll(users);
        notifyDataSetChangedForThis();
    }


    public void setUserList(List<IAudioMicListBean> users) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42566")) {
            ipChange.ipc$dispatch("42566", new Object[]{this, users});
            return;
        }
        // Replaces the contents in place, so the adapter keeps the same list object.
        mUserList.clear();
        mUserList.addAll(users);
        notifyDataSetChangedForThis();
    }


    /**
     * Calls notifyDataSetChanged directly on the main thread. From other threads it wraps the call
     * in a Runnable handed to Utils.post, since RecyclerView notifications belong on the main
     * thread.
     */
    private void notifyDataSetChangedForThis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42568")) {
            ipChange.ipc$dispatch("42568", new Object[]{this});
        } else if (Utils.isRunInMainThread()) {
            notifyDataSetChanged();
        } else {
            Utils.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42409")) {
                        ipChange.ipc$dispatch("42409", new Object[]{this});
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42570")) {
            ipChange.ipc$dispatch("42570", new Object[]{this});
            return;
        }
        mUserList.clear();
        notifyDataSetChangedForThis();
    }

    /**
     * Holds the user-row views, looked up once per inflated layout so that binding needs no
     * repeated findViewById calls.
     */
    public static class UserViewHolder extends BaseViewHolder {
        private TextView btnInvite;
        private ImageView ivUserAvatar;
        private TextView tvApplyNo;
        private TextView tvUserName;


        public UserViewHolder(View itemView) {
            super(itemView);
            tvApplyNo = (TextView) itemView.findViewById(R.id.tv_apply_no);
            ivUserAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            tvUserName = (TextView) itemView.findViewById(R.id.user_name);
            btnInvite = (TextView) itemView.findViewById(R.id.lf_btn_invite_user);
        }
    }
}
