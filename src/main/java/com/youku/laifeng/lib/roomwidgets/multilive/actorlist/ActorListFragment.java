/*
 * Shows a full-height dialog pinned to the right edge that lists the actors of a multi-broadcast
 * room, each row with a follow button. The static show helpers pack the room info, and for replays
 * a replay id, into arguments. onCreate reads those arguments and starts the actor request, and
 * the load callback appends the actors, updates the count label and refreshes the adapter. Tapping
 * a row stores that actor and opens its user card. Tapping the follow button either posts a follow
 * request or, after a confirming bottom dialog, an unfollow request, and flips the actor's
 * attention flag on success. EventBus handlers close the dialog when a broadcast's status is not
 * 1, and copy follow changes onto the last tapped actor.
 */
package com.youku.laifeng.lib.roomwidgets.multilive.actorlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LaifengService;
import com.youku.laifeng.baselib.support.data.RestAPI;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ActorInfoBean;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IActorListFragment;
import com.youku.laifeng.lib.roomwidgets.R;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.lib.roomwidgets.multilive.actorlist.helper.ActorHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播间右边弹框界面
 */
public class ActorListFragment extends DialogFragment {
    /**
     * Set in onCreate; get() may return null once the activity is gone, and that null is passed to
     * the layout manager, the inflater, the helper and the toasts.
     */
    private WeakReference<FragmentActivity> activityRef = null;
    /**
     * The "roomInfo" key must match the one read in onCreate; the fragment tag is the class's
     * simple name.
     */
    public static ActorListFragment show(FragmentActivity activity, MultiBroadcastRoomInfo roomInfo){
        ActorListFragment actorListFragment = new ActorListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo",roomInfo);
        actorListFragment.setArguments(bundle);
        actorListFragment.show(activity.getSupportFragmentManager(),ActorListFragment.class.getSimpleName());
        return actorListFragment;
    }

    /**
     * Adds "rePlayId" to the arguments. A non-empty id makes initData request the replay list, and
     * any non-null id makes the user-card call receive true as its last argument.
     */
    public static ActorListFragment showInReplay(FragmentActivity activity, MultiBroadcastRoomInfo roomInfo, String rePlayId){
        ActorListFragment actorListFragment = new ActorListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo",roomInfo);
        bundle.putString("rePlayId",rePlayId);
        actorListFragment.setArguments(bundle);
        actorListFragment.show(activity.getSupportFragmentManager(),ActorListFragment.class.getSimpleName());
        return actorListFragment;
    }

