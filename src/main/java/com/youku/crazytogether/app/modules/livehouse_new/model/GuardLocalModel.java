/*
 * Serializable user record with int id and level, and string coins, faceUrl and indexUrl; it has
 * the same fields as GuardWeekModel.
 */
package com.youku.crazytogether.app.modules.livehouse_new.model;

import java.io.Serializable;

public class GuardLocalModel implements Serializable {
    public int userId;
    public String nickName;
    public String faceUrl;
    public int userLevel;
    public String coins;
    public String indexUrl;
}
