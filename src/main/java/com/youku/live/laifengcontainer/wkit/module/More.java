/*
 * Weex module that backs a "more" menu in a live room. The JS-callable open() reads room, user and
 * role data from the widget engine instance found for this module, builds or reuses one
 * MoreDialog, sets its chat and assignment markers from engine flags, and shows it. Clicks on
 * dialog items go to sharing, the task list or a management panel. Those paths read mRoomInfo,
 * mRoomId and mEngineInstance, so open() must first have run with a non-null engine instance, or
 * getContext() throws a NullPointerException. Sharing and the task list first pass a login check,
 * then fetch share text or resolve a Weex bundle URL. The result goes to the share service or is
 * posted as an in-app protocol event. destroy() releases the cached dialog.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.appmonitor.ut.UTManager;
import com.youku.laifeng.baselib.commonwidget.base.adapter.BaseListAdapter;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.mtop.LFMtopRequestListner;
import com.youku.laifeng.baselib.support.mtop.LFMtopHttpHelper;
import com.youku.laifeng.baselib.support.model.ActorRoomInfo;
import com.youku.laifeng.baselib.support.model.ActorRoomUserInfo;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageLiveRoom;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baseutil.utils.LogUtil;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.VoiceLiveCommonDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.ui.widget.LFIMLiveRoomMessageWindow;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.weex.bundle.WeexBundleManager;
import com.youku.laifeng.usercard.live.portrait.adapter.NewUserCardOperateAdapter;
import com.youku.laifeng.usercard.live.portrait.data.OperationItem;
import com.youku.laifeng.usercard.live.portrait.util.NewUserCardOperateDialog;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.laifengcontainer.wkit.component.Constants;
import com.youku.live.laifengcontainer.wkit.component.common.utils.UtUtil;
import com.youku.live.laifengcontainer.wkit.ui.bottombar.MoreDialog;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.constants.RoomType;
import com.youku.live.laifengcontainer.wkit.ui.voicemic.view.ShowVoiceMoreDialog;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * MoreDialog and ShowVoiceMoreDialog are cached in fields once built, while the management panel
 * and its adapter are rebuilt on every request. Destroyable lets the hosting instance call
 * destroy() to release the cached dialog.
 */
public class More extends WXModule implements Destroyable {

    /**
     * Every method in this class, and in its anonymous listeners, checks a field like this first.
     * When AndroidInstantRuntime.support accepts the given id, the call and its arguments go to
     * ipc$dispatch and the body below does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Keys into the engine's data store. open() treats a missing or non-Boolean value under either
     * key as false.
     */
    private static final String GARBETO_CONSTANT_HAS_NEW_QUEST = "garbetoConstantHasNewQuestProp";
    private static final String GARBETO_CONSTANT_HAS_PRIVATE_CHAT = "garbetoConstantHasPrivateChatProp";
    /**
     * Replaced by each showManagePanel() call. mItemClickListener reads items from this field at
     * click time, so it always sees the newest adapter.
     */
    private BaseListAdapter<OperationItem> mAdapter;
    private LFIMLiveRoomMessageWindow mChatPopWindow;
    /**
     * The management panel. The clear-charm confirmation dismisses it after sending its request.
     */
    private NewUserCardOperateDialog mDialog;
    /**
     * Stored by open() and dereferenced by getContext() and getActivity(), so those two can only
     * work after open() has found an engine instance.
     */
    private IEngineInstance mEngineInstance;
    /**
     * Built lazily by getDialog() and set back to null by destroy().
     */
    MoreDialog mMoreDialog;
    private ArrayList<OperationItem> mOperationItems;
    /**
     * Read from the engine options on every open(), but passed to MoreDialog only when the dialog
     * is first built.
     */
    private String mLiveId;
    /**
     * The AUDIO default is overwritten by open() with whatever the engine holds, which may be
     * null.
     */
    private RoomType mRoomType = RoomType.AUDIO;
    /**
     * Set only when room info with a room is present, so it keeps its earlier value (null at
     * first). It is sent as the roomId parameter of the clear request.
     */
    private String mRoomId;
    private LaifengRoomInfoData mRoomInfo;
    /**
     * Left at its last value (0 at first) when the engine holds no user info.
     */
    private int mUserRoles;
    ShowVoiceMoreDialog mVoiceDialog;

