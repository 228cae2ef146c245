/*
 * Wraps a follow-list entry with a public type tag and a nested MyAttention.
 */
package com.youku.laifeng.usercontent.model;

import java.io.Serializable;

public class MyPublicNumberAttention implements Serializable {
    public MyAttention myAttention;
    public int type;//1是关注用户列表，2是公众号的关注头像列表
}
