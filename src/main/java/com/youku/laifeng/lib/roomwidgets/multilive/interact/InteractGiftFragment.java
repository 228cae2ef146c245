/*
 * Shows a gift-sending panel for a multi-broadcast room and sends the chosen gift over the socket
 * connection. The panel loads the first gift category for the room's show id into a
 * pull-to-refresh grid, and the user picks a gift there. The target user id is shared state: mic
 * events set it when lhType is not 9, taps in the actor list set it when lhType is 9, and for
 * lhType 0 it falls back to the room master at send time. sendGift stores the gift price in
 * sentGiftPrice so that a later GiftSendSucEvent can deduct it from the locally stored balance.
 * The arguments must hold the room info before onCreate runs, and EventBus handlers are live only
 * from the end of onCreateView until onDestroyView.
 */
package com.youku.laifeng.lib.roomwidgets.multilive.interact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badoo.mobile.util.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.base.fragment.BaseFragment;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.room.LiveRoomEvents;
import com.youku.laifeng.baselib.event.room.MultBroadCastEvents;
import com.youku.laifeng.baselib.support.im.socketio.SocketIOClient;
import com.youku.laifeng.baselib.support.model.ActorInfoBean;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.support.model.mic.MicInfo;
import com.youku.laifeng.baselib.support.storagedata.SPUtils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.ShowNumberUtils;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.MyLog;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.lib.gift.panel.bean.CategoryGiftBean;
import com.youku.laifeng.lib.gift.panel.bean.GiftInfoBean;
import com.youku.laifeng.lib.gift.panel.util.GiftConfigRequestUtil2;
import com.youku.laifeng.lib.gift.panel.util.ParseGiftDataUtil;
import com.youku.laifeng.lib.gift.panel_land.adapter.GiftShowAdapter4Broadcast;
import com.youku.laifeng.lib.gift.panel_land.widgets.SendButton4Broadcast;
import com.youku.laifeng.lib.gift.panel_land.widgets.SendGiftEffectView;
import com.youku.laifeng.lib.roomwidgets.R;
import com.youku.laifeng.baselib.support.model.MultiBroadcastRoomInfo;
import com.youku.laifeng.lib.roomwidgets.multilive.actorlist.helper.ActorHelper;
import com.youku.laifeng.lib.roomwidgets.multilive.widget.ActorSelect4Drag;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.youku.crazytogether.app.modules.multibroadcast.widget.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is one tab of an interactive panel; its title is "送礼". It receives server events
 * through the EventBus onEventMainThread methods.
 */
public class InteractGiftFragment extends BaseFragment {

   PullToRefreshGridView mGridView;
   ActorSelect4Drag actorSelect4Drag;
   SendButton4Broadcast id_btn_send;
   TextView tv_coins;
   TextView charge;
   MultiBroadcastRoomInfo mRoomInfo;
   SendGiftEffectView effectView;
   /**
    * Room mode read from the room info in onCreateView. 0 sends with gt=1 and defaults to the
    * master; 9 enables the actor picker and ignores mic events; any other value requires an
    * explicit target.
    */
   private int lhType;
   /**
    * Id of the gift recipient as a string. It stays null until a mic event, an actor tap or the
    * lhType 0 fallback sets it.
    */
   private String targetUserId;
   private GiftShowAdapter4Broadcast giftShowAdapter;
   private GiftInfoBean giftInfoBean;
   /**
    * Price of the most recent send. Only one value is kept, so each success event deducts whatever
    * was sent last.
    */
   private long sentGiftPrice;
   private ActorHelper actorHelper;
   private RecyclerView mActorRecycleView;
   private SelectAdapter selectAdapter;
   /**
    * Backing list for SelectAdapter. The actor loader appends to it, and onViewCreated clears it
    * first.
    */
   private List<ActorInfoBean> actorInfoBeanList = new ArrayList<>();
   /**
    * Delays the select tip. onDestroyView removes its callbacks so the tip never runs after the
    * view is gone.
    */
   private WeakHandler handler = new WeakHandler(Looper.getMainLooper());

   /**
    * Builds the fragment with the given bundle. onCreate requires a Parcelable under the key
    * "mRoomInfo".
    */
   public static final InteractGiftFragment newInstance(Bundle bundle){
      InteractGiftFragment fragment = new InteractGiftFragment();
      fragment.setArguments(bundle);
      return fragment;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Every later method reads the room through mRoomInfo, so the room info must be present
      // before any view is built.
      mRoomInfo = getArguments().getParcelable("mRoomInfo");
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.lf_fragment_interact_gift, container, false);

