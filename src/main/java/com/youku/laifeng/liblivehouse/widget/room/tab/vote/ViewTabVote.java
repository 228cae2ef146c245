/*
 * Hosts a live room's vote tab: an expandable list of vote groups inside a flipper, a popup that
 * shows vote numbers, a recharge dialog, and flip and pulse animations. init must run after
 * inflation to build the list, adapter, listeners and popup, and setRoomInfo supplies the room
 * used when submitting. Requests go through the shared VoteDataLoader with callbacks that hold
 * this view. Socket vote updates become Messages for a Handler on the main looper, so they reach
 * the views on the UI thread. startVote does nothing while the voting flag is true.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.vote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.youku.laifeng.libcuteroom.model.data.VoteGroup;
import com.youku.laifeng.libcuteroom.model.data.VoteOption;
import com.youku.laifeng.libcuteroom.model.loader.VoteDataLoader;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;

import java.util.List;

public class ViewTabVote
  extends LinearLayout
{
  ExpandableListView voteListView;
  ViewFlipper voteFlipper;
  com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo roomInfo;
  private LinearLayout listContainer;
  Context context;
  VoteAdapter voteAdapter;
  private View containerView;
  /**
   * Shared singleton loader; every request and submission in this view goes through it.
   */
  private VoteDataLoader voteLoader = null;
  PopupWindow popupWindow;
  TextView voteNumberView;
  long lastVoteTime;
  /**
   * Set by startVote and checked there before another start; no shown method clears it.
   */
  boolean voting = false;
  int displayTime = 0;
  /**
   * -1 until updateListState expands an active group; afterwards it holds the index of the last
   * active group.
   */
  int expandedGroupIndex = -1;
  /**
   * Gate for setVoteMessage: while false, incoming vote data is dropped.
   */
  boolean voteEnabled = true;
  /**
   * Empty until setRoomInfo reads the id with getValue; submitVote instead reads
   * getRoomValue("id") from roomInfo.
   */
  String roomId = "";
  boolean dialogShowing = false;
  boolean pendingRefresh = false;
  boolean animating = false;
  
  /**
   * Bound to the main looper, so messages sent from socket threads are handled on the UI thread.
   */
  Handler messageHandler = new VoteHandler(this, Looper.getMainLooper());
  
  public ViewTabVote(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    this.voteLoader = VoteDataLoader.getInstance();
  }
  
  public ViewTabVote(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    this.voteLoader = VoteDataLoader.getInstance();
  }
  
  public void loadVotes(String paramString)
  {
    // The string is passed to the loader unchanged, and results go to VoteLoadCallback.
    this.voteLoader.request(paramString, new VoteLoadCallback(this));
  }
  
  public void startVote(int paramInt, View paramView, String paramString)
  {
    // Ignored while a vote start is in progress. paramView's tag must be the adapter's
    // VoteViewHolder; its vote view is hidden and its loading view shown, and the callback
    // receives the holder.
    if (!this.voting)
    {
      VoteViewHolder localVoteViewHolder = (VoteViewHolder)paramView.getTag();
      localVoteViewHolder.voteView.setVisibility(8);
      localVoteViewHolder.loadingView.setVisibility(0);
      this.voting = true;
      this.voteLoader.request(paramString, new VoteStartCallback(this, paramInt, localVoteViewHolder));
    }
  }
  
  public void loadVoteItems(int paramInt)
  {
    // The group index doubles as the request key, and LoadItemsCallback keeps the index.
    this.voteLoader.request(String.valueOf(paramInt), new LoadItemsCallback(this, paramInt));
  }
  
  public void submitVote(VoteGroup paramVoteGroup, VoteOption paramVoteOption, int paramInt, VoteCallback paramVoteCallback)
  {
    Log.i("ViewTabVote", "----------------------vote[]>>>>quantity = " + paramInt);
    // Only a positive quantity reaches the loader; zero or a negative value returns without
    // calling paramVoteCallback. roomInfo must already be set, because the room id is read from
    // it.
    if (paramInt > 0) {
      this.voteLoader.submitVote(this.roomInfo.getRoomValue("id"), String.valueOf(paramVoteOption.getOptionId()), String.valueOf(paramInt), new SubmitCallback(this, paramVoteGroup, paramVoteOption, paramInt, paramVoteCallback));
    }
  }
  
  public void setVoteStatusMessage(com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteStatusData paramVoteStatusData)
  {
    // Creates a new Message for each event. Statuses 2, 3, 4 and 9 are forwarded as codes 80, 81,
    // 82 and 82; every other status is dropped.
    Message localMessage = new Message();
    switch (paramVoteStatusData.getStatus())
    {
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    default: 
      break;
    case 2: 
      localMessage.what = 80;
      localMessage.obj = paramVoteStatusData.getStartInfo();
      this.messageHandler.sendMessage(localMessage);
      break;
    case 3: 
      localMessage.what = 81;
      localMessage.obj = paramVoteStatusData.getVoteInfo();
      this.messageHandler.sendMessage(localMessage);
      break;
    case 4: 
      localMessage.what = 82;
      localMessage.obj = paramVoteStatusData.getVoteInfo();
      this.messageHandler.sendMessage(localMessage);
      break;
    // Status 9 is sent with the same code and payload as status 4, so the handler treats the two
    // alike.
    case 9: 
      localMessage.what = 82;
      localMessage.obj = paramVoteStatusData.getVoteInfo();
      this.messageHandler.sendMessage(localMessage);
    }
  }
  
  public void setVoteTopMessage(com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteTopData paramVoteTopData)
  {
    // Forwarded whatever the value of voteEnabled, unlike setVoteMessage.
    Message localMessage = new Message();
    localMessage.what = 84;
    localMessage.obj = paramVoteTopData.getTopInfo();
    this.messageHandler.sendMessage(localMessage);
  }
  
  public void setVoteMessage(com.youku.laifeng.libcuteroom.model.socketio.chatdata.VoteData paramVoteData)
  {
    if (this.voteEnabled)
    {
      Message localMessage = new Message();
      localMessage.what = 85;
      localMessage.obj = paramVoteData;
      this.messageHandler.sendMessage(localMessage);
    }
  }
  
  /**
   * Must run after this view's layout is inflated, because it looks up list_view_container among
   * the existing children. A second call adds another container but reuses the existing popup.
   */
  public void init(Context paramContext)
  {
    this.context = paramContext;
    this.listContainer = ((LinearLayout)findViewById(IdRes.list_view_container));
    this.containerView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(LayoutIds.view_tab_vote_container, null);
    // -1 is MATCH_PARENT for both width and height.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    this.containerView.setLayoutParams(localLayoutParams);
    this.listContainer.addView(this.containerView);
    this.voteFlipper = ((ViewFlipper)this.containerView.findViewById(IdRes.vote_view_container));
    this.voteListView = ((ExpandableListView)this.containerView.findViewById(IdRes.vote_list_view));
    this.voteAdapter = new VoteAdapter(this, this.context);
    this.voteListView.setAdapter(this.voteAdapter);
    this.voteListView.setOnGroupClickListener(new GroupClickListener(this));
    this.voteListView.setOnGroupExpandListener(new GroupExpandListener(this));
    this.voteListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
    View localView = LayoutInflater.from(this.context).inflate(LayoutIds.vote_popup_window_layout, null);
    if (this.popupWindow == null) {
      this.popupWindow = new PopupWindow(this.context);
    }
    // -2 is WRAP_CONTENT, so the popup sizes itself to its content.
    this.popupWindow.setWidth(-2);
    this.popupWindow.setHeight(-2);
    this.popupWindow.setContentView(localView);
    this.popupWindow.setTouchable(true);
    this.popupWindow.setOutsideTouchable(false);
    // A drawable that wraps a null bitmap gives the popup a non-null but empty background.
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
    this.popupWindow.getContentView().setFocusableInTouchMode(false);
    this.popupWindow.getContentView().setFocusable(false);
    // Touches on the popup reach PopupTouchInterceptor before the content view.
    this.popupWindow.setTouchInterceptor(new PopupTouchInterceptor(this));
    this.voteNumberView = ((TextView)localView.findViewById(IdRes.voteNumber));
  }
  
  public void setRoomInfo(com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo paramActorInfo)
  {
    this.roomInfo = paramActorInfo;
    if (this.roomInfo != null) {
      this.roomId = this.roomInfo.getValue("id");
    }
  }
  
  /**
   * With one group, its vote starts directly through loadFirstGroup. With several, each active
   * group is expanded and scrolled to and the others are collapsed; for active groups at 1 and 3,
   * expandedGroupIndex ends at 3. With a null or empty list, the flipper shows the empty page.
   * Does nothing before init.
   */
  final void updateListState()
  {
    if (this.voteListView != null)
    {
      List localList = this.voteAdapter.getGroups();
      if ((localList != null) && (localList.size() > 0)) {
        if (localList.size() == 1) {
          loadFirstGroup(String.valueOf(((VoteGroup)localList.get(0)).getVoteId()));
        } else if (localList.size() > 1) {
          for (int i = 0; i < localList.size(); i++) {
            if (((VoteGroup)localList.get(i)).isActive())
            {
              this.voteListView.expandGroup(i);
              this.expandedGroupIndex = i;
              this.voteListView.smoothScrollToPosition(i);
            }
            else
            {
              this.voteListView.collapseGroup(i);
            }
          }
        }
      } else {
        // No votes: show the empty page of the flipper
        this.voteFlipper.setDisplayedChild(1);
      }
    }
  }
  
  public void loadFirstGroup(String paramString)
  {
    // Asks the adapter for group 0's view with no view to recycle and passes it to startVote,
    // which reads its VoteViewHolder tag.
    View localView = this.voteAdapter.getGroupView(0, false, null, this.voteListView);
    startVote(0, localView, paramString);
  }
  
  private void postViewMessage(View paramView)
  {
    // obtainMessage takes a Message from the shared pool and sends code 64 with the view as its
    // object.
    Message localMessage = this.messageHandler.obtainMessage(64, paramView);
    this.messageHandler.sendMessage(localMessage);
  }
  
  final void reset() {}
  
  private void flipOutView(View paramView)
  {
    shrinkFlip(paramView);
  }
  
  private void shrinkFlip(View paramView)
  {
    // First half of a card flip: over 400 ms the view turns edge-on (0 to 90 degrees about Y) and
    // shrinks to 60 percent; ShrinkFlipListener receives the view when it ends.
    AnimatorSet localAnimatorSet = new AnimatorSet();
    localAnimatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(paramView, "rotationY", new float[] { 0.0F, 90.0F }), ObjectAnimator.ofFloat(paramView, "scaleX", new float[] { 1.0F, 0.6F }), ObjectAnimator.ofFloat(paramView, "scaleY", new float[] { 1.0F, 0.6F }) });
    localAnimatorSet.setInterpolator(new AccelerateInterpolator());
    localAnimatorSet.setDuration(400L);
    localAnimatorSet.addListener(new ShrinkFlipListener(this, paramView));
    localAnimatorSet.start();
  }
  
  final void flipInView(View paramView)
  {
    // Second half of the flip: the view starts edge-on at -90 degrees and 60 percent and turns
    // face-on at full size, so it continues the same turn that shrinkFlip began.
    AnimatorSet localAnimatorSet = new AnimatorSet();
    localAnimatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(paramView, "rotationY", new float[] { -90.0F, 0.0F }), ObjectAnimator.ofFloat(paramView, "scaleX", new float[] { 0.6F, 1.0F }), ObjectAnimator.ofFloat(paramView, "scaleY", new float[] { 0.6F, 1.0F }) });
    localAnimatorSet.setInterpolator(new AccelerateInterpolator());
    localAnimatorSet.setDuration(400L);
    localAnimatorSet.addListener(new FlipInListener(this, paramView));
    localAnimatorSet.start();
  }
  
  final void pulseView(View paramView)
  {
    scaleUpView(paramView);
  }
  
  private void scaleUpView(View paramView)
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    // Grows the view to 120 percent over 400 ms. scaleDownView starts from exactly 1.2, so the two
    // together make a pulse.
    localAnimatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(paramView, "scaleX", new float[] { 1.0F, 1.2F }), ObjectAnimator.ofFloat(paramView, "scaleY", new float[] { 1.0F, 1.2F }) });
    localAnimatorSet.setInterpolator(new AccelerateInterpolator());
    localAnimatorSet.setDuration(400L);
    localAnimatorSet.addListener(new ScaleUpListener(this, paramView));
    localAnimatorSet.start();
  }
  
  final void scaleDownView(View paramView)
  {
    AnimatorSet localAnimatorSet = new AnimatorSet();
    localAnimatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(paramView, "scaleX", new float[] { 1.2F, 1.0F }), ObjectAnimator.ofFloat(paramView, "scaleY", new float[] { 1.2F, 1.0F }) });
    localAnimatorSet.setInterpolator(new AccelerateInterpolator());
    localAnimatorSet.setDuration(400L);
    localAnimatorSet.addListener(new ScaleDownListener(this));
    localAnimatorSet.start();
  }
  
  final void showRechargeDialog()
  {
    Context localContext = null;
    // Holo dialog themes exist only from API 11, so older devices get the light no-title theme.
    if (Build.VERSION.SDK_INT >= 11) {
      localContext = new ContextThemeWrapper(this.context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    } else {
      localContext = new ContextThemeWrapper(this.context, android.R.style.Theme_Light_NoTitleBar);
    }
    AlertDialog localAlertDialog = new AlertDialog.Builder(localContext).setView(LayoutInflater.from(this.context).inflate(LayoutIds.vote_recharge_layout, null)).setPositiveButton("去充值", new RechargeListener(this)).setNegativeButton("取消", new CancelListener(this)).create();
    localAlertDialog.setOnDismissListener(new DismissListener(this));
    localAlertDialog.show();
    // Set only after show returns; the dismiss listener gets this view.
    this.dialogShowing = true;
  }
  
  private void saveDisplayToastTime(int paramInt)
  {
    // Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning.
    SharedPreferences.Editor localEditor = this.context.getSharedPreferences("displayTime", 0).edit();
    localEditor.putInt("time", paramInt);
    localEditor.commit();
  }
  
  final int getDisplayToastTime()
  {
    int i = this.context.getSharedPreferences("displayTime", 0).getInt("time", 0);
    // Returns 0 when nothing has been saved, and turns any stored negative value into 0.
    if (i <= 0) {
      return 0;
    }
    return i;
  }
}
