/*
 * Serializable base holding a list type code and an optional nested MyAttention.
 */
package com.youku.crazytogether.app.modules.user.model;

import java.io.Serializable;

/**
 * 我的关注 ：公众号关注
 */
public class MyPublicNumberAttention implements Serializable {
    public int type;//推荐列表类型
    public MyAttention myAttention;
}
