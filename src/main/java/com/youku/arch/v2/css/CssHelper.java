package com.youku.arch.v2.css;

import com.youku.arch.v2.Item2;
import com.youku.css.binder.CssBinder;

/**
 * The css binder an item's view binds: its page's.
 */
public class CssHelper {

    public static CssBinder createCssBinder(Item2 item) {
        if (item == null || item.getPageContext() == null) {
            return null;
        }
        return item.getPageContext().getCssBinder();
    }
}
