/*
 * Groups small value classes, each bundling the data for one kind of event: attention changes,
 * user page and card requests, shopping links, PK panels, mic permission, and animation triggers.
 * Most expose public fields filled in by their constructor. The empty classes carry no data, so
 * their type alone is the message. Only AttentionEvent keeps its value private, behind a getter
 * that can be redirected to a registered patch.
 */
package com.youku.live.laifengcontainer.wkit.component.common.events;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.animationview.AnimationImageView;
import com.youku.laifeng.lib.gift.showframe.frameAnimation.FrameAnimatorView;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.FirstBloodBean;
import com.youku.live.laifengcontainer.wkit.component.pk.bean.RankBean;

import java.util.List;

public class CommonEvents {

    public static class AttentionEvent {
        private static transient IpChange $ipChange;
        /**
         * Stored as a String, while ShowUserCard holds roomActorId as a long.
         */
        private String roomActorId;

        public AttentionEvent(String roomActorId) {
            this.roomActorId = roomActorId;
        }

        public String getRoomActorId() {
            if (AndroidInstantRuntime.support($ipChange, "40881")) {
                return (String) $ipChange.ipc$dispatch("40881", new Object[]{this});
            }
            return this.roomActorId;
        }
    }

    public static class EnterUserPage {
        public String OwnerId;

        public EnterUserPage(String ownerId) {
            this.OwnerId = ownerId;
        }
    }

    public static class EnterShoppingGoodsList {
        public String strUrl;

        public EnterShoppingGoodsList(String strUrl) {
            this.strUrl = strUrl;
        }
    }

    public static class UpdateAttentionStatus {
        public boolean IsAttented;

        public UpdateAttentionStatus(boolean isAttented) {
            this.IsAttented = isAttented;
        }
    }

    public static class ShowUserCard {
        public long liveId;
        public String reportContent;
        public long roomActorId;
        public long roomID;
        public long roomType;
        public long targetUserId;

        /**
         * Parameters come in a different order from the fields: roomID, roomActorId, roomType,
         * targetUserId, reportContent, then liveId last; because most are longs, swapping two of
         * them still compiles.
         */
        public ShowUserCard(long roomID, long roomActorId, long roomType, long targetUserId, String reportContent, long liveId) {
            this.roomID = roomID;
            this.roomActorId = roomActorId;
            this.roomType = roomType;
            this.targetUserId = targetUserId;
            this.reportContent = reportContent;
            this.liveId = liveId;
        }
    }

    /**
     * Has no fields; listeners tell it apart only by its type.
     */
    public static class VIPPopupClickEvent {
    }

    public static class VIPPopupBaoguangEvent {
    }

    public static class OpenFirstBloodPanelEvent {
        public FirstBloodBean firstBlood;

        public OpenFirstBloodPanelEvent(FirstBloodBean firstBlood) {
            this.firstBlood = firstBlood;
        }
    }

    public static class OpenTreasurePanelEvent {
        public long openCopperValue;
        public long openGoldValue;
        public long openSliverValue;
        public long pkValue;
        /**
         * Both rank lists are stored exactly as passed in, so later changes the caller makes to
         * them are visible through the event.
         */
        public List<RankBean> leftRankList;
        public String roomId;
        public List<RankBean> rightRankList;
        public int type;

        /**
         * This form leaves roomId null. The value arguments run copper, sliver, gold and then
         * pkValue, which differs from the field order above; all four are longs, so a misplaced
         * argument is not caught.
         */
        public OpenTreasurePanelEvent(List<RankBean> leftRankList, List<RankBean> rightRankList, long openCopperValue, long openSliverValue, long openGoldValue, long pkValue, int type) {
            this.leftRankList = leftRankList;
            this.rightRankList = rightRankList;
            this.openCopperValue = openCopperValue;
            this.openSliverValue = openSliverValue;
            this.openGoldValue = openGoldValue;
            this.pkValue = pkValue;
            this.type = type;
        }

        /**
         * Same as the seven-argument form, plus roomId.
         */
        public OpenTreasurePanelEvent(List<RankBean> leftRankList, List<RankBean> rightRankList, long openCopperValue, long openSliverValue, long openGoldValue, long pkValue, int type, String roomId) {
            this.leftRankList = leftRankList;
            this.rightRankList = rightRankList;
            this.openCopperValue = openCopperValue;
            this.openSliverValue = openSliverValue;
            this.openGoldValue = openGoldValue;
            this.pkValue = pkValue;
            this.type = type;
            this.roomId = roomId;
        }
    }

    /**
     * A marker with no data, like RequestMicPermissionEvent below.
     */
    public static class RequestMicPermissionResultEvent {
    }

    public static class RequestMicPermissionEvent {
    }

    public static class ShowAniEvent {
        public String aniId;

        public ShowAniEvent(String aniId) {
            this.aniId = aniId;
        }
    }

    /**
     * Holds a direct reference to the view, so the view stays reachable for as long as the event
     * is held.
     */
    public static class ShowAniWithViewEvent {
        public String aniId;
        public FrameAnimatorView view;

        public ShowAniWithViewEvent(FrameAnimatorView view, String aniId) {
            this.view = view;
            this.aniId = aniId;
        }
    }

    /**
     * Same pattern as ShowAniWithViewEvent, but with an AnimationImageView; the constructor takes
     * the view first and the id second.
     */
    public static class ShowPkAniEvent {
        public String aniId;
        public AnimationImageView view;

        public ShowPkAniEvent(AnimationImageView view, String aniId) {
            this.view = view;
            this.aniId = aniId;
        }
    }

    /**
     * Carries only the gift id; nothing else about the gift is included.
     */
    public static class ShowCountTimeAnim {
        public String giftId;

        public ShowCountTimeAnim(String giftId) {
            this.giftId = giftId;
        }
    }
}
