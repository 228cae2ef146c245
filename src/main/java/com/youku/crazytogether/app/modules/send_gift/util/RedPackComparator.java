package com.youku.crazytogether.app.modules.send_gift.util;

import com.youku.crazytogether.app.modules.send_gift.bean.RedPackBean;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the parsed red packets by their coin value, the cheapest first.
 */
class RedPackComparator implements Comparator<Map.Entry<String, RedPackBean>> {

    RedPackComparator(ParseGiftDataUtil util) {
    }

    @Override
    public int compare(Map.Entry<String, RedPackBean> o1, Map.Entry<String, RedPackBean> o2) {
        return Long.compare(o1.getValue().coin, o2.getValue().coin);
    }
}
