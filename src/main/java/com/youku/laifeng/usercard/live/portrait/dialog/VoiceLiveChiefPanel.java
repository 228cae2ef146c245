/*
 * Shows a bottom-sheet card about one room owner: avatar, ID, nickname, fan count, and two
 * horizontal lists of room users grouped by role code. Viewers also get a follow button and a
 * report link. Callers build it with newInstance, then call setRoomInfo and setChiefInfo before it
 * is shown, because onCreateDialog inflates the layout and fills it from those fields in a single
 * pass. Follow taps go through FollowManager. Reports and taps on list entries are posted on the
 * default EventBus. attentionState and the button label stay in step through the request callbacks
 * and the follow events this panel subscribes to. The role lists are cleared on dismiss and
 * destroy.
 */
package com.youku.laifeng.usercard.live.portrait.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.image.IImageFacotry;
import com.youku.laifeng.lib.diff.service.usercard.INewUserCardFragment;
import com.youku.laifeng.usercard.R;
import com.youku.laifeng.usercard.live.landscape.bean.ChiefPanelHostModel;
import com.youku.laifeng.usercard.live.landscape.bean.ChiefPanelManagerModel;
import com.youku.laifeng.usercard.live.portrait.adapter.ChiefPanelAdapter;
import com.youku.laifeng.usercard.live.portrait.data.ChiefPanelInfo;
import com.youku.live.dago.broadcast.BroadCastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method first asks AndroidInstantRuntime whether a replacement is registered for its key
 * string. If one is, it passes its arguments to IpChange.ipc$dispatch and returns that result
 * instead of running its own body.
 */
public class VoiceLiveChiefPanel extends BottomSheetDialogFragment implements View.OnClickListener {
    private static transient IpChange $ipChange;
    /**
     * Follow state of the owner as shown on the button. The code treats 1 as followed and any
     * other value as not followed.
     */
    private int attentionState;
    private Button attentionBtn;
    private TextView mChiefNickTv;
    /**
     * Owner's ID. It is shown in the card, used as the default follow target, and sent as the
     * second field of every ShowUserEvent.
     */
    private long chiefId;
    private String chiefFaceUrl;
    private ImageView avatarView;
    private TextView chiefIdTv;
    private TextView mHostTv;
    private TextView reportTv;
    private TextView fansTv;
    private FrameLayout noManagerFl;
    private FrameLayout noHostFl;
    private RecyclerView managerListRv;
    private RecyclerView hostListRv;
    private View mRootView;
    private BottomSheetDialog mDialog;
    /**
     * Fan count already turned into text by setChiefInfo, so setData can put it in the label
     * directly.
     */
    private String chiefFansCount;
    private ILogin loginService;
    private String mChiefNick;
    /**
     * Chooses the viewer layout (follow button and report link shown) or the other layout (spacer
     * shown, both hidden).
     */
    private boolean isViewer;
    private long mRoomId;
    private long mRoomType;
    private long mScreenId;
    private String mRoomDirection;
    /**
     * Users whose role code isManager accepts. sortPanelUsers appends to this list and release
     * empties it.
     */
    private List<ChiefPanelManagerModel> managerModels;
    private List<ChiefPanelHostModel> hostModels;
    /**
     * Taken from the sheet container in initView. onStart and the drag callback use it, so the
     * dialog must exist before either runs.
     */
    private BottomSheetBehavior<View> mBehavior;

    /**
     * When true, onAttentionClick stops with a toast before it checks the network or sends any
     * request.
     */
    private boolean isLahei = false;
    /**
     * 用户卡片操作的用户ID
     */
    private long mTargetUserId;
    /**
     * Takes the follow button's place in the layout when the panel is not opened by a viewer.
     */
    private Space spaceView;

    /**
     * Made visible only for room type 11, in place of the hidden host section.
     */
    private View fillClubHouseView;

    /**
     * The lists are created here so that setChiefInfo can fill them before any view exists. Room
     * type and screen ID stay 0 until setRoomInfo runs.
     */
    public VoiceLiveChiefPanel() {
        mScreenId = 0;
        mRoomType = 0;
        managerModels = new ArrayList<>();
        hostModels = new ArrayList<>();
    }

