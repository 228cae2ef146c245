package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.badoo.mobile.util.WeakHandler;
import com.youku.laifeng.baselib.commonwidget.base.activity.ClipImageActivity;
import com.youku.laifeng.baselib.commonwidget.base.ImageCallback;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.image.ImageDecodeUtil;
import com.youku.laifeng.baselib.utils.image.ImageFileUtil;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.widget.input.CommonEvents;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.gift.redpacket.helper.LuckeyMoneyPacketHelperV2;
import com.youku.laifeng.lib.gift.show.GiftBoxViewController;
import com.youku.laifeng.messagesupport.rongcloud.IM_Events;
import com.youku.laifeng.messagesupport.rongcloud.RongCloudProxy;
import com.youku.laifeng.module.lfactorliveroom.R;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorPublishBgPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.ActorStickPanel;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.LFStickerView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.view.StickerRemoveView;
import com.youku.laifeng.module.lfactorliveroom.livehouse.service.LFFloatingMenuService;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.pk.bean.PkBattle;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkCancelBottomSheetDialogFragment;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkRecordPanel;
import com.youku.laifeng.module.room.livehouse.pk.utils.BattleParser;
import com.youku.laifeng.module.room.livehouse.widget.praiseview.HiPraiseAnimationView;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.SopcastEvent;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.SopcastAdvanceHelperActivity;
import com.youku.laifeng.module.room.livehouse.widget.sopcast.advancehelper.tools.SopcastTrafficJamJudge;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.ChatBox;
import com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.event.ChatActionEvent;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarLayoutShower;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.PkButton;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.laifeng.usercard.live.portrait.activity.NewUserCardActivity;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import org.lfwebrtc.ContextUtils;

