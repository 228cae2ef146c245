/*
 * Shows an image chat message from the JSON in the template's extra field: it sizes the ImageView
 * from imgW and imgH, decodes the thumbnail file on a background pool, rounds its corners and
 * posts it back to the view. The view's tag is set to the thumbnail path before loading, and both
 * posted callbacks check that tag, so a view rebound to another message in the meantime is not
 * overwritten. onClick opens an image pager, preferring a local file for side-1 items, or shows a
 * toast for live-room messages. Each method first checks for a dispatch registered under its id
 * and forwards the call when there is one.
 */
package com.youku.laifeng.im.chatmsg.binder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.log.BaseCommentModel;
import com.youku.laifeng.baselib.utils.UIUtil;
import com.youku.laifeng.baselib.utils.threadpool.LiveRoomThreadPool;
import com.youku.laifeng.baselib.utils.threadpool.PriorityRunnable;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;
import com.youku.laifeng.im.chatmsg.ChatPicMsgView;
import com.youku.laifeng.im.model.ChatMsgTemplateData;
import com.youku.laifeng.im.model.ChatMsgWrapperItem;
import com.youku.laifeng.im.util.DateUtils;
import com.youku.laifeng.messagesupport.R;
import com.youku.laifeng.ugc.activity.FanWallImagePagerActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ChatPicMsgBinder extends ChatMsgBinder<ChatPicMsgView> {
    private static transient IpChange $ipChange;

    @Override
    public void refresh(int sender) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23533")) {
            iPatchChange.ipc$dispatch("23533", new Object[]{this, Integer.valueOf(sender)});
            return;
        }
        ChatMsgWrapperItem dataItem = getData();
        if (dataItem == null) {
            return;
        }
        // The picture view is needed for both sizing and clicks, so a null view or a null picture
        // view stops the refresh.
        if (dataItem.getTemplateData() == null || getView() == null || getView().getChatMsgPicView() == null) {
            return;
        }
        ChatMsgTemplateData templateData = dataItem.getTemplateData();
        if (dataItem.ifShowtime) {
            getTimeView().setText(DateUtils.getTimeString(dataItem.getCreateTime()));
        }
        // With an empty extra there is nothing to decode, and the view then gets neither an image
        // nor a click listener, only the long-click listener below.
        if (!TextUtils.isEmpty(templateData.extra)) {
            showImage(templateData.extra, getView().getChatMsgPicView());
            // Clicks go to this binder's onClick, which checks that the source is the picture
            // view.
            getView().getChatMsgPicView().setOnClickListener(this);
        }
        getView().getChatMsgPicView().setOnLongClickListener(mOnItemLongClickListener);
        setAvatarImage();
        if (dataItem.getSide() == 1) {
            setUploadState();
        }
    }

    private void showImage(String extra, final ImageView imageView) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23539")) {
            iPatchChange.ipc$dispatch("23539", new Object[]{this, extra, imageView});
            return;
        }
        try {
            if (extra != null && extra.length() > 0) {
                JSONObject json = new JSONObject(extra);
                // getString throws if "thumbPath" is missing. The outer catch then swallows it,
                // and no image or tag is set.
                final String thumbPath = json.getString("thumbPath");
                // optInt returns 0 for a missing key, so the explicit size below is applied only
                // when both dimensions are positive.
                int imgW = json.optInt("imgW");
                int imgH = json.optInt("imgH");
                if (imgH > 0 && imgW > 0) {
                    // A side-1 picture is expected in a LinearLayout and any other in a
                    // RelativeLayout. A different parent makes the cast throw, and the outer catch
                    // then ends the method before loading.
                    if (getData().getSide() == 1) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgH;
                        imageView.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.width = imgW;
                        layoutParams.height = imgH;
                        imageView.setLayoutParams(layoutParams);
                    }
                }
                // The tag marks which thumbnail this view is waiting for, and the posted callbacks
                // compare against it before touching the view.
                imageView.setTag(thumbPath);
                LiveRoomThreadPool.getInstance().execute(new PriorityRunnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange iPatchChange = $ipChange;
                        if (AndroidInstantRuntime.support(iPatchChange, "23574")) {
                            iPatchChange.ipc$dispatch("23574", new Object[]{this});
                            return;
                        }
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
                            // If the file is missing or cannot be decoded, decodeFile returns null
                            // and the view keeps whatever it showed before.
                            if (bitmap == null) {
                                return;
                            }
                            // Narrow thumbnails are enlarged by the square root of the width
                            // ratio. If dip2px(100) is 300 and the width is 75, the ratio is 4 and
                            // the scale is 2, so the bitmap becomes 150 wide and keeps its aspect
                            // ratio.
                            if (bitmap.getWidth() < UIUtil.dip2px(100)) {
                                Matrix matrix = new Matrix();
                                float scale = (float) Math.sqrt((double) ((((float) UIUtil.dip2px(100)) * 1.0f) / ((float) bitmap.getWidth())));
                                matrix.setScale(scale, scale);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            }
                            final RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(ChatPicMsgBinder.this.getView().getResources(), bitmap);
                            drawable.setCornerRadius((float) UIUtil.dip2px(4));
                            // Decoding runs on the pool thread, but the drawable must be set on
                            // the UI thread, so it is posted through the view.
                            ChatPicMsgBinder.this.getView().post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange iPatchChange = $ipChange;
                                    if (AndroidInstantRuntime.support(iPatchChange, "23504")) {
                                        iPatchChange.ipc$dispatch("23504", new Object[]{this});
                                        return;
                                    }
                                    // The image is dropped if the view has since been tagged with
                                    // another thumbnail.
                                    if (!thumbPath.equals(imageView.getTag())) {
                                        return;
                                    }
                                    imageView.setImageDrawable(drawable);
                                }
                            });
                        } catch (Throwable e) {
                            // Throwable also covers errors such as running out of memory while
                            // decoding. Those cases fall back to a bundled background image, which
                            // is also guarded by the tag check.
                            BaseCommentModel.log("LFIMClient", "-------------- show image msg error : " + e.getMessage());
                            e.printStackTrace();
                            ChatPicMsgBinder.this.getView().post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange iPatchChange = $ipChange;
                                    if (AndroidInstantRuntime.support(iPatchChange, "23603")) {
                                        iPatchChange.ipc$dispatch("23603", new Object[]{this});
                                        return;
                                    }
                                    if (!thumbPath.equals(imageView.getTag())) {
                                        return;
                                    }
                                    imageView.setImageResource(R.drawable.chat_actvitiy_bg);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // JSON errors and layout-parameter cast failures end here, and the view stays as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View showImageView) {
        IpChange iPatchChange = $ipChange;
        if (AndroidInstantRuntime.support(iPatchChange, "23543")) {
            iPatchChange.ipc$dispatch("23543", new Object[]{this, showImageView});
            return;
        }
        // The base class handles the click first, and this method then adds the picture-specific
        // behavior.
        super.onClick(showImageView);
        // Pictures in live-room messages are not opened and a tip toast is shown instead.
        if (isLiveRoomMsg()) {
            ToastUtil.showToast(getView().getContext(), getView().getContext().getString(R.string.lf_im_live_room_pic_msg_no_use_tip));
        } else if (this.mData != null && this.mData.getTemplateData() != null && showImageView == getView().getChatMsgPicView()) {
            ArrayList<String> list = new ArrayList<>();
            // For side-1 items, the localPath in extra is used when that file still exists.
            // Otherwise, or when localPath is empty, the remote image URL is used.
            if (this.mData.getSide() == 1) {
                try {
                    String localPath = "";
                    String extra = this.mData.getTemplateData().extra;
                    if (!TextUtils.isEmpty(extra)) {
                        localPath = new JSONObject(extra).optString("localPath");
                    }
                    if (TextUtils.isEmpty(localPath)) {
                        list.add(this.mData.getTemplateData().image);
                    } else if (new File(localPath).exists()) {
                        list.add("file://" + localPath);
                    } else {
                        list.add(this.mData.getTemplateData().image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                list.add(this.mData.getTemplateData().image);
            }
            FanWallImagePagerActivity.startWithFlag(getView().getContext(), list, list, false);
        }
    }

    @Override
    public View getMsgBubbleView() {
        IpChange iPatchChange = $ipChange;
        // With no dispatch for this id the bubble view is null, and otherwise the dispatched
        // result is cast to View.
        if (!AndroidInstantRuntime.support(iPatchChange, "23535")) {
            return null;
        }
        return (View) iPatchChange.ipc$dispatch("23535", new Object[]{this});
    }
}
