/*
 * Serializable holder for one fan: fansId, fansNickName, fansFurl, content and relation, all
 * strings.
 */
package com.youku.laifeng.messagesupport.model;

import java.io.Serializable;

public class Fans implements Serializable{


    public String fansId;

    public String fansNickName;

    public String fansFurl;

    public String content;

    public String relation;
}
