/*
 * Holds one chat line made of a sender name, message text and a user id, and turns the name and
 * text into one colored CharSequence for display. The two-argument constructor stores an empty
 * user id. The no-argument constructor leaves every field null until the setters run.
 */
package com.garbeto.weexliveroom.module;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ChatModule {
    /**
     * Both spans are static, so the same two span objects go onto every string that getRealContent
     * builds. The name is drawn in partly transparent white and the content in opaque white.
     */
    private static final ForegroundColorSpan NAME_COLOR_SPAN = new ForegroundColorSpan(Color.parseColor("#99ffffff"));
    private static final ForegroundColorSpan CONTENT_COLOR_SPAN = new ForegroundColorSpan(Color.parseColor("#ffffff"));

    private CharSequence name;
    private CharSequence content;
    private String userId;

    public ChatModule() {
    }

    public ChatModule(CharSequence name, CharSequence content) {
        this(name, content, "");
    }

    public ChatModule(CharSequence name, CharSequence content, String userId) {
        this.name = name;
        this.content = content;
        this.userId = userId;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getContent() {
        return content;
    }

    public CharSequence getUserId() {
        return userId;
    }

    /**
     * Colors the name and the content over their full lengths, then joins them as name, one space,
     * content. For example, name "Ann" and content "hi" give "Ann hi", where indexes 0 to 2 are
     * name-colored, index 3 is an uncolored space and indexes 4 to 5 are content-colored.
     */
    public CharSequence getRealContent() {
        //处理颜色
        SpannableString userNameSpan = new SpannableString(getName());
        userNameSpan.setSpan(NAME_COLOR_SPAN, 0, userNameSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString contentDataSpan = new SpannableString(getContent());
        contentDataSpan.setSpan(CONTENT_COLOR_SPAN, 0, contentDataSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //处理间隔
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(userNameSpan).append(" ").append(contentDataSpan);
        return textBuilder;
    }
}
