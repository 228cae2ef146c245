/*
 * Serializable bean for one chat as read by fastjson. It holds the chat's id, name, unread count,
 * thumbnail, type, priority, mute flag, last update time and its last message as a nested
 * MessageEntity. It has plain getters and setters with no checks.
 */
package com.youku.yktalk.sdk.base.api.mtop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ChatEntity implements Serializable {
  /**
   * A fixed serialVersionUID lets Java-serialized instances keep reading back while field changes
   * stay compatible.
   */
  private static final long serialVersionUID = 1L;

  @JSONField(name = "chatId")
  private String chatId;

  @JSONField(name = "chatName")
  private String chatName;

  /**
   * Primitive fields such as this count keep their default of 0 when the key is missing from the
   * JSON.
   */
  @JSONField(name = "unreadNum")
  private int unreadNum;

  @JSONField(name = "chatThumb")
  private String chatThumb;

  @JSONField(name = "chatType")
  private int chatType;

  @JSONField(name = "priority")
  private int priority;

  @JSONField(name = "noticeMute")
  private int noticeMute;

  @JSONField(name = "lastUpdateTs")
  private long lastUpdateTs;

  /**
   * Parsed by fastjson as a nested MessageEntity object; it stays null when the JSON has no
   * "lastMsg".
   */
  @JSONField(name = "lastMsg")
  private MessageEntity lastMsg;

  public String getChatId() {
    return chatId;
  }

  public void setChatId(String chatId) {
    this.chatId = chatId;
  }

  public String getChatName() {
    return chatName;
  }

  public void setChatName(String chatName) {
    this.chatName = chatName;
  }

  public int getUnreadNum() {
    return unreadNum;
  }

  public void setUnreadNum(int unreadNum) {
    this.unreadNum = unreadNum;
  }

  public String getChatThumb() {
    return chatThumb;
  }

  public void setChatThumb(String chatThumb) {
    this.chatThumb = chatThumb;
  }

  public int getChatType() {
    return chatType;
  }

  public void setChatType(int chatType) {
    this.chatType = chatType;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public int getNoticeMute() {
    return noticeMute;
  }

  public void setNoticeMute(int noticeMute) {
    this.noticeMute = noticeMute;
  }

  public long getLastUpdateTs() {
    return lastUpdateTs;
  }

  public void setLastUpdateTs(long lastUpdateTs) {
    this.lastUpdateTs = lastUpdateTs;
  }

  public MessageEntity getLastMsg() {
    return lastMsg;
  }

  public void setLastMsg(MessageEntity lastMsg) {
    this.lastMsg = lastMsg;
  }
}
