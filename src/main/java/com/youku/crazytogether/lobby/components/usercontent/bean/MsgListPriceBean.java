/*
 * Wraps a list of priced goods entries under the field picTxt.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import java.io.Serializable;
import java.util.List;

public class MsgListPriceBean implements Serializable {
    public List<MsgDetailPriceBean> picTxt;
}
