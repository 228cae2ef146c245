/*
 * Binds a list of voice-room onlookers to RecyclerView rows showing a rank, a circular avatar and
 * a nickname, plus an invite button on rows other than the current actor's when the viewer is the
 * actor. The adapter keeps the caller's list as its backing data: addData appends to it and
 * redraws every row, while getItemData and allowClick check positions against that same list.
 * setIsActor and setCurrentActorYtid only change state that is read during binding, so they take
 * effect on the next bind. Tapping the invite button marks the row invited, reports uid, ytid and
 * position to the listener, and rebinds that row. Each method first hands the call to $ipChange
 * when the instant runtime supports that method's key, and then skips its own body.
 */
package com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.laifengcontainer.R;
import com.youku.live.laifengcontainer.wkit.ui.clubhouse.onlookers.model.VoiceRoomOnlookersModel.OnlookersListItem;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomOnlookersAdapter extends RecyclerView.Adapter<VoiceRoomOnlookersAdapter.OnlookersViewHolder> {
    private static transient IpChange $ipChange;
    public static final String TEST_MEDAL_URL = "https://img.alicdn.com/imgextra/i2/O1CN01jH5qWN20dQQDleYVM_!!6000000006872-2-tps-46-14.png";
    /**
     * Read only at bind time, so a row gets a click handler only if this listener was non-null
     * when the row was bound.
     */
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Same list object the constructor received, not a copy. It may be null, in which case
     * getItemCount reports 0 and addData or getDataCount create an empty list.
     */
    private List<OnlookersListItem> mDataList;

    public VoiceRoomOnlookersAdapter(Context context, List<OnlookersListItem> dataList) {
        mContext = context;
        mDataList = dataList;
    }

    @NonNull
    @Override
    public VoiceRoomOnlookersAdapter.OnlookersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(AndroidInstantRuntime.support($ipChange,"41618")){
            return (VoiceRoomOnlookersAdapter.OnlookersViewHolder)$ipChange.ipc$dispatch("41618",new Object[]{this,parent,viewType});
        }
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent still applies the item layout's params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lf_voice_room_onlookers_item_view, parent, false);
        return new VoiceRoomOnlookersAdapter.OnlookersViewHolder(view);
    }

    /**
     * Compared with each row's ytid so that the actor's own row hides the invite button.
     */
    private String mCurrentActorYtid;

    /**
     * When false, every bound row hides the invite button.
     */
    private boolean mIsActorRole;

    /**
     * Does not notify the adapter, so rows already on screen keep their button state until they
     * are rebound.
     */
    public void setIsActor(boolean isActor){
        if(AndroidInstantRuntime.support($ipChange,"41626")){
            $ipChange.ipc$dispatch("41626",new Object[]{this,isActor});
            return;
        }
        mIsActorRole = isActor;
    }

    /**
     * Like setIsActor, this is read only during binding, so call it before binding or refresh the
     * adapter afterwards.
     */
    public void setCurrentActorYtid(String currentActorYtid){
        if(AndroidInstantRuntime.support($ipChange,"41630")){
            $ipChange.ipc$dispatch("41630",new Object[]{this,currentActorYtid});
            return;
        }
        mCurrentActorYtid = currentActorYtid;
    }

    /**
     * Creates the backing list if it is null, appends, and redraws all rows. The argument must not
     * be null, since addAll would throw. Because the backing list is the constructor's list, the
     * caller's list grows too.
     */
    public void addData(List<OnlookersListItem> list) {
        if(AndroidInstantRuntime.support($ipChange,"41635")){
            $ipChange.ipc$dispatch("41635",new Object[]{this,list});
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike getItemCount, which returns 0 for a null list, this first creates an empty backing
     * list, so later addData calls append into that new list.
     */
    public int getDataCount() {
        if (AndroidInstantRuntime.support($ipChange, "41644")) {
            return (Integer)$ipChange.ipc$dispatch("41644", new Object[]{this});
        } else {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }

            return mDataList.size();
        }
    }

    /**
     * Returns null when there is no list or when position is at or past the end; with size 3,
     * position 3 gives null. Otherwise it returns the stored item, which may itself be null.
     */
    public OnlookersListItem getItemData(int position){

        if(AndroidInstantRuntime.support($ipChange,"41648")){
            return (OnlookersListItem)$ipChange.ipc$dispatch("41648",new Object[]{this,position});
        }
        if (mDataList == null){
            return null;
        }

        if (mDataList.size() <= position) {
            return null;
        }

        return mDataList.get(position);

    }
    // region interactive
    private OnInteractiveButtonClickListener mClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        if(AndroidInstantRuntime.support($ipChange,"41651")){
            $ipChange.ipc$dispatch("41651",new Object[]{this,onItemClickListener});
            return;
        }
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A click counts only if its position indexes a non-null item in the current list, so a stale
     * position from a row bound before the list shrank is ignored.
     */
    private boolean allowClick(int position){
        if(AndroidInstantRuntime.support($ipChange,"41652")){
            return((Boolean)$ipChange.ipc$dispatch("41652",new Object[]{this,position}));
        }
        if(mDataList == null || mDataList.isEmpty() || (mDataList.size() <= position) || (mDataList.get(position) == null)){
            return false;
        }
        return true;
    }

    public void setOnInteractiveButtonClickListener(OnInteractiveButtonClickListener listener){
        if(AndroidInstantRuntime.support($ipChange,"41657")){
            $ipChange.ipc$dispatch("41657",new Object[]{this,listener});
            return;
        }
        mClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceRoomOnlookersAdapter.OnlookersViewHolder holder, int position) {
        if(AndroidInstantRuntime.support($ipChange,"41658")){
            $ipChange.ipc$dispatch("41658",new Object[]{this,holder,position});
            return;
        }
        // RecyclerView only binds positions below getItemCount, so the list is non-null and the
        // position is in range here.
        OnlookersListItem item = mDataList.get(position);
        if (item != null) {
            // The rank is one-based: position 0 shows 1.
            holder.mNumTv.setText(String.valueOf(position + 1));
            // The prefixed URL is written back into the item, so on a rebind it already starts
            // with http and is not prefixed twice.
            if (!item.avtarURL.startsWith("http")) {
                item.avtarURL = "http://m1.ykimg.com/" + item.avtarURL;
            }
            // Phenix loads the avatar into the image view and crops it to a circle.
            com.taobao.phenix.intf.Phenix.instance().load(item.avtarURL)
                    .bitmapProcessors(new com.taobao.phenix.compat.effects.CropCircleBitmapProcessor())
                    .into(holder.mAvatarIv);
            holder.mNickTv.setText(item.nickname);
            // The button shows only for an actor, and it hides on the row whose ytid equals the
            // current actor ytid. A row with an empty ytid shows it whenever the viewer is an
            // actor. Example: with actor ytid A, row A hides it, while row B with micState -1 and
            // invited false shows the invite-to-mic label.
            if(mIsActorRole && (TextUtils.isEmpty(item.ytid) || !item.ytid.equals(mCurrentActorYtid))){
                holder.mInteractiveTv.setVisibility(View.VISIBLE);
                // Applying (0), on mic (1) and already invited rows share the pending background;
                // only a row not yet invited gets the plain button background.
                if(item.micState == 0){
                    holder.mInteractiveTv.setText("正在申请");
                    holder.mInteractiveTv.setBackgroundResource(R.drawable.lf_container_voice_room_invite_bg);
                }else if(item.micState == 1){
                    holder.mInteractiveTv.setText("连麦中");
                    holder.mInteractiveTv.setBackgroundResource(R.drawable.lf_container_voice_room_invite_bg);
                }else{
                    if(item.invited){
                        holder.mInteractiveTv.setText("邀请中");
                        holder.mInteractiveTv.setBackgroundResource(R.drawable.lf_container_voice_room_invite_bg);
                    }
                    else{
                        holder.mInteractiveTv.setText("邀请上麦");
                        holder.mInteractiveTv.setBackgroundResource(R.drawable.lf_audio_live_btn_bg);
                    }
                }
            }else{
                holder.mInteractiveTv.setVisibility(View.GONE);
            }
            if (mOnItemClickListener != null) {
                // The anonymous listener captures the bound position, so it reports that position
                // even if items move before the tap.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if(AndroidInstantRuntime.support($ipChange,"41694")){
                            $ipChange.ipc$dispatch("41694",new Object[]{this,v});
                            return;
                        }
                        mOnItemClickListener.onItemClick(position);
                    }
                });
            }
            holder.mInteractiveTv.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if(AndroidInstantRuntime.support($ipChange,"41587")){
                        $ipChange.ipc$dispatch("41587",new Object[]{this,v});
                        return;
                    }
                    // A tap does nothing when there is no listener, when allowClick rejects the
                    // position, when the row is applying or on mic, or when it is already invited.
                    // Repeated taps therefore send only one invite.
                    if(mClickListener != null && allowClick(position)){
                        if(item.micState == 0 || item.micState == 1){
                            return;
                        }else{
                            if(item.invited){
                                return;
                            }
                            // Marked invited before reporting, so the notifyItemChanged rebind
                            // shows the inviting label with the pending background.
                            item.invited = true;
                            mClickListener.onInteractiveButtonClick(item.uid,item.ytid,position);
                            // Rebinds only this row instead of the whole list.
                            notifyItemChanged(position);
                        }
                    }
                }
            });
        }
    }

    // endregion
    @Override
    public int getItemCount() {
        if(AndroidInstantRuntime.support($ipChange,"41664")){
            return (Integer)$ipChange.ipc$dispatch("41664",new Object[]{this});
        }
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Looks up the row's child views once at creation, so binding does not repeat the findViewById
     * calls.
     */
    public static class OnlookersViewHolder extends RecyclerView.ViewHolder {
        private TextView mNumTv;
        private ImageView mAvatarIv;
        private TextView mNickTv;
        private ImageView mTrueLoveIv;
        private ImageView mMedalIv;
        private TextView mInteractiveTv;

        public OnlookersViewHolder(@NonNull View itemView) {
            super(itemView);
            mNumTv = itemView.findViewById(R.id.onlookers_item_num_tv);
            mAvatarIv = itemView.findViewById(R.id.onlookers_item_avatar_iv);
            mNickTv = itemView.findViewById(R.id.onlookers_item_nick_tv);
            mTrueLoveIv = itemView.findViewById(R.id.onlookers_item_true_love_iv);
            mMedalIv = itemView.findViewById(R.id.onlookers_item_medal_iv);
            mInteractiveTv = itemView.findViewById(R.id.onlookers_item_interactive_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the row's uid, ytid and position each time an invite is sent from that row.
     */
    public interface OnInteractiveButtonClickListener{
        void onInteractiveButtonClick(String uid,String ytid,int position);
    }
}
