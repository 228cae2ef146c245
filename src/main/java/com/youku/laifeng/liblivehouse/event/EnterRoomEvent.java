package com.youku.laifeng.liblivehouse.event;

/**<pre>
 * 进入房间事件
 * 包括：ROOM_USER_ONLINE
 *      ROOM_USER_OFFLINE
 * 1.当IM连接时
 * 2.当其他用户进入房间时
 *
 * 如何使用：
 * 在需要更新进入房间人数的地方通过EventBus.getDefault().register()注册该事件
 * 在事件回调方法中更新进房人数
 *</pre>
 */
public class EnterRoomEvent {
    public String args;

    /**
     * Stores args unparsed, so handlers must tolerate null or malformed text.
     */
    public EnterRoomEvent(String args){
        this.args = args;
    }

}
