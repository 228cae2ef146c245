/*
 * Connects a live-room engine's data keys to an AttentionGuidePresenter that decides when to
 * prompt the viewer to follow the anchor. didAppear registers the plugin for eight data keys and
 * the event bus. After 500 ms, if the plugin is still visible, it creates the presenter and feeds
 * it the anchor and room data and fan flag cached from earlier data updates. onDataChanged caches
 * room and user info, tracks orientation and keyboard state, and forwards exit requests and
 * follow-state changes to the presenter. The plugin passes itself to initPresenter, and its
 * IAttentionGuide methods show or hide the guide and exit dialogs, show toasts and publish
 * chat-button visibility back to the engine; didDisappear and destroy undo the registration and
 * destroy the presenter.
 */
package com.youku.live.laifengcontainer.wkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.gift.panel.event.GiftPanelEvents;
import com.youku.laifeng.usercard.live.portrait.dialog.AttentionExitDialog;
import com.youku.laifeng.usercard.live.portrait.dialog.AttentionGuideDialog;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.util.EventBusHelper;
import com.youku.live.laifengcontainer.wkit.component.attention.presenter.AttentionGuidePresenter;
import com.youku.live.laifengcontainer.wkit.component.attention.presenter.IAttentionGuide;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.livesdk.util.ClubHouseUtil;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.impl.BasePlugin;
import com.youku.live.widgets.protocol.IDataHandler;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IPluginData;
import com.youku.live.widgets.protocol.ISystemEvent;

import java.util.HashMap;
import java.util.Map;

public class GarbetoFollowGuidePlugin extends BasePlugin implements IAttentionGuide, IDataHandler, ISystemEvent {

  /**
   * Each method and anonymous callback below first asks AndroidInstantRuntime.support with its own
   * id; when that returns true, the call is handed to this object with the receiver and arguments,
   * and the method body is skipped.
   */
  private static transient IpChange $ipChange;
  private static final String TAG = "GarbetoFollowGuidePlugin";
  private AttentionGuideDialog mAttentionGuideDialog;
  private AttentionExitDialog mAttentionExitDialog;
  /**
   * Becomes true once the guide dialog has been built and shown, and blocks further guide
   * requests; it is reset to false only when user info with a non-null user arrives.
   */
  private boolean isShowGuideDialog;
  /**
   * Latest room info from the getLfRoomInfo key; supplies the anchor and room ids to the presenter
   * and the nickname check in showAttentionGuideDialog.
   */
  private LaifengRoomInfoData mRoomInfo;
  /**
   * Latest room user info; its user.isFan flag is the initial follow state given to the presenter.
   */
  private ActorRoomUserInfo mRoomUserInfo;
  /**
   * True after a landscape orientation and false after a portrait one; read when the guide dialog
   * is shown and on back press.
   */
  private boolean isFullScreen;
  /**
   * Created lazily in initAttentionState, so it stays null until the delayed task posted by
   * didAppear has run.
   */
  private AttentionGuidePresenter mAttentionPresenter;
  private boolean isFirstGetRoomInfo = true;
  private boolean isFirstGetUserInfo = true;
  /**
   * Set when the keyboard shows and cleared only in didDisappear; a keyboard-hide event reaches
   * the presenter only while it is set.
   */
  private boolean isClickInput = false;
  /**
   * Volatile because it is written in didAppear and didDisappear and read later by the delayed
   * task on the main thread.
   */
  private volatile boolean mIsAppear = false;

  /**
   * Defaults to VIDEO until a RoomType value arrives under DATA_KEY_GARBETO_ROOM_TYPE.
   */
  private RoomType mRoomType = RoomType.VIDEO;

  /**
   * Registers this plugin for eight engine data keys; releaseWithLiveSDK removes the same set, so
   * any key added here must also be removed there.
   */
  private void initWithLiveSDK() {
    if (AndroidInstantRuntime.support($ipChange, "41169")) {
      $ipChange.ipc$dispatch("41169", new Object[]{this});
      return;
    }
    IEngineInstance engineInstance = getEngineInstance();
    if (engineInstance != null) {
      engineInstance.addDataHandler("dagoLiveIdProp", this);
      engineInstance.addDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
      engineInstance.addDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
      engineInstance.addDataHandler("OrientationChange", this);
      engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_TYPE", this);
      engineInstance.addDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
      engineInstance.addDataHandler("DATA_KEY_GARBETO_KEYBOARD_SHOW", this);
      engineInstance.addDataHandler("DATA_KEY_GARBETO_ATTENTION_STATE", this);
    }
  }

