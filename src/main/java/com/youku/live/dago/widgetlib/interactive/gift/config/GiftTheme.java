package com.youku.live.dago.widgetlib.interactive.gift.config;

/** The colours of the gift board: the theme colour, its text colour and the send button's gradient. */
public class GiftTheme {
    public int themeColor;
    public int themeTextColor;
    public int btnGiantStartColor;
    public int btnGiantEndColor;
    public int btnGiantProgressBgColor;
}
