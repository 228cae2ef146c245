/*
 * Callbacks for taps on the blacklist authorization and report prompts.
 */
package com.youku.laifeng.messagesupport.chat.callback;

public interface BlackPromptClickListener {
    //点击黑名单授权提示
    void blackPromptClick();
    //点击举报提示
    void reportPromptClick();
}
