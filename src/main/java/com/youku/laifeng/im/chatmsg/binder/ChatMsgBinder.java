/*
 * Binds one chat message to its row view and drives the parts every row shares: the timestamp, the
 * upload status, the avatar, a badge on incoming messages, and a long-press menu. A caller calls
 * bind to attach a view and a message, then refreshView, which sets the time label and badge,
 * hands off to the subclass's refresh, and routes clicks on the failed-upload icon and the avatar
 * to this object's onClick. Tapping the failed icon resends the message: a delete event for the
 * old row is posted, a new message of the same kind goes out through LFIMClient, and the old
 * stored record is deleted afterwards. The long-press dialog offers copy for text messages and
 * delete for all others; a delete goes through LFIMClient and then posts an event on EventBus. The
 * binder keeps its state in mData and mView, and unbind clears both.
 */
package com.youku.laifeng.im.chatmsg.binder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.baselib.event.AppEvents;
import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.utils.Utils;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.chatmsg.ChatMsgBaseView;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;
import com.youku.laifeng.im.lib.event.LFIMEvents;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.model.ChatMsgTemplateData;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.ut.LFIMPerformanceReporter;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.messagesupport.chat.utils.DateUtils;
import com.youku.laifeng.module.login.controller.LoginController;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply refresh and getMsgBubbleView for their view type V. The view getters below
 * read fields of the bound base view through mView, so they throw NullPointerException until bind
 * has run or after unbind.
 */
public abstract class ChatMsgBinder<V extends ChatMsgBaseView> implements View.OnClickListener {
    /**
     * Login user info, loaded on first use by getSenderUserInfo or getSenderAvatarUri and then
     * reused for as long as this binder lives.
     */
    protected LoginDBInfo.UserInfo mUserInfo;
    protected V mView = null;
    protected ChatMsgWrapperItem mData = null;

    private ClipboardManager mClipboard;

    /**
     * Only stored and read back through setLiveRoomMsg and isLiveRoomMsg.
     */
    private boolean mIsLiveRoomMsg;
    private String mTargetId;

    /**
     * Holds the last long-press dialog, so a second long press while it is still showing closes it
     * rather than opening another.
     */
    private AlertDialog mDialogRoot;
    /**
     * Returns false, so the long press goes on to other handlers, when there is no message, the
     * message is a system text, no view is bound, or the context is not an Activity. Otherwise it
     * returns true, even when building the dialog throws.
     */
    protected View.OnLongClickListener mOnItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press while the menu is open acts as a toggle and only closes it.
            if (mDialogRoot != null && mDialogRoot.isShowing()) {
                mDialogRoot.dismiss();
                return true;
            }

