// Stand-in for the RongCloud IM SDK (io.rong.imlib, not served): one conversation and its kinds.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE,
        GROUP,
        SYSTEM
    }
}
