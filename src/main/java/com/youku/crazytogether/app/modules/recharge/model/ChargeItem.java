package com.youku.crazytogether.app.modules.recharge.model;

import java.io.Serializable;

/**
 * 充值档位项
 */
public class ChargeItem implements Serializable{
	// 档位
	public float rmb;
	// 金币数
	public int coins;

}