            try {
                if (mData == null) {
                    return false;
                }

                if (LFMsgType.MsgType.LF_SYS_TXT_MSG.getCode().equals(mData.getBizType())) {
                    return false;
                }

                if (mView == null) {
                    return false;
                }
                Context context = mView.getContext();
                // An Activity is needed for its window manager, which gives the display size used
                // for the dialog width.
                if (!(context instanceof Activity)) {
                    return false;
                }

                final Activity host = (Activity) context;
                View view = LayoutInflater.from(context).inflate(R.layout.lf_im_chat_msg_item_operate_layout, null);

                // The dialog is shown before its width and content are set. The width is the
                // display width minus 72 dp: if DpToPx(72) gives 216 px, a 1080 px display yields
                // an 864 px dialog.
                mDialogRoot = new AlertDialog.Builder(context).create();
                mDialogRoot.getWindow().setGravity(Gravity.CENTER);
                mDialogRoot.setCanceledOnTouchOutside(true);
                mDialogRoot.setCancelable(true);
                mDialogRoot.show();

                Display display = host.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = mDialogRoot.getWindow().getAttributes();
                lp.width = display.getWidth() - Utils.DpToPx(72.0f);
                mDialogRoot.getWindow().setAttributes(lp);
                mDialogRoot.setContentView(view);
                TextView tvDelete = view.findViewById(R.id.tv_del);
                TextView tvCopyText = view.findViewById(R.id.tv_copy_text);

                // The copy entry is made visible only for plain text messages; for other kinds it
                // keeps the visibility set in the layout.
                if (LFMsgType.MsgType.LF_TXT_MSG.getCode().equals(mData.getBizType())) {
                    tvCopyText.setVisibility(View.VISIBLE);
                }

                tvCopyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the template's message field as plain text with no label.
                        ClipData clip = ClipData.newPlainText(null, mData.getTemplateData().message);
                        clipboard.setPrimaryClip(clip);
                        mDialogRoot.dismiss();
                    }
                });

                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        del(context, mData);
                        mDialogRoot.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }


    };
    /**
     * Message ids are stored as strings, but the client's delete call takes an int. An id that
     * does not parse, such as "abc", shows the failure toast and the client is never called. On
     * success a delete event with update set to true is posted so that listeners refresh; on error
     * the same failure toast appears.
     */
    private void del(Context context, final ChatMsgWrapperItem msgItem) {
        int msgId = 0;
        try {
            msgId = Integer.parseInt(msgItem.getMessageId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, context.getString(R.string.lf_im_msg_operate_fail_tip));
            return;
        }

        LFIMClient.getProxy().deleteMessage(msgId, new LFIMClient.LFIMResultCallback() {
            @Override
            public void onSuccess(ChatMsgWrapperItem item) {
                LFIMEvents.LFIMMessageDeleteEvent messageDeleteEvent = new LFIMEvents.LFIMMessageDeleteEvent(msgItem);
                messageDeleteEvent.setUpdate(true);
                EventBus.getDefault().post(messageDeleteEvent);
            }

            @Override
            public void onError(ChatMsgWrapperItem item, LFIMClient.ErrorCode code) {
                ToastUtil.showToast(context, context.getString(R.string.lf_im_msg_operate_fail_tip));
            }
        });
    }

    /**
     * Runs in a fixed order: time label, badge, subclass refresh, then click listeners. Any
     * Throwable is caught and printed, so one bad row cannot stop the list from binding.
     */
    public void refreshView(int pos, boolean showTimeTv) {
        try {
            setTimeTv(showTimeTv);
            showMsgRedPackage();
            refresh(pos);
            if (null != getChatMsgUploadFailedIv()) {
                getChatMsgUploadFailedIv().setOnClickListener(this);
            }
            if (null != getIconView()) {
                getIconView().setOnClickListener(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the references and touches no views, so refreshView has to follow for anything
     * to appear.
     */
    public void bind(V view, ChatMsgWrapperItem data) {
        mData = data;
        mView = view;
    }

    /**
     * Drops both references so the binder no longer holds the row or the message. Any view getter
     * called after this throws.
     */
    public void unbind() {
        if (mData != null) {
            mData = null;
        }
        if (mView != null) {
            mView = null;
        }
    }

    public ChatMsgWrapperItem getData() {
        return mData;
    }

    public V getView() {
        return mView;
    }

    /**
     * When visible, shows the message's createTime as formatted by DateUtils. When hidden, GONE
     * removes the label's space from the layout.
     */
    private void setTimeTv(boolean visible) {
        TextView timeTv = getTimeView();
        if (null == mData || null == timeTv) {
            return;
        }
        if (visible) {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(DateUtils.getTimeString(mData.getCreateTime()));
        } else {
            timeTv.setVisibility(View.GONE);
        }
    }

    public void setLiveRoomMsg(boolean isLiveRoomMsg){
        this.mIsLiveRoomMsg = isLiveRoomMsg;
    }

    public boolean isLiveRoomMsg(){
        return mIsLiveRoomMsg;
    }

    private void setUserNameView(boolean showName, String color) {
        TextView userNameTv = getChatMsgUserNameView();
        getNameIdentityView();
        if (null == userNameTv) {
            return;
        }
        if (showName && !TextUtils.isEmpty((String) null)) {
            if (TextUtils.isEmpty(color)) {
                userNameTv.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                try {
                    userNameTv.setTextColor(Color.parseColor(color));
                } catch (Exception e) {
                }
            }
            userNameTv.setVisibility(View.VISIBLE);
            userNameTv.setText((String) null);
        } else {
            userNameTv.setVisibility(View.GONE);
        }
    }

    private void setCheckBox(boolean showCheck) {
        CheckBox checkbox = getCheckBox();
        if (null == checkbox) {
            return;
        }
        if (showCheck) {
            checkbox.setVisibility(View.VISIBLE);
        } else {
            checkbox.setVisibility(View.GONE);
        }
    }


    /**
     * Only outgoing messages show the upload area. A failed send shows the retry icon, and a
     * message still sending shows the progress bar.
     */
    public void setUploadState() {
        if (mData == null) {
            return;
        }

        View uploadLayout = getChatUploadLayout();
        ImageView uploadFailedIv = getChatMsgUploadFailedIv();
        ProgressBar uploadingProcessBar = getChatMsgUploadingProcessBar();

        if (uploadLayout == null) {
            return;
        }

        // side 0: message from the other party
        if (mData.getSide() == 0) {
            uploadLayout.setVisibility(View.GONE);
            return;
        }

        // 21: sending failed, 11: still sending
        if (mData.getSendingState() == 21) {
            uploadLayout.setVisibility(View.VISIBLE);
            uploadFailedIv.setVisibility(View.VISIBLE);
            uploadingProcessBar.setVisibility(View.GONE);
        } else if (mData.getSendingState() == 11) {
            uploadLayout.setVisibility(View.VISIBLE);
            uploadFailedIv.setVisibility(View.GONE);
            uploadingProcessBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the area's space, so the bubble stays in the same
            // place whether or not a status is showing.
            uploadLayout.setVisibility(View.INVISIBLE);
        }
    }

    public LoginDBInfo.UserInfo getSenderUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
        }
        return mUserInfo;
    }

    /**
     * Uses the template's senderAvatar when it is present. Otherwise it falls back to the face URL
     * of the logged-in user, which is cached in mUserInfo.
     */
    public String getSenderAvatarUri() {
        String senderIcon;
        if (mData != null && mData.getTemplateData() != null && !TextUtils.isEmpty(mData.getTemplateData().senderAvatar)) {
            senderIcon = mData.getTemplateData().senderAvatar;
        } else {
            if (mUserInfo == null) {
                mUserInfo = LoginDBInfo.getInstance(LFBaseWidget.getApplicationContext()).isAnyLoginInfo();
            }
            senderIcon = mUserInfo.mFaceUrl;
        }
        return senderIcon;
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public TextView getTimeView() {
        return mView.mBaseChatMsgTimeTv;
    }

    public ImageView getIconView() {
        return mView.mBaseChatAvatarIv;
    }

    public CheckBox getCheckBox() {
        return mView.mBaseChatMsgCheckBox;
    }

    public View getChatUploadLayout() {
        return mView.mBaseChatUploadLayout;
    }

    public ImageView getChatMsgUploadFailedIv() {
        return mView.mBaseChatUploadFailedIv;
    }

    public ImageView getChatMsgRedPackageIv() {
        return mView.mBaseChatRedPackgageIv;
    }

    public ProgressBar getChatMsgUploadingProcessBar() {
        return mView.mBaseChatProgressBar;
    }

    public TextView getChatMsgUserNameView() {
        return mView.mBaseChatMsgName;
    }

    public TextView getNameIdentityView() {
        return mView.mNameIdentity;
    }

    public TextView getUserLableView() {
        return mView.mUserLable;
    }

    public View getChatMsgLayout() {
        return mView.mBaseChatMsgLayout;
    }

    /**
     * False when the view has no checkbox, so callers need not check for null.
     */
    public boolean isCheckBoxVisible() {
        CheckBox cb = getCheckBox();
        return cb != null && cb.getVisibility() == View.VISIBLE;
    }

    public abstract void refresh(int pos);

    public abstract View getMsgBubbleView();

    /**
     * Empty or null text clears the label but hides it only when hide is true; otherwise its
     * current visibility stays. Non-empty text always makes the label visible.
     */
    public void setText(TextView tv, CharSequence txt, boolean hide) {
        if (TextUtils.isEmpty(txt)) {
            tv.setText("");
            if (hide) {
                tv.setVisibility(View.GONE);
            }
        } else {
            tv.setText(txt);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the current row's views, so only the two listeners set in
        // refreshView lead anywhere.
        if (v == getChatMsgUploadFailedIv()) {
            reSendMsg();
        } else if (v == getIconView()) {
            gotoUserDetailPage();
        }
    }

    /**
     * A delete event with update set to false is posted first, so the failed row leaves the list
     * before the new send begins. The send is then chosen by bizType: text, picture or voice. Any
     * other type sends nothing.
     */
    private void reSendMsg() {
        if (mData == null || mData.getTemplateData() == null) {
            return;
        }

        String bizType = mData.getBizType();
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        final ChatMsgTemplateData chatMsgTemplateData = mData.getTemplateData();
        if (chatMsgTemplateData == null) {
            return;
        }

        LFIMUserInfo userInfo = chatMsgTemplateData.userInfo;

        if (userInfo == null) {
            userInfo = new LFIMUserInfo();
            userInfo.portrait = getSenderUserInfo().mFaceUrl;
            userInfo.ytid = mTargetId;
        }

        // Captures the current message because the binder may be bound to another message before
        // the send callbacks run.
        final ChatMsgWrapperItem chatMsgTempItem = mData;
        LFIMEvents.LFIMMessageDeleteEvent deleteEvent = new LFIMEvents.LFIMMessageDeleteEvent(chatMsgTempItem);
        deleteEvent.setUpdate(false);
        EventBus.getDefault().post(deleteEvent);

        if (LFMsgType.MsgType.LF_TXT_MSG.getCode().equals(bizType)) {
            LFIMPerformanceReporter.reportChatMsgSent("chat_msg_re_sent");
            LFIMClient.getProxy().sendMessage(chatMsgTemplateData.message, userInfo, mData.getTargetId(), mData.getSubBizType(), new LFIMClient.LFIMResultCallback() {
                @Override
                public void onSuccess(ChatMsgWrapperItem chatMsgWrapperItem) {
                    updateMessageAfterResend(chatMsgTempItem, true);
                    LFIMPerformanceReporter.reportChatMsgSent("chat_msg_re_sent", true, "", "");
                }

                @Override
                public void onError(ChatMsgWrapperItem chatMsgWrapperItem, LFIMClient.ErrorCode code) {
                    updateMessageAfterResendFailed(chatMsgTempItem, chatMsgWrapperItem);
                }
            });
        } else if (LFMsgType.MsgType.LF_PIC_MSG.getCode().equals(bizType)) {
            LFIMPerformanceReporter.reportChatPicSent("chat_msg_re_sent");
            // Prefers the local imagePath and falls back to the image field when that path is
            // empty.
            String realImagePath = chatMsgTemplateData.imagePath;
            if(TextUtils.isEmpty(realImagePath)) {
                realImagePath = chatMsgTemplateData.image;
            }
            LFIMClient.getProxy().sendPicMessage(realImagePath, userInfo, mData.getTargetId(), mData.getSubBizType(), new LFIMClient.LFIMResultCallback() {
                @Override
                public void onSuccess(ChatMsgWrapperItem chatMsgWrapperItem) {
                    updateMessageAfterResend(chatMsgTempItem, true);
                    LFIMPerformanceReporter.reportChatPicSent("chat_msg_re_sent", true, "", "");
                }

                @Override
                public void onError(ChatMsgWrapperItem chatMsgWrapperItem, LFIMClient.ErrorCode code) {
                    updateMessageAfterResendFailed(chatMsgTempItem, chatMsgWrapperItem);
                }
            });
        } else if (LFMsgType.MsgType.LF_VOICE_MSG.getCode().equals(bizType)) {
            LFIMPerformanceReporter.reportChatVoiceSent("chat_msg_re_sent");
            LFIMClient.getProxy().sendVoiceMessage(chatMsgTemplateData.voiceFileLocalPath, chatMsgTemplateData.voiceDuration, userInfo, mData.getTargetId(), mData.getSubBizType(), new LFIMClient.LFIMResultCallback() {
                @Override
                public void onSuccess(ChatMsgWrapperItem chatMsgWrapperItem) {
                    updateMessageAfterResend(chatMsgTempItem, true);
                    LFIMPerformanceReporter.reportChatVoiceSent("chat_msg_re_sent", true, "", "");
                }

                @Override
                public void onError(ChatMsgWrapperItem chatMsgWrapperItem, LFIMClient.ErrorCode code) {
                    updateMessageAfterResendFailed(chatMsgTempItem, chatMsgWrapperItem);
                }
            });
        }
    }

    /**
     * After a successful resend, the old failed record is deleted from storage by its numeric id.
     * Results of that delete are ignored.
     */
    private void updateMessageAfterResend(ChatMsgWrapperItem chatMsgTempItem, boolean success) {
        LFIMClient.getProxy().deleteMessage(Integer.parseInt(chatMsgTempItem.getMessageId()), new LFIMClient.LFIMResultCallback() {
            @Override
            public void onSuccess(ChatMsgWrapperItem chatMsgWrapperItem) {
            }

            @Override
            public void onError(ChatMsgWrapperItem chatMsgWrapperItem, LFIMClient.ErrorCode code) {

            }
        });
    }

    /**
     * Posts an update event carrying the item that the failed send returned, so the list shows the
     * new failed entry. It then deletes the old record, ignoring the result.
     */
    private void updateMessageAfterResendFailed(ChatMsgWrapperItem chatMsgTempItem, ChatMsgWrapperItem chatMsgWrapperItem) {
        EventBus.getDefault().post(new LFIMEvents.LFIMMessageUpdateEvent(chatMsgWrapperItem));
        LFIMClient.getProxy().deleteMessage(Integer.parseInt(chatMsgTempItem.getMessageId()), new LFIMClient.LFIMResultCallback() {
            @Override
            public void onSuccess(ChatMsgWrapperItem chatMsgWrapperItem) {
            }

            @Override
            public void onError(ChatMsgWrapperItem chatMsgWrapperItem, LFIMClient.ErrorCode code) {

            }
        });
    }

    public void setAvatarImage() {
        if (getIconView() == null) {
            return;
        }
        ChatMsgWrapperItem item = getData();
        if (item == null) {
            return;
        }
        ChatMsgTemplateData data = item.getTemplateData();
        if (data == null) {
            return;
        }
        // Incoming messages use the target's avatar. Passing an empty URI still makes the image
        // loader reset a recycled view instead of leaving the previous avatar in it.
        if (item.getSide() == 0) {
            if (!TextUtils.isEmpty(data.targetAvatar)) {
                ImageLoader.getInstance().displayImage(data.targetAvatar, getIconView(), LFImageLoaderTools.getInstance().getRectOption());
            } else {
                ImageLoader.getInstance().displayImage("", getIconView(), LFImageLoaderTools.getInstance().getRectOption());
            }
        } else {
            ImageLoader.getInstance().displayImage(getSenderAvatarUri(), getIconView(), LFImageLoaderTools.getInstance().getRectOption());
        }
    }

    /**
     * Opens the personal page of the other party for an incoming message, or of the logged-in user
     * for an outgoing one, by posting an in-app protocol event with the user id as a parameter.
     */
    private void gotoUserDetailPage() {
        if (mData == null) {
            return;
        }
        String userId = "";
        if (mData.getSide() == 0) {
            userId = mData.getTargetId();
        } else {
            LoginController loginController = LoginController.getInstance();
            userId = loginController.getUserId();
        }
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put("intent.user_id_personalpage", userId);
        EventBus.getDefault().post(new AppEvents.AppInnerProtocolEvent(getView().getContext(), "lf://personalpage", pageParams));
    }

    /**
     * Applies only to incoming messages whose sender info has payDirection equal to 2. This method
     * only ever turns the badge on.
     */
    private void showMsgRedPackage() {
        if (mData == null || mData.getTemplateData() == null) {
            return;
        }
        if (mData.getSide() != 0) {
            return;
        }

        if (getView() == null || getChatMsgRedPackageIv() == null) {
            return;
        }

        LFIMUserInfo userInfo = mData.getTemplateData().userInfo;
        if (userInfo == null) {
            return;
        }

        if (userInfo.payDirection == 2) {
            getChatMsgRedPackageIv().setVisibility(View.VISIBLE);
        }
    }
}
