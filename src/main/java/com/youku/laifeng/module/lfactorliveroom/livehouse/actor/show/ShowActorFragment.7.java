package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.show;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.commonwidget.keyboard.SoftKeyBoardViewGroup;
import com.youku.laifeng.baselib.event.im.ImDownEvents;
import com.youku.laifeng.baselib.event.im.ImEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.service.LFGlobalServiceLocator;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageActorRecordRoom;
import com.youku.laifeng.baselib.utils.ShareInfoFetcher;
import com.youku.laifeng.baseutil.utils.FastJsonTools;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.WaitingProgressDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.livehouse.IShowActorFragment;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.messagesupport.event.UserCenterEvents;
import com.youku.laifeng.module.lfactorliveroom.livehouse.mvp.presenter.ActorRoomPresenter;
import com.youku.laifeng.module.lfactorliveroom.livehouse.actor.constants.LFLiveType;
import com.youku.laifeng.module.room.livehouse.fragment.LiveBaseFragment;
import com.youku.laifeng.module.room.livehouse.notice.MsgNobleView;
import com.youku.laifeng.module.room.livehouse.notice.NobleGlobeBarrageView;
import com.youku.laifeng.module.room.livehouse.notice.NoticeBean;
import com.youku.laifeng.module.room.livehouse.notice.NoticeDisplay;
import com.youku.laifeng.module.room.livehouse.pk.dialog.PkMainPanel;
import com.youku.laifeng.module.room.livehouse.utils.RoomDataManager;
import com.youku.laifeng.module.roomwidgets.common.model.GuardGodModel;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.BottomBarListener;
import com.youku.laifeng.module.roomwidgets.showlive.bottombar.ShowMoreDialogFragment;
import com.youku.laifeng.module.roomwidgets.showlive.watcher.WatcherView;
import com.youku.live.dago.widgetlib.ailpbaselib.image.DagoImageLoader;
import com.youku.live.dago.widgetlib.ailpbaselib.image.ImageLoadListener;
import com.youku.live.dago.widgetlib.ailpbaselib.util.MyLog;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.alarm.ILiveAlarm;
import com.youku.live.dsl.danmaku.DanmakuItem;
import com.youku.live.dsl.danmaku.IDanmakuController;
import com.youku.live.messagechannel.callback.MCChannelEvent;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Actor side of the show live room: bottom-bar actions, settings dialogs, PK panel,
// IM events and barrage / notice messages.
@RequiresApi(api = 3)
public class ShowActorFragment extends LiveBaseFragment<ActorRoomPresenter> implements SoftKeyBoardViewGroup.SoftKeyBoardVisibilityListener, BottomBarListener, WatcherView.WatcherNumChangeListener, WatcherView.WatcherViewListener {

    /**
     * Each method first asks the runtime whether a replacement is registered for its id string; if
     * so, the call and its arguments are forwarded through this field and the body below is
     * skipped. Ids are per method, so a new method needs its own id.
     */
    private static transient IpChange $ipChange;
    private IDanmakuController mDanmakuController;
    private String mRoomId;
    private BeanUserInfo mUserInfo;
    private NoticeDisplay mNoticeManager;
    private List<GuardGodModel> mGuardList;
    private ShowMoreDialogFragment moreDialog;
    private boolean isBigEffectShowing;
    /**
     * Only the pond-remain event handler sets this, so -1 means no such event has arrived yet.
     */
    private long lastNotifyTime = -1;
    private LFIMLiveRoomMessageWindow mChatPopWindow;
    private PkMainPanel pkMainPanel;
    private ActorRoomInfo roomInfo;
    /**
     * Passed to the more dialog as "isPk" when it opens. The dialog gets a copy, so later changes
     * to this flag do not reach an open dialog.
     */
    private boolean isPk = false;
    
