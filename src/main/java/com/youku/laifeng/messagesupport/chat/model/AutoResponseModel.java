/*
 * Serializable holder for a list of automatic reply words.
 */
package com.youku.laifeng.messagesupport.chat.model;

import java.io.Serializable;
import java.util.List;

public class AutoResponseModel implements Serializable {
    public List<String> commonWords;//自动回复词
}