  /**
   * Mirror of initWithLiveSDK, removing the same eight keys; it does nothing when the engine
   * instance is null.
   */
  private void releaseWithLiveSDK() {
    if (AndroidInstantRuntime.support($ipChange, "41175")) {
      $ipChange.ipc$dispatch("41175", new Object[]{this});
      return;
    }
    IEngineInstance engineInstance = getEngineInstance();
    if (engineInstance != null) {
      engineInstance.removeDataHandler("dagoLiveIdProp", this);
      engineInstance.removeDataHandler("mtop.youku.laifeng.ilm.getLfRoomInfo", this);
      engineInstance.removeDataHandler("DATA_GARBETO_ACTORUSERROOMINFO", this);
      engineInstance.removeDataHandler("OrientationChange", this);
      engineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_TYPE", this);
      engineInstance.removeDataHandler("DATA_KEY_GARBETO_ROOM_EXIT", this);
      engineInstance.removeDataHandler("DATA_KEY_GARBETO_KEYBOARD_SHOW", this);
      engineInstance.removeDataHandler("DATA_KEY_GARBETO_ATTENTION_STATE", this);
    }
  }

  /**
   * Only delegates and logs; data-key and event-bus registration happen in didAppear, not here.
   */
  @Override public void initWithData(IEngineInstance engineInstance, IPluginData pluginData) {
    if (AndroidInstantRuntime.support($ipChange, "41179")) {
      $ipChange.ipc$dispatch("41179", new Object[]{this, engineInstance, pluginData});
      return;
    }
    super.initWithData(engineInstance, pluginData);
    LogUtil.i(TAG, "initWithData");
  }

  @Override public void onDataChanged(String key, Object value, Object oldValue) {
    if (AndroidInstantRuntime.support($ipChange, "41184")) {
      $ipChange.ipc$dispatch("41184", new Object[]{this, key, value, oldValue});
      return;
    }
    // A new live id releases the presenter's current state, but the presenter object itself is
    // kept.
    if ("dagoLiveIdProp".equals(key)) {
      if (mAttentionPresenter != null) {
        mAttentionPresenter.release();
      }
    } else if ("DATA_GARBETO_ACTORUSERROOMINFO".equals(key)) {
      // The user info is only cached here; the presenter receives its isFan flag later through
      // getAttentionState during initAttentionState.
      initWithRoomInfo((ActorRoomUserInfo)value);
      LogUtil.i("initData: userInfo");
    } else if ("mtop.youku.laifeng.ilm.getLfRoomInfo".equals(key)) {
      if (value instanceof LaifengRoomInfoData) {
        initWithRoomInfo((LaifengRoomInfoData)value);
        LogUtil.i("initData: roomInfo");
      }
    } else if ("DATA_KEY_GARBETO_ROOM_TYPE".equals(key)) {
      if (value instanceof RoomType) {
        mRoomType = (RoomType)value;
      }
    } else if ("DATA_KEY_GARBETO_ROOM_EXIT".equals(key)) {
      // Only an exit request whose value is RoomType.VIDEO is handled; if the presenter allows an
      // exit-time follow prompt, it takes over and the activity is not finished here.
      if (value == RoomType.VIDEO) {
        if (mAttentionPresenter != null && mAttentionPresenter.canAttentionExit()) {
          mAttentionPresenter.onExitRoomClick();
          return;
        }

        finishRoom();
      }
    } else if ("DATA_KEY_GARBETO_KEYBOARD_SHOW".equals(key)) {
      if (value instanceof Boolean) {
        onKeyBoardShow((Boolean)value);
      }
    } else if ("OrientationChange".equals(key)) {
      if (value instanceof Map) {
        // Only the "orientation" entry of the map is read, in onOrientationChanged.
        onOrientationChanged((Map<String, Object>)value);
      }
    } else if ("DATA_KEY_GARBETO_ATTENTION_STATE".equals(key)) {
      if (value instanceof Boolean) {
        if (mAttentionPresenter != null) {
          // Forwards follow-state changes published elsewhere in the room so the presenter's view
          // stays current.
          mAttentionPresenter.updateAttentionState((Boolean)value);
        }
      }
    }
  }

