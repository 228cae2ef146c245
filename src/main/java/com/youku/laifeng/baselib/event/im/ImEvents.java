/*
 * Groups the event classes of the IM channel, each of which just carries its payload: a connection
 * event, an address request event, and an unrecognised message with its raw args.
 */
package com.youku.laifeng.baselib.event.im;

import com.youku.live.messagechannel.callback.MCChannelEvent;

public class ImEvents {

    /**
     * ImConnected
     */
    public static class SocketIMConnectedEvent {

        public MCChannelEvent event;

        /**
         * The no-argument form leaves event null, so receivers have to check it.
         */
        public SocketIMConnectedEvent() {
        }

        public SocketIMConnectedEvent(MCChannelEvent event) {
            this.event = event;
        }
    }

    /**
     * IM地址获取失败
     */
    public static class SocketIMRequestEvent {
        public IMAddressEvent event;

        public SocketIMRequestEvent(IMAddressEvent event) {
            this.event = event;
        }
    }

    /**
     * 未知IM事件
     */
    public static class UnKownIMEvent {
        public String args;

        public UnKownIMEvent(String args) {
            this.args = args;
        }
    }


}
