/*
 * Holds one public string id, set when the object is built.
 */
package com.youku.laifeng.lib.gift.showframe.event;

public class ARGiftEvent {

    public String  id;

    public ARGiftEvent(String id) {
        this.id = id;
    }
}