  /**
   * Builds the presenter once, with common arguments that ClubHouseUtil adds to an empty map. It
   * then initialises it with room data before passing the fan flag, so the presenter already knows
   * the anchor when it receives the follow state.
   */
  private void initAttentionState() {
    if (AndroidInstantRuntime.support($ipChange, "41187")) {
      $ipChange.ipc$dispatch("41187", new Object[]{this});
      return;
    }
    if (mAttentionPresenter == null) {
      mAttentionPresenter = new AttentionGuidePresenter();
      mAttentionPresenter.setCommonParams(
          ClubHouseUtil.addUtClubHouseCommonArgs(new HashMap<String, String>(),
              getEngineInstance()));
    }
    // 建立notify
    setAttentionPresenter();
    // 获取关注状态
    getAttentionState();
  }

  /**
   * Runs only when mRoomInfo has both anchor and room. Since this is reached only from the delayed
   * task in didAppear, room info that arrives after that task leaves the presenter uninitialised
   * for the current appearance.
   */
  private void setAttentionPresenter() {
    if (AndroidInstantRuntime.support($ipChange, "41190")) {
      $ipChange.ipc$dispatch("41190", new Object[]{this});
      return;
    }
    if (mRoomInfo != null && mRoomInfo.anchor != null && mRoomInfo.room != null) {
      String portrait = mRoomInfo.anchor.faceUrl;
      String anchorName = mRoomInfo.anchor.nickName;
      long anchorId = mRoomInfo.anchor.id;
      long garbetoRoomId = mRoomInfo.room.id;
      long screenId = mRoomInfo.room.screenId;
      String currentUserId = UserInfo.getInstance().getUserID();
      Context context = getEngineInstance().getContext();
      if (mAttentionPresenter != null) {
        mAttentionPresenter.initPresenter(this, portrait, anchorName, anchorId, garbetoRoomId,
            screenId, context, currentUserId);
      }
    }
  }

  /**
   * When no user info with a user has been cached, the presenter is not given any follow state at
   * all, rather than a default of false.
   */
  private void getAttentionState() {
    if (AndroidInstantRuntime.support($ipChange, "41193")) {
      $ipChange.ipc$dispatch("41193", new Object[]{this});
      return;
    }
    boolean isAttention = false;
    if (mRoomUserInfo != null && mRoomUserInfo.user != null) {
      isAttention = mRoomUserInfo.user.isFan;
      if (mAttentionPresenter != null) {
        mAttentionPresenter.getAttentionState(isAttention);
      }
    }
  }

  /**
   * The field is replaced even by null, and a non-null user also clears isShowGuideDialog, so a
   * later guide request can show the dialog again.
   */
  private void initWithRoomInfo(ActorRoomUserInfo roomInfo) {
    if (AndroidInstantRuntime.support($ipChange, "41197")) {
      $ipChange.ipc$dispatch("41197", new Object[]{this, roomInfo});
      return;
    }
    this.mRoomUserInfo = roomInfo;
    if (roomInfo != null && roomInfo.user != null) {
      isFirstGetUserInfo = false;
      isShowGuideDialog = false;
    }
  }

  /**
   * The field is replaced even by null or incomplete data, which then makes setAttentionPresenter
   * skip initialisation.
   */
  private void initWithRoomInfo(LaifengRoomInfoData garbetoRoomInfoData) {
    if (AndroidInstantRuntime.support($ipChange, "41201")) {
      $ipChange.ipc$dispatch("41201", new Object[]{this, garbetoRoomInfoData});
      return;
    }
    this.mRoomInfo = garbetoRoomInfoData;
    if (garbetoRoomInfoData != null
        && garbetoRoomInfoData.anchor != null
        && garbetoRoomInfoData.room != null) {
      isFirstGetRoomInfo = false;
    }
  }

  @Override public boolean systemEventFilter() {
    if (AndroidInstantRuntime.support($ipChange, "41331")) {
      return (Boolean) $ipChange.ipc$dispatch("41331", new Object[]{this});
    }
    return true;
  }


