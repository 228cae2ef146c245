/*
 * Fills a gift-card chat row from the message's template data: the time, a label shown only for
 * the DS gift subtype, the card text, the gift image, name, count and desc, then the avatar.
 * refresh is the only entry point; it reads the bound item through getData and writes into the
 * ChatGiftMsgView returned by getView, so both must be bound before it runs. Each method first
 * checks for a dispatch registered under its id and, when there is one, forwards the call instead
 * of running its own body.
 */
package com.youku.laifeng.im.chatmsg.binder;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youku.laifeng.im.chatmsg.ChatGiftMsgView;
import com.youku.laifeng.im.lib.bean.LFIMGiftInfo;
import com.youku.laifeng.im.lib.helper.LFMsgType;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.util.DateUtils;

public class ChatDSMsgBinder extends ChatMsgBinder<ChatGiftMsgView> {
    private static transient IpChange $ipChange;

    @Override
    public void refresh(int sender) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23507")) {
            iPatchChange.ipc$dispatch("23507", new Object[]{this, sender});
            return;
        }
        ChatMsgWrapperItem dataItem = getData();
        if (dataItem == null) {
            return;
        }
        // A gift card can only be drawn with template data, its giftCardInfo and a bound view, so
        // the method returns early if any one is missing.
        if (dataItem.getTemplateData() == null || dataItem.getTemplateData().giftCardInfo == null || getView() == null) {
            return;
        }
        getView().getGiftMsgItem().setOnLongClickListener(mOnItemLongClickListener);
        LFIMGiftInfo giftCardInfo = dataItem.getTemplateData().giftCardInfo;
        if (dataItem.ifShowtime) {
            getTimeView().setText(DateUtils.getTimeString(dataItem.getCreateTime()));
        }
        // The label is shown only for the DS_GIFT_MSG subtype and hidden for every other one, so a
        // reused view does not keep the label from an earlier message.
        if (LFMsgType.MsgSubType.DS_GIFT_MSG.getCode().equals(dataItem.getSubBizType())) {
            getView().getDSMsgLabelView().setVisibility(View.VISIBLE);
        } else {
            getView().getDSMsgLabelView().setVisibility(View.GONE);
        }
        getView().getGiftMsgTextView().setText(giftCardInfo.content);
        // bImg is preferred, and img is used only when bImg is null or empty.
        if (!TextUtils.isEmpty(giftCardInfo.bImg)) {
            ImageLoader.getInstance().displayImage(giftCardInfo.bImg, getView().getGiftMsgGiftImageView());
        } else {
            ImageLoader.getInstance().displayImage(giftCardInfo.img, getView().getGiftMsgGiftImageView());
        }
        getView().getGiftMsgGiftName().setText(giftCardInfo.name);
        // The count is shown only above 1: a count of 3 renders "X3", while 1 or less hides the
        // field.
        if (giftCardInfo.count > 1) {
            getView().getGiftMsgGiftNum().setVisibility(View.VISIBLE);
            getView().getGiftMsgGiftNum().setText("X" + giftCardInfo.count);
        } else {
            getView().getGiftMsgGiftNum().setVisibility(View.GONE);
        }
        getView().getGiftMsgGiftCoin().setText(giftCardInfo.desc);
        setAvatarImage();
        // Upload state is refreshed only for items on side 1.
        if (dataItem.getSide() == 1) {
            setUploadState();
        }
    }

    @Override
    public View getMsgBubbleView() {
        IpChange iPatchChange = $ipChange;
        // With no dispatch for this id the bubble view is null, and otherwise the dispatched
        // result is cast to View.
        if (!AndroidInstantRuntime.support(iPatchChange, "23518")) {
            return null;
        }
        return (View) iPatchChange.ipc$dispatch("23518", new Object[]{this});
    }
}