      mGridView = (PullToRefreshGridView)view.findViewById(R.id.lf_gsw_gridview);
      tv_coins = (TextView)view.findViewById(R.id.lf_gsw_tv_coin);
      charge = (TextView)view.findViewById(R.id.lf_gsw_charge);
      effectView = (SendGiftEffectView)view.findViewById(R.id.lf_gsw_effect);
      id_btn_send = (SendButton4Broadcast)view.findViewById(R.id.lf_gsw_btn_send);
      actorSelect4Drag = (ActorSelect4Drag)view.findViewById(R.id.lf_gsw_actorSelect4Drag);
      // Turns off multi-touch splitting so a second finger cannot start a second touch on another
      // grid cell.
      mGridView.setMotionEventSplittingEnabled(false);
      mGridView.setVerticalScrollBarEnabled(false);
      mGridView.setShowIndicator(false);

      View footerView= View.inflate(getActivity(), R.layout.lf_multibroadcast_gift_footer,null);
      // Adds the footer with null data and isSelectable false, so tapping it never reaches the
      // item click listener.
      mGridView.getRefreshableView().addFooterView(footerView,null,false);

      // The coin label is the formatted balance followed by the unit "星币". onResume and the coin
      // events rebuild it the same way.
      tv_coins.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
      charge.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            charge();
         }
      });

      lhType = mRoomInfo.getRoom().getLhType();
      // The send button starts dimmed and disabled. Only a gift tap or an actor tap re-enables it,
      // and only when both a gift and a target are set.
      id_btn_send.setAlpha(0.5f);
      id_btn_send.setEnabled(false);
      id_btn_send.bindEffect(effectView);
      id_btn_send.setSendClickListener(new SendButton4Broadcast.SendClickListener() {
         @Override
         public void sendClick() {
            // Picks the target before sending. With lhType 0, an empty or "0" target becomes the
            // master's id, so a target of "0" is sent as the master id. In other modes a null
            // target cancels the send and resets the button.
            if (lhType == 0) {
               // 未指定目标时默认送给房主
               if (TextUtils.isEmpty(targetUserId) || "0".equals(targetUserId)) {
                  targetUserId = String.valueOf(mRoomInfo.getMaster().getId());
               }
            } else {
               if (targetUserId == null) {
                  id_btn_send.reset();
                  return;
               }
            }
            sendGift(giftInfoBean);
         }
      });


      // Pulling the grid re-requests the gift configuration and then re-reads the first category
      // for the room's show id.
      mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>() {
         @Override
         public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
            //请求礼物配置
            GiftConfigRequestUtil2 util2 = new GiftConfigRequestUtil2();
            util2.requestGiftConfigWithListener(new GiftConfigRequestUtil2.RequestGiftListerer() {
               @Override
               public void onSucess() {
                  try {
                     ParseGiftDataUtil parseGiftDataUtil = ParseGiftDataUtil.getInstance();
                     final ArrayList<CategoryGiftBean> mListCategoryGiftInfo = parseGiftDataUtil.getCategoryGiftInfoBaseShowId(String.valueOf(mRoomInfo.getRoom().getShowId()));
                     // Only the first category is used. A null or empty result leaves the grid as
                     // it is.
                     final CategoryGiftBean categoryGiftBean = (mListCategoryGiftInfo != null && !mListCategoryGiftInfo.isEmpty()) ? mListCategoryGiftInfo.get(0) : null;
                     // The callback may run off the main thread, so the adapter update and the end
                     // of the refresh are posted to the main thread.
                     UIUtil.runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                           // giftShowAdapter is null when onViewCreated found no category. In that
                           // case only the refresh spinner is stopped.
                           if (categoryGiftBean != null && giftShowAdapter != null) {
                              giftShowAdapter.replaceAll(categoryGiftBean.giftInfos);
                           }
                           mGridView.onRefreshComplete();
                        }
                     });
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }

               @Override
               public void onError() {
                  // On failure the spinner is stopped and the current gifts stay in the grid.
                  UIUtil.runInMainThread(new Runnable() {
                     @Override
                     public void run() {
                        try {
                           mGridView.onRefreshComplete();
                        } catch (Exception e) {
                           e.printStackTrace();
                        }
                     }
                  });

               }
            });
         }
      });

      View selectActorView = actorSelect4Drag.findViewById(R.id.lf_gsw_selectActorView);
      // The actor selection strip is visible only in lhType 9 rooms, where the target comes from
      // the actor list.
      selectActorView.setVisibility(lhType == 9 ? View.VISIBLE : View.GONE);
      mActorRecycleView = (RecyclerView)actorSelect4Drag.findViewById(R.id.lf_gsw_recycleView);
      LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
      mActorRecycleView.setLayoutManager(manager);
      selectAdapter = new SelectAdapter();
      mActorRecycleView.setAdapter(selectAdapter);
      // Registers for the onEventMainThread handlers below. onDestroyView unregisters the
      // fragment, so the two calls stay paired for each view.
      EventBus.getDefault().register(this);
      return view;
   }

   private void charge(){
      // Opens the recharge screen through an implicit intent with a custom action string.
      Intent intent = new Intent("android.intent.action.garbeto.dorecharge");
      startActivity(intent);

   }

   /**
    * Sends one gift. First it checks the network, then the balance, then builds the socket
    * payload. Without a network connection it shows a toast and sends nothing.
    */
   private void sendGift(GiftInfoBean giftInfoBean) {

      if (!NetWorkUtil.isNetworkConnected(getContext())) {
         Toast.makeText(getContext(), this.getResources().getString(R.string.lf_net_error), Toast.LENGTH_SHORT).show();
      } else {
         String userCoinsStr = UserInfo.getInstance().getUserInfo().getCoins();
         long cost = giftInfoBean.price;
         // The stored balance string is parsed as a long. With a balance of "500" and a price of
         // 1000, the recharge dialog opens and the button resets.
         if (cost > Long.parseLong(userCoinsStr)) {//如果当前用户余额不足弹出充值框
            showDialogCharge();
            id_btn_send.reset();
         }else{
            // In rooms of type 0, gifts priced under 18800 reset the button right away. Gifts at
            // or above that price leave the button in its current state.
            if (mRoomInfo.getRoom().getType() == 0){
               if (cost < 18800){
                  id_btn_send.reset();
               }
            }
            try {
               // The send button is marked successful only when the target is not the current
               // user.
               if(!TextUtils.equals(targetUserId, UserInfo.getInstance().getUserInfo().getId())){
                  id_btn_send.setSendSuc(true);
               }
               // Payload keys: g is the gift id, q is the quantity (always 1), ti is the target
               // id, gt is 1 for lhType 0 and 2 otherwise, r is the room id, and _sid is the
               // tracking id from getSid.
               JSONObject args = new JSONObject();
               String trackString = "LivehouseSendGiftV2";
               String completeTrackString = SocketIOClient.getInstance().getSid(trackString);
               args.put("g", giftInfoBean.id);
               args.put("q", 1);
               args.put("ti", targetUserId);
               args.put("gt", lhType == 0 ? 1 : 2);
               args.put("r", mRoomInfo.getRoom().getId());
               args.put("_sid", completeTrackString);
               // The price is recorded before sendUp so that the matching success event can
               // subtract it from the balance.
               sentGiftPrice = cost;
               SocketIOClient.getInstance().sendUp(completeTrackString, trackString, args);
            } catch (JSONException e) {

               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Shows a dialog offering to cancel or recharge. Only the recharge button opens the recharge
    * screen through charge().
    */
   private void showDialogCharge() {
      String title = "余额不足";
      String content = "当前星币不足,充值才能继续送礼,是否去充值?";
      new LFDialog(title, content, "取消", "充值", getActivity(), R.style.LF_DialogStyle, new LFDialog.OnClickListener() {
         @Override
         public void onClick() {
            charge();
         }
      }).show();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The label is refreshed on resume, for example after returning from recharging. The null
      // check covers a resume before the view exists.
      if (tv_coins != null){
         tv_coins.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
      }
   }

   /**
    * Builds the gift grid from the first category. If there is none, it returns early, which
    * leaves giftShowAdapter null and skips the item click listener and the actor list.
    */
   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      ParseGiftDataUtil parseGiftDataUtil = ParseGiftDataUtil.getInstance();
      ArrayList<CategoryGiftBean> mListCategoryGiftInfo = parseGiftDataUtil.getCategoryGiftInfoBaseShowId(String.valueOf(mRoomInfo.getRoom().getShowId()));
      if (mListCategoryGiftInfo == null || mListCategoryGiftInfo.isEmpty()) {
         return;
      }
      final CategoryGiftBean categoryGiftBean = mListCategoryGiftInfo.get(0);
      if(categoryGiftBean != null){
         giftShowAdapter = new GiftShowAdapter4Broadcast(getActivity(), R.layout.lf_broadcast_gift_sel_item, categoryGiftBean.giftInfos);
         mGridView.setAdapter(giftShowAdapter);
         // The last selected gift id is held in the ParseGiftDataUtil singleton, so any highlight
         // left from earlier is cleared when the grid is built.
         giftShowAdapter.unSelected((AdapterView)mGridView.getRefreshableView(), ParseGiftDataUtil.getInstance().getLastSelectedGid());
         mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               //取消选中
               giftShowAdapter.unSelected(parent, ParseGiftDataUtil.getInstance().getLastSelectedGid());
               if (((GiftInfoBean) giftShowAdapter.getItem(position)).isChecked == false) {
                  giftInfoBean = (GiftInfoBean) giftShowAdapter.getItem(position);
                  // Stores the gift id in the singleton so the next tap, onStop and a rebuilt grid
                  // can find and clear this highlight.
                  ParseGiftDataUtil.getInstance().setLastSelectedGid(giftInfoBean.id);
                  giftShowAdapter.selected(parent, position);
                  // The button is enabled only when a target is already known. If no target has
                  // been set yet, it stays dimmed.
                  id_btn_send.setEnabled(targetUserId != null && giftInfoBean != null);
                  id_btn_send.setAlpha(id_btn_send.isEnabled() ? 1f : 0.5f);
                  id_btn_send.reset();
               }
            }
         });

         // In lhType 9 rooms the target is chosen from an actor list. Results are appended to the
         // list, which is emptied before each view's load.
         if (lhType == 9){
            // Actors are loaded only for lhType 9. The list is cleared first because onComplete
            // appends, so a reloaded view starts with no old entries.
            actorInfoBeanList.clear();
            //获取主播列表
            actorHelper = new ActorHelper(new ActorHelper.LoadListener() {
               @Override
               public void onComplete(List<ActorInfoBean> list) {
                  // A null or empty result leaves the list and the adapter unchanged.
                  if (list == null || list.isEmpty()) return;
                  actorInfoBeanList.addAll(list);
                  selectAdapter.notifyDataSetChanged();
               }
            });
            // The actor request is keyed by the room id.
            actorHelper.requsetActors(getActivity(), mRoomInfo.getRoom().getId());
         }
      }
   }

   @Override
   public String getTitle() {
      return "送礼";
   }

   @Override
   public int contentViewLayoutId() {
      return R.layout.lf_fragment_interact_gift;
   }

   @Override
   public View emptyLayoutView() {
      // Builds the empty state shown when there is no content: an image, a title, a summary and a
      // visible retry button.
      View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.lf_fragment_listview_empty, null);
      TextView textViewTitle = (TextView) emptyView.findViewById(R.id.textLoadEmpty);
      TextView textViewSummary = (TextView) emptyView.findViewById(R.id.textLoadEmptySummary);
      Button retryButton = (Button) emptyView.findViewById(R.id.buttonLoadEmpty);
      ImageView imageView = (ImageView) emptyView.findViewById(R.id.imageViewEmpty);

      textViewTitle.setText(R.string.lf_text_no_content_title);
      textViewSummary.setText(R.string.lf_text_no_content_summary);
      imageView.setImageDrawable(UIUtil.getDrawable(R.drawable.lf_bg_no_content));

      retryButton.setVisibility(View.VISIBLE);
      retryButton.setText(R.string.lf_text_retry);
      UIUtil.addClickEffect(retryButton);

      return emptyView;
   }

   @Override
   protected void handleFirstLoadRequest() {
      super.handleFirstLoadRequest();
   }

   /**
    * Unregisters from EventBus and drops any pending delayed tip, so no handler or runnable
    * touches the views after they are destroyed.
    */
   @Override
   public void onDestroyView() {
      super.onDestroyView();
      EventBus.getDefault().unregister(this);
      handler.removeCallbacksAndMessages(null);
   }

   /**
    * Outside lhType 9, the target follows the mic. The "body" string is deserialized into MicInfo,
    * and a nonzero mu.u becomes the target. For example, u=12345 gives "12345", and u=0 falls back
    * to the master's id.
    */
   public void onEventMainThread(ImDownEvents.MicChangeEvent event) {
      MyLog.d("Gift", "Mic Change " + event.responseArgs);
      if (lhType != 9){
         try {
            // Get target users info
            JSONObject obj = new JSONObject(event.responseArgs);
            String mireString = obj.optString("body");
            MicInfo micInfo = FastJsonTools.deserialize(mireString, MicInfo.class);
            if (micInfo.mu.u != 0) {
               targetUserId = "" + micInfo.mu.u;
            } else {
               targetUserId = String.valueOf(mRoomInfo.getMaster().getId());
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Same rule as the mic change event, using the user id carried by the update event: a nonzero
    * id becomes the target and 0 falls back to the master.
    */
   public void onEventMainThread(LiveRoomEvents.MicUserUpdateEvent event) {
      MyLog.d("Gift", "Mic User Update, Mic User Id: " + event.micUserId);
      if (lhType != 9){
         if (event.micUserId != 0) {
            targetUserId = "" + event.micUserId;
         } else {
            targetUserId = String.valueOf(mRoomInfo.getMaster().getId());
         }
      }
   }

   public void onEventMainThread(ImDownEvents.GiftSendSucEvent events) {
      try {
         // The "m" text is shown only on failure. "cd" defaults to 0 when the body has no such
         // key.
         JSONObject body = new JSONObject(events.args).optJSONObject("body");
         String interPlace = body.optString("m");
         int cd = body.optInt("cd");
         // A "cd" of 0 is treated as success and the sent gift's price is deducted from the locally
         // stored balance. For example, a balance of "1000" and a price of 100 store "900". Any
         // other code shows the server's "m" text as a toast.
         if (cd == 0) {
            // The local balance is deducted only while the coin label exists. The stored string is
            // parsed, reduced by sentGiftPrice and written back.
            if (tv_coins != null) {
               UserInfo.getInstance()
                     .updateCoins(String.valueOf(Long.parseLong(UserInfo.getInstance().getUserInfo()
                           .getCoins()) - sentGiftPrice));
               tv_coins.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance()
                     .getUserInfo().getCoins()) + "星币");
            }
         } else {
            Toast.makeText(getActivity(), interPlace, Toast.LENGTH_SHORT).show();
         }
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Clears the grid highlight and resets the stored gift id to -1, so the next display starts
    * with no gift selected. The try block covers a null adapter when no category was loaded.
    */
   @Override
   public void onStop() {
      try{
         giftShowAdapter.unSelected((AdapterView)mGridView.getRefreshableView(),
               ParseGiftDataUtil.getInstance().getLastSelectedGid());
         ParseGiftDataUtil.getInstance().setLastSelectedGid(-1L);
      }catch (Exception e){
         e.printStackTrace();
      }
      super.onStop();
   }

   /**
    * Rebuilds the coin label from the stored balance when another part of the room reports a
    * change.
    */
   public void onEventMainThread(MultBroadCastEvents.refreshCoinEvent events) {
      tv_coins.setText(ShowNumberUtils.fixCoinsShow(UserInfo.getInstance().getUserInfo().getCoins()) + "星币");
   }

   /**
    * Only in lhType 9 rooms, shows the actor select tip after 500 ms and saves the
    * "isShowSelectTip" flag as false before showing it.
    */
   public void onEventMainThread(MultBroadCastEvents.showTipsEvents events){
      if(lhType == 9){
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               SPUtils.saveBoolean(getContext(), "isShowSelectTip", false);
               actorSelect4Drag.ShowSelectTip();
            }
         }, 500);
      }
   }

   /**
    * Any broadcast whose body has an "st" other than 1 hides the actor select tip.
    */
   public void onEventMainThread(ImDownEvents.BroadcastEvent event){
      try{
         JSONObject jsonObject = new JSONObject(event.responseArgs);
         JSONObject body = jsonObject.optJSONObject("body");
         int type = body.optInt("st");
         if (type != 1){
            actorSelect4Drag.disMissTip();
         }
      }catch (JSONException e){
         e.printStackTrace();
      }
   }

   /**
    * Holds the avatar, the nickname and the check-mark views for one actor row.
    */
   public class ActorViewHolder extends RecyclerView.ViewHolder {
      private final ImageView icon;
      private final TextView nickName;
      private final ImageView isChecked;
      public ActorViewHolder(View itemView) {
         super(itemView);
         icon = (ImageView)itemView.findViewById(R.id.id_image_icon);
         nickName = (TextView)itemView.findViewById(R.id.id_tv_nickname);
         isChecked = (ImageView)itemView.findViewById(R.id.is_checked);
      }
   }

   /**
    * Horizontal list of the actors loaded into actorInfoBeanList. Tapping an avatar sets that
    * actor as the gift target.
    */
   public class SelectAdapter extends RecyclerView.Adapter<ActorViewHolder>{
      @Override
      public ActorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // Inflates without a parent, so layout params from the item root are not applied against
         // the RecyclerView.
         ActorViewHolder actorViewHolder = new ActorViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.lf_layout_item_actor, null));
         return actorViewHolder;
      }

      @Override
      public void onBindViewHolder(ActorViewHolder holder, int position) {
         // Each bound row shows the actor's avatar and name. Checked actors get the check mark, a
         // yellow avatar background and a yellow name, and unchecked ones get the plain background
         // and a white name.
         if (!actorInfoBeanList.isEmpty()){
            final ActorInfoBean actorInfoBean = actorInfoBeanList.get(position);
            ImageLoader.getInstance().displayImage(actorInfoBean.faceUrl, holder.icon, LFImageLoaderTools.getInstance().getCircleOptionForAnchorIcon());
            holder.nickName.setText(actorInfoBean.anchorName);
            holder.isChecked.setVisibility(actorInfoBean.isChecked ? View.VISIBLE : View.GONE);
            holder.icon.setBackgroundResource(actorInfoBean.isChecked ? R.drawable.lf_background_actor_yellow : R.drawable.lf_background_actor_unselected);
            holder.nickName.setTextColor(actorInfoBean.isChecked ? getResources().getColor(R.color.lf_color_ffd855) : getResources().getColor(R.color.lf_color_white));
            // A tap sets the target before any selection logic, so the send button's enabled state
            // reflects the new target even when no gift is chosen. With no gift chosen, a toast
            // asks the user to pick one.
            holder.icon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  //先设置targetuserid
                  targetUserId = String.valueOf(actorInfoBean.anchorId);
                  id_btn_send.setEnabled(targetUserId != null && giftInfoBean != null);
                  id_btn_send.setAlpha(id_btn_send.isEnabled() ? 1f : 0.5f);
                  if(giftInfoBean == null){
                     Toast.makeText(getActivity(), "请选择礼物", Toast.LENGTH_SHORT).show();
                  }
                  // actorHelper stores the last selected anchor id, with -1 meaning none. On a
                  // first pick the actor is checked, recorded and shown in the drag panel, and the
                  // panel closes.
                  if (actorHelper != null){
                     long lastSelectedId = actorHelper.getLastSelectedId();
                     if (lastSelectedId != -1){
                        // Picking a different actor checks the new one and unchecks the bean with
                        // the old id. The list is then redrawn, the panel updated and closed, and
                        // the loop ends at the first match.
                        if (lastSelectedId != actorInfoBean.anchorId){
                           actorInfoBean.isChecked = true;
                           actorHelper.setLastSelectedId(actorInfoBean.anchorId);
                           //unselect
                           for (ActorInfoBean bean : actorInfoBeanList){
                              if (bean.anchorId == lastSelectedId){
                                 bean.isChecked = false;
                                 SelectAdapter.this.notifyDataSetChanged();
                                 actorSelect4Drag.setData(actorInfoBean.faceUrl, actorInfoBean.anchorName);
                                 actorSelect4Drag.closePanel();
                                 return;
                              }
                           }
                        }else{
                           // Tapping the actor that is already selected only closes the panel.
                           actorSelect4Drag.closePanel();
                        }
                     }else {
                        actorInfoBean.isChecked = true;
                        actorHelper.setLastSelectedId(actorInfoBean.anchorId);
                        SelectAdapter.this.notifyDataSetChanged();
                        actorSelect4Drag.setData(actorInfoBean.faceUrl, actorInfoBean.anchorName);
                        actorSelect4Drag.closePanel();
                     }
                  }
               }
            });
         }
      }

      @Override
      public int getItemCount() {
         // The row count follows the shared list, so notifyDataSetChanged after an append or a
         // selection change redraws every row.
         return actorInfoBeanList.size();
      }
   }

}