  /**
   * Main-thread event-bus subscriber, active between initSelf and releaseSelf. Closing the gift
   * panel clears the presenter's panel flag before reporting onGiftPopWindowClick; opening it only
   * sets the flag.
   */
  public void onEventMainThread(GiftPanelEvents.GiftPanelShowEvent event) {
    if (AndroidInstantRuntime.support($ipChange, "41207")) {
      $ipChange.ipc$dispatch("41207", new Object[]{this, event});
      return;
    }
    if (!event.isShow) {
      if (mAttentionPresenter != null) {
        mAttentionPresenter.isGiftPanelShow(false);
        mAttentionPresenter.onGiftPopWindowClick();
      }
    } else {
      if (mAttentionPresenter != null) {
        mAttentionPresenter.isGiftPanelShow(true);
      }
    }
  }

  /**
   * A keyboard hide counts as a chat-box interaction only after a show in this appearance. Because
   * isClickInput is not cleared on hide, the sequence show, hide, hide calls onChatBoxClick twice.
   */
  private void onKeyBoardShow(boolean show) {
    if (AndroidInstantRuntime.support($ipChange, "41212")) {
      $ipChange.ipc$dispatch("41212", new Object[]{this, show});
      return;
    }
    LogUtil.d("AttG", "onKeyBoardShow: " + show);
    if (show) {
      isClickInput = true;
      if (mAttentionPresenter != null) {
        mAttentionPresenter.isChatPanelShow(true);
      }
    } else {
      if (mAttentionPresenter != null && isClickInput) {
        mAttentionPresenter.isChatPanelShow(false);
        mAttentionPresenter.onChatBoxClick();
      }
    }
  }

  /**
   * portrait and portraitUpsideDown map to non-full-screen; landscape, landscapeRight and
   * landscapeLeft map to full screen. A missing entry, a non-string value or any other string
   * leaves isFullScreen unchanged.
   */
  private void onOrientationChanged(Map<String, Object> data) {
    if (AndroidInstantRuntime.support($ipChange, "41217")) {
      $ipChange.ipc$dispatch("41217", new Object[]{this, data});
      return;
    }
    if (data != null) {
      Object o = data.get("orientation");
      if (o instanceof String) {
        String ori = (String)o;
        if ("portrait".equals(ori)) {
          onPortrait();
        } else if ("portraitUpsideDown".equals(ori)) {
          onPortrait();
        } else if ("landscape".equals(ori)) {
          onLandscape();
        } else if ("landscapeRight".equals(ori)) {
          onLandscape();
        } else if ("landscapeLeft".equals(ori)) {
          onLandscape();
        }
      }
    }
  }

  private void onPortrait() {
    if (AndroidInstantRuntime.support($ipChange, "41222")) {
      $ipChange.ipc$dispatch("41222", new Object[]{this});
      return;
    }
    isFullScreen = false;
  }

  private void onLandscape() {
    if (AndroidInstantRuntime.support($ipChange, "41227")) {
      $ipChange.ipc$dispatch("41227", new Object[]{this});
      return;
    }
    isFullScreen = true;
  }

