/*
 * Shows a live room's anchor profile tab: avatar, name, anchor and guizu level badges, level
 * progress, star and attention counts, room notice, and either a guard list with gifts or a gift
 * rank. bindViews must run first, because it inflates the info layout into the scroll container
 * and caches the child views that setActorInfo and the update setters write to. setActorInfo fills
 * the tab from an ActorInfo, and socket-driven setters such as setAnchorLevel, setAttentionCount
 * and setAddStarCount then change single fields. While attached, the view is registered with the
 * default EventBus and takes flash-state events and scroll offsets on the main thread.
 */
package com.youku.laifeng.liblivehouse.widget.room.tab.self;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.libcuteroom.event.FlashInfoStateEvent;
import com.youku.laifeng.libcuteroom.model.data.bean.ActorInfo;
import com.youku.laifeng.libcuteroom.model.data.UserLevelCache;
import com.youku.laifeng.libcuteroom.model.socketio.chatdata.AddStarData;
import com.youku.laifeng.libcuteroom.utils.DensityUtil;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.liblivehouse.LiveBaseApplication;
import com.youku.laifeng.liblivehouse.DrawableIds;
import com.youku.laifeng.liblivehouse.IdRes;
import com.youku.laifeng.liblivehouse.LayoutIds;
import com.youku.laifeng.liblivehouse.model.GuardGod;
import com.youku.laifeng.liblivehouse.StringIds;
import com.youku.laifeng.liblivehouse.widget.guard.TabSelfGuardListLayout;
import com.youku.laifeng.liblivehouse.widget.room.tab.fans.Rank;
import com.youku.laifeng.sword.utils.ViewUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ViewTabSelf
  extends LinearLayout
{
  /**
   * Last ActorInfo given to setActorInfo; updateRankUrl reads the room id from it, so it must be
   * set before that call.
   */
  private ActorInfo actorInfo;
  private ImageView anchorAvatarView;
  private ImageView anchorLevelView;
  private TextView anchorNameView;
  private TextView attentionNumView;
  private Drawable attentionDrawable;
  Context context;
  private View infoView;
  private TabSelfGuardListLayout guardListLayout;
  private LayoutInflater inflater;
  private RoundCornerProgressBar levelProgressBar;
  private final String logTag = "ViewTabSelf";
  private TextView starNumView;
  /**
   * Running star total: setActorInfo resets it from the ActorInfo, and setAddStarCount adds each
   * socket increment to it.
   */
  private long starCount = 0L;
  private TextView starUpgradeView;
  private Drawable starDrawable;
  /**
   * Set from setActorInfo's third argument and overwritten by FlashInfoStateEvent; the shown code
   * only stores it.
   */
  private boolean showFlag;
  private Rank rankView;
  private LinearLayout giftLayout;
  private ScrollView scrollContainer;
  /**
   * Built by updateRankUrl from the room id and handed to the rank view's fetchRank.
   */
  private String rankUrl;
  private ImageView userLevelView;
  TextView publishView;
  
  public ViewTabSelf(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public ViewTabSelf(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    init(paramContext);
  }
  
  private void init(Context paramContext)
  {
    this.context = paramContext;
    // Inflater taken from the application context; loadInfoView uses it to inflate the info layout
    // with no parent.
    this.inflater = ((LayoutInflater)LiveBaseApplication.getContext().getSystemService("layout_inflater"));
    // Bounds are set here because setCompoundDrawables, used in bindViews, draws each drawable at
    // its own bounds instead of measuring it.
    this.starDrawable = getResources().getDrawable(DrawableIds.xingxing);
    this.starDrawable.setBounds(0, 0, DensityUtil.dp2px(14.5F), DensityUtil.dp2px(14.0F));
    this.attentionDrawable = getResources().getDrawable(DrawableIds.xihuan);
    this.attentionDrawable.setBounds(0, 0, DensityUtil.dp2px(13.5F), DensityUtil.dp2px(13.0F));
  }
  
  /**
   * Empty: live status and room notify change nothing in this tab.
   */
  public void setLiveStatus(boolean paramBoolean) {}
  
  public void setRoomNotify(String paramString) {}
  
  public void setViewPagerHeight(int paramInt)
  {
    // Calls made before bindViews has found the guard list are dropped.
    if (this.guardListLayout != null) {
      this.guardListLayout.setViewPagerHeight(paramInt);
    }
  }
  
  private void loadInfoView()
  {
    // The scrollcontainer view must already be among this layout's children, so the layout must be
    // inflated before bindViews runs.
    this.scrollContainer = ((ScrollView)findViewById(IdRes.scrollcontainer));
    this.infoView = this.inflater.inflate(LayoutIds.view_actor_info_v2, null);
    LinearLayout localLinearLayout = (LinearLayout)this.infoView.findViewById(IdRes.actor_container);
    // A ScrollView may host only one direct child, so any previous content is removed before the
    // new info container is added; calling bindViews again replaces the old content.
    this.scrollContainer.removeAllViews();
    this.scrollContainer.addView(localLinearLayout);
  }
  
  /**
   * Must be called before setActorInfo and the update setters, because they write to the views
   * cached here and most of them do not check for null.
   */
  public void bindViews()
  {
    loadInfoView();
    this.anchorAvatarView = ((ImageView)this.infoView.findViewById(IdRes.tab_self_anchor_furl_iv));
    this.anchorNameView = ((TextView)this.infoView.findViewById(IdRes.tab_self_anchor_name_tv));
    this.anchorLevelView = ((ImageView)this.infoView.findViewById(IdRes.tab_self_anchorLevel_iv));
    this.userLevelView = ((ImageView)this.infoView.findViewById(IdRes.tab_self_userLevel_iv));
    this.levelProgressBar = ((RoundCornerProgressBar)this.infoView.findViewById(IdRes.tab_self_anchor_lever_rpb));
    this.starUpgradeView = ((TextView)this.infoView.findViewById(IdRes.tab_self_star_upgrade_tv));
    this.starNumView = ((TextView)this.infoView.findViewById(IdRes.tab_self_star_num_tv));
    // Puts 5dp between the star or heart icon and the number text.
    this.starNumView.setCompoundDrawablePadding(DensityUtil.dp2px(5.0F));
    this.starNumView.setCompoundDrawables(this.starDrawable, null, null, null);
    this.attentionNumView = ((TextView)this.infoView.findViewById(IdRes.tab_self_attentation_num_tv));
    this.attentionNumView.setCompoundDrawablePadding(DensityUtil.dp2px(5.0F));
    this.attentionNumView.setCompoundDrawables(this.attentionDrawable, null, null, null);
    this.publishView = ((TextView)this.infoView.findViewById(IdRes.tab_self_anchor_publish_tv));
    this.giftLayout = ((LinearLayout)this.infoView.findViewById(IdRes.tab_self_gift_layout));
    this.guardListLayout = ((TabSelfGuardListLayout)this.infoView.findViewById(IdRes.tab_self_guard_list_layout));
    this.rankView = ((Rank)this.infoView.findViewById(IdRes.fans_rank));
  }
  
  /**
   * Fills the whole tab from paramActorInfo; paramBoolean1 goes to showFlag and paramBoolean2 is
   * not used. Actor fields are read by key. Level badges come from UserLevelCache, and a level
   * with no cached bitmap hides its ImageView (8 is GONE) rather than leaving an old image.
   */
  public void setActorInfo(Activity paramActivity, ActorInfo paramActorInfo, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.actorInfo = paramActorInfo;
    this.showFlag = paramBoolean1;
    String faceUrl = this.actorInfo.getActorValue("faceUrl");
    // The avatar loads asynchronously through the shared ImageLoader, using the application's
    // portrait display options.
    ImageLoader.getInstance().displayImage(faceUrl, this.anchorAvatarView, LiveBaseApplication.getInstance().getPortraitOptions());
    String nickName = this.actorInfo.getActorValue("nickName");
    String anchorLevel = this.actorInfo.getActorValue("level");
    if (UserLevelCache.getInstance().getAnchorLevelBitmap(anchorLevel) != null)
    {
      this.anchorLevelView.setImageBitmap(UserLevelCache.getInstance().getAnchorLevelBitmap(anchorLevel));
      this.anchorLevelView.setVisibility(0);
    }
    else
    {
      this.anchorLevelView.setVisibility(8);
    }
    String guizuLevel = this.actorInfo.getActorValue("guizuLevel");
    if (UserLevelCache.getInstance().getGuizuLevelBitmap(guizuLevel) != null)
    {
      this.userLevelView.setImageBitmap(UserLevelCache.getInstance().getGuizuLevelBitmap(guizuLevel));
      this.userLevelView.setVisibility(0);
    }
    else
    {
      this.userLevelView.setVisibility(8);
    }
    // A missing nickname becomes an empty string, so the name view is cleared and the guard list
    // receives a non-null name.
    if (nickName == null) {
      nickName = "";
    }
    this.anchorNameView.setText(nickName);
    long levelScore = this.actorInfo.getLevelScore();
    long upgradeScore = this.actorInfo.getUpgradeScore();
    // The upgrade text shows the remaining score, formatted by NumberUtil into the string
    // resource's placeholder.
    this.starUpgradeView.setText(String.format(this.context.getString(StringIds.tab_self_star_upgrade_tv), new Object[] { NumberUtil.format(String.valueOf(upgradeScore)) }));
    // Progress is the share of the current score in current + remaining score
    long total = upgradeScore + levelScore;
    // A zero total would divide by zero, so the bar is set to 0. Example: levelScore 300 and
    // upgradeScore 700 give 100*300/1000 = 30; multiplying before dividing keeps integer division
    // from truncating to 0.
    if (total == 0L) {
      this.levelProgressBar.setProgress(0.0F);
    } else {
      this.levelProgressBar.setProgress((int)(100L * levelScore / total));
    }
    this.starCount = this.actorInfo.getStarCount();
    this.starNumView.setText(String.valueOf(this.starCount));
    long attentionCount = this.actorInfo.getAttentionCount();
    this.attentionNumView.setText(String.valueOf(attentionCount));
    String notice = this.actorInfo.getNotice();
    // A null or empty notice falls back to the no-notice string resource.
    if (TextUtils.isEmpty(notice)) {
      notice = this.context.getString(StringIds.tab_self_no_room_notice);
    }
    this.publishView.setText(notice);
    this.publishView.setOnLongClickListener(new NotifyLongClick(this));
    // Type "0": hide the guard list and gift layout and show the gift rank instead
    if (this.actorInfo.getRoomValue("type").equals("0"))
    {
      ViewUtil.setVisible(this.guardListLayout, false);
      ViewUtil.setVisible(this.giftLayout, false);
      // The rank URL must be built before fetchRank reads it.
      updateRankUrl();
      this.rankView.setGiftTitleStr("礼物总榜");
      this.rankView.setExtraShow(true);
      this.rankView.fetchRank(this.rankUrl);
      // Hides the rank's own-entry layout and its gift counts (8 is GONE).
      this.rankView.setSelfLayoutVisible(8);
      this.rankView.setGiftCountVisible(8);
    }
    else
    {
      ViewUtil.setVisible(this.guardListLayout, true);
      ViewUtil.setVisible(this.giftLayout, true);
    }
    String roomId = this.actorInfo.getRoomValue("id");
    String actorId = this.actorInfo.getActorValue("id");
    // Runs for both room types, so the guard list gets the room and actor identity even while it
    // is hidden.
    this.guardListLayout.setRoomInfo(faceUrl, nickName, actorId, roomId);
  }
  
  public void setGuardList(List<GuardGod> paramList)
  {
    if (this.guardListLayout != null) {
      this.guardListLayout.setGuardGodList(paramList);
    }
  }
  
  private void updateRankUrl()
  {
    // Substitutes the room id into the configured rank URL format string.
    this.rankUrl = String.format(UrlConfig.getInstance().rankUrlFormat, new Object[] { this.actorInfo.getRoomValue("id") });
  }
  
  /**
   * Updates only the badge; the upgrade text and progress keep their values. Requires bindViews
   * first.
   */
  public void setAnchorLevel(int paramInt)
  {
    String level = String.valueOf(paramInt);
    if (UserLevelCache.getInstance().getAnchorLevelBitmap(level) != null)
    {
      this.anchorLevelView.setImageBitmap(UserLevelCache.getInstance().getAnchorLevelBitmap(level));
      this.anchorLevelView.setVisibility(0);
    }
    else
    {
      this.anchorLevelView.setVisibility(8);
    }
  }
  
  /**
   * Socket update of the anchor level. Returns quietly if the views are not bound yet; otherwise
   * it redraws the badge and recomputes the upgrade text and progress with the same formula as
   * setActorInfo.
   */
  public void setAnchorLevel(com.youku.laifeng.libcuteroom.model.socketio.chatdata.AnchorLevelData paramAnchorLevelData)
  {
    String level = String.valueOf(paramAnchorLevelData.getLevel());
    if (this.anchorLevelView == null) {
      return;
    }
    if (UserLevelCache.getInstance().getAnchorLevelBitmap(level) != null)
    {
      this.anchorLevelView.setImageBitmap(UserLevelCache.getInstance().getAnchorLevelBitmap(level));
      this.anchorLevelView.setVisibility(0);
    }
    else
    {
      this.anchorLevelView.setVisibility(8);
    }
    long levelScore = paramAnchorLevelData.levelScore;
    long upgradeScore = paramAnchorLevelData.upgradeScore;
    this.starUpgradeView.setText(String.format(this.context.getString(StringIds.tab_self_star_upgrade_tv), new Object[] { NumberUtil.format(String.valueOf(upgradeScore)) }));
    long total = upgradeScore + levelScore;
    if (total == 0L) {
      this.levelProgressBar.setProgress(0.0F);
    } else {
      this.levelProgressBar.setProgress((int)(100L * levelScore / total));
    }
  }
  
  public void setAttentionCount(int paramInt)
  {
    // Before bindViews the new count is dropped.
    if (this.attentionNumView == null) {
      return;
    }
    this.attentionNumView.setText(String.valueOf(paramInt));
  }
  
  public void setAddStarCount(AddStarData paramAddStarData)
  {
    // The increment from the "q" field is added before the null check, so stars that arrive before
    // bindViews still count toward the total shown later. A missing or non-numeric "q" makes
    // Long.valueOf throw NumberFormatException.
    this.starCount += Long.valueOf(paramAddStarData.getString("q")).longValue();
    if (this.starNumView == null) {
      return;
    }
    this.starNumView.setText(String.valueOf(this.starCount));
  }
  
  public void onEventMainThread(Object paramObject)
  {
    // Acts only on FlashInfoStateEvent; other event types leave the state unchanged.
    if ((paramObject instanceof FlashInfoStateEvent)) {
      this.showFlag = ((FlashInfoStateEvent)paramObject).isShowing();
    }
  }
  
  public void onEventMainThread(Integer paramInteger)
  {
    // An Integer event scrolls the container up by that many pixels (negative y); nothing happens
    // before bindViews.
    if (this.scrollContainer != null) {
      this.scrollContainer.scrollBy(0, -paramInteger.intValue());
    }
  }
  
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Registering on attach and unregistering on detach keeps the bus from holding a detached view
    // and stops events reaching it while it is off screen.
    EventBus.getDefault().register(this);
  }
  
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }
  
  public void refreshGuardList()
  {
    if (this.guardListLayout != null) {
      // Only dismisses the guard list's bubble; the list itself is not reloaded here.
      this.guardListLayout.dismissBubble();
    }
  }
}
