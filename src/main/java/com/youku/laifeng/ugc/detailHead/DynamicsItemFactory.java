/*
 * Turns one DynamicsItemModel into a head entry. The dataType argument picks the entry's class and
 * is also stored as its type; then the model's fields are copied across one by one. Publish time,
 * the cover and the pictures each follow a small rule of their own, and every other field is
 * copied unchanged, nulls included. The model must not be null, since its fields are read without
 * a check.
 */
package com.youku.laifeng.ugc.detailHead;

import com.youku.laifeng.ugc.detailHead.item.BaseDynamicsItem;
import com.youku.laifeng.ugc.detailHead.item.DynamicsPicTextItem;
import com.youku.laifeng.ugc.detailHead.item.DynamicsReplayItem;
import com.youku.laifeng.ugc.detailHead.model.DynamicsItemModel;
import com.youku.laifeng.ugc.detailHead.model.DynamicsPhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the head entry of a post's detail from the detail the server sent: a replay for type
 * "14", else a picture-and-text entry (its pictures, when it has any).
 */
public class DynamicsItemFactory {

    public static BaseDynamicsItem create(DynamicsItemModel model, String dataType) {
        // Only a dataType equal to BaseDynamicsItem.TYPE_REPLAY gives a replay entry; any other
        // value, including null, gives a picture-and-text entry.
        BaseDynamicsItem item = BaseDynamicsItem.TYPE_REPLAY.equals(dataType) ? new DynamicsReplayItem() : new DynamicsPicTextItem();
        item.setType(dataType);
        item.setBid(model.dataId);
        item.setYid(model.pubYid);
        item.setYtid(model.pubYtid);
        item.setRoomId(model.roomId);
        item.setRoomVO(model.roomVO);
        item.setAvatarUrl(model.pubUrl);
        item.setNick(model.pubName);
        item.setGender(model.userGender);
        item.setAge(model.userAge);
        item.setOnline(model.isOnline);
        item.setDistance(model.distance);
        item.setContent(model.content);
        // publishTime wins whenever it is not null; otherwise createTime is used.
        item.setPublishTime(model.publishTime != null ? model.publishTime : model.createTime);
        item.setCommentNum(model.commentNum);
        item.setPraiseNum(model.likeNum);
        item.setPraise(model.liked);
        item.setPlayUrl(model.playUrl);
        item.setReplayUrl(model.replayUrl);
        item.setVideoUrl(model.videoUrl);
        item.setVideoId(model.videoId);
        item.setDuration(model.duration);
        item.setWatchNum(model.totalVv);
        item.setVideoBizStatus(model.bizStatus);
        item.topic = model.topicVO;
        item.realPerson = model.realPerson;
        if (model.coverImages != null && model.coverImages.source != null) {
            item.setCoverUrl(model.coverImages.source.url);
        }
        // Both lists are always set on the entry, empty when the model has no usable pictures.
        List<String> smallPic = new ArrayList<>();
        List<String> bigPic = new ArrayList<>();
        if (model.pics != null) {
            for (DynamicsPhotoModel photo : model.pics) {
                // Photos that are null or hold no images are skipped, so the small and big lists
                // always stay the same length.
                if (photo == null || photo.images == null || photo.images.isEmpty()) {
                    continue;
                }
                // The first image is the small picture and the last is the big one. For example, a
                // photo with 3 images gives images[0] and images[2]; a photo with one image puts
                // the same url in both lists.
                smallPic.add(photo.images.get(0).url);
                bigPic.add(photo.images.get(photo.images.size() - 1).url);
            }
        }
        item.setSmallPic(smallPic);
        item.setBigPic(bigPic);
        return item;
    }
}
