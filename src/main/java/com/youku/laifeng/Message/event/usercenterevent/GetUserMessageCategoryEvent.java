/*
 * An empty marker type; instances carry nothing beyond their class.
 */
package com.youku.laifeng.Message.event.usercenterevent;

public class GetUserMessageCategoryEvent {

    public GetUserMessageCategoryEvent(){

    }
}
