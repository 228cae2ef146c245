/*
 * Plain holder for a chat type with a sender and a receiver Target, exposed through getters and
 * setters without validation.
 */
package com.youku.yktalk.sdk.base.api.mtop.model;

public class ChatTarget {
  /**
   * Stored as a String here, while ChatEntity keeps its chatType as an int.
   */
  private String chatType;
  private Target sender;
  private Target receiver;

  public String getChatType() {
    return chatType;
  }

  public void setChatType(String chatType) {
    this.chatType = chatType;
  }

  public Target getSender() {
    return sender;
  }

  public void setSender(Target sender) {
    this.sender = sender;
  }

  public Target getReceiver() {
    return receiver;
  }

  public void setReceiver(Target receiver) {
    this.receiver = receiver;
  }
}