    private boolean floatWindowEnabled = false;
    
    
    public static class SenderInfo {
        public String uid;
        public String name;
        public CharSequence userName;
        public String faceUrl;
        public String effectID;
    }
    
    
    /**
     * The "more" match ignores case; "talk", "share" and "privatechat" must match exactly. Any
     * other action does nothing.
     */
    @Override
    public void handleBottomAction(String action, View itemView) {
        if(AndroidInstantRuntime.support($ipChange,"11495")){
            $ipChange.ipc$dispatch("11495",new Object[]{this,action,itemView});
            return;
        }
        if ("more".equalsIgnoreCase(action)) {
            // Show-type rooms get the camera settings dialog. Every other live type sends
            // tools-display event 2201 with no parameters, then opens the record dialog.
            if (((ActorRoomPresenter) dataHandler).liveType == LFLiveType.LIVE_TYPE_SHOW){
                showMoreDialog();
            } else {
                UTEntity utEntity = UTPageActorRecordRoom.getInstance().getToolsDisplayEntity(2201, new HashMap<String, String>());
                LFGlobalServiceLocator.getService(IUTService.class).send(utEntity);
                showRecordMoreDialog();
            }
        } else if ("talk".equals(action)) {
            EventBus.getDefault().post(new ViewerLiveEvents.EditBoxClickEvent());
        } else if ("share".equals(action)) {
            LFGlobalServiceLocator.getService(IShowActorFragment.class).onEvent_LIVE_ROOM_SHARE_CLICKL(getActivity());
            // Without room info, the share click is still reported but no share sheet opens.
            if (roomInfo != null) {
                final String faceUrl = roomInfo.anchor.faceUrl;
                final String theme = roomInfo.room.theme;
                // The progress dialog is closed in both onSuc and onErr. A new callback path must
                // close it too, or the dialog stays up.
                WaitingProgressDialog.show(getActivity(), "请稍后", true, true);

                // Fetch type is 2 when the room has no theme and 1 otherwise.
                ShareInfoFetcher.fetchShareInfo(NumberUtil.isEmpty(theme) ? 2 : 1, roomInfo.room.id, new ShareInfoFetcher.ShareInfoCallback() {
                    @Override
                    public void onSuc(final HashMap<String, String> data) {
                        if(AndroidInstantRuntime.support($ipChange,"11926")){
                            $ipChange.ipc$dispatch("11926",new Object[]{this,data});
                            return;
                        }
                        WaitingProgressDialog.close();
                        String shareTopic = data.get("shareTopic");
                        // A missing topic becomes an empty string. With a theme, the placeholder
                        // is replaced. For example, topic "Watch ％LIVE_THEHE％" with theme "Dance"
                        // gives "Watch Dance". Without a theme, the placeholder text is kept as it
                        // is.
                        if (null != shareTopic) {
                            shareTopic = NumberUtil.isEmpty(theme) ? shareTopic : shareTopic.replace("％LIVE_THEHE％", theme);
                        } else {
                            shareTopic = "";
                        }
                        LFShare share = new LFShare();
                        // mUserInfo must be set before the share callback runs. The title is the
                        // nickname with the fixed suffix.
                        share.title = mUserInfo.getNickName() + "正在直播";
                        share.content = shareTopic;
                        share.coverUrl = faceUrl;
                        share.weixin_url = data.get("weixin_url");
                        share.weibo_url = data.get("weibo_url");
                        share.other_url = data.get("other_url");
                        Bundle extra = new Bundle();
                        // The room id is passed as a String, even though room.id is read as a
                        // number elsewhere.
                        extra.putString("roomId", String.valueOf(roomInfo.room.id));
                        share.extra = extra;
                        LFGlobalServiceLocator.getService(IShare.class).share(getActivity(), 2, share);
                    }

                    @Override
                    public void onErr(String errInfo) {
                        if(AndroidInstantRuntime.support($ipChange,"11932")){
                            $ipChange.ipc$dispatch("11932",new Object[]{this,errInfo});
                            return;
                        }
                        WaitingProgressDialog.close();
                        ToastUtil.showToast(getActivity(), errInfo);
                    }
                });
            }


        } else if ("privatechat".equals(action)) {
            LFGlobalServiceLocator.getService(IShowActorFragment.class).onEvent_ROOM_CLICK_PRIVATE_CHAT(getActivity());
            // mChatPopWindow must be created before a private-chat action arrives. Each call
            // toggles the window between shown and closed.
            mChatPopWindow.showOrClosePopupWindow();
        }
    }

