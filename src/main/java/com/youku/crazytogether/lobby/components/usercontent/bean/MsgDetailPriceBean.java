/*
 * Holds one priced goods entry as four string fields: type, id, description and coin amount.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import java.io.Serializable;

public class MsgDetailPriceBean implements Serializable {
    public String goodsType;
    public String goodsId;
    public String goodsDesc;
    public String coins;
}
