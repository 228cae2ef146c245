/*
 * Carries one int position; the no-argument constructor leaves position at its default of zero.
 */
package com.youku.laifeng.usercontent.event;

public class UpdateAttentionListEvent {
    public int position;

    public UpdateAttentionListEvent() {

    }

    public UpdateAttentionListEvent(int position) {
        this.position = position;
    }
}