    private TextView tv_count;
    private RecyclerView recycle;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Only ever appended to by the load callback, so its size is both the adapter's item count and
     * the number in the label.
     */
    private ArrayList<ActorInfoBean> actors = new ArrayList<>();
    private ActorAdapter actorAdapter;
    private MultiBroadcastRoomInfo roomInfo;
    private String rePlayId;//回播Id,只有回播时才会有

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check is needed because greenrobot EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activityRef = new WeakReference<>(getActivity());
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lf_multi_right_dialog);
        // Arguments exist only when the fragment is created through show or showInReplay; with
        // show, rePlayId reads back as null.
        roomInfo = getArguments().getParcelable("roomInfo");
        rePlayId = getArguments().getString("rePlayId");
        // The request starts here, before onCreateView has run.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is already built when onCreateView is called, so the window can be styled
        // here.
        setDialogWindow();
        View view = inflater.inflate(R.layout.lf_fragment_interact_actorlist, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tv_count = (TextView) view.findViewById(R.id.lf_rw_text_count);
        View root = view.findViewById(R.id.lf_rw_layout_actorlist);
        recycle = (RecyclerView) view.findViewById(R.id.lf_rw_recycleView_actors);
        linearLayoutManager = new LinearLayoutManager(activityRef.get(),LinearLayoutManager.VERTICAL,false);
        recycle.setLayoutManager(linearLayoutManager);

        actorAdapter = new ActorAdapter();
        recycle.setAdapter(actorAdapter);
        // Any click that reaches the root layout closes the dialog.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 设置Dialog窗口属性
     */
    private void setDialogWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);//放在右边
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.lf_rightEnterAnimation);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Only the height is forced to the full screen height; the width keeps whatever the window
        // attributes already hold.
        attributes.height = UIUtil.getScreenHeight(getContext());
        window.setAttributes(attributes);
    }

    private ActorHelper actorHelper;
    private void initData() {
        // The result is appended, not swapped in. For example, a first load of 3 actors shows
        // "本场艺人(3)", and each later completion adds to that count.
        actorHelper = new ActorHelper(new ActorHelper.LoadListener() {
            @Override
            public void onComplete(List<ActorInfoBean> actorInfo) {
                ActorListFragment.this.actors.addAll(actorInfo);
                tv_count.setText("本场艺人("+ ActorListFragment.this.actors.size()+")");
                actorAdapter.notifyDataSetChanged();
            }
        });
        // Without roomInfo no request is sent and the list stays empty. Live mode passes the room
        // id, while replay mode passes only the replay id.
        if(roomInfo != null){
            if(!TextUtils.isEmpty(rePlayId)){
                actorHelper.requsetActorListReplay(activityRef.get(), rePlayId);
            }else {
                actorHelper.requsetActorList(activityRef.get(), roomInfo.getRoom().getId());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here means the event handlers stop once the view is torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds the actor whose row was tapped most recently; DoAttentionEvent updates only this
     * actor.
     */
    private ActorInfoBean actorInfoBean;
    public void onEventMainThread(ImDownEvents.BroadcastEvent responseEvent) {
        try {
            // A body with "st" other than 1 closes the dialog, and a missing "st" reads as 0,
            // which also closes it. Unparseable JSON or a missing body throws, the exception is
            // caught and the dialog stays open.
            JSONObject jsonObject = new JSONObject(responseEvent.responseArgs);
            JSONObject bodyJson = jsonObject.optJSONObject("body");
            int status = bodyJson.optInt("st");
            if(status != 1){
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //关注
    private void requestAttention(final ActorInfoBean bean){
        // The follow request sends the anchor id as "id" and the room id as "rid", so roomInfo
        // must be non-null here.
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(bean.anchorId));
        map.put("rid", String.valueOf(roomInfo.getRoom().getId()));
        // The context is cast to Activity for the HTTP client, so the fragment must be attached
        // when this runs.
        LFHttpClient.getInstance().post(((Activity) getContext()), RestAPI.getInstance().LF_ADD_ATTENTION_POST, map, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                if (response.isSuccess()) {
                    // The bean inside the list is changed in place, and a full refresh redraws its
                    // button as followed.
                    bean.attention = true;
                    actorAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(activityRef.get(),response.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                ToastUtil.showToast(activityRef.get(), "关注失败");
            }
        });
    }

    private void unAttention(final ActorInfoBean bean){
        // No unfollow request is sent until the confirm listener of the bottom dialog fires; the
        // third argument is passed as null.
        AttentionBottomPopupDialog attentionBottomPopupDialog = new AttentionBottomPopupDialog(getContext(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                        builder.add("id", bean.anchorId);
                        LFHttpClient.getInstance().post(((Activity) getContext()), RestAPI.getInstance().ATTENTION_CANCEL_POST, builder.build(), new LFHttpClient.RequestListener<String>() {
                            @Override
                            public void onCompleted(LFHttpClient.OkHttpResponse<String> response) {
                                if (response.isSuccess()) {
                                    // On success the same bean is flipped back to not followed; on
                                    // failure the toast shows the response code and message.
                                    bean.attention = false;
                                    actorAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast(activityRef.get(), response.responseCode + " " + response.responseMessage);
                                }
                            }

                            @Override
                            public void onException(LFHttpClient.OkHttpResponse<String> error) {
                                ToastUtil.showToast(activityRef.get(), "取消关注失败");
                            }
                        });
                    }
                },
                null);
        attentionBottomPopupDialog.show();
    }

    /**
     * Follow changes made elsewhere, for example in the user card, are copied onto the last tapped
     * actor. Before any row has been tapped actorInfoBean is null and the event is ignored.
     */
    public void onEventMainThread(ViewerLiveEvents.DoAttentionEvent doAttentionEvent) {
        if (actorInfoBean != null && actorAdapter != null) {
            actorInfoBean.attention = doAttentionEvent.isAttentioned;
            actorAdapter.notifyDataSetChanged();
        }
    }

    public class ActorAdapter extends RecyclerView.Adapter<ActorViewHolder> {

        @Override
        public ActorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item view is inflated with no parent, so layout params from the item layout's
            // root are not applied.
            return new ActorViewHolder(View.inflate(activityRef.get(), R.layout.lf_layout_item_actorlist, null));
        }

        @Override
        public void onBindViewHolder(ActorViewHolder holder, int position) {
            if(!actors.isEmpty()){
                final ActorInfoBean bean = actors.get(position);
                if(bean != null){
                    // The attention flag alone chooses the button's label, text color and
                    // background.
                    holder.tv_follow.setText(bean.attention  ? "已关注" : "关注");
                    holder.tv_follow.setTextColor(bean.attention  ? getResources().getColor(R.color.lf_color_white) : getResources().getColor(R.color.lf_black));
                    holder.tv_follow.setBackgroundResource(bean.attention  ? R.drawable.lf_bg_round_rect_a_60_dfdfdf : R.drawable.lf_bg_round_rect_ffd855);
                    holder.tv_nickName.setText(bean.anchorName);
                    ImageLoader.getInstance().displayImage(bean.faceUrl, holder.img_face, LFImageLoaderTools.getInstance().getCircleOptionForAnchorIcon());

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bean is stored before the card opens so that a later
                            // DoAttentionEvent updates this row.
                            ActorListFragment.this.actorInfoBean = bean;
                            // The last argument is true whenever rePlayId is non-null.
                            LaifengService.getService(IActorListFragment.class).showUserCard(activityRef.get(), roomInfo.getRoom().getId(), bean.anchorId, rePlayId != null);
                        }
                    });

                    holder.tv_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button's action is chosen by the bean's current state: a
                            // followed actor goes to the unfollow confirmation, any other goes to
                            // the follow request.
                            if(bean.attention){
                                unAttention(bean);
                            }else {
                                requestAttention(bean);
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // This returns the live size of actors, so notifyDataSetChanged after an append is
            // enough to show the new rows.
            return actors.size();
        }
    }

    /**
     * Looks up the three row views once so that binding does not search for them again.
     */
    private class ActorViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_nickName;
        private final ImageView img_face;
        private final TextView tv_follow;
        public ActorViewHolder(View itemView) {
            super(itemView);
            tv_nickName = (TextView) itemView.findViewById(R.id.lf_rw_text_nickname);
            img_face = (ImageView) itemView.findViewById(R.id.lf_rw_imageView_face);
            tv_follow = (TextView) itemView.findViewById(R.id.lf_rw_text_follow);
        }
    }
}
