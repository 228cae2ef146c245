/*
 * Builds an item view with createView and binds one position's data through UpdateUI.
 */
package com.youku.crazytogether.app.widgets.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
