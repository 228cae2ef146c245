package com.youku.laifeng.messagesupport.imsdk.presenter.base;

/**
 * 聊天基类 Presenter
 */
public class LFChatBasePresenter {
}
