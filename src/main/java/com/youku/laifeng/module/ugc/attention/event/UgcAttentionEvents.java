package com.youku.laifeng.module.ugc.attention.event;

/**
 * Events of the attention feed and its replay list.
 */
public class UgcAttentionEvents {

    /**
     * The attention feed has been refreshed.
     */
    public static class AttentionRefreshSuccessedEvent {
    }

    /**
     * The comment input outside the attention feed is to be hidden.
     */
    public static class ExternalCommentInputHideEvent {
    }

    /**
     * The comment input of the replay list is to be hidden.
     */
    public static class ExternalCommentForReplayInputHideEvent {
    }

    /**
     * The anti-spam verification of the attention feed passed; the pending comment can be sent.
     */
    public static class AntiRubbishVerifySuccessEvent {
    }

    /**
     * The anti-spam verification of the replay list passed; the pending comment can be sent.
     */
    public static class AntiRubbishVerifyForReplayListSuccessEvent {
    }

    /**
     * A comment typed on the home screen, to be sent on the dynamic being commented.
     */
    public static class HomeSendCommentEvent {
        public String comment;

        public HomeSendCommentEvent(String comment) {
            this.comment = comment;
        }
    }
}
