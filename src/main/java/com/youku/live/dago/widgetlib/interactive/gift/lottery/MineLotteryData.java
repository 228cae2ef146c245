/*
 * Holds one lottery result for display: how many times the wheel multiplied and how many wins
 * there were, plus the winner, anchor and room for a pushed message. A click result is built from
 * times and count and has isPushMsg false. A push result is built from names and a room id, and
 * its lotteryCount is fixed at one. The third-view and viewer flags start false and are set
 * afterwards.
 */
package com.youku.live.dago.widgetlib.interactive.gift.lottery;

public class MineLotteryData {

    // 转盘次数
    public int lotteryTimes;

    // 中奖次数,在server push消息中指中奖次数
    public int lotteryCount;

    /**
     * True only when the push constructor built the object; the default and click constructors
     * leave it false.
     */
    public boolean isPushMsg = false;

    // 是否第三视角
    public boolean isThirdView = false;

    public boolean isViewer = false;

    // 中奖者名
    private String viewerName;

    // 主播名
    public String actorName;
    public String roomId;

    public MineLotteryData() {
    }

    /**
     * 正常点击转盘时调用
     * @param times
     * @param count
     */
    public MineLotteryData(int times, int count){
        lotteryTimes = times;
        lotteryCount = count;

        isPushMsg = false;
    }

    /**
     * push消息中调用，此时只可能是中奖消息
     * @param times
     * @param viewerName
     * @param anchorName
     * @param roomId
     */
    public MineLotteryData(int times, String viewerName, String anchorName, String roomId){
        lotteryTimes =  times;
        isPushMsg = true;
        this.viewerName = viewerName;
        this.actorName = anchorName;
        // A push message only ever reports a win, so the count is one whatever times holds.
        lotteryCount = 1;
        this.roomId = roomId;
    }

    public int getLotteryTimes() {
        return lotteryTimes;
    }

    public void setLotteryTimes(int times) {
        lotteryTimes = times;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public void setLotteryCount(int count) {
        lotteryCount = count;
    }

    public boolean isPushMsg() {
        return isPushMsg;
    }

    public boolean isThirdView() {
        return isThirdView;
    }

    /**
     * Takes no argument, so it can only turn the flag on.
     */
    public void setThirdView(){
        isThirdView = true;
    }

    public String getViwerName() {
        return viewerName;
    }

    public String getActorName(){
        return actorName;
    }

    public void setViewerName(String name) {
        viewerName = name;
    }

    public boolean isViewer() {
        return isViewer;
    }


    public void setViewer(boolean isViewer){
        this.isViewer = isViewer;
    }

    public String getRoomId() {
        return roomId;
    }
}
