/*
 * Serializable wrapper that carries a list of MsgTabUserInfo records.
 */
package com.youku.laifeng.im.model;

import java.io.Serializable;
import java.util.List;

public class MsgTabUserInfoArray implements Serializable {
    public List<MsgTabUserInfo> userInfoList;
}
