/*
 * Shares the current room when JS calls open. open reads the room info cached on the widget
 * engine, asks ShareUtils for the share topic and per-channel links, and hands an LFShare to the
 * IShare service. A login check runs first, and nothing is shared without room info. ShareUtils
 * replies through a listener: on success the topic becomes the share content, on error the message
 * is shown as a toast.
 */
package com.youku.live.laifengcontainer.wkit.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.utils.ShareUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.lib.diff.bean.LFShare;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.common.IShare;
import com.youku.live.arch.utils.ViewUtils;
import com.youku.live.livesdk.widgets.model.LaifengRoomInfoData;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

import java.util.HashMap;

/**
 * Weex module that shares the current Garbeto room through the IShare service, using room data
 * cached on the widget engine.
 */
public class Share extends WXModule {
    private static transient IpChange $ipChange;
    /**
     * Set by open; getContext and getActivity read it, so they need open to have run first.
     */
    private IEngineInstance mEngineInstance;
    private String mLiveId;
    /**
     * The share listeners read this field when they fire, not when they were created.
     */
    private LaifengRoomInfoData mRoomInfo;

    /**
     * Does nothing when the module has no engine instance; each call refreshes the engine, live id
     * and room info before sharing.
     */
    @JSMethod
    public void open() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42668")) {
            IEngineInstance engineInstance = WeexHelper.getWidgetEngineInstance(this);
            if (engineInstance != null) {
                this.mEngineInstance = engineInstance;
                this.mLiveId = (String) this.mEngineInstance.getData("dagoLiveIdProp");
                this.mRoomInfo = (LaifengRoomInfoData) this.mEngineInstance.getData("mtop.youku.laifeng.ilm.getLfRoomInfo");
                doshare(false);
            }
        } else {
            ipChange.ipc$dispatch("42668", new Object[]{this});
        }
    }

    private Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42671") ? (Context) ipChange.ipc$dispatch("42671", new Object[]{this}) : this.mEngineInstance.getContext();
    }

    private Activity getActivity() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "42673") ? (Activity) ipChange.ipc$dispatch("42673", new Object[]{this}) : ViewUtils.getActivity(this.mEngineInstance.getContext());
    }

    private void doshare(boolean plainTopic) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "42676")) {
            // Sharing goes on when no ILogin service is registered or needLogin returns false; a
            // true result stops here.
            if (ServiceLocator.getService(ILogin.class) == null || !ServiceLocator.getService(ILogin.class).needLogin(getActivity(), "需要登录才能分享哦")) {
                if (this.mRoomInfo != null) {
                    // The link is the protocol head and host followed by the room id and "/m".
                    String jumpUrl = com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD + "v.live.example/" + this.mRoomInfo.room.id + "/m";
                    String faceUrl = this.mRoomInfo.anchor.faceUrl;
                    String nickName = this.mRoomInfo.anchor.nickName;
                    // The plain-topic branch asks for type 5 and uses the returned topic as it
                    // comes.
                    if (plainTopic) {
                        ShareUtils.get(5, this.mRoomInfo.room.id.longValue(), new ShareUtils.GetResultListener() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onSuc(HashMap<String, String> hashMap) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "42627")) {
                                    ipChange.ipc$dispatch("42627", new Object[]{this, hashMap});
                                    return;
                                }
                                // A missing shareTopic leaves the content null.
                                String topic = hashMap.get("shareTopic");
                                LFShare share = new LFShare();
                                share.title = nickName + "正在直播";
                                share.content = topic;
                                share.coverUrl = faceUrl;
                                share.weixin_url = hashMap.get("weixin_url");
                                share.weibo_url = hashMap.get("weibo_url");
                                share.other_url = hashMap.get("other_url");
                                share.jumpUrl = jumpUrl;
                                Bundle bundle = new Bundle();
                                // The room id is passed on as a string in the share extras.
                                bundle.putString("roomId", NumberUtil.valueOf(mRoomInfo.room.id));
                                share.extra = bundle;
                                // With no IShare service registered, the share is dropped without
                                // a message.
                                if (ServiceLocator.getService(IShare.class) != null) {
                                    ServiceLocator.getService(IShare.class).share(getActivity(), 2, share);
                                }
                            }

                            @Override
                            public void onErr(String msg) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "42635")) {
                                    ipChange.ipc$dispatch("42635", new Object[]{this, msg});
                                } else {
                                    ToastUtil.showToast(getActivity(), msg);
                                }
                            }
                        });
                    } else {
                        // Asks for type 4 when the room has no theme and for type 3 when it has
                        // one.
                        ShareUtils.get(TextUtils.isEmpty(this.mRoomInfo.room.theme) ? 4 : 3, this.mRoomInfo.room.id.longValue(), new ShareUtils.GetResultListener() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onSuc(HashMap<String, String> hashMap) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "42582")) {
                                    ipChange.ipc$dispatch("42582", new Object[]{this, hashMap});
                                    return;
                                }
                                String topic = hashMap.get("shareTopic");
                                // Without a theme only %ANCHOR_NAME% is replaced. With a theme the
                                // theme placeholder is also replaced, matched exactly as written
                                // with full-width percent signs. An empty topic is left as it is.
                                if (TextUtils.isEmpty(mRoomInfo.room.theme)) {
                                    if (!TextUtils.isEmpty(topic)) {
                                        topic = topic.replace("%ANCHOR_NAME%", nickName);
                                    }
                                } else if (!TextUtils.isEmpty(topic)) {
                                    topic = topic.replace("%ANCHOR_NAME%", nickName).replace("％LIVE_THEHE％", mRoomInfo.room.theme);
                                }
                                LFShare share = new LFShare();
                                share.title = nickName + "正在直播";
                                share.content = topic;
                                share.coverUrl = faceUrl;
                                share.weixin_url = hashMap.get("weixin_url");
                                share.weibo_url = hashMap.get("weibo_url");
                                share.other_url = hashMap.get("other_url");
                                share.jumpUrl = jumpUrl;
                                Bundle bundle = new Bundle();
                                bundle.putString("roomId", NumberUtil.valueOf(mRoomInfo.room.id));
                                share.extra = bundle;
                                if (ServiceLocator.getService(IShare.class) != null) {
                                    ServiceLocator.getService(IShare.class).share(getActivity(), 2, share);
                                }
                            }

                            // Failures from ShareUtils are shown to the user as a toast holding
                            // its message.
                            @Override
                            public void onErr(String msg) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "42590")) {
                                    ipChange.ipc$dispatch("42590", new Object[]{this, msg});
                                } else {
                                    ToastUtil.showToast(getActivity(), msg);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("42676", new Object[]{this, Boolean.valueOf(plainTopic)});
        }
    }
}
