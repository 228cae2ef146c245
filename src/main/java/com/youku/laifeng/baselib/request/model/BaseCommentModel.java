package com.youku.laifeng.baselib.request.model;

/**
 * Events of the anchor's room requests.
 */
public class BaseCommentModel {

    /** A request of the room ended; the waiting dialog closes. */
    public static class CommonResultEvent {
    }
}
