/*
 * Shared user card names: the strings serve as key names, and the ints are style and role codes.
 */
package com.youku.crazytogether.app.modules.usercard.constant;

public class UserCardConstant {
    public static final String CARD_STYLE = "card_style";
    public static final String CARD_INFO = "card_info";
    public static final String ROOM_ID = "room_id";
    public static final String STAR_INDEX = "star_index";
    /**
     * Style and role codes reuse the values 0 and 1, so the key they come with decides their
     * meaning.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_MULTI = 1;
    public static final int USER_CARD_ROLE_NORMAL = 0;//普通用户
    public static final int USER_CARD_ROLE_ANCHOR = 1;//主播
    public static final int USER_CARD_ROLE_SUPER = 2;//其他类型,比如超管

}