    @JSMethod
    public void open() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42827")) {
            ipChange.ipc$dispatch("42827", new Object[]{this});
            return;
        }
        // When no engine instance is found for this module, nothing happens and all fields keep
        // their previous values.
        IEngineInstance target = WeexHelper.getWidgetEngineInstance(this);
        if (target != null) {

            mEngineInstance = target;
            // The cast throws if the option holds a non-String value; a missing option gives null.
            mLiveId = (String) target.getOptions().get("liveId");
            // A null or absent value leaves mRoomType null, so the AUDIO comparison below is
            // false.
            mRoomType = (RoomType) target.getData("DATA_KEY_GARBETO_ROOM_TYPE");
            LogUtil.i("RoomType", "More RoomType= " + mRoomType);

            // Room info is stored in the engine under the name of the request that produced it.
            mRoomInfo = (LaifengRoomInfoData) mEngineInstance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");

            String userId = UserInfo.getInstance().getUserID();
            String actorId = null;

            // actorId stays null without an anchor; with anchor id 42 it becomes the string "42".
            if (mRoomInfo != null && mRoomInfo.anchor != null) {
                actorId = "" + mRoomInfo.anchor.id;
            }
            if (mRoomInfo != null && mRoomInfo.room != null) {
                mRoomId = String.valueOf(mRoomInfo.room.id);
            }
            // The user's roles come from a separate engine entry holding room-user info.
            ActorRoomUserInfo actorRoomInfo = (ActorRoomUserInfo) target.getData("DATA_GARBETO_ACTORUSERROOMINFO");
            if (actorRoomInfo != null && actorRoomInfo.user != null) {
                mUserRoles = actorRoomInfo.user.roles;
            }

            // getDialog() applies mRoomType and mUserRoles only when it first builds the dialog,
            // so values read on later calls do not reach an existing dialog.
            MoreDialog dialog = getDialog();

            // Example: a stored Boolean.TRUE turns the chat marker on; a missing entry or a String
            // "true" turns it off.
            Object privateChatObj = target.getData(GARBETO_CONSTANT_HAS_PRIVATE_CHAT);
            if (privateChatObj instanceof Boolean) {
                dialog.setChatPoint((Boolean) privateChatObj);
            } else {
                dialog.setChatPoint(false);
            }

            Object requestObj = target.getData(GARBETO_CONSTANT_HAS_NEW_QUEST);
            if (requestObj instanceof Boolean) {
                dialog.setAssignmentPoint((Boolean) requestObj);
            } else {
                dialog.setAssignmentPoint(false);
            }

            // Every branch here calls show(), so the dialog appears whatever the room type and
            // whether or not the current user is the anchor.
            if (mRoomType == RoomType.AUDIO) {
                if (userId.equals(actorId)) {
                    dialog.show();
                } else {
                    dialog.show();
                }
            } else {
                dialog.show();
            }
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42830")) {
            ipChange.ipc$dispatch("42830", new Object[]{this});
            return;
        }
        // The field is cleared before release() runs, so the next getDialog() builds a new dialog
        // instead of returning the released one.
        MoreDialog dialog = mMoreDialog;
        mMoreDialog = null;
        if (dialog != null) {
            dialog.release();
        }

    }

    private Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42833")) {
            return (Context) ipChange.ipc$dispatch("42833", new Object[]{this});
        }
        // Throws a NullPointerException if open() has not yet stored an engine instance.
        return mEngineInstance.getContext();
    }

    private Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42834")) {
            return (Activity) ipChange.ipc$dispatch("42834", new Object[]{this});
        }
        // Resolves an Activity from the engine's context through ViewUtils. Login, share and
        // protocol calls take this Activity rather than a plain Context.
        return ViewUtils.getActivity(mEngineInstance.getContext());
    }

    /**
     * Returns the cached dialog or builds, configures and caches a new one. Type, roles and
     * listener are set once per instance.
     */
    private MoreDialog getDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42835")) {
            return (MoreDialog) ipChange.ipc$dispatch("42835", new Object[]{this});
        }
        MoreDialog dialog = mMoreDialog;
        if (dialog == null) {
            dialog = new MoreDialog(getContext(), mLiveId, "");
            dialog.init();
            dialog.setViewTypeAndRole(mRoomType, mUserRoles);
            dialog.setOnMoreItemClickListener(new MoreDialog.OnMoreItemClickListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onMoreItemClick(String itemType, View itemView) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42629")) {
                        ipChange.ipc$dispatch("42629", new Object[]{this, itemType, itemView});
                        return;
                    }
                    // Item types are matched as strings. "share" uses the non-special, theme-based
                    // share path, and any type not listed here is ignored.
                    if ("share".equals(itemType)) {
                        doshare(false);
                    } else if ("assignment".equals(itemType)) {
                        onAssignment();
                    } else if (Constants.TAG_MANAGE.equals(itemType)) {
                        showManagePanel();
                    }
                }
            });

            mMoreDialog = dialog;
        }
        return dialog;
    }

    /**
     * Builds a fresh adapter and panel on each call with a single CLEAR_CHARM entry. Clicks go to
     * the shared mItemClickListener, which looks up the item in the adapter stored here.
     */
    private void showManagePanel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42836")) {
            ipChange.ipc$dispatch("42836", new Object[]{this});
            return;
        }
        mAdapter = new NewUserCardOperateAdapter(getContext());
        mAdapter.setOnItemClickListener(mItemClickListener);

        mDialog = new NewUserCardOperateDialog(mAdapter, getActivity());
        mOperationItems = new ArrayList<>();
        mOperationItems.add(OperationItem.CLEAR_CHARM);
        mAdapter.replace(mOperationItems);
        mDialog.showDialog();
    }

    /**
     * Returns the cached voice dialog or builds one. Each of its three callbacks only shows a
     * fixed centered toast and performs no other action.
     */
    private ShowVoiceMoreDialog getVoiceDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42837")) {
            return (ShowVoiceMoreDialog) ipChange.ipc$dispatch("42837", new Object[]{this});
        }
        ShowVoiceMoreDialog dialog = mVoiceDialog;
        if (dialog == null) {
            dialog = new ShowVoiceMoreDialog(getContext());

            dialog.setItemClick(new ShowVoiceMoreDialog.OnItemClick() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onMicPhoneClick() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "42707")) {
                        ipChange2.ipc$dispatch("42707", new Object[]{this});
                        return;
                    }
                    ToastUtil.showCenterToast(getContext(), "\u672c\u76f4\u64ad\u95f4\u4e0d\u652f\u6301\u8c03\u8282\u97f3\u91cf");
                }

                @Override
                public void onBgClick() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "42711")) {
                        ipChange2.ipc$dispatch("42711", new Object[]{this});
                        return;
                    }
                    ToastUtil.showCenterToast(getContext(), "\u672c\u76f4\u64ad\u95f4\u4e0d\u652f\u6301\u6362\u80cc\u666f");
                }

                @Override
                public void onAplus(boolean isFull) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "42717")) {
                        // The dispatch result is not returned here, but the effect matches the
                        // other callbacks: either the dispatch runs or the toast does, never both.
                        ipChange2.ipc$dispatch("42717", new Object[]{this, isFull});
                    } else {
                        ToastUtil.showCenterToast(getContext(), "\u672c\u76f4\u64ad\u95f4\u4e0d\u652f\u6301\u5927\u5b57");
                    }
                }
            });
            mVoiceDialog = dialog;
        }
        return dialog;
    }

    /**
     * Shares the current live room.
     *
     * @param isSpecial whether to request share type 5 instead of the theme-based share text
     */
    private void doshare(boolean isSpecial) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42838")) {
            ipChange.ipc$dispatch("42838", new Object[]{this, Boolean.valueOf(isSpecial)});
            return;
        }
        // When no ILogin service is registered, sharing goes ahead without a login check. When
        // needLogin returns true, nothing is shared.
        if (com.youku.laifeng.baselib.service.ServiceLocator.getService(ILogin.class) != null) {
            if (com.youku.laifeng.baselib.service.ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "\u9700\u8981\u767b\u5f55\u624d\u80fd\u5206\u4eab\u54e6")) {
                return;
            }
        }

        // Sharing needs room info with both a room and an anchor; without them the method does
        // nothing.
        if (mRoomInfo != null && mRoomInfo.room != null && mRoomInfo.anchor != null) {
            // The link depends only on the room id. For room 123 it is com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD +
            // "v.garbeto.com/123/m".
            final String jumpUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + "v.garbeto.com/" + mRoomInfo.room.id + "/m";
            // These locals are final so the asynchronous listeners below can capture them.
            final String faceUrl = mRoomInfo.anchor.faceUrl;
            final String nickName = mRoomInfo.anchor.nickName;

            // The special path requests share type 5 and uses the returned shareTopic unchanged,
            // with no placeholder replacement. The return below keeps the themed request from also
            // being sent.
            if (isSpecial) {
                ShareUtils.get(5, mRoomInfo.room.id.longValue(), new ShareUtils.GetResultListener() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onSuc(HashMap<String, String> map) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42846")) {
                            ipChange.ipc$dispatch("42846", new Object[]{this, map});
                            return;
                        }
                        // Keys missing from the result map give null fields in the LFShare.
                        String shareTopic = map.get("shareTopic");

                        LFShare data = new LFShare();
                        // The title is the anchor's nickname followed by a fixed escaped suffix,
                        // the same in both share paths.
                        data.title = nickName + "\u6b63\u5728\u76f4\u64ad";
                        data.content = shareTopic;
                        data.coverUrl = faceUrl;
                        data.weixin_url = map.get("weixin_url");
                        data.weibo_url = map.get("weibo_url");
                        data.other_url = map.get("other_url");
                        data.jumpUrl = jumpUrl;

                        Bundle extra = new Bundle();;
                        // mRoomInfo is read when the callback runs, not when the request was made,
                        // so a newer open() in between changes the roomId placed in extra.
                        extra.putString("roomId", NumberUtil.valueOf(mRoomInfo.room.id));
                        data.extra = extra;
                        if (com.youku.laifeng.baselib.service.ServiceLocator.getService(IShare.class) != null) {
                            // Both share paths pass the same constant 2 to IShare.share. Nothing
                            // is shared when no IShare service is registered.
                            com.youku.laifeng.baselib.service.ServiceLocator.getService(IShare.class).share(getActivity(), 2, data);
                        }
                    }

                    @Override
                    public void onErr(String errorInfo) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "42849")) {
                            ipChange.ipc$dispatch("42849", new Object[]{this, errorInfo});
                            return;
                        }
                        // The error text from ShareUtils is shown to the user as it is.
                        ToastUtil.showToast(getActivity(), errorInfo);
                    }
                });
                return;
            }
            // Example: a null or empty theme requests share type 4; a theme such as "night"
            // requests type 3.
            int shareType = TextUtils.isEmpty(mRoomInfo.room.theme) ? 4 : 3;

            ShareUtils.get(shareType, mRoomInfo.room.id.longValue(), new ShareUtils.GetResultListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuc(HashMap<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42742")) {
                        ipChange.ipc$dispatch("42742", new Object[]{this, map});
                        return;
                    }
                    String shareTopic = map.get("shareTopic");
                    // The theme is checked again when the callback runs, so it picks the
                    // substitution set for the room info current at that time.
                    if (TextUtils.isEmpty(mRoomInfo.room.theme)) {
                        // Example: topic "%ANCHOR_NAME% is live" with nickname "Ann" becomes "Ann
                        // is live". An empty or null topic is left as it is and stored as the
                        // content.
                        if (!TextUtils.isEmpty(shareTopic)) {
                            shareTopic = shareTopic.replace("%ANCHOR_NAME%", nickName);
                        }
                    } else {
                        if (!TextUtils.isEmpty(shareTopic)) {
                            // The theme token is matched exactly as written, with its escaped
                            // delimiters. A template that spells it differently keeps the token
                            // unreplaced.
                            shareTopic = shareTopic.replace("%ANCHOR_NAME%", nickName).replace("\uff05LIVE_THEHE\uff05", mRoomInfo.room.theme);
                        }
                    }
                    LFShare data = new LFShare();
                    data.title = nickName + "\u6b63\u5728\u76f4\u64ad";
                    data.content = shareTopic;
                    data.coverUrl = faceUrl;
                    data.weixin_url = map.get("weixin_url");
                    data.weibo_url = map.get("weibo_url");
                    data.other_url = map.get("other_url");
                    data.jumpUrl = jumpUrl;

                    Bundle extra = new Bundle();;
                    extra.putString("roomId", NumberUtil.valueOf(mRoomInfo.room.id));
                    data.extra = extra;
                    if (com.youku.laifeng.baselib.service.ServiceLocator.getService(IShare.class) != null) {
                        com.youku.laifeng.baselib.service.ServiceLocator.getService(IShare.class).share(getActivity(), 2, data);
                    }
                }

                @Override
                public void onErr(String errorInfo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42744")) {
                        ipChange.ipc$dispatch("42744", new Object[]{this, errorInfo});
                        return;
                    }
                    ToastUtil.showToast(getActivity(), errorInfo);
                }
            });
        }
    }

    /**
     * Created during construction and shared by every management panel; it resolves the clicked
     * item through mAdapter at click time.
     */
    private BaseListAdapter.OnItemClickListener mItemClickListener = new BaseListAdapter.OnItemClickListener() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onClick(int pos) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "42769")) {
                ipChange.ipc$dispatch("42769", new Object[]{this, Integer.valueOf(pos)});
                return;
            }
            OperationItem item = mAdapter.getItem(pos);
            // Only CLEAR_CHARM has an action; any other item falls to default and does nothing.
            switch (item) {
                case CLEAR_CHARM:
                    // The message and both button labels are fixed escaped strings. The listener
                    // passed here sends the clear request and then closes the panel.
                    final VoiceLiveCommonDialog dialog2 = new VoiceLiveCommonDialog(getContext(),
                            "\u662f\u5426\u786e\u5b9a\u628a\u623f\u95f4\u5185\u6240\u6709\u7684\u9b45\u529b\u503c\u6e05\u96f6",
                            "\u786e\u5b9a\u6e05\u96f6", "\u53d6\u6d88", new VoiceLiveCommonDialog.OnClickListener() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onClick() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "42814")) {
                                ipChange2.ipc$dispatch("42814", new Object[]{this});
                                return;
                            }

                            HashMap<String, String> params = new HashMap<String, String>();
                            // mRoomId is whatever open() last set, and may be null if no room info
                            // was ever available.
                            params.put("roomId", mRoomId);
                            LFMtopHttpHelper.getInstance().doRequest("mtop.youku.live.lf.microphone.info.clear", params, true, new LFMtopRequestListner() {

                                private static transient /* synthetic */ IpChange $ipChange;

                                @Override
                                public void onError(int id, MtopResponse mtopResponse, Object handler) {
                                    IpChange ipChange3 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange3, "42681")) {
                                        ipChange3.ipc$dispatch("42681", new Object[]{this, Integer.valueOf(id), mtopResponse, handler});
                                        return;
                                    }
                                    // Each override calls super first, so the base listener's
                                    // handling runs before the extra logging.
                                    super.onError(id, mtopResponse, handler);

                                    LogUtil.e("CHARMCLEAR", "clear charm onError = " + id);
                                }

                                @Override
                                public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo outDo, Object handler) {
                                    IpChange ipChange3 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange3, "42686")) {
                                        ipChange3.ipc$dispatch("42686", new Object[]{this, Integer.valueOf(id), mtopResponse, outDo, handler});
                                        return;
                                    }
                                    super.onSuccess(id, mtopResponse, outDo, handler);

                                    // A null response is only logged. A non-null response is
                                    // logged only when its retCode is "SUCCESS"; other codes are
                                    // ignored.
                                    if (mtopResponse == null) {
                                        LogUtil.e("CHARMCLEAR", "clear charm mtopResponse == null ");
                                        return;
                                    }

                                    if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                                        LogUtil.d("CHARMCLEAR", "\u9b45\u529b\u503c\u6e05\u96f6\u6210\u529f");
                                    }
                                }

                                @Override
                                public void onSystemError(int id, MtopResponse mtopResponse, Object handler) {
                                    IpChange ipChange3 = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange3, "42687")) {
                                        ipChange3.ipc$dispatch("42687", new Object[]{this, Integer.valueOf(id), mtopResponse, handler});
                                        return;
                                    }
                                    super.onSystemError(id, mtopResponse, handler);

                                    LogUtil.e("CHARMCLEAR", "clear charm onSystemError = " + id);
                                }
                            });

                            // The panel is dismissed right after the request is issued, without
                            // waiting for its result.
                            if (mDialog != null) {
                                mDialog.dismissDialog();
                            }
                        }
                    });
                    // The cancel and confirm buttons are shown and the countdown button is hidden.
                    dialog2.setCancelBtnVisible(View.VISIBLE);
                    dialog2.setSureBtnVisible(View.VISIBLE);
                    dialog2.setCountDownBtnVisible(View.GONE);
                    dialog2.show();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Opens the task list for the current room. It re-reads the room info from the engine instead
     * of using mRoomInfo, and accepts either LaifengRoomInfoData or ActorRoomInfo under the same
     * key.
     */
    private void onAssignment() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42839")) {
            ipChange.ipc$dispatch("42839", new Object[]{this});
            return;
        }
        // Same login gate as sharing, with its own escaped prompt.
        if (com.youku.laifeng.baselib.service.ServiceLocator.getService(ILogin.class) != null) {
            if (com.youku.laifeng.baselib.service.ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "\u9700\u8981\u767b\u5f55\u624d\u80fd\u5b8c\u6210\u4efb\u52a1\u54e6")) {
                return;
            }
        }

        Object data = null;
        IEngineInstance target = WeexHelper.getWidgetEngineInstance(this);
        if (target != null) {
            data = target.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
        }
        String roomId = "";
        String screenId = "";
        // Any other stored type, or null, means nothing happens after the login check.
        if (data instanceof LaifengRoomInfoData) {
            LaifengRoomInfoData info = (LaifengRoomInfoData) data;

            // A missing room yields empty ids. Example: room id 7 and screenId 9 give "7" and "9".
            roomId = info.room != null ? ("" + info.room.id) : "";
            screenId = info.room != null ? ("" + info.room.screenId) : "";

            // Tracking event 2101 for the task entry button. This branch passes an empty last
            // argument, while the ActorRoomInfo branch passes MoreDialog.SPM_URL.
            UTEntity taskEntryButtonEntity = UTPageLiveRoom
                    .getInstance()
                    .getTaskEntryButtonEntity(2101,
                            UtUtil.getUTArgs(roomId, screenId,
                                    "TaskEntryButton", ""));
            if (com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class) != null) {
                com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class).send(taskEntryButtonEntity);
            }

            String weexTaskUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/tasklist";
            String lookupUrl = weexTaskUrl.replace("pre-", "").replace("https", "http");
            String appUrl = WeexBundleManager.getInstance().getWeexUrl(lookupUrl);
            Map<String, String> params = new HashMap<>();
            // Without a registered bundle URL, the H5 page opens through the webview route.
            // Otherwise the weex route gets the bundle URL plus the H5 URL as h5Url. An empty
            // roomId still produces "?roomId=".
            if (Utils.isNull(appUrl)) {
                params.put("url", weexTaskUrl + "?roomId=" + roomId);
                params.put("isHideTitle", "true");
                params.put("isTransparentBackground", "true");
                params.put("transitionType", "alpha");
                // The event carries the Activity, the route and the parameters; it is posted on
                // the default EventBus rather than opened directly.
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(),
                        "lf://webview", params));
            } else {
                params.put("url", appUrl + "?roomId=" + roomId);
                params.put("h5Url", weexTaskUrl + "?roomId=" + roomId);
                params.put("isHideTitle", "true");
                params.put("isTransparentBackground", "true");
                params.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(),
                        "lf://weex", params));
            }
        } else if (data instanceof ActorRoomInfo) {
            ActorRoomInfo info = (ActorRoomInfo) data;

            roomId = info.room != null ? ("" + info.room.id) : "";
            screenId = info.room != null ? ("" + info.room.screenId) : "";

            UTEntity taskEntryButtonEntity = UTPageLiveRoom
                    .getInstance()
                    .getTaskEntryButtonEntity(2101,
                            UtUtil.getUTArgs(roomId, screenId,
                                    "TaskEntryButton", MoreDialog.SPM_URL));
            if (com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class) != null) {
                com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class).send(taskEntryButtonEntity);
            }

            String weexTaskUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/tasklist";
            String lookupUrl = weexTaskUrl.replace("pre-", "").replace("https", "http");
            String appUrl = WeexBundleManager.getInstance().getWeexUrl(lookupUrl);
            Map<String, String> params = new HashMap<>();
            if (Utils.isNull(appUrl)) {
                params.put("url", weexTaskUrl + "?roomId=" + roomId);
                params.put("isHideTitle", "true");
                params.put("isTransparentBackground", "true");
                params.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(),
                        "lf://webview", params));
            } else {
                params.put("url", appUrl + "?roomId=" + roomId);
                params.put("h5Url", weexTaskUrl + "?roomId=" + roomId);
                params.put("isHideTitle", "true");
                params.put("isTransparentBackground", "true");
                params.put("transitionType", "alpha");
                EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getActivity(),
                        "lf://weex", params));
            }
        }
    }

    /**
     * Opens or closes the in-room message window for the anchor, after the same kind of login
     * gate, using room info re-read from the engine.
     */
    private void onPrivateChat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42842")) {
            ipChange.ipc$dispatch("42842", new Object[]{this});
            return;
        }
        if (com.youku.laifeng.baselib.service.ServiceLocator.getService(ILogin.class) != null) {
            if (com.youku.laifeng.baselib.service.ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "\u9700\u8981\u767b\u5f55\u624d\u80fd\u79c1\u804a\u54e6")) {
                return;
            }
        }

        Object data = null;
        IEngineInstance target = WeexHelper.getWidgetEngineInstance(this);
        if (target != null) {
            data = target.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
        }
        // This branch reads info.anchor and info.room without null checks, so both must be
        // present. It copies the anchor's face URL, nickname and id into a new ActorRoomInfo, so
        // the window receives the same type in both branches.
        if (data instanceof LaifengRoomInfoData) {
            LaifengRoomInfoData info = (LaifengRoomInfoData) data;

            ActorRoomInfo roomUserInfo = new ActorRoomInfo();
            roomUserInfo.anchor.faceUrl = info.anchor.faceUrl;
            roomUserInfo.anchor.nickName = info.anchor.nickName;
            roomUserInfo.anchor.id = info.anchor.id;
            // A new window replaces mChatPopWindow on every call with usable data.
            mChatPopWindow = new LFIMLiveRoomMessageWindow(getActivity(), "" + info.room.id,
                    "" + info.room.screenId, roomUserInfo);

            // Each open sends two tracking records: a private chat click and event 2101 for the
            // icon.
            UTManager.InteractionTrack.privateChatClick(NumberUtil.valueOf(info.room.id),
                    NumberUtil.valueOf(info.room.screenId), "");

            UTEntity uTEntity = UTPageLiveRoom
                    .getInstance()
                    .getPrivateChatIconEntity(
                            2101,
                            UtUtil.getUTArgs(
                                    "" + info.room.id,
                                    "" + info.room.screenId,
                                    "PrivateChatIcon",
                                    MoreDialog.SPM_URL));
            if (com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class) != null) {
                com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class).send(uTEntity);
            }
        } else if (data instanceof ActorRoomInfo) {
            // ActorRoomInfo data is passed to the window as it is, without copying.
            ActorRoomInfo info = (ActorRoomInfo) data;

            mChatPopWindow = new LFIMLiveRoomMessageWindow(getActivity(), "" + info.room.id,
                    "" + info.room.screenId, info);

            UTManager.InteractionTrack.privateChatClick(NumberUtil.valueOf(info.room.id),
                    NumberUtil.valueOf(info.room.screenId), "");

            UTEntity uTEntity = UTPageLiveRoom
                    .getInstance()
                    .getPrivateChatIconEntity(
                            2101,
                            UtUtil.getUTArgs(
                                    "" + info.room.id,
                                    "" + info.room.screenId,
                                    "PrivateChatIcon",
                                    MoreDialog.SPM_URL));
            if (com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class) != null) {
                com.youku.laifeng.baselib.service.ServiceLocator.getService(IUTService.class).send(uTEntity);
            }
        }
        // When the data matched neither type, the window from an earlier call, if any, is toggled
        // instead; if none was ever built, nothing is shown.
        if (mChatPopWindow != null) {
            mChatPopWindow.showOrClosePopupWindow();
        }

    }
}
