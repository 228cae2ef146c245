/*
 * An empty marker type whose instances carry no fields at all.
 */
package com.youku.laifeng.Message.event;

public class NewFeedsEvent {

    public NewFeedsEvent(){

    }
}
