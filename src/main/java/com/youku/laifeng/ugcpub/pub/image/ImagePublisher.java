package com.youku.laifeng.ugcpub.pub.image;

import android.content.Context;
import android.text.TextUtils;

import com.youku.laifeng.baselib.support.model.UserInfo;
import com.youku.laifeng.ugcpub.model.LocalMedia;
import com.youku.laifeng.ugcpub.pub.image.callback.PublishCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a text-and-picture post of the signed-in user. The post is handed to PubWordAndPicUgc,
 * which compresses and uploads it in the background and reports each stage through
 * UGCPublicEvents (the upload state view shows them and offers a retry); the callback says
 * whether the hand-over took place.
 */
public class ImagePublisher {
    private static ImagePublisher instance;
    private final Context mContext;

    public static synchronized ImagePublisher getInstance(Context context) {
        if (instance == null) {
            instance = new ImagePublisher(context.getApplicationContext());
        }
        return instance;
    }

    private ImagePublisher(Context context) {
        mContext = context;
    }

    public void publish(String word, List<LocalMedia> pics, long topicId, PublishCallback callback) {
        String userId = UserInfo.getInstance().getUserID();
        if (TextUtils.isEmpty(userId)) {
            callback.onPublishFailed(-1, "请先登录");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (pics != null) {
            for (LocalMedia media : pics) {
                paths.add(media.getPath());
            }
        }
        try {
            PubWordAndPicUgc.getInstance(mContext).pub(word, "", paths, new ArrayList<>(paths), userId);
        } catch (IllegalArgumentException e) {
            callback.onPublishFailed(-2, "最多只能添加9张照片");
            return;
        }
        callback.onPublishSuccess();
    }
}