  /**
   * Returns without showing anything if the guide was already shown, or if the engine context is
   * not a live Activity. It also returns if the nickname differs from the cached anchor's, a check
   * skipped when room or anchor info is absent. Otherwise the dialog is built on the UI thread.
   */
  @Override public void showAttentionGuideDialog(final String avatarUrl, final String actorNick) {
    if (AndroidInstantRuntime.support($ipChange, "41231")) {
      $ipChange.ipc$dispatch("41231", new Object[]{this, avatarUrl, actorNick});
      return;
    }
    if (isShowGuideDialog) {
      return;
    }
    if (mRoomInfo != null && mRoomInfo.anchor != null) {
      if (!actorNick.equals(mRoomInfo.anchor.nickName)) {
        return;
      }
    }
    if (getEngineInstance().getContext() == null
        || !(getEngineInstance().getContext() instanceof Activity) || ((Activity)getEngineInstance()
        .getContext()).isFinishing()) {
      return;
    }
    // runOnUiThread runs the task at once when already on the UI thread and posts it otherwise.
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        if (AndroidInstantRuntime.support($ipChange, "41377")) {
          $ipChange.ipc$dispatch("41377", new Object[]{this});
          return;
        }
        // The context is checked again because it is read afresh when the posted task actually
        // runs.
        if (getEngineInstance().getContext() == null) {
          return;
        }
        mAttentionGuideDialog = new AttentionGuideDialog(getEngineInstance().getContext());

        mAttentionGuideDialog.setOnAttentionButtonClickListener(new AttentionGuideDialog.OnAttentionButtonClickListener() {

          @Override public void onAttentionButtonClick() {

            if (AndroidInstantRuntime.support($ipChange, "41072")) {
              $ipChange.ipc$dispatch("41072", new Object[]{this});
              return;
            }
            // A tap on the guide's follow button is reported to the presenter as a bottom follow
            // click.
            mAttentionPresenter.onBottomAttentionClick();
          }
        });
        mAttentionGuideDialog.setUserInfo(avatarUrl, actorNick);
        // The screen mode is captured when the dialog is shown; a later orientation change does
        // not update an open dialog.
        mAttentionGuideDialog.setScreenMode(isFullScreen);
        mAttentionGuideDialog.show();
        isShowGuideDialog = true;
        LogUtil.i("AttentionGuide showNormalGuideDialog");
      }
    });
  }

  /**
   * Builds a new exit dialog on the calling thread for each call, replacing the previous
   * reference, and needs a live Activity context. Its follow button maps to onCenterAttentionClick
   * and its exit button to onExitAttentionClick.
   */
  @Override public void showAttentionExitDialog(String anchorNick) {
    if (AndroidInstantRuntime.support($ipChange, "41236")) {
      $ipChange.ipc$dispatch("41236", new Object[]{this, anchorNick});
      return;
    }
    if (getEngineInstance().getContext() == null
        || !(getEngineInstance().getContext() instanceof Activity) || ((Activity)getEngineInstance()
        .getContext()).isFinishing()) {
      return;
    }
    mAttentionExitDialog = new AttentionExitDialog(getEngineInstance().getContext());

    mAttentionExitDialog.setOnExitDialogClickListener(
        new AttentionExitDialog.OnExitDialogClickListener() {

          @Override public void onFollowButtonClick() {
            if (AndroidInstantRuntime.support($ipChange, "41117")) {
              $ipChange.ipc$dispatch("41117", new Object[]{this});
              return;
            }
            mAttentionPresenter.onCenterAttentionClick();
          }

          @Override public void onExitButtonClick() {
            if (AndroidInstantRuntime.support($ipChange, "41119")) {
              $ipChange.ipc$dispatch("41119", new Object[]{this});
              return;
            }
            mAttentionPresenter.onExitAttentionClick();
          }
        }
    );
    mAttentionExitDialog.setContent(anchorNick);
    mAttentionExitDialog.show();
    LogUtil.i("AttentionGuide showExitGuideDialog");
  }

  /**
   * Dismisses the guide but leaves isShowGuideDialog true, so it is not shown again until new user
   * info resets the flag.
   */
  @Override public void hideAttentionGuideDialog() {
    if (AndroidInstantRuntime.support($ipChange, "41240")) {
      $ipChange.ipc$dispatch("41240", new Object[]{this});
      return;
    }
    Context context = null;
    if (getEngineInstance() != null) {
      context = getEngineInstance().getContext();
    }
    if (context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()) {
      return;
    }
    if (mAttentionGuideDialog != null && mAttentionGuideDialog.isShowing()) {
      mAttentionGuideDialog.dismiss();
      LogUtil.i("AttentionGuide guideDismiss");
    }
  }

  /**
   * Finishes the activity only when the exit dialog was actually showing; otherwise the call has
   * no effect.
   */
  @Override public void hideAttentionExitDialog() {
    if (AndroidInstantRuntime.support($ipChange, "41246")) {
      $ipChange.ipc$dispatch("41246", new Object[]{this});
      return;
    }
    if (mAttentionExitDialog != null && mAttentionExitDialog.isShowing()) {
      mAttentionExitDialog.dismiss();

      finishRoom();
    }
  }

  /**
   * Dismisses whichever dialogs are showing without finishing the activity, unlike
   * hideAttentionExitDialog.
   */
  @Override public void hideAllDialog() {
    if (AndroidInstantRuntime.support($ipChange, "41251")) {
      $ipChange.ipc$dispatch("41251", new Object[]{this});
      return;
    }
    if (mAttentionGuideDialog != null && mAttentionGuideDialog.isShowing()) {
      mAttentionGuideDialog.dismiss();
      LogUtil.i("AttentionGuide changeRoom hideGuideDialog");
    }
    if (mAttentionExitDialog != null && mAttentionExitDialog.isShowing()) {
      mAttentionExitDialog.dismiss();
    }
  }

  /**
   * Publishes the visibility as a string through the engine, so a value of 0 is stored as "0".
   */
  @Override public void hideChatAttentionButton(int visibility) {
    if (AndroidInstantRuntime.support($ipChange, "41256")) {
      $ipChange.ipc$dispatch("41256", new Object[]{this, visibility});
      return;
    }
    putData("DATA_KEY_GARBETO_IM_BUTTON_HIDE", String.valueOf(visibility));
  }

  @Override public void showAttentionToast() {
    if (AndroidInstantRuntime.support($ipChange, "41260")) {
      $ipChange.ipc$dispatch("41260", new Object[]{this});
      return;
    }
    // Shows a fixed message through ToastUtil using the engine context; the two toasts below work
    // the same way with other texts.
    ToastUtil.showToast(getEngineInstance().getContext(), "关注成功");
  }

  @Override public void showPullBlackToast() {
    if (AndroidInstantRuntime.support($ipChange, "41263")) {
      $ipChange.ipc$dispatch("41263", new Object[]{this});
      return;
    }
    ToastUtil.showToast(getEngineInstance().getContext(), "您已拉黑该用户,如想关注请先移除黑名单");
  }

  @Override public void showAttentionFailToast() {
    if (AndroidInstantRuntime.support($ipChange, "41273")) {
      $ipChange.ipc$dispatch("41273", new Object[]{this});
      return;
    }
    ToastUtil.showToast(getEngineInstance().getContext(), "您已关注过主播");
  }

  /**
   * Does nothing when the engine instance is null.
   */
  public void putData(String key, Object value) {
    if (AndroidInstantRuntime.support($ipChange, "41279")) {
      $ipChange.ipc$dispatch("41279", new Object[]{this, key, value});
      return;
    }
    IEngineInstance engineInstance = getEngineInstance();
    if (engineInstance != null) {
      engineInstance.putData(key, value);
    }
  }

  /**
   * Resolves the hosting Activity from the engine context through ViewUtils; finishRoom treats a
   * null result as nothing to finish.
   */
  private Activity getActivity() {
    if (AndroidInstantRuntime.support($ipChange, "41284")) {
      return (Activity) $ipChange.ipc$dispatch("41284", new Object[]{this});
    }
    return ViewUtils.getActivity(getEngineInstance().getContext());
  }

  /**
   * Skips finishing when no Activity is found or the Activity is already finishing.
   */
  private void finishRoom() {
    if (AndroidInstantRuntime.support($ipChange, "41288")) {
      $ipChange.ipc$dispatch("41288", new Object[]{this});
      return;
    }
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    getActivity().finish();
  }


  /**
   * Runs the same teardown as didDisappear, then the base destroy.
   */
  @Override public void destroy() {
    if (AndroidInstantRuntime.support($ipChange, "41291")) {
      $ipChange.ipc$dispatch("41291", new Object[]{this});
      return;
    }
    LogUtil.i("AttentionGuide destroy");
    releaseSelf();
    super.destroy();
  }

  /**
   * Called from each didAppear; releaseSelf undoes both registrations.
   */
  private void initSelf() {
    if (AndroidInstantRuntime.support($ipChange, "41293")) {
      $ipChange.ipc$dispatch("41293", new Object[]{this});
      return;
    }
    initWithLiveSDK();
    EventBusHelper.register(this);
  }

  /**
   * The presenter is destroyed but the field is kept, so the next initAttentionState reuses the
   * same object.
   */
  private void releaseSelf() {
    if (AndroidInstantRuntime.support($ipChange, "41307")) {
      $ipChange.ipc$dispatch("41307", new Object[]{this});
      return;
    }
    releaseWithLiveSDK();
    EventBusHelper.unregister(this);
    if (mAttentionPresenter != null) {
      mAttentionPresenter.destroy();
      LogUtil.i("AttentionGuide didDisappear");
    }
  }

  /**
   * Returns true when the press is consumed. In landscape it returns false so the default back
   * handling applies; in portrait the presenter may take over with its exit prompt.
   */
  @Override
  public boolean onActivityBackPressed() {
    if (AndroidInstantRuntime.support($ipChange, "41361")) {
      return (Boolean) $ipChange.ipc$dispatch("41361", new Object[]{this});
    }
    // 如果是全屏返回false

    if (isFullScreen) {
      return false;
    } else {
      if (mAttentionPresenter != null && mAttentionPresenter.canAttentionExit()) {
        mAttentionPresenter.onExitRoomClick();
        return true;
      }
    }
    return false;
  }

  /**
   * mIsAppear is set before the task is posted. Because initAttentionState reads only cached
   * fields, room and user info must arrive within the 500 ms delay to be used in this appearance.
   */
  @Override public void didAppear() {
    if (AndroidInstantRuntime.support($ipChange, "41364")) {
      $ipChange.ipc$dispatch("41364", new Object[]{this});
      return;
    }
    mIsAppear = true;
    super.didAppear();
    initSelf();
    getEngineInstance().delayRunOnMainThread(new Runnable() {
      @Override public void run() {
        if (AndroidInstantRuntime.support($ipChange, "41094")) {
          $ipChange.ipc$dispatch("41094", new Object[]{this});
          return;
        }
        // A didDisappear within the 500 ms clears mIsAppear, so the pending task skips creating
        // and initialising the presenter.
        if (mIsAppear) {
          initAttentionState();
        }
      }
    }, 500);
    LogUtil.i("AttentionGuide didAppear");
  }

  /**
   * Clears mIsAppear so a pending delayed init is skipped, and resets isClickInput so a keyboard
   * hide in the next appearance is not counted without a new show.
   */
  @Override public void didDisappear() {
    if (AndroidInstantRuntime.support($ipChange, "41365")) {
      $ipChange.ipc$dispatch("41365", new Object[]{this});
      return;
    }
    mIsAppear = false;
    isClickInput = false;
    super.didDisappear();
    releaseSelf();
  }

  /**
   * This and the remaining activity callbacks have no behaviour of their own beyond the dispatch
   * check.
   */
  @Override public void onActivityConfigurationChanged(Configuration newConfig) {
    if (AndroidInstantRuntime.support($ipChange, "41359")) {
      $ipChange.ipc$dispatch("41359", new Object[]{this, newConfig});
    }

  }

  @Override public void onActivityDestroy() {
    if (AndroidInstantRuntime.support($ipChange, "41347")) {
      $ipChange.ipc$dispatch("41347", new Object[]{this});
    }

  }

  @Override public void onActivityLowMemory() {
    if (AndroidInstantRuntime.support($ipChange, "41349")) {
      $ipChange.ipc$dispatch("41349", new Object[]{this});
    }

  }

  @Override public void onActivityPause() {
    if (AndroidInstantRuntime.support($ipChange, "41337")) {
      $ipChange.ipc$dispatch("41337", new Object[]{this});
    }

  }

  @Override
  public void onActivityRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    if (AndroidInstantRuntime.support($ipChange, "41355")) {
      $ipChange.ipc$dispatch("41355", new Object[]{this, requestCode, permissions, grantResults});
    }

  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (AndroidInstantRuntime.support($ipChange, "41352")) {
      $ipChange.ipc$dispatch("41352", new Object[]{this, requestCode, resultCode, data});
    }

  }

  @Override public void onActivityResume() {
    if (AndroidInstantRuntime.support($ipChange, "41333")) {
      $ipChange.ipc$dispatch("41333", new Object[]{this});
    }

  }

  @Override public void onActivityStart() {
    if (AndroidInstantRuntime.support($ipChange, "41340")) {
      $ipChange.ipc$dispatch("41340", new Object[]{this});
    }

  }

  @Override public void onActivityStop() {
    if (AndroidInstantRuntime.support($ipChange, "41343")) {
      $ipChange.ipc$dispatch("41343", new Object[]{this});
    }

  }
}
