/*
 * Serializable payload of the coins call; coins and coinTicket are kept as Strings, not numbers.
 */
package com.youku.live.dago.widgetlib.gift.api.other;

import java.io.Serializable;

public class UserCoinsModel implements Serializable {

    public String coins;

    public String coninsName;

    public String coinTicket;

    public boolean isFirstCharge;
}
