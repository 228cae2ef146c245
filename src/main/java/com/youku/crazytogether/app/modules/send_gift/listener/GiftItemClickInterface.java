package com.youku.crazytogether.app.modules.send_gift.listener;

import android.view.View;
import android.widget.AdapterView;

import com.youku.crazytogether.app.modules.send_gift.adapter.GiftGridAdapter;

/**
 * A tap on a gift of one of the panel's grids; the host screen implements it.
 */
public interface GiftItemClickInterface {

    void onGiftSelected(AdapterView<?> parent, View view, int position, long id, GiftGridAdapter adapter);
}
