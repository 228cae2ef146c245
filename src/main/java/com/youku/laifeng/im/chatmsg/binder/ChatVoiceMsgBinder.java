/*
 * Binds a chat voice message to its row view: refresh sizes the bubble by clip length, shows the
 * duration and wires the click handlers. It then shows upload state for side 1 or unread state for
 * side 0. A tap on the bubble, outside a live room, decodes the Base64 message body into a temp
 * file, hands it to the shared ChatVoiceMsgPlayer instance, and marks a received message as
 * listened both locally and through LFIMClient. The binder registers itself as the player's
 * completion listener, so onPlayCompleted puts back the static icon that playVoice swapped for a
 * playing image. Because the player is shared, starting one clip stops the previous one and
 * notifies whichever binder was listening before.
 */
package com.youku.laifeng.im.chatmsg.binder;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.utils.LFFilePathUtils;
import com.youku.laifeng.baseutil.utils.FileUtils;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.chatmsg.ChatVoiceMsgView;
import com.youku.laifeng.im.chatmsg.helper.ChatVoiceMsgPlayer;
import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.model.ChatMsgTemplateData;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.util.DateUtils;
import com.youku.laifeng.messagesupport.R;

import java.io.File;

/**
 * 语音消息
 */
public class ChatVoiceMsgBinder extends ChatMsgBinder<ChatVoiceMsgView> implements ChatVoiceMsgPlayer.OnVoicePlayCompletedListener {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Subdirectory under the user-level directory where decoded clips are written before playback;
     * each tap adds a new file here.
     */
    private static final String RESOURCE_PATH_TEMP_VOICE = "temp_voice";

    @Override
    public void refresh(int position) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to ipc$dispatch and the
        // body below is skipped; every method in both classes starts with this same guard.
        if (AndroidInstantRuntime.support(ipChange, "23510")) {
            ipChange.ipc$dispatch("23510", new Object[]{this, position});
            return;
        }
        ChatMsgWrapperItem item = getData();
        if (item == null) {
            return;
        }
        ChatMsgTemplateData templateData=item.getTemplateData();
        if(templateData==null) {
            return;
        }

        // Leaves before any view work when the row or its bubble view is missing, so the width
        // code below can use both without checks.
        if (getView() == null || getView().getChatVoiceMsgItemView() == null) {
            return;
        }

        if(item.ifShowtime) {
            //设置时间
            getTimeView().setText(DateUtils.getTimeString(item.getCreateTime()));
        }

        //设置长度
        if (getView().getChatVoiceDurationView() != null) {
            ViewGroup.LayoutParams layoutParams = getView().getChatVoiceMsgItemView().getLayoutParams();
            // Width grows linearly from the minimum at 2 seconds to the maximum at 60 seconds:
            // with min 100 and max 300, a 31-second clip gives (29 / 58) * 200 + 100 = 200.
            layoutParams.width = (int) ((templateData.voiceDuration - 2)*1.0 / 58
                    * (getView().getVoiceItemMaxWidth() - getView().getVoiceItemMinWidth()))
                    + getView().getVoiceItemMinWidth();
            getView().getChatVoiceMsgItemView().setLayoutParams(layoutParams);
            // The duration is shown as the number followed by two single quotes, e.g. 12 becomes
            // 12''.
            getView().getChatVoiceDurationView().setText(templateData.voiceDuration + "''");
        }

        // Taps on the bubble come back to onClick below; long presses go to the inherited
        // mOnItemLongClickListener.
        getView().getChatVoiceMsgItemView().setOnClickListener(this);
        getView().getChatVoiceMsgItemView().setOnLongClickListener(mOnItemLongClickListener);

        setAvatarImage();

