package com.youku.usercenter.passport.view;

import android.view.View;

/**
 * A third-party login icon of the small SNS row: its view id (0: none given), icon and action.
 */
public class SnsItem {
    public int id;
    public int icon;
    public View.OnClickListener onClickListener;
}
