/*
 * Shows a full-height dialog docked to the right edge that lists the artists of a multi-broadcast
 * room, each row with a follow or unfollow button. show2 passes the room info as a fragment
 * argument; onCreate reads it, registers on EventBus and starts an ActorHelper request, whose
 * callback fills the shared actors list, updates the count text and refreshes the adapter. Tapping
 * a row opens a user card and records that row in selectedActor, so a later DoAttentionEvent can
 * update its follow state. A broadcast event whose st field is not 1 closes the dialog, and the
 * EventBus registration is dropped in onDestroyView.
 */
package com.youku.laifeng.module.roomwidgets.multilive.actorlist;

import android.app.Activity;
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
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.ActorInfoBean;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.liveroomcommonwidget.IActorListFragment;
import com.youku.laifeng.module.room.R;
import com.youku.laifeng.module.roomwidgets.multilive.actorlist.helper.ActorHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActorListFragment extends DialogFragment{

    /**
     * Used as the context for the layout manager, row inflation, user cards and toasts; get()
     * returns null once the activity has been collected.
     */
    private WeakReference<FragmentActivity> activityRef = null;
    private RecyclerView actorRecyclerView;
    private LinearLayoutManager layoutManager;
    private ActorHelper actorLoader;
    private ActorAdapter adapter;
    /**
     * Backing list read by ActorAdapter; loads append to it, and follow requests flip the
     * attention flag of its entries in place.
     */
    private ArrayList<ActorInfoBean> actors = new ArrayList<>();

    private TextView countText;
    /**
     * Last row the user tapped, which DoAttentionEvent updates; null until a row is tapped.
     */
    private ActorInfoBean selectedActor;

    private MultiBroadcastRoomInfo roomInfo;
    private ILogin loginService;

    /**
     * A non-empty value selects the replay list request, and any non-null value is passed as the
     * replay flag to showUserCard. For example, "" requests the live list but still passes true to
     * showUserCard. show2 sets no rePlayId argument, so this stays null for dialogs opened through
     * it.
     */
    private String replayId;

    /**
     * The arguments carry only roomInfo, under the key "roomInfo". show commits a fragment
     * transaction, so onCreate runs after this method returns, not during it.
     */
    public static ActorListFragment show2(FragmentActivity activity, MultiBroadcastRoomInfo roomInfo){
        ActorListFragment fragment = new ActorListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo",roomInfo);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(),ActorListFragment.class.getSimpleName());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check matters because EventBus throws if the same subscriber is
        // registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        loginService = ServiceLocator.getService(ILogin.class);
        activityRef = new WeakReference<FragmentActivity>(getActivity());
        // setStyle must run before the dialog is built, which is why it is called here rather than
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.lf_multi_right_dialog);
        // getArguments is non-null only when arguments were set, as show2 does; otherwise this
        // line throws.
        roomInfo = getArguments().getParcelable("roomInfo");
        replayId = getArguments().getString("rePlayId");
        // The load listener uses countText and adapter, which initView creates after onCreate
        // returns, so results must arrive after the view exists.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog already exists here, because DialogFragment builds it while supplying the
        // inflater.
        setDialogWindow();
        View view = inflater.inflate(R.layout.lf_fragment_interact_actorlist,container,false);
        initView(view);
        return view;
    }

    private void initView(View root){
        countText = (TextView) root.findViewById(R.id.lf_rw_text_count);
        View bodyLayout = root.findViewById(R.id.lf_rw_layout_actorlist);
        actorRecyclerView = (RecyclerView) root.findViewById(R.id.lf_rw_recycleView_actors);
        layoutManager = new LinearLayoutManager(activityRef.get(), LinearLayoutManager.VERTICAL,false);
        actorRecyclerView.setLayoutManager(layoutManager);
        adapter = new ActorAdapter();
        actorRecyclerView.setAdapter(adapter);
        // Taps on this container close the dialog. Rows set their own click listeners, so taps on
        // a row are handled there instead.
        bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view stops both event handlers from running once the
        // list views are torn down.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    //从右往左显示
    private void setDialogWindow(){
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.RIGHT);
        // FLAG_FULLSCREEN hides the status bar while the dialog shows. Setting the height to the
        // screen height makes the panel span the full display, with the right gravity docking it
        // to the right edge.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.lf_rightEnterAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = UIUtil.getScreenHeight(getContext());
        window.setAttributes(params);
    }

    private void initData(){
        actorLoader = new ActorHelper(new ActorHelper.LoadListener() {
            @Override
            public void onComplete(List<ActorInfoBean> actorList) {
                // Results are appended rather than replacing earlier ones. The count reflects the
                // whole list, so three loaded actors show 本场艺人(3).
                actors.addAll(actorList);
                countText.setText("本场艺人("+actors.size()+")");
                adapter.notifyDataSetChanged();
            }
        });

        // With no room info, no request is made and the list stays empty.
        if (roomInfo != null){
            if (!TextUtils.isEmpty(replayId)) {
                actorLoader.requsetActorListReplay(activityRef.get(), replayId);
            } else {
                actorLoader.requsetActorList(activityRef.get(), roomInfo.getRoom().getId());
            }
        }
    }

    //下架监听
    public void onEventMainThread(ImDownEvents.BroadcastEvent event) {
        /** 直播状态  1直播中  其它 已下架*/
        try {
            // Parses responseArgs as JSON. If body is missing, js is null and the
            // NullPointerException is caught below, so the dialog stays open. optInt returns 0 for
            // a missing st, so {"body":{"st":1}} keeps the dialog while {"body":{}} closes it.
            JSONObject jo = new JSONObject(event.responseArgs);
            JSONObject js = jo.optJSONObject("body");
            int rst = js.optInt("st");
            if (rst != 1) {
                this.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches the three row views found once per inflated item.
     */
    private class ActorViewHolder extends RecyclerView.ViewHolder{

        private final TextView nameText;
        private final ImageView faceImage;
        private final TextView followText;

        public ActorViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.lf_rw_text_nickname);
            faceImage = (ImageView) itemView.findViewById(R.id.lf_rw_imageView_face);
            followText = (TextView) itemView.findViewById(R.id.lf_rw_text_follow);
        }
    }

    public class ActorAdapter extends RecyclerView.Adapter<ActorViewHolder>{

        @Override
        public void onBindViewHolder(ActorViewHolder holder, int position) {
            bindItem(holder,position);
        }

        @Override
        public ActorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent,viewType);
        }

        @Override
        public int getItemCount() {
            return actors.size();
        }

        public ActorViewHolder newViewHolder(ViewGroup parent, int viewType){
            // Inflating with a null parent means layout parameters on the item layout's root are
            // not applied.
            return new ActorViewHolder(View.inflate(activityRef.get(), R.layout.lf_layout_item_actorlist,null));
        }

        public void bindItem(ActorViewHolder holder, int position){
            // This guard and the null check below skip binding rather than fail on an empty list
            // or a null entry.
            if (actors.isEmpty()){
                return;
            }
            final ActorInfoBean actor = actors.get(position);
            if (actor == null){
                return;
            }

            // The attention flag drives the button text, text colour and background together.
            // Requests and events flip the flag, then refresh the adapter to rebind these three
            // values.
            holder.followText.setText(actor.attention ? "已关注" : "关注");
            holder.followText.setTextColor(actor.attention ? getResources().getColor(R.color.lf_color_white)
                    : getResources().getColor(R.color.lf_black));
            holder.followText.setBackgroundResource(actor.attention ? R.drawable.lf_bg_round_rect_a_60_dfdfdf
                    : R.drawable.lf_bg_round_rect_ffd855);
            holder.nameText.setText(actor.anchorName);

            ImageLoader.getInstance().displayImage(actor.faceUrl, holder.faceImage,
                    LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the card opens, so a DoAttentionEvent raised from the card
                    // updates this row.
                    selectedActor = actor;
                    IActorListFragment actorListFragment = ServiceLocator.getService(IActorListFragment.class);
                    // Passes the room id, the artist id and whether replayId is non-null.
                    actorListFragment.showUserCard(activityRef.get(),roomInfo.getRoom().getId(),actor.anchorId,replayId != null);
                }
            });
            holder.followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When needLogin returns true, the tap does nothing more.
                    if (loginService.needLogin(activityRef.get(),"page_laifengperliveroom")) {
                        return;
                    }

                    if (actor.attention) {//已关注
                        cancelAttention(actor);

                    } else {
                        addAttention(actor);//加关注
                    }
                }
            });
        }

    }

    /**
     * Shows a confirmation popup first; only its click listener sends the cancel request. On
     * success the row's flag becomes false and the list is redrawn; on a non-success response the
     * toast shows the response code and message; on an exception it shows a fixed text.
     * getContext() is cast to Activity for the request.
     */
    private void cancelAttention(final ActorInfoBean actor){
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFHttpClient.ParamsBuilder builder = new LFHttpClient.ParamsBuilder();
                builder.add("id", actor.anchorId);
                LFHttpClient.getInstance().post((Activity) getContext(), UrlConfig.getInstance().cancelAttentionUrl, builder.build(), new LFHttpClient.RequestListener<String>() {
                    @Override
                    public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        if (okHttpResponse.isSuccess()) {
                            actor.attention = false;
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(activityRef.get(), okHttpResponse.responseCode + " " + okHttpResponse.responseMessage);
                        }
                    }

                    @Override
                    public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                        ToastUtil.showToast(activityRef.get(), "取消关注失败");
                    }
                });
            }
        },null);
        dialog.show();
    }

    /**
     * Unlike cancelAttention, sends the request right away without confirmation. The artist id and
     * room id go as the strings produced by NumberUtil.valueOf. Success sets the row's flag to
     * true and redraws the list; failure shows the response message or a fixed text.
     */
    private  void addAttention(final ActorInfoBean actor) {

        Map<String, String> params = new HashMap<>();
        params.put("id", NumberUtil.valueOf(actor.anchorId));
        params.put("rid", NumberUtil.valueOf(roomInfo.getRoom().getId()));

        LFHttpClient.getInstance().post((Activity) getContext(), UrlConfig.getInstance().addAttentionUrl, params, new LFHttpClient.RequestListener<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                if (okHttpResponse.isSuccess()) {
                    actor.attention = true;
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(activityRef.get(), okHttpResponse.responseMessage);
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
                ToastUtil.showToast(activityRef.get(), "关注失败");
            }
        });
    }

    /**
     * Applies event.isAttentioned to the last tapped row without checking which user the event
     * concerns. The event is ignored before any row is tapped or before the adapter exists.
     */
    public void onEventMainThread(ViewerLiveEvents.DoAttentionEvent event){
        if (selectedActor != null && adapter != null){
            selectedActor.attention = event.isAttentioned;
            adapter.notifyDataSetChanged();
        }
    }
}