        //上传状态的显示，语音或是图片的上传
        if (item.getSide() == 1) {
            setUploadState();
        }
        //已读状态
        if (item.getSide() == 0) {
            setReadState();
        }
    }

    @Override
    public View getMsgBubbleView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23515")) {
            return (View) ipChange.ipc$dispatch("23515", new Object[]{this});
        }
        // Returns null unless the call is dispatched.
        return null;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23516")) {
            ipChange.ipc$dispatch("23516", new Object[]{this, v});
            return;
        }
        // The parent handler runs first for every view; only a tap on the voice bubble goes on to
        // playback.
        super.onClick(v);
        if (v == getView().getChatVoiceMsgItemView()) {
            // In a live room the tap only shows a toast, so nothing is played and the message
            // stays unread.
            if(isLiveRoomMsg()) {
                ToastUtil.showToast(getView().getContext(), getView().getContext().getString(R.string.lf_im_live_room_voice_msg_no_use_tip));
                return;
            }
            playVoice();
            // Runs even when playVoice returned early on empty content, so a received message is
            // still marked read.
            setMsgRead();
        }

    }

    /**
     * 播放接收的语音消息
     */
    private void playVoice() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23517")) {
            ipChange.ipc$dispatch("23517", new Object[]{this});
            return;
        }

        ChatMsgWrapperItem item = getData();
        if (item == null) {
            return;
        }
        ChatMsgTemplateData templateData=item.getTemplateData();
        if(templateData==null) {
            return;
        }

        // The message body holds the encoded audio; an empty body means there is nothing to play.
        String voiceContent = templateData.message;
        if (TextUtils.isEmpty(voiceContent)) {
            return;
        }

        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which the catch below
            // logs, so nothing plays and the icon is unchanged.
            byte[] data = Base64.decode(voiceContent,Base64.NO_WRAP);
            BaseCommentModel.debug("LFIMClient", "-------------- playVoice >> voiceContent  = "+ (new String(data)));

            String voiceFileDir= LFFilePathUtils.getInstance().getUserlevelDirPath() + File.separator + RESOURCE_PATH_TEMP_VOICE;
            // Target id plus the current time in milliseconds, so repeated taps on the same
            // message write separate files.
            String voiceFileName=mData.getTargetId()+"_"+System.currentTimeMillis();

            File dirFile=new File(voiceFileDir);
            // Creates the temp directory on first use; saving into a missing directory would fail.
            if(!dirFile.exists()) {
                dirFile.mkdirs();
            }

            File targetVoiceFile=FileUtils.saveBytesToFile(data,voiceFileDir,voiceFileName);

            //开始播放音频文件
            ChatVoiceMsgPlayer player = ChatVoiceMsgPlayer.getInstance(getView().getContext());
            // Stopping here notifies the listener still registered from the previous clip, so that
            // earlier row gets onPlayCompleted(false) and resets its icon before this binder takes
            // over.
            if (player.isPlaying()) {
                player.stop();
            }
            // true routes output to the loudspeaker rather than the earpiece.
            ChatVoiceMsgPlayer.getInstance(getView().getContext()).play(targetVoiceFile.getAbsolutePath(), true);
            // Registered after play, so the stop inside play also reaches the previous listener,
            // not this binder.
            ChatVoiceMsgPlayer.getInstance(getView().getContext()).setOnVoicePlayCompletedListener(this);
            if(getView().getChatVoiceMsgIcon()!=null) {
                //播放动画效果
                if (item.getSide() == 0) {
                    Phenix.instance().load("https://gw.alicdn.com/tfs/TB1GEdWYEH1gK0jSZSyXXXtlpXa-20-28.png").into(getView().getChatVoiceMsgIcon());
                } else {
                    Phenix.instance().load("https://gw.alicdn.com/tfs/TB18GFXlIVl614jSZKPXXaGjpXa-20-28.png").into(getView().getChatVoiceMsgIcon());
                }
            }
        } catch (Exception e) {
            // Any failure in decoding, saving or starting playback is only logged; the user sees
            // no error.
            e.printStackTrace();
        }
    }

    /**
     * 设置未读状态
     */
    private void setReadState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23521")) {
            ipChange.ipc$dispatch("23521", new Object[]{this});
            return;
        }
        if (mData == null) {
            return;
        }
        // Only received messages (side 0) carry an unread marker.
        if (mData.getSide() != 0) {
            return;
        }
        if (getView() == null) {
            return;
        }
        ImageView chatVoiceMsgUnreadTipView = getView().getChatVoiceMsgUnreadTipView();
        if (chatVoiceMsgUnreadTipView == null) {
            return;
        }
        // The marker is visible until the message is flagged as listened.
        if (mData.isMessageListened()) {
            chatVoiceMsgUnreadTipView.setVisibility(View.GONE);
        } else {
            chatVoiceMsgUnreadTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标记语音消息为已读
     */
    private void setMsgRead() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23524")) {
            ipChange.ipc$dispatch("23524", new Object[]{this});
            return;
        }
        if (mData == null) {
            return;
        }
        if (mData.getSide() != 0) {
            return;
        }
        if (getView() == null) {
            return;
        }
        ImageView chatVoiceMsgUnreadTipView = getView().getChatVoiceMsgUnreadTipView();
        if (chatVoiceMsgUnreadTipView == null) {
            return;
        }
        // The marker is hidden and the local flag set before the server call, so the row reads as
        // listened even if that call fails.
        chatVoiceMsgUnreadTipView.setVisibility(View.GONE);
        mData.setMessageListened();
        //改变消息状态为已读
        try {
            // The message id must parse as an int; a non-numeric id throws NumberFormatException,
            // caught below, which skips the server update while the local flag stays set.
            int messageId = Integer.parseInt(mData.getMessageId());
            // Both callbacks only log; the outcome does not change the row or the local flag.
            LFIMClient.getProxy().setMessageReceivedStatus(messageId, 5, new LFIMClient.LFIMResultCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(ChatMsgWrapperItem item) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23573")) {
                        ipChange.ipc$dispatch("23573", new Object[]{this, item});
                        return;
                    }
                    BaseCommentModel.debug("LFIMClient", "-------------- sendReadReceiptMessage onSuccess");

                }

                @Override
                public void onError(ChatMsgWrapperItem item, LFIMClient.ErrorCode errorCode) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "23576")) {
                        ipChange.ipc$dispatch("23576", new Object[]{this, item, errorCode});
                        return;
                    }
                    BaseCommentModel.debug("LFIMClient", "-------------- sendReadReceiptMessage onError = " + errorCode);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayCompleted(boolean finished) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23525")) {
            ipChange.ipc$dispatch("23525", new Object[]{this, finished});
            return;
        }
        // Without bound data there is no side to choose an icon for, so nothing is reset.
        ChatMsgWrapperItem item = getData();
        if (item == null) {
            return;
        }
        // The icon is reset the same way whether playback finished or was stopped; finished is not used.
        if(getView().getChatVoiceMsgIcon()!=null) {
            // Side 0 gets the left-hand drawable and every other side the _right one, matching the
            // images chosen in playVoice.
            if (item.getSide() == 0) {
                getView().getChatVoiceMsgIcon().setImageResource(R.drawable.lf_im_ic_voice_msg);
            } else {
                getView().getChatVoiceMsgIcon().setImageResource(R.drawable.lf_im_ic_voice_msg_right);
            }
        }

    }

}