    /**
     * All dialog openers follow the same steps. Any fragment with the same tag is removed in the
     * same transaction, so at most one copy exists. The dialog goes on the back stack so Back
     * closes it. commitAllowingStateLoss avoids the exception a plain commit throws after the
     * state is saved; the cost is that the dialog can be lost across a restore.
     */
    private void showFloatWindowSettingDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11496")){
            $ipChange.ipc$dispatch("11496",new Object[]{this});
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("FloatWindowSettingDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        FloatWindowSettingDialogFragment dialog = new FloatWindowSettingDialogFragment();
        dialog.setListener(floatWindowSettingListener);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        ft.add(dialog, "FloatWindowSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    private void showScreenSizeSettingDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11497")){
            $ipChange.ipc$dispatch("11497",new Object[]{this});
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("LFRecordScreenSizeSettingDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        LFRecordScreenSizeSettingDialogFragment dialog = new LFRecordScreenSizeSettingDialogFragment();
        dialog.setListener(screenSizeSettingListener);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        ft.add(dialog, "LFRecordScreenSizeSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    private void showVolumeSettingDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11498")){
            $ipChange.ipc$dispatch("11498",new Object[]{this});
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("LFVolumnSettingDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        LFVolumnSettingDialogFragment dialog = new LFVolumnSettingDialogFragment();
        dialog.setCallback(volumeSettingListener);
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        ft.add(dialog, "LFVolumnSettingDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    /**
     * This uses the same tag as showMoreDialog, so opening either "more" dialog removes the other.
     */
    private void showRecordMoreDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11500")){
            $ipChange.ipc$dispatch("11500",new Object[]{this});
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("ShowMoreDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        ShowRecordMoreDialogFragment dialog = new ShowRecordMoreDialogFragment();
        dialog.setCallback(recordMoreDialogListener);
        Bundle bundle = new Bundle();
        // The "isCameraOpen" argument carries the floatWindowEnabled value.
        bundle.putBoolean("isCameraOpen", floatWindowEnabled);
        dialog.setArguments(bundle);
        ft.add(dialog, "ShowMoreDialogFragment");
        ft.commitAllowingStateLoss();
    }
    
    /**
     * The presenter state is copied into arguments when the dialog opens. Changes made after that
     * are not reflected in the open dialog. Flash always starts off.
     */
    private void showMoreDialog() {
        if(AndroidInstantRuntime.support($ipChange,"11501")){
            $ipChange.ipc$dispatch("11501",new Object[]{this});
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        Fragment prevFragmentByTag = getFragmentManager().findFragmentByTag("ShowMoreDialogFragment");
        if (prevFragmentByTag != null) {
            ft.remove(prevFragmentByTag);
        }
        ft.addToBackStack(null);
        // The instance is kept in moreDialog so its state can be reached later. Each call replaces
        // the previous instance.
        moreDialog = new ShowMoreDialogFragment();
        moreDialog.setListener(moreDialogListener);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isBeautyON", ((ActorRoomPresenter) dataHandler).isBeautyEnabled());
        bundle.putBoolean("isFlashON", false);
        bundle.putBoolean("isMirror", ((ActorRoomPresenter) dataHandler).isMirror());
        bundle.putBoolean("isBackCamera", ((ActorRoomPresenter) dataHandler).isBackCamera());
        bundle.putBoolean("isPublishImage", ((ActorRoomPresenter) dataHandler).isPublishImage());
        bundle.putBoolean("isPk", isPk);
        moreDialog.setArguments(bundle);
        ft.add(moreDialog, "ShowMoreDialogFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * One panel instance is reused. Its arguments are replaced on every call, and it is shown only
     * if it is not already added. Any exception is printed and swallowed, which leaves the panel
     * as it was.
     */
    public void showPkPanel(String pkPanel) {
        if(AndroidInstantRuntime.support($ipChange,"11502")){
            $ipChange.ipc$dispatch("11502",new Object[]{this,pkPanel});
            return;
        }
        // The call returns without showing anything when the activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            if (pkMainPanel == null) {
                pkMainPanel = new PkMainPanel();
            }
            Bundle bundle = new Bundle();
            bundle.putString("responseArgs", pkPanel);
            bundle.putString("roomId", mRoomId);
            pkMainPanel.setArguments(bundle);
            if(!pkMainPanel.isAdded()) {
                pkMainPanel.show(getFragmentManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void onStopLiveClick() {
        if(AndroidInstantRuntime.support($ipChange,"11503")){
            $ipChange.ipc$dispatch("11503",new Object[]{this});
            return;
        }
        showStopLiveDialog();
    }


    /**
     * OPEN_FAIL clears isBigEffectShowing and raises a socket alarm. Every other channel event
     * sets it. initRedPacket runs in both cases.
     */
    public void onEventMainThread(ImEvents.SocketIMConnectedEvent imConnectedEvent) {
        if(AndroidInstantRuntime.support($ipChange,"11504")){
            $ipChange.ipc$dispatch("11504",new Object[]{this,imConnectedEvent});
            return;
        }
        if (imConnectedEvent.event == MCChannelEvent.OPEN_FAIL) {
            isBigEffectShowing = false;
            Dsl.getService(ILiveAlarm.class).alarm("garbeto-room-socket", "1007", "socket连接失败");
        } else {
            isBigEffectShowing = true;
        }
        LogUtil.d("ShowActorFragment", "---ImConnected---");
        initRedPacket();
    }
    
    
    public void onEventMainThread(UserCenterEvents.UserMsgCenterTotalEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11505")){
            $ipChange.ipc$dispatch("11505",new Object[]{this,event});
            return;
        }
        getUnreadMessageCount();
    }


    /**
     * Any parse error is printed and the event is dropped, including a missing "body" or "list",
     * which shows up as a null dereference.
     */
    public void onEventMainThread(ImDownEvents.PurchaseGuardianUpdateEvent guardianUpdateEvent) {
        if(AndroidInstantRuntime.support($ipChange,"11506")){
            $ipChange.ipc$dispatch("11506",new Object[]{this,guardianUpdateEvent});
            return;
        }
        LogUtil.d("ShowActorFragment", "守护更新 " + guardianUpdateEvent.args);
        try {
            String args = guardianUpdateEvent.args;
            JSONObject rootObject = new JSONObject(args);
            JSONObject body = rootObject.optJSONObject("body");
            JSONArray list = body.optJSONArray("list");
            String listStr = list.toString();
            // The field is assigned before the empty check. An empty or null result therefore
            // replaces the previous guard list, but the room data manager keeps its old list.
            mGuardList = FastJsonTools.deserializeList(listStr, GuardGodModel.class);
            if (mGuardList == null || mGuardList.isEmpty()) {
                return;
            }
            
            RoomDataManager.getInstance().updateTieFenListNew(mGuardList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only JSONException is caught here. A missing "rc" stores 0.
     */
    public void onEventMainThread(ImDownEvents.PondRemainChangeEvent pondRemainChangeEvent) {
        if(AndroidInstantRuntime.support($ipChange,"11507")){
            $ipChange.ipc$dispatch("11507",new Object[]{this,pondRemainChangeEvent});
            return;
        }

        JSONObject rootObject;
        try {
            rootObject = new JSONObject(pondRemainChangeEvent.args);
            JSONObject body = rootObject.optJSONObject("body");
            lastNotifyTime = body.optLong("rc");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    
    
    
    public void onEventMainThread(ImDownEvents.NobleGlobalEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11508")){
            $ipChange.ipc$dispatch("11508",new Object[]{this,event});
            return;
        }
        String nobleArgs = event.responseArgs;
        LogUtil.i("ShowActorFragment", "NobleGlobalEvent: " + nobleArgs);
        handleNobleMessage(nobleArgs);
    }

    public void onEventMainThread(ImDownEvents.NobleNormalEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11509")){
            $ipChange.ipc$dispatch("11509",new Object[]{this,event});
            return;
        }
        String nobleArgs = event.responseArgs;
        LogUtil.i("ShowActorFragment", "NobleNormalEvent: " + nobleArgs);
        handleNobleMessage(nobleArgs);
    }
    
    
    /**
     * Handles both global and normal noble events. Only ytid, tnk, tnd and icid build the message;
     * rid goes into the notice extras as "roomId". Empty content, unparseable content or a missing
     * "body" drops the event without an error.
     */
    private void handleNobleMessage(String content) {
        if(AndroidInstantRuntime.support($ipChange,"11510")){
            $ipChange.ipc$dispatch("11510",new Object[]{this,content});
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) JSON.parse(content);
        if (object == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject body = object.getJSONObject("body");
        if (body == null) {
            return;
        }
        String rid = body.getString("rid");
        String ytid = body.getString("ytid");
        String tnl = body.getString("tnl");
        String tnk = body.getString("tnk");
        String tnc = body.getString("tnc");
        String tnd = body.getString("tnd");
        String tndc = body.getString("tndc");
        String bg = body.getString("bg");
        String icid = body.getString("icid");
        // Type 2 selects the noble notice. The notice is dropped if the notice display is not set
        // yet.
        NoticeBean  noticeBean = new NoticeBean(2);
        noticeBean.message = MsgNobleView.buildNobleMessage(ytid, tnk, tnd, icid);
        noticeBean.extra = new HashMap<>();
        noticeBean.extra.put("roomId", rid);
        if(mNoticeManager != null){
            mNoticeManager.addNotice(noticeBean);
        }
    }
    
    
    
    public void onEventMainThread(ImDownEvents.GlobalBarrgeEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11511")){
            $ipChange.ipc$dispatch("11511",new Object[]{this,event});
            return;
        }
        String nobleArgs = event.responseArgs;
        LogUtil.i("ShowActorFragment", "GlobalBarrgeEvent: " + nobleArgs);
        sendGlobeBarrage(nobleArgs);
    }
    
    

    /**
     * Global barrage payloads keep their fields under "data", not "body". Empty content or a
     * missing "data" drops the message.
     */
    private void sendGlobeBarrage(String content){
        if(AndroidInstantRuntime.support($ipChange,"11512")){
            $ipChange.ipc$dispatch("11512",new Object[]{this,content});
            return;
        }
        LogUtil.i("ShowActorFragment", "sendGlobeMsg: " + content);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(content);
        if (object == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
        if (data == null) {
            return;
        }
        int uLevel = data.getIntValue("l");
        int nobleLevel = data.getIntValue("nl");
        String uName = data.getString("n");
        String msg = data.getString("m");
        String faceUrl = data.getString("f");
        // Type 4 selects the global barrage notice. It is shown only through mNoticeManager, never
        // as a danmaku.
        NoticeBean  noticeBean = new NoticeBean(4);
        noticeBean.message = NobleGlobeBarrageView.getSpanString(uName, msg, faceUrl);
        if(mNoticeManager != null){
            mNoticeManager.addNotice(noticeBean);
        }
    }
    
    
    public void onEventMainThread(ImDownEvents.RoomBarrageEvent event) {
        if(AndroidInstantRuntime.support($ipChange,"11513")){
            $ipChange.ipc$dispatch("11513",new Object[]{this,event});
            return;
        }
        String nobleArgs = event.responseArgs;
        LogUtil.i("ShowActorFragment", "RoomBarrageEvent: " + nobleArgs);
        sendBarrage(nobleArgs);
    }
    
    
    
    
    /**
     * Unlike the global path, this one has no empty-content check before parsing. Avatar, text and
     * name must all be non-empty, or the barrage is logged and dropped.
     */
    private void sendBarrage(String content) {
        if(AndroidInstantRuntime.support($ipChange,"11514")){
            $ipChange.ipc$dispatch("11514",new Object[]{this,content});
            return;
        }
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(content);
        if (object == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
        if (data == null) {
            return;
        }
        final int nobleLevel = data.getIntValue("nl");
        String headUrl = data.getString("f");
        final String text = data.getString("m");
        final String name = data.getString("n");
        if (TextUtils.isEmpty(headUrl) || TextUtils.isEmpty(text) || TextUtils.isEmpty(name)) {
            MyLog.e("ShowActorFragment", "insert barrage data == null");
            return;
        }
        // The avatar is loaded as a 36dp circle. Both onSuccess and onFail insert the danmaku,
        // with a null bitmap on failure, so a failed image load never drops the message. Insertion
        // happens only after the load finishes.
        DagoImageLoader.getInstance().loadCircle(getContext(), headUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(BitmapDrawable successBitmap) {
                if(AndroidInstantRuntime.support($ipChange,"12394")){
                    $ipChange.ipc$dispatch("12394",new Object[]{this,successBitmap});
                    return;
                }
                insertDanmu(nobleLevel, successBitmap, name, text);
            }

            @Override
            public void onFail() {
                if(AndroidInstantRuntime.support($ipChange,"12397")){
                    $ipChange.ipc$dispatch("12397",new Object[]{this});
                    return;
                }
                insertDanmu(nobleLevel, null, name, text);
            }
        }, com.youku.live.dago.widgetlib.util.UIUtil.dip2px(36) , com.youku.live.dago.widgetlib.util.UIUtil.dip2px(36));
    }
    
    
    
    
    /**
     * If no span can be built, or the danmaku controller is not set, the item is silently dropped.
     */
    private void insertDanmu(int nobleLevel, BitmapDrawable bitmap, String name, String text) {
        if(AndroidInstantRuntime.support($ipChange,"11515")){
            $ipChange.ipc$dispatch("11515",new Object[]{this,nobleLevel,bitmap,name,text});
            return;
        }
        SpannableString danmuSpanableString = getDanmuSpannableString(nobleLevel, bitmap, name, text);
        if (danmuSpanableString != null) {
            DanmakuItem danmakuItem = new DanmakuItem(danmuSpanableString);
            if (mDanmakuController != null) {
                mDanmakuController.addDanmu(danmakuItem);
            }
        }
    }

}
