/*
 * Serializable pair of a user id string and a user URL string.
 */
package com.youku.laifeng.nodekits.model;

import java.io.Serializable;

public class OnlineUser implements Serializable {
    public String userId;
    public String userUrl;
}
