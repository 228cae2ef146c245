/*
 * Wraps a single priced goods entry under picTxt; MsgPriceBean.Price holds it as userSetupGoods.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import java.io.Serializable;

public class MsgSetupPriceBean implements Serializable {
    public MsgDetailPriceBean picTxt;
}
