/*
 * Shows a settings screen for one private chat partner, opened for a result with the partner's
 * profile carried in a serialized map. onCreate reads that map, binds views to one shared click
 * listener, fills the header, then asks RongIMClient for the conversation so the pin switch shows
 * its stored state. Taps lead to pinning, clearing history, blocking, reporting, following or
 * opening the profile. Block and follow requests all report to one FollowCallback, which tells
 * them apart by response URL and updates fanBlack or mAttentionState. On leaving by either back
 * path, the current follow state goes back to the caller as a result extra.
 */
package com.youku.laifeng.messagesupport.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.commonwidget.follow.AttentionBottomPopupDialog;
import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.event.room.ViewerLiveEvents;
import com.youku.laifeng.baselib.observer.UriObserverManager;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.baselib.ut.page.UTPageChatSetting;
import com.youku.laifeng.baselib.ut.params.SocialParamsBuilder;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baselib.utils.StatusBarUtils;
import com.youku.laifeng.baseutil.utils.NumberUtil;
import com.youku.laifeng.baseutil.widget.dialog.LFDialog;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.helper.LFIMConversationType;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.lib.diff.service.common.ILogin;
import com.youku.laifeng.lib.diff.service.someonepagewidget.IUserPageActivity;
import com.youku.laifeng.lib.diff.service.ut.IUTService;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.model.SerMap;