@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements
        SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {
    private Button actionButton;
    private LuckeyMoneyPacketHelperV2 luckyMoneyHelper;
    private TextView clearScreenHint;
    private GiftBoxViewController giftShowController;
    private PkCancelBottomSheetDialogFragment pkCancelDialog;
    private HiPraiseAnimationView praiseAnimationView;
    private Bitmap stickerSnapshotBitmap;
    private LFIMLiveRoomMessageWindow mChatPopWindow;
    private String mRoomId;
    private Bitmap mStickerBitmap;


    public void onEventMainThread(PkButton.PkExitClickEvent event) {
        String json = event.result;
        PkBattle battle = null;
        if (json != null)
            battle = BattleParser.<PkBattle>parseBattle4Actor(json, PkBattle.class);
        showPkCancelDialog(event.moment, battle);
    }

    public void showPkCancelDialog(int moment, PkBattle battle) {
        // This skips the transaction once the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (pkCancelDialog == null)
                pkCancelDialog = PkCancelBottomSheetDialogFragment.newInstance();
            // The dialog instance is reused across clicks. Returning while it is still added keeps
            // the same fragment from being added twice, which the fragment manager rejects with an
            // exception.
            if (pkCancelDialog.isAdded())
                return;
            Bundle bundle = new Bundle();
            bundle.putInt("moment", moment);
            bundle.putString("roomId", mRoomId);
            if (battle != null)
                bundle.putParcelable(PkBattle.class.getSimpleName(),battle);

            pkCancelDialog.setArguments(bundle);
            ft.add(pkCancelDialog, "PkCancelBottomSheetDialogFragment");
            // Allowing state loss lets the dialog commit even after the activity has saved its
            // state, instead of throwing. The dialog may then be gone after a restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPkRecordPanel() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Unlike the cancel dialog, a new panel is created on every call, with no check for
            // one already added.
            PkRecordPanel pkRecordPanel = PkRecordPanel.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("roomId", mRoomId);
            pkRecordPanel.setArguments(bundle);
            ft.add(pkRecordPanel, "PkRecordPanel");
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

		private RelativeLayout mShowGiftLayout;
		private LFFloatingMenuService floatingMenuService;
		private ChatBox chatBox;
		private BottomBarLayoutShower bottomBar;
		private WeakHandler mHandler = new WeakHandler();
		private ActorRoomInfo roomInfo;
    private ActorPublishBgPanel publishBgPanel;
		private ActorStickPanel stickPanel;
    private LFStickerView stickerView;
    private StickerRemoveView stickerRemoveView;
    /**
     * The value -1 means no saved sticker position, so the sticker is centered.
     */
    private int savedTabIndex = -1;
    private int savedPosition = -1;
    private RefreshTask refreshTask = new RefreshTask();
    private boolean mIsClearScreen;
public static class SenderInfo {
        public String uid;
        public String name;
        public CharSequence userName;
        public String faceUrl;
        public String effectID;
    }
    private SoftKeyBoardViewGroup keyBoardGroup;
    /**
     * 选择直播背景的结果
     */
@Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry an intent are handled. Everything else returns here.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;

        if (resultCode == 1) {
            boolean flag = data.getBooleanExtra("RESULT_FLAG_SHOWORCLOSE_POPWINDOW", false);
            if (flag && mChatPopWindow != null) {
                mChatPopWindow.close();
            }
            String status = data.getStringExtra("RESULT_STATUS");
            IM_Events.IM_Message_Jump_By_Usercard m = new IM_Events.IM_Message_Jump_By_Usercard(status);
            EventBus.getDefault().post(m);
        } else if (requestCode == 50) {
            Uri selectedImage = data.getData();
            if (selectedImage == null)
                return;
            final String filepath = ImageFileUtil.getPathFromUri(ContextUtils.getApplicationContext(), selectedImage);
            updatePublishBg(filepath);
        } else if (requestCode == 6) {
            final String path = data.getStringExtra("path");
            if (path == null)
                return;
            // The chosen image goes on to cropping under request code 4.
            ClipImageActivity.startForResult(getActivity(), path, 4);
        }
    }

    public void updatePublishBg(String path) {
        // A picked background is applied only while the panel's dialog is showing, and otherwise
        // the path is dropped. roomInfo must be set by then.
        if (publishBgPanel != null && publishBgPanel.getDialog() != null && publishBgPanel.getDialog().isShowing())
            publishBgPanel.addCustomBg(path,roomInfo.anchor.id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置软键盘监听
        keyBoardGroup.setSoftKeyBoardVisiablityChangedListener(this);
        if (luckyMoneyHelper != null)
            luckyMoneyHelper.onResume();
        praiseAnimationView.start();
    }
@Override
    public void onPause() {
        super.onPause();
        // On pause the window is set back to pan mode for the soft keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void startAdvanceHelper() {
        SopcastAdvanceHelperActivity.start(getActivity());
    }
public void onEventMainThread(SopcastEvent.TrafficJamEvent event) {
        final SopcastTrafficJamJudge.ENUM_TrafficJam enumTrafficJam = SopcastTrafficJamJudge.judge(event.uploadSpeed, event.targetSpeed);
        // The upload speed against the target speed picks the button colour. A result outside
        // these three cases leaves the background unchanged.
        switch (enumTrafficJam) {
            case fluent:
                actionButton.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_green);
                break;
            case bad:
                actionButton.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_yellow);
                break;
            case adverse:
                actionButton.setBackgroundResource(R.drawable.lf_bg_sopcast_shape_jambtn_red);
                break;
        }
    }
    public void onEvent(ChatActionEvent event) {
        // Plain onEvent is delivered on the posting thread rather than the main thread. roomInfo
        // must already be set, since its screenId is read here.
        NewUserCardActivity.launch(getContext(), event.roomId, event.roomActorId, event.roomType, event.targetUserId, event.reportContent, roomInfo.room.screenId);
    }

    public void onEventMainThread(CommonEvents.AttentionEvent event) {
        final String roomActorId = event.getRoomActorId();
        RongCloudProxy.getProxy().updateRelationIMExtra(roomActorId, 2);
        RongCloudProxy.getProxy().getConversation(Conversation.ConversationType.PRIVATE, roomActorId ,new RongIMClient.ResultCallback<Conversation>(){
            @Override
            public void onSuccess(Conversation conversation) {
                // The jump event is posted only when a private conversation with the actor exists.
                // Errors are only logged.
                if(conversation != null){
                    EventBus.getDefault().post(new IM_Events.IM_Message_Jump_By_Usercard());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.i("ShowActorFragment", "AttentionEvent.ErrorCode>>>>>" + e.getValue());
            }
        });
    }
    private void onShowGiftStart() {
        // This restores the normal screen: gift layout, bottom bar and lucky-money helper come
        // back, and the clear-screen hint hides.
        mIsClearScreen = false;
        if (giftShowController != null) {
            giftShowController.doBroadcastStart();
        }
        if (luckyMoneyHelper != null) {
            luckyMoneyHelper.onResume();
        }
        mShowGiftLayout.setVisibility(View.VISIBLE);
        chatBox.setAplus(false);
        clearScreenHint.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    private void loadStickerBitmap(String url) {
        ImageDecodeUtil.loadBitmap(url, new ImageCallback() {
            @Override
            public void onSuccess(Object bitmap) {
                if (bitmap != null && bitmap instanceof Bitmap) {
                    mStickerBitmap = (Bitmap) bitmap;
                    // The bitmap is scaled to the same 153 x 39 dp as the sticker's layout params,
                    // so it fills the view exactly.
                    mStickerBitmap = Bitmap.createScaledBitmap(mStickerBitmap, UIUtil.dip2px(153), UIUtil.dip2px(39), true);
                    addStickerView(mStickerBitmap);
                }
            }
        });
    }
    private void setStickerVisible(boolean visibale) {
        if (null != stickerView) {
            if (visibale) {
                stickerView.setVisibility(View.GONE);
                // Cancelling before posting keeps a single queued refresh, so repeated toggles do
                // not stack runs.
                mHandler.removeCallbacks(refreshTask);
                mHandler.post(refreshTask);
            } else {
                stickerView.setVisibility(View.VISIBLE);
                refreshTask.setSize(stickerView.getMeasuredWidth(),stickerView.getMeasuredHeight());
                mHandler.removeCallbacks(refreshTask);
                mHandler.post(refreshTask);
            }
        }
    }
    private void addStickerView(Bitmap bitmap) {
        // The tag set further down marks the single sticker in the group. If that sticker is
        // already attached, only its bitmap is swapped and no new view or listener is added.
        if (keyBoardGroup.findViewWithTag("LFStickerView") != null) {
            stickerView.setStickerBgBitmap(bitmap);
            mHandler.removeCallbacks(refreshTask);
            mHandler.post(refreshTask);
            return;
        }
        if (null == stickerView) {
            stickerView = new LFStickerView(getContext());
        }
        stickerView.setStikcerTouchListner(new LFStickerView.StickerTouchListener() {
            @Override
            public void onEditDone() {
                refreshTask.setSize(stickerView.getMeasuredWidth(),stickerView.getMeasuredHeight());
                mHandler.removeCallbacks(refreshTask);
                // Edits are debounced the same way: each finished edit restarts the one-second
                // wait.
                mHandler.postDelayed(refreshTask, 1000);
            }

            @Override
            public void onTouchUp(float x, float y) {
                int location[] = new int[2];
                stickerView.getLocationOnScreen(location);
                // Removal needs both the drop point inside the remove area and the remove view
                // showing, and that view only becomes visible once a move has happened.
                if (stickerRemoveView != null && stickerRemoveView.isOutOfRemoveArea(location[1], stickerView.getMeasuredHeight()) && stickerRemoveView.getVisibility() == View.VISIBLE) {
                    stickerView.removeSelf();
                    if (stickerView != null) {
                        mStickerBitmap.recycle();
                        mStickerBitmap = null;
                    }
                    if (stickerSnapshotBitmap != null) {
                        stickerSnapshotBitmap.recycle();
                        stickerSnapshotBitmap = null;
                    }
                    // Resetting to -1 makes the next added sticker start centered. Nulling
                    // stickerView forces a fresh view to be built then.
                    savedTabIndex = -1;
                    savedPosition = -1;
										stickPanel.clearSelectedUrl();
                    refreshTask.setLocation(savedTabIndex,savedPosition);
                    stickerView = null;
                } else {
                    refreshTask.setSize(stickerView.getMeasuredWidth(),stickerView.getMeasuredHeight());
                    // The screen coordinates of the sticker's top-left corner are handed to the
                    // refresh task for its next run.
                    refreshTask.setLocation(location[0],location[1]);
                }
                // Removing before posting keeps at most one refresh pending. The one-second delay
                // lets a burst of drags or edits end in a single refresh.
                mHandler.removeCallbacks(refreshTask);
                mHandler.postDelayed(refreshTask, 1000);
                if (stickerRemoveView.getVisibility() == View.VISIBLE) {
                    stickerRemoveView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTouchMove() {
                if (stickerRemoveView != null && stickerRemoveView.getVisibility() == View.GONE) {
                    stickerRemoveView.setVisibility(View.VISIBLE);
                }
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtil.dip2px(153), UIUtil.dip2px(39));
        stickerView.setStickerBgBitmap(bitmap);
        // The saved values double as pixel margins. A -1 in either one means there is no saved
        // spot, so the sticker is centered in the parent instead.
        if (savedTabIndex != -1 && savedPosition != -1) {
            params.leftMargin = savedTabIndex;
            params.topMargin = savedPosition;
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        stickerView.setHintText("输入文案最多十个汉字");
        stickerView.setTextColor(Color.BLACK);
        stickerView.setTextSize(12);
        // This must match the tag looked up at the top of this method, or each call would add
        // another sticker view.
        stickerView.setTag("LFStickerView");
        keyBoardGroup.addView(stickerView, params);
        keyBoardGroup.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Only a press hides the keyboard. Returning false lets the touch keep flowing to
                // other handlers.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() == null || getActivity().getCurrentFocus().getWindowToken() == null)
                        return false;
                    // The value 2 is InputMethodManager.HIDE_NOT_ALWAYS, so a keyboard opened
                    // explicitly by the user is not forced closed.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 2);
                    if (stickerView != null && stickerView.hasFocus()) {
                        stickerView.clearFocus();
                        mHandler.removeCallbacks(refreshTask);
                        mHandler.postDelayed(refreshTask, 1000);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onWatcherNumChange(String text) {
        if (floatingMenuService != null) {
            floatingMenuService.updateViewerNum(text);
        }
    }

    /**
     * 使用ViewPresenter对bitmap进行处理（传递）
     */
    private void passBitmapToPresenter(Bitmap bitmap) {
        if (dataHandler != null) {
            dataHandler.updateStickerBitmap(bitmap);
        }
    }

    /**
     * 保存stikcer相对于背景图片的位置信息
     */
    private void setStickerPosition(int tabIndex, int pos, int absX, int absY) {
        // These saved values become the sticker's left and top margins the next time it is added.
        this.savedTabIndex = tabIndex;
        this.savedPosition = pos;
        if (dataHandler != null)
            dataHandler.updateStickerPosition(tabIndex, pos, absX, absY);
    }

    private Bitmap captureViewBitmap(View view) {
        // This uses four bytes per pixel. For example, 459 x 117 px (153 x 39 dp at density 3)
        // takes about 215 KB. A zero width or height, as before layout, makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }
}
