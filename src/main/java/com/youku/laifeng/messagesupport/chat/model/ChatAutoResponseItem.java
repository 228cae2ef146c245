/*
 * Serializable reply-word item holding a network image and text.
 */
package com.youku.laifeng.messagesupport.chat.model;

import java.io.Serializable;

public class ChatAutoResponseItem implements Serializable{
    public String chatImage;//回复词网络图片
    public String chatText;//回复词文本
}