import de.greenrobot.event.EventBus;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingActivity extends AppCompatActivity {
    /**
     * Checked at the top of every method in this class and its anonymous listeners. When
     * AndroidInstantRuntime.support reports it can handle a method's key, the arguments go to
     * ipc$dispatch and the method's own body does not run.
     */
    private static transient IpChange $ipChange;
    /**
     * Passed to startActivityForResult in launch, so the caller can match this screen's result in
     * its own onActivityResult.
     */
    public static final int CHAT_EMPTY_REQUEST_CODE = 101;
    /**
     * Static, so it is shared across every launch; launch compares the clock against it to drop
     * taps that come within 500 ms of the last accepted one.
     */
    private static long mStartTime = 0;
    /**
     * Key posted through UriObserverManager once the chat history is deleted, so observers
     * registered on it learn the chat was cleared.
     */
    public static final String EMPTY_CHAT = "empty_chat";

    private ImageView mBackView;
    private RelativeLayout mBaseView;
    private ImageView mAvatarView;
    private TextView mNickView;
    private ImageView mChatTopBtn;
    private TextView mBaseInfoView;
    private RelativeLayout mChatTopView;
    private RelativeLayout mCleanChatView;
    private RelativeLayout mPullBackView;
    private RelativeLayout mReportView;
    private RelativeLayout mAttentionRl;
    private TextView mAttentionTv;

    private String mTargetId;
    private String mUserAvatar;
    private String mUserAge;
    private String mUserNick;
    private String mUserLocal;
    /**
     * Map unwrapped from the SerMap extra; getIntentData reads every partner field from it and
     * setData checks it for null before filling the header.
     */
    private HashMap<String, Object> mUserDataMap;

    /**
     * Mirrors the conversation's pinned state: set from RongIMClient at start, flipped on each
     * tap, flipped back on failure, and drawn by setChatTopUi.
     */
    private boolean isTopChat;
    private boolean isEmptyChat;

    private int fanBlack;  // 0 未拉黑; 1 拉黑
    /**
     * Normalised in getIntentData to 1 or 0. It changes only when a follow or unfollow reply
     * reports SUCCESS, and it is returned to the caller on finish.
     */
    private int mAttentionState;
    /**
     * Value of mAttentionState that means the partner is followed; attention and setAttentionBtnUi
     * compare against it.
     */
    public static int HAS_ATTENTION = 1;

    /**
     * Starts this screen for a result, wrapping the SerMap in the userData extra that
     * getIntentData reads back. Taps within 500 ms of the last accepted one are dropped. For
     * example, if a call is accepted at t=1000, a call at t=1300 gives 300 < 500 and does nothing,
     * while a call at t=1500 gives 500 and starts the screen again.
     */
    public static void launch(Activity activity, SerMap serMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24557")) {
            ipChange.ipc$dispatch("24557", new Object[]{activity, serMap});
            return;
        }
        if (System.currentTimeMillis() - mStartTime >= 500) {
            mStartTime = System.currentTimeMillis();
            Intent intent = new Intent();
            intent.setClass(activity, ChatSettingActivity.class);
            Bundle extra = new Bundle();
            extra.putSerializable("userData", serMap);
            intent.putExtras(extra);
            activity.startActivityForResult(intent, CHAT_EMPTY_REQUEST_CODE);
        }
    }

    /**
     * Order matters here. getIntentData fills mAttentionState and mTargetId before initView draws
     * the follow button. setData needs the views bound by initView. getCurConversation needs both
     * mTargetId and the pin switch view.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24561")) {
            ipChange.ipc$dispatch("24561", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lf_chat_setting_layout);
        getSupportActionBar().hide();
        getIntentData();
        initView();
        setData();
        getCurConversation();
        // Status bar styling runs last, after the content view and header are in place.
        StatusBarUtils.setTranslucent(this, true, false);
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
    }

    /**
     * Pulls the partner's id, avatar, age, nickname, location and follow state out of the userData
     * map. Each value is cast directly, so the map must hold Strings under the five text keys and
     * an Integer under attentionState.
     */
    private void getIntentData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24562")) {
            ipChange.ipc$dispatch("24562", new Object[]{this});
            return;
        }
        // Expects the extras written by launch; the userData entry is cast straight to SerMap.
        if (getIntent() != null) {
            mUserDataMap = ((SerMap) getIntent().getExtras().get("userData")).getMap();
            mTargetId = (String) mUserDataMap.get("targetId");
            mUserAvatar = (String) mUserDataMap.get("userAvatar");
            mUserAge = (String) mUserDataMap.get("userAge");
            mUserNick = (String) mUserDataMap.get("userNick");
            mUserLocal = (String) mUserDataMap.get("userLocal");
            mAttentionState = (int) mUserDataMap.get("attentionState");
            // Collapses the incoming state to two values: 1 or 3 become 1, and anything else
            // becomes 0. For example, 3 becomes 1 and 2 becomes 0, so later checks against
            // HAS_ATTENTION only ever see 0 or 1.
            if (1 == mAttentionState || 3 == mAttentionState) {
                mAttentionState = 1;
            } else {
                mAttentionState = 0;
            }
        }
    }

    /**
     * One listener serves all seven tappable rows. It chooses by view id, and each branch hands
     * off to a private action method.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24436")) {
                ipChange.ipc$dispatch("24436", new Object[]{this, v});
                return;
            }
            if (v.getId() == R.id.setting_back_iv) {
                // The isFinishing check stops a second tap during closing from setting the result
                // and calling finish again.
                if (!isFinishing()) {
                    finishWithIntentData();
                }
            } else if (v.getId() == R.id.chat_setting_info) {
                jumpToPersonalPage();
            } else if (v.getId() == R.id.chat_setting_top) {
                setChaTopState();
            } else if (v.getId() == R.id.chat_setting_recording) {
                emptyChatRecord();
            } else if (v.getId() == R.id.chat_setting_pull_black) {
                pullBlack();
            } else if (v.getId() == R.id.chat_setting_report) {
                report();
            } else if (v.getId() == R.id.chat_setting_attention_rl) {
                attention();
            }
        }
    };

    /**
     * Binds the twelve views from lf_chat_setting_layout and attaches the shared listener to the
     * seven tappable ones. It ends by drawing the follow button, so mAttentionState must already
     * be set when it runs.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24569")) {
            ipChange.ipc$dispatch("24569", new Object[]{this});
            return;
        }
        mBackView = findViewById(R.id.setting_back_iv);
        mBaseView = findViewById(R.id.chat_setting_info);
        mAvatarView = findViewById(R.id.chat_setting_avatar);
        mNickView = findViewById(R.id.chat_setting_nick);
        mChatTopBtn = findViewById(R.id.chat_setting_top_switch);
        mBaseInfoView = findViewById(R.id.chat_setting_base_info);
        mChatTopView = findViewById(R.id.chat_setting_top);
        mCleanChatView = findViewById(R.id.chat_setting_recording);
        mPullBackView = findViewById(R.id.chat_setting_pull_black);
        mReportView = findViewById(R.id.chat_setting_report);
        mAttentionRl = findViewById(R.id.chat_setting_attention_rl);
        mAttentionTv = findViewById(R.id.chat_setting_attention_tv);
        mBackView.setOnClickListener(onClickListener);
        mBaseView.setOnClickListener(onClickListener);
        mChatTopView.setOnClickListener(onClickListener);
        mCleanChatView.setOnClickListener(onClickListener);
        mPullBackView.setOnClickListener(onClickListener);
        mReportView.setOnClickListener(onClickListener);
        mAttentionRl.setOnClickListener(onClickListener);
        setAttentionBtnUi();
    }

    /**
     * Fills the header from the intent values. The info line joins age, the 岁 suffix, a space and
     * location, so age "20" and location "杭州" give "20岁 杭州". The avatar loads through ImageLoader
     * with the shared round avatar options.
     */
    private void setData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24573")) {
            ipChange.ipc$dispatch("24573", new Object[]{this});
            return;
        }
        if (mUserDataMap != null) {
            StringBuilder stringBuilder = new StringBuilder()
                .append(mUserAge)
                .append("岁").append(" ")
                .append(mUserLocal);
            mBaseInfoView.setText(stringBuilder.toString());
            mNickView.setText(mUserNick);
            ImageLoader.getInstance().displayImage(mUserAvatar, mAvatarView, LFImageLoaderTools.getInstance().getRoundOptionForAvatarImage());
        }
    }

    /**
     * Asks RongIMClient for the private conversation with mTargetId. The reply is asynchronous. If
     * it is null or an error, isTopChat keeps its false default and setChatTopUi is not called, so
     * the switch keeps its layout image.
     */
    private void getCurConversation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24575")) {
            ipChange.ipc$dispatch("24575", new Object[]{this});
            return;
        }
        RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, mTargetId, new RongIMClient.ResultCallback<Conversation>() {
            private static transient IpChange $ipChange;

            public void onSuccess(Conversation conversation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24710")) {
                    ipChange.ipc$dispatch("24710", new Object[]{this, conversation});
                } else if (conversation != null) {
                    isTopChat = conversation.isTop();
                    setChatTopUi();
                }
            }

            public void onError(RongIMClient.ErrorCode errorCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24711")) {
                    ipChange.ipc$dispatch("24711", new Object[]{this, errorCode});
                }
            }
        });
    }

    private void jumpToPersonalPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24576")) {
            ipChange.ipc$dispatch("24576", new Object[]{this});
            return;
        }
        Map<String, String> map  = new HashMap<>();
        map.put("intent.user_id_personalpage", mTargetId);
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(this, "lf://personalpage", map));
    }

    /**
     * Toggles pinning for this private conversation through LFIMClient. The value sent is the
     * already flipped isTopChat, so a switch that showed off sends true.
     */
    private void setChaTopState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24584")) {
            ipChange.ipc$dispatch("24584", new Object[]{this});
            return;
        }
        // The flag and switch flip before the server answers. onError flips them back and shows a
        // toast, so a failed call leaves the switch showing the previous state.
        isTopChat = !isTopChat;
        setChatTopUi();
        LFIMClient.getProxy().setConversationToTop(LFIMConversationType.PRIVATE, mTargetId, isTopChat, new LFIMClient.LFIMResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(ChatMsgWrapperItem lfimwMessage) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24685")) {
                    ipChange.ipc$dispatch("24685", new Object[]{this, lfimwMessage});
                    return;
                }
                // isTopChat still holds the value just sent, so the toast matches the request:
                // pinned after sending true, unpinned after sending false.
                String tip = isTopChat ? "会话置顶成功" : "已取消会话置顶";
                ToastUtil.showToast(ChatSettingActivity.this, tip);
            }

            @Override
            public void onError(ChatMsgWrapperItem lfimwMessage, LFIMClient.ErrorCode errorCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24686")) {
                    ipChange.ipc$dispatch("24686", new Object[]{this, lfimwMessage, errorCode});
                    return;
                }
                isTopChat = !isTopChat;
                setChatTopUi();
                ToastUtil.showToast(ChatSettingActivity.this, "会话置顶失败");
            }
        });
    }

    /**
     * Draws the pin switch from isTopChat alone; callers change the flag first and then call this.
     */
    private void setChatTopUi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24585")) {
            ipChange.ipc$dispatch("24585", new Object[]{this});
            return;
        }
        if (!isTopChat) {
            mChatTopBtn.setImageResource(R.drawable.lf_chat_setting_top_off);
        } else {
            mChatTopBtn.setImageResource(R.drawable.lf_chat_setting_top_on);
        }
    }

    /**
     * Asks for confirmation before deleting every message exchanged with mTargetId, naming the
     * partner in the message. Only the dialog's confirm listener starts the deletion; the cancel
     * listener does nothing beyond the runtime check.
     */
    private void emptyChatRecord() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24586")) {
            ipChange.ipc$dispatch("24586", new Object[]{this});
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("确定要删除和").append(mUserNick).append("的聊天记录吗");
        LFDialog dialog = new LFDialog("",builder.toString(),"取消", "清空", this, R.style.ActorDialogStyle, new LFDialog.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24417")) {
                    ipChange.ipc$dispatch("24417", new Object[]{this});
                    return;
                }
                isEmptyChat = true;
                LFIMClient.getProxy().deleteAllMessages(mTargetId, new LFIMClient.LFIMResultCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(ChatMsgWrapperItem lfimwMessage) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24646")) {
                            ipChange.ipc$dispatch("24646", new Object[]{this, lfimwMessage});
                            return;
                        }
                        // Observers of EMPTY_CHAT are notified with a null payload, so they learn
                        // nothing beyond the key itself.
                        UriObserverManager.getInstance().post(ChatSettingActivity.EMPTY_CHAT, null);
                        ToastUtil.showToast(ChatSettingActivity.this, "删除成功");
                    }

                    @Override
                    public void onError(ChatMsgWrapperItem lfimwMessage, LFIMClient.ErrorCode errorCode) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "24647")) {
                            ipChange.ipc$dispatch("24647", new Object[]{this, lfimwMessage, errorCode});
                            return;
                        }
                        ToastUtil.showToast(ChatSettingActivity.this, "删除失败");
                    }
                });
            }
        }, new LFDialog.OnCancelListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onCancel() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24656")) {
                    ipChange.ipc$dispatch("24656", new Object[]{this});
                }
            }
        });
        dialog.show();
        // The cancel button is made visible and tapping outside dismisses the dialog; these
        // settings and the button colours are applied after show().
        dialog.setCancelBtnVisible(View.VISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setSureBtnColor(Color.parseColor("#333333"));
        dialog.setCancelBtnColor(Color.parseColor("#FF8700"));
    }

    /**
     * Blocks or unblocks the partner depending on fanBlack, after a login check. If needLogin
     * returns true, the method ends without showing the dialog.
     */
    private void pullBlack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24587")) {
            ipChange.ipc$dispatch("24587", new Object[]{this});
            return;
        }
        if (ServiceLocator
            .getService(ILogin.class)
            .needLogin(this, "page_laifengpersonal")) {
            return;
        }
        AttentionBottomPopupDialog dialog = new AttentionBottomPopupDialog(this, new View.OnClickListener() {
            private static transient IpChange $ipChange;

            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24667")) {
                    ipChange.ipc$dispatch("24667", new Object[]{this, v});
                    return;
                }
                // fanBlack 0 posts to pullBlackUrl, and any other value posts to removeBlackUrl.
                // Both send only targetUser and report to mFollowRequestListener, which changes
                // fanBlack only on a SUCCESS reply.
                if (fanBlack == 0) {
                    LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                    paramsBuilder.add("targetUser", mTargetId);
                    LFHttpClient.getInstance().post(ChatSettingActivity.this, UrlConfig.getInstance().pullBlackUrl, paramsBuilder.build(), mFollowRequestListener);
                    return;
                }
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("targetUser", mTargetId);
                LFHttpClient.getInstance().post(ChatSettingActivity.this, UrlConfig.getInstance().removeBlackUrl, paramsBuilder.build(), mFollowRequestListener);
            }
        }, new View.OnClickListener() {
            private static transient IpChange $ipChange;

            // Second click handler passed to the dialog; it takes no action of its own.
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24475")) {
                    ipChange.ipc$dispatch("24475", new Object[]{this, view});
                }
            }
        });
        // Dialog text follows the current state. When not blocked, it shows the warning and the 拉黑
        // action. When blocked, it shows an empty title and 已拉黑, and tapping that sends the remove
        // request.
        if (fanBlack == 0) {
            dialog.setTitle("拉黑后该用户进入您的黑名单,将不能互相关注,确认要拉黑?");
            dialog.setAction("拉黑");
        } else {
            dialog.setTitle("");
            dialog.setAction("已拉黑");
        }
        dialog.show();
    }

    private void report() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24589")) {
            ipChange.ipc$dispatch("24589", new Object[]{this});
            return;
        }
        String reportName = UserInfo.getInstance().getUserInfo().getNickName();
        String reportedName = mUserNick;
        Map<String, String> map = new HashMap<>();
        map.put("type", NumberUtil.valueOf(1));
        map.put("name", reportName);
        map.put("isroom", String.valueOf(false));
        map.put("content", reportedName);
        AppEvents.AppInnerProtocolEvent event = new AppEvents.AppInnerProtocolEvent(this,"lf://report", map);
        EventBus.getDefault().post(event);
    }

    /**
     * Following is sent at once with the partner id and rid 0, while unfollowing first asks for
     * confirmation in showAttentionDialog. The button changes only when mFollowRequestListener
     * sees a SUCCESS reply.
     */
    private void attention() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24590")) {
            ipChange.ipc$dispatch("24590", new Object[]{this});
            return;
        }
        if (HAS_ATTENTION == mAttentionState) {
            showAttentionDialog();
        } else {
            LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
            paramsBuilder.add("id", mTargetId);
            paramsBuilder.add("rid", 0);
            FollowManager.getInstance().follow(this, paramsBuilder.build(), mFollowRequestListener);
        }
    }

    /**
     * Confirmation dialog for unfollowing. Its confirm listener sends the partner id as a long, so
     * mTargetId must be a decimal number here or Long.parseLong throws before any request is made.
     */
    private void showAttentionDialog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24594")) {
            ipChange.ipc$dispatch("24594", new Object[]{this});
            return;
        }
        LFDialog dialog = new LFDialog("取消关注","是否确定取消关注?", "暂不取消", "确定取消", this, R.style.ActorDialogStyle, new LFDialog.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24525")) {
                    ipChange.ipc$dispatch("24525", new Object[]{this});
                    return;
                }
                LFHttpClient.ParamsBuilder paramsBuilder = new LFHttpClient.ParamsBuilder();
                paramsBuilder.add("id", Long.parseLong(mTargetId));
                FollowManager.getInstance().unfollow(ChatSettingActivity.this, paramsBuilder.build(), mFollowRequestListener);
            }
        });
        dialog.show();
        dialog.setCancelBtnVisible(View.VISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setSureBtnColor(Color.parseColor("#FF8700"));
        dialog.setCancelBtnColor(Color.parseColor("#333333"));
    }

    /**
     * Draws the follow button from mAttentionState. HAS_ATTENTION shows 已关注 in grey on the
     * unattention background; any other value shows 关注 in white on the attention background.
     */
    private void setAttentionBtnUi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24598")) {
            ipChange.ipc$dispatch("24598", new Object[]{this});
            return;
        }
        if (HAS_ATTENTION == mAttentionState) {
            mAttentionTv.setText("已关注");
            mAttentionTv.setTextColor(Color.parseColor("#666666"));
            mAttentionRl.setBackgroundResource(R.drawable.lf_bg_chat_setting_unattention);
        } else {
            mAttentionTv.setText("关注");
            mAttentionTv.setTextColor(Color.parseColor("#FFFFFF"));
            mAttentionRl.setBackgroundResource(R.drawable.lf_bg_chat_setting_attention);
        }
    }

    /**
     * One callback is shared by the follow, unfollow, block and unblock requests. It tells them
     * apart by comparing the response URL with the four URLs from UrlConfig, and a reply from any
     * other URL is ignored. Each success check expects a body shaped like
     * {"response":{"code":"SUCCESS"}}.
     */
    private FollowCallback<String> mFollowRequestListener = new FollowCallback<String>() {
        private static transient IpChange $ipChange;

        @Override
        public void onCompleted(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24630")) {
                ipChange.ipc$dispatch("24630", new Object[]{this, okHttpResponse});
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().removeBlackUrl)) {
                try {
                    JSONObject json = new JSONObject(okHttpResponse.responseBody);
                    json = json.getJSONObject("response");
                    if (json.optString("code").equals("SUCCESS")) {
                        fanBlack = 0;
                        ToastUtil.showToast(ChatSettingActivity.this, "已解除拉黑");
                    } else {
                        ToastUtil.showToast(ChatSettingActivity.this, getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(ChatSettingActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().pullBlackUrl)) {
                try {
                    JSONObject json = new JSONObject(okHttpResponse.responseBody);
                    json = json.getJSONObject("response");
                    if (json.optString("code").equals("SUCCESS")) {
                        fanBlack = 1;
                        ServiceLocator.getService(IUserPageActivity.class).rongCloudAPI_updateRelationIMExtra(mTargetId, 0);
                        ToastUtil.showToast(ChatSettingActivity.this, "拉黑成功");
                    } else {
                        ToastUtil.showToast(ChatSettingActivity.this, getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(ChatSettingActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().followUrl)) {
                try {
                    JSONObject rootJson = new JSONObject(okHttpResponse.responseBody);
                    JSONObject response = rootJson.getJSONObject("response");
                    if (response.optString("code").equals("SUCCESS")) {
                        mAttentionState = 1;
                        setAttentionBtnUi();
                        ToastUtil.showToast(ChatSettingActivity.this, "关注成功");
                        EventBus.getDefault().post(new ViewerLiveEvents.AttentionUserEvent(Long.parseLong(mTargetId)));
                        ServiceLocator.getService(IUserPageActivity.class)
                                .rongCloudAPI_updateRelationIMExtra(mTargetId, 2);
                        UTAttentionClick();
                    } else {
                        ToastUtil.showToast(ChatSettingActivity.this, response.optString("message"));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(ChatSettingActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                try {
                    JSONObject rootJson = new JSONObject(okHttpResponse.responseBody);
                    JSONObject response = rootJson.getJSONObject("response");
                    if (response.optString("code").equals("SUCCESS")) {
                        mAttentionState = 0;
                        setAttentionBtnUi();
                        EventBus.getDefault().post(new ViewerLiveEvents.UnAttentionUserEvent(Long.parseLong(mTargetId)));
                        ServiceLocator.getService(IUserPageActivity.class)
                                .rongCloudAPI_updateRelationIMExtra(mTargetId, 0);
                        UTUnAttentionClick();
                    } else {
                        ToastUtil.showToast(ChatSettingActivity.this, getResources().getString(R.string.lf_notice_network_error));
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(ChatSettingActivity.this, "服务器数据异常");
                    e.printStackTrace();
                }
            }
        }

        // Transport failures for any of the four URLs show the same network error toast and leave
        // fanBlack and mAttentionState unchanged; other URLs are ignored.
        @Override
        public void onException(LFHttpClient.OkHttpResponse<String> okHttpResponse) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24634")) {
                ipChange.ipc$dispatch("24634", new Object[]{this, okHttpResponse});
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().followUrl)) {
                ToastUtil.showToast(ChatSettingActivity.this, getResources().getString(R.string.lf_notice_network_error));
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().unfollowUrl)) {
                ToastUtil.showToast(ChatSettingActivity.this, getResources().getString(R.string.lf_notice_network_error));
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().removeBlackUrl)) {
                ToastUtil.showToast(ChatSettingActivity.this, getResources().getString(R.string.lf_notice_network_error));
            } else if (okHttpResponse.url.equals(UrlConfig.getInstance().pullBlackUrl)) {
                ToastUtil.showToast(ChatSettingActivity.this, getResources().getString(R.string.lf_notice_network_error));
            }
        }
    };

    /**
     * Reports a follow click to the analytics service, passing 2101 and social params with an
     * empty scm and the partner id as guest id.
     */
    private void UTAttentionClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24601")) {
            ipChange.ipc$dispatch("24601", new Object[]{this});
            return;
        }
        UTPageChatSetting ut = UTPageChatSetting.getInstance();
        ServiceLocator.getService(IUTService.class).send(ut.getChatSettingFollowEntity(2101, new SocialParamsBuilder().setScm("").setGuestId(mTargetId).build()));
    }

    /**
     * Same report as UTAttentionClick, but built with the unfollow entity.
     */
    private void UTUnAttentionClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24604")) {
            ipChange.ipc$dispatch("24604", new Object[]{this});
            return;
        }
        UTPageChatSetting ut = UTPageChatSetting.getInstance();
        ServiceLocator.getService(IUTService.class).send(ut.getChatSettingUnFollowEntity(2101, new SocialParamsBuilder().setScm("").setGuestId(mTargetId).build()));
    }

    /**
     * Page-view tracking is paired: onResume reports the page appearing with the chat setting page
     * object, and onPause reports it disappearing.
     */
    private void UTResumePv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24606")) {
            ipChange.ipc$dispatch("24606", new Object[]{this});
            return;
        }
        UTPageChatSetting ut = UTPageChatSetting.getInstance();
        ServiceLocator.getService(IUTService.class).pageAppear(this, ut);
    }

    private void UTPausePv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24608")) {
            ipChange.ipc$dispatch("24608", new Object[]{this});
            return;
        }
        ServiceLocator.getService(IUTService.class).pageDisAppear(this);
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24611")) {
            ipChange.ipc$dispatch("24611", new Object[]{this});
            return;
        }
        super.onResume();
        // Runs after super.onResume, so the page is tracked each time the screen returns to the
        // foreground, not only on first creation.
        UTResumePv();
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24615")) {
            ipChange.ipc$dispatch("24615", new Object[]{this});
            return;
        }
        super.onPause();
        // Runs after super.onPause, which closes the page view opened in onResume.
        UTPausePv();
    }

    /**
     * Hands the current follow state, 0 or 1, back to the launcher under the attention extra with
     * RESULT_OK, then closes. Both the back icon and the system back key end here, so the caller
     * sees any follow made or undone on this screen.
     */
    private void finishWithIntentData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24617")) {
            ipChange.ipc$dispatch("24617", new Object[]{this});
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("attention", mAttentionState);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * super.onBackPressed is not called; finishWithIntentData does the finishing, so the result is
     * set before the screen closes.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24621")) {
            ipChange.ipc$dispatch("24621", new Object[]{this});
        } else {
            finishWithIntentData();
        }
    }

    /**
     * Passes results straight to the superclass without handling any request code here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24623")) {
            ipChange.ipc$dispatch("24623", new Object[]{this, requestCode, resultCode, data});
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24627")) {
            ipChange.ipc$dispatch("24627", new Object[]{this});
        } else {
            super.onDestroy();
        }
    }
}
