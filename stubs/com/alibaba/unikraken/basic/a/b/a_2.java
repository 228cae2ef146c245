// Stand-in for the Kraken SDK's event arguments (com.alibaba.unikraken, not served): the values an event
// carries to the page.
package com.alibaba.unikraken.basic.a.b;

import java.util.Map;

public class a_2 {
    private final Map<Object, Object> values;

    public a_2(Map<Object, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return String.valueOf(values);
    }
}
