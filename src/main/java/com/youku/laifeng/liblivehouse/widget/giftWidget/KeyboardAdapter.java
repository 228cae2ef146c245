package com.youku.laifeng.liblivehouse.widget.giftWidget;

import android.content.Context;

import com.youku.laifeng.lib.gift.panel.adapter.GiftKeyBoardAdapter;
import com.youku.laifeng.lib.gift.panel.bean.KeyBoardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The keypad of the oldest room's gift page (in no file; written from GiftActivity): lib/gift's gift keypad over
 * its twelve keys, 1 to 9, then a blank key, 0 and delete; the same keys in both orientations.
 */
public class KeyboardAdapter extends GiftKeyBoardAdapter {

    public KeyboardAdapter(Context context, boolean landscape) {
        super(context, keys());
    }

    private static List<KeyBoardBean> keys() {
        List<KeyBoardBean> keys = new ArrayList<KeyBoardBean>();
        for (int i = 1; i < 10; i++) {
            keys.add(new KeyBoardBean(String.valueOf(i), 0));
        }
        keys.add(new KeyBoardBean("", 1));
        keys.add(new KeyBoardBean("0", 0));
        keys.add(new KeyBoardBean("", 2));
        return keys;
    }
}
