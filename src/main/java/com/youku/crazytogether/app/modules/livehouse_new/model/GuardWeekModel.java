/*
 * Serializable user record with the same fields as GuardLocalModel; coins is a string, so it needs
 * parsing before arithmetic.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class GuardWeekModel implements Serializable {
    public int userId;
    public String nickName;
    public String faceUrl;
    public int userLevel;
    public String coins;
    public String indexUrl;
}
