package com.youku.laifeng.lib.gift.panel.event;

/**
 * EventBus payloads of combo (repeated) gift sending.
 */
public class GiftCombEvents {

    /**
     * A knapsack gift was sent as a combo: the gift's icon, the room and users, the gift id, the
     * count of each send and the number of sends in the combo.
     */
    public static class GiftPackCombEvent {
        public String giftUrl;
        public String roomID;
        public String userID;
        public String actorId;
        public long giftId;
        public long count;
        public int comboCount;

        public GiftPackCombEvent(String giftUrl, String roomID, String userID, String actorId,
                                 long giftId, long count, int comboCount) {
            this.giftUrl = giftUrl;
            this.roomID = roomID;
            this.userID = userID;
            this.actorId = actorId;
            this.giftId = giftId;
            this.count = count;
            this.comboCount = comboCount;
        }
    }

    /**
     * The user's coin balance after a combo send.
     */
    public static class BalanceEvent {
        public String balance;

        public BalanceEvent(String balance) {
            this.balance = balance;
        }
    }

    /**
     * A gift from the gift board is being sent as a combo: the gift and its icon, the count of
     * each send, the room and its type, the anchor, and for a multi send the receivers' ids.
     */
    public static class GiftBoardCombEvent {
        public boolean isMulti;
        public String roomId;
        public int roomType;
        public String anchorId;
        public String revIdList;
        public long giftId;
        public long num;
        public String giftUrl;
    }
}