    public static VoiceLiveChiefPanel newInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30809")) {
            return (VoiceLiveChiefPanel) ipChange.ipc$dispatch("30809", new Object[0]);
        }
        return new VoiceLiveChiefPanel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30812")) {
            ipChange.ipc$dispatch("30812", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.VoiceLiveChiefPanelStyle);
        loginService = ServiceLocator.getService(ILogin.class);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30814")) {
            return (Dialog) ipChange.ipc$dispatch("30814", new Object[]{this, savedInstanceState});
        }
        mDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        mRootView = View.inflate(getContext(), R.layout.lf_dialog_voicelive_chief_panel, null);
        mDialog.setContentView(mRootView);
        initView(mRootView);
        setData();
        return mDialog;
    }

    private void initView(View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30816")) {
            ipChange.ipc$dispatch("30816", new Object[]{this, rootView});
            return;
        }
        avatarView = rootView.findViewById(R.id.chief_avatar_iv);
        chiefIdTv = rootView.findViewById(R.id.chief_id_tv);
        reportTv  = rootView.findViewById(R.id.chief_report_tv);
        mChiefNickTv = rootView.findViewById(R.id.chief_nick_tv);
        fansTv  = rootView.findViewById(R.id.chief_fans_tv);
        mHostTv = rootView.findViewById(R.id.chief_no_host_tv);
        noManagerFl = rootView.findViewById(R.id.chief_no_manager_fl);
        noHostFl  = rootView.findViewById(R.id.chief_no_host_fl);
        managerListRv = rootView.findViewById(R.id.chief_manager_list_rv);
        hostListRv  = rootView.findViewById(R.id.chief_host_list_rv);
        attentionBtn = rootView.findViewById(R.id.chief_attention_btn);
        spaceView = rootView.findViewById(R.id.space_view);
        fillClubHouseView = rootView.findViewById(R.id.view_fill_club_house);

        reportTv.setOnClickListener(this);
        attentionBtn.setOnClickListener(this);
        // After setContentView, the bottom-sheet dialog wraps the content in its own container.
        // BottomSheetBehavior.from reads the behavior attached to that container's layout params,
        // so calling it before setContentView would fail.
        mBehavior = BottomSheetBehavior.from((View) mRootView.getParent());
        mBehavior.setHideable(true);
        mBehavior.setSkipCollapsed(true);
        mBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
    }

    /**
     * Fills the views from fields that setChiefInfo and setRoomInfo stored. Empty text values
     * leave the layout's default text in place. Each role list gets an adapter only when it has
     * entries; otherwise its placeholder frame is shown instead.
     */
    private void setData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30818")) {
            ipChange.ipc$dispatch("30818", new Object[]{this});
            return;
        }

        if (!TextUtils.isEmpty(String.valueOf(chiefId))) {
            chiefIdTv.setText("ID: " + chiefId);
        }
        if (!TextUtils.isEmpty(chiefFaceUrl)) {
            ServiceLocator.getService(IImageFacotry.class).displayRound(chiefFaceUrl, avatarView);
        }
        if (!TextUtils.isEmpty(mChiefNick)) {
            mChiefNickTv.setText(mChiefNick);
        }
        if (!TextUtils.isEmpty(chiefFansCount)) {
            fansTv.setText("粉丝 " + chiefFansCount);
        }
        if (isViewer) {
            attentionBtn.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.GONE);
            reportTv.setVisibility(View.VISIBLE);

            // Same styling that setAttentionUi applies. A state of 1 gets the followed label and
            // background, and any other value gets the follow label.
            if (attentionState == 1) {
                attentionBtn.setText("已关注");
                attentionBtn.setBackgroundResource(R.drawable.lf_bg_voicelive_unattention_btn);
            } else {
                attentionBtn.setText("关注房主");
                attentionBtn.setBackgroundResource(R.drawable.lf_bg_dialog_sure_btn);
            }
        } else {
            attentionBtn.setVisibility(View.GONE);
            spaceView.setVisibility(View.VISIBLE);

            reportTv.setVisibility(View.GONE);
        }
        // A new horizontal LinearLayoutManager and adapter are built on every call. If setData ran
        // twice, the older adapter would simply be replaced.
        if(managerModels != null) {
            if (!managerModels.isEmpty()) {
                LinearLayoutManager managerLayoutManager = new LinearLayoutManager(getContext());
                managerLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                managerListRv.setLayoutManager(managerLayoutManager);
                ChiefPanelAdapter managerAdapter = new ChiefPanelAdapter(getContext(), managerModels);
                managerAdapter.setOnItemClickListener(new ChiefPanelAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(boolean isEmpty, View child) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30979")) {
                            ipChange.ipc$dispatch("30979", new Object[]{this, isEmpty, child});
                            return;
                        }

                        // Taps on placeholder cells, which the adapter flags as empty, do nothing.
                        if (!isEmpty) {
                            // The tapped entry is found by its adapter position in the
                            // RecyclerView and then looked up in managerModels by that index. This
                            // relies on the adapter showing the entries in list order.
                            int position = managerListRv.getChildAdapterPosition(child);
                            long targetId = managerModels.get(position).yid;
                            // Asks another part of the app, via EventBus, to open the card for the
                            // tapped user in this room. The panel then closes.
                            // dismissAllowingStateLoss still dismisses when the host's state has
                            // already been saved, where dismiss would throw.
                            EventBus.getDefault().post(new CommonEvents.ShowUserEvent(mRoomId, chiefId,
                                mRoomType, targetId, ""));
                            dismissAllowingStateLoss();
                        }
                    }
                });
                managerListRv.setAdapter(managerAdapter);
                managerListRv.setVisibility(View.VISIBLE);
                noManagerFl.setVisibility(View.GONE);
            } else {
                managerListRv.setVisibility(View.GONE);
                noManagerFl.setVisibility(View.VISIBLE);
            }
        }
        if(hostModels != null) {
            if (!hostModels.isEmpty()) {
                LinearLayoutManager hostLayoutManager = new LinearLayoutManager(getContext());
                hostLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                hostListRv.setLayoutManager(hostLayoutManager);
                // The extra true argument is the only difference from the manager adapter. Tap
                // handling below mirrors the manager list but reads hostRv and hostModels.
                ChiefPanelAdapter hostAdapter = new ChiefPanelAdapter(getContext(), hostModels, true);
                hostAdapter.setOnItemClickListener(new ChiefPanelAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(boolean isEmpty, View child) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30782")) {
                            ipChange.ipc$dispatch("30782", new Object[]{this, isEmpty, child});
                            return;
                        }

                        if (!isEmpty) {
                            int position = hostListRv.getChildAdapterPosition(child);
                            long targetId = hostModels.get(position).yid;
                            EventBus.getDefault().post(new CommonEvents.ShowUserEvent(mRoomId, chiefId,
                                mRoomType, targetId, ""));
                            dismissAllowingStateLoss();
                        }
                    }
                });
                hostListRv.setAdapter(hostAdapter);
                hostListRv.setVisibility(View.VISIBLE);
                noHostFl.setVisibility(View.GONE);
            } else {
                hostListRv.setVisibility(View.GONE);
                noHostFl.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the host-list block, so for room type 11 it overrides whatever visibility
        // that block set. The host title, list and placeholder all stay hidden, and the fill view
        // shows instead.
        if(mRoomType == 11) {
            mHostTv.setVisibility(View.GONE);
            noHostFl.setVisibility(View.GONE);
            hostListRv.setVisibility(View.GONE);
            fillClubHouseView.setVisibility(View.VISIBLE);
        }
    }

      /**
       * Copies the owner's data into fields for setData. It must be called before the dialog is
       * created, or the card shows layout defaults. The follow target is reset to the owner here.
       */
      public void setChiefInfo(ChiefPanelInfo chiefInfo) {
          IpChange ipChange = $ipChange;
              if (AndroidInstantRuntime.support(ipChange, "30845")) {
                  ipChange.ipc$dispatch("30845", new Object[]{this, chiefInfo});
                  return;
              }

          chiefId = chiefInfo.yid;
          chiefFaceUrl = chiefInfo.faceUrl;
          mChiefNick = chiefInfo.nickName;
          // String.valueOf turns the numeric count into text. For example, a fansCount of 1250 is
          // shown as the fan label followed by "1250".
          chiefFansCount = String.valueOf(chiefInfo.fansCount);
          attentionState = chiefInfo.isAttention;
          // Appends to the existing lists. Calling setChiefInfo twice without release in between
          // would list each user twice.
          sortPanelUsers(chiefInfo);
          mTargetUserId = chiefId;
      }

      /**
       * Stores room context only. The room ID goes into follow and ShowUserEvent requests, and the
       * room type into ShowUserEvent and the type-11 layout check.
       */
      public void setRoomInfo(boolean isViewer, long roomId, int roomType, long screenId, String roomDirection) {
          IpChange ipChange = $ipChange;
              if (AndroidInstantRuntime.support(ipChange, "30848")) {
                  ipChange.ipc$dispatch("30848", new Object[]{this, isViewer, roomId, roomType, screenId, roomDirection});
                  return;
              }

          this.isViewer = isViewer;
          this.mRoomId = roomId;
          mRoomType = roomType;
          mScreenId = screenId;
          mRoomDirection = roomDirection;
      }

      /**
       * Splits managerList by role code. Codes 1, 3 and 7 go to managerModels and code 8 goes to
       * hostModels; every other code is dropped. For example, entries with codes 3, 8 and 5 give
       * one manager, one host, and nothing for 5. A null info or a null managerList adds nothing.
       */
      public void sortPanelUsers(ChiefPanelInfo chiefInfo) {
          IpChange ipChange = $ipChange;
              if (AndroidInstantRuntime.support(ipChange, "30855")) {
                  ipChange.ipc$dispatch("30855", new Object[]{this, chiefInfo});
                  return;
              }
          if(chiefInfo != null && chiefInfo.managerList != null) {
              for (ChiefPanelInfo.PanelInfo info : chiefInfo.managerList) {
                  if(isManager(info.identify)){
                      ChiefPanelManagerModel manager = new ChiefPanelManagerModel(info.faceUrl, info.yid, info.ytid);
                      managerModels.add(manager);
                  } else if(isHost(info.identify)){
                      ChiefPanelHostModel host = new ChiefPanelHostModel(info.faceUrl, info.yid, info.ytid);
                      hostModels.add(host);
                  }
              }
          }
      }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30865")) {
            ipChange.ipc$dispatch("30865", new Object[]{this});
            return;
        }
        // Opens the sheet at its collapsed height. mBehavior was set in initView during
        // onCreateDialog, which DialogFragment runs before onStart.
        super.onStart();
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30866")) {
                ipChange.ipc$dispatch("30866", new Object[]{this,view});
                return;
            }

          if (view.getId() == R.id.chief_report_tv) {
              report();
          } else if(view.getId() == R.id.chief_attention_btn) {
              onAttentionClick();
          }
      }

    private void onAttentionClick(){
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30868")) {
                ipChange.ipc$dispatch("30868", new Object[]{this});
                return;
            }

        // needLogin returns true when the user must log in first. The method then stops with no
        // request and no state change.
        if (loginService.needLogin(getActivity(), "需要登录才能关注主播哦")) {
            LogUtil.d("VoiceLiveChiefPanel","attention need login");
            return;
        }
        if (isLahei) {
            ToastUtil.showToast(getContext(), "您已拉黑该用户,如想关注请先移除黑名单");
            return;
        }
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtil.showToast(getContext(), "网络连接失败，请稍后重试");
            return;
        }
        // Unfollowing needs confirmation: the popup's first listener shows a waiting dialog and
        // sends the request, and the second listener does nothing. Following is sent straight
        // away. Both paths show a cancelable waiting dialog that the request callbacks close.
        if(attentionState == 1){
            AttentionBottomPopupDialog popMenu = new AttentionBottomPopupDialog(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30935")) {
                        ipChange.ipc$dispatch("30935", new Object[]{this,view});
                        return;
                    }

                    WaitingProgressDialog.show(getContext(), "取消关注中...", true, true);
                    cancelAttention();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30915")) {
                            ipChange.ipc$dispatch("30915", new Object[]{this,view});
                            return;
                        }
                }
            });
            popMenu.setTitle("确定取消关注");
            popMenu.show();
        }else {
            WaitingProgressDialog.show(getContext(), "关注中...", true, true);
            attention();
        }
    }

    private void cancelAttention(){
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30870")) {
                ipChange.ipc$dispatch("30870", new Object[]{this});
                return;
            }

        // Unfollow sends only the target ID. Follow also sends the room ID as rid.
        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("id", mTargetUserId);
        FollowManager.getInstance().unfollow(getActivity(), paramsBuilder.build(), new FollowCallback<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> httpResponse) {
                IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31004")) {
                        ipChange.ipc$dispatch("31004", new Object[]{this,httpResponse});
                        return;
                    }
                // The waiting dialog is closed first, in both success and failure, so it is never
                // left open after the request returns.
                WaitingProgressDialog.close();
                if (!httpResponse.isSuccess()) {
                    //取消关注失败
                    ToastUtil.showToast(getContext(), httpResponse.responseMessage);

                } else {
                    //成功
                    ToastUtil.showToast(getContext(), "取消关注成功");
                    // The button and attentionState change only after the server reports success.
                    // A failed request leaves the earlier state shown.
                    setAttentionUi(false);
                    attentionState = 0;
                    // getContext returns null once the fragment is detached, which can happen
                    // while the request is in flight. The broadcast needs a context, so it is
                    // skipped then.
                    if (getContext() != null) {
                        BroadCastManager.sendUnAttention(getContext(), mTargetUserId);
                    }
                    // This panel is registered for the same event, so onEventMainThread applies
                    // the same UI change a second time. Other subscribers use it to update their
                    // own follow state.
                    EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(mTargetUserId));
                    //发送取消关注关系:转换为陌生人
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_STRANGE(NumberUtil.valueOf(mTargetUserId));
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> exception) {
                IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "31006")) {
                        ipChange.ipc$dispatch("31006", new Object[]{this,exception});
                        return;
                    }
                WaitingProgressDialog.close();
                ToastUtil.showToast(getContext(), "取消关注失败");
            }
        });
    }

    private void attention(){
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30871")) {
                ipChange.ipc$dispatch("30871", new Object[]{this});
                return;
            }

        LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
        paramsBuilder.add("id", mTargetUserId);
        paramsBuilder.add("rid", mRoomId);

        FollowManager.getInstance().follow(getActivity(), paramsBuilder.build(), new FollowCallback<String>() {
            @Override
            public void onCompleted(LFHttpClient.OkHttpResponse<String> httpResponse) {
                IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30948")) {
                        ipChange.ipc$dispatch("30948", new Object[]{this,httpResponse});
                        return;
                    }
                WaitingProgressDialog.close();
                if (!httpResponse.isSuccess()) {
                    //关注失败
                    ToastUtil.showToast(getContext(), httpResponse.responseMessage);
                } else {
                    //成功
                    if (String.valueOf(mTargetUserId).equals(String.valueOf(chiefId))) {
                        LogUtil.i("adhoc_sdk", "直播间总关注数 ---> alllive_follow --");
                        ServiceLocator.getService(INewUserCardFragment.class).adhocTracker_alllive_follow(getContext());
                    }
                    ToastUtil.showToast(getContext(), "关注成功");
                    setAttentionUi(true);
                    attentionState = 1;
                    if (getContext()!=null) {
                        // 发送 广播
                        BroadCastManager.sendAttention(getContext(), mTargetUserId);
                    }
                    // Like the unfollow path, the panel receives its own event, and other screens
                    // learn of the new follow.
                    EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(mTargetUserId));
                    //融云发送关注态关系
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_updateRelationIMExtra_MESSAGE_TYPE_ATTENTION(NumberUtil.valueOf(mTargetUserId));
                    ServiceLocator.getService(INewUserCardFragment.class).rongCloudAPI_refreshPrivateChatList(NumberUtil.valueOf(mTargetUserId));
                }
            }

            @Override
            public void onException(LFHttpClient.OkHttpResponse<String> exception) {
                IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "30951")) {
                        ipChange.ipc$dispatch("30951", new Object[]{this,exception});
                        return;
                    }
                WaitingProgressDialog.close();
                ToastUtil.showToast(getContext(), "关注失败");
            }
        });
    }

    /**
     * Changes only the button's label and background. Callers update attentionState themselves
     * right after, so the two stay in step.
     */
    private void setAttentionUi(boolean isAttention){
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30872")) {
                ipChange.ipc$dispatch("30872", new Object[]{this,isAttention});
                return;
            }
            if (isAttention) {
                attentionBtn.setText("已关注");
                attentionBtn.setBackgroundResource(R.drawable.lf_bg_voicelive_unattention_btn);
            } else {
                attentionBtn.setText("关注房主");
                attentionBtn.setBackgroundResource(R.drawable.lf_bg_dialog_sure_btn);
            }
    }

    /**
     * Sends a report request on EventBus for the current target and stops if login is needed
     * first. needScreenShot is false, so no screenshot is asked for.
     */
    private void report() {
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30873")) {
                ipChange.ipc$dispatch("30873", new Object[]{this});
                return;
            }
        //举报前提
        if (loginService.needLogin(getActivity(), "page_laifengperliveroom")) {
            LogUtil.d("VoiceLiveChiefPanel","report need login");
            return;
        }
        ViewerLiveEvents.ReportEvent reportEvent = new ViewerLiveEvents.ReportEvent();
        reportEvent.userID = mTargetUserId;
        reportEvent.userNick = mChiefNick;
        reportEvent.needScreenShot = false;
        EventBus.getDefault().post(reportEvent);
    }

    /**
     * Keeps the panel in step when a follow change is posted on EventBus, including ones this
     * panel posts itself. The greenrobot naming runs it on the main thread, so touching views here
     * is allowed.
     */
    public void onEventMainThread(ViewerLiveEvents.UnAttentionUserEvent unAttentionUserEvent) {
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30874")) {
                ipChange.ipc$dispatch("30874", new Object[]{this,unAttentionUserEvent});
                return;
            }

        setAttentionUi(false);
        attentionState = 0;
    }


    public void onEventMainThread(ViewerLiveEvents.AttentionUserEvent attentionUserEvent) {
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30875")) {
                ipChange.ipc$dispatch("30875", new Object[]{this,attentionUserEvent});
                return;
            }

        setAttentionUi(true);
        attentionState = 1;
    }

    /**
     * Empties both role lists. Showing the panel again after a dismiss therefore needs a new
     * setChiefInfo call before the dialog is rebuilt.
     */
    public void release(){
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30876")) {
                ipChange.ipc$dispatch("30876", new Object[]{this});
                return;
            }
          clearListData();
      }

    private void clearListData() {
        // The isEmpty checks only skip a clear that would change nothing. A null list is left
        // alone.
        if (hostModels != null && !hostModels.isEmpty()) {
            hostModels.clear();
        }
        if (managerModels != null && !managerModels.isEmpty()) {
            managerModels.clear();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30877")) {
                ipChange.ipc$dispatch("30877", new Object[]{this,dialog});
                return;
            }
          // The lists are cleared before the base dismiss logic runs. Dismissing via a tapped list
          // entry also goes through here.
          release();
          super.onDismiss(dialog);
      }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30878")) {
                ipChange.ipc$dispatch("30878", new Object[]{this});
                return;
            }
        // Teardown: empty the lists, drop the EventBus registration made in onCreate, detach the
        // inflated content from the sheet container that setContentView placed it in, and drop the
        // login service.
        super.onDestroy();
        release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        if (loginService != null) {
            loginService = null;
        }
    }

      /**
       * Role codes 1, 3 and 7 count as managers. This check runs before isHost, so a code matched
       * here is never placed in the host list.
       */
      private boolean isManager(int identify){
          IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30860")) {
               return  (Boolean)ipChange.ipc$dispatch("30860", new Object[]{this,identify});
            }
          return identify == 1 || identify == 3 || identify == 7;
      }

      /**
       * Only role code 8 counts as a host.
       */
      private boolean isHost(int identify){
          IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30861")) {
                return (Boolean)ipChange.ipc$dispatch("30861", new Object[]{this,identify});
            }
          return identify == 8;
      }

    /**
     * Any attempt to drag the sheet is turned back into the collapsed state at once, so the user
     * cannot drag it open further or drag it away. onSlide ignores movement.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30883")) {
                    ipChange.ipc$dispatch("30883", new Object[]{this,bottomSheet,newState});
                    return;
                }
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30901")) {
                    ipChange.ipc$dispatch("30901", new Object[]{this,bottomSheet,slideOffset});
                    return;
                }

        }
    };

}
