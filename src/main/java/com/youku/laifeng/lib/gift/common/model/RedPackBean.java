/*
 * Holds a red packet's values as public mutable fields, is Serializable for Java serialization,
 * and has a toString that lists every field for logging.
 */
package com.youku.laifeng.lib.gift.common.model;

import java.io.Serializable;

public class RedPackBean implements Serializable {

    public long id;
    public String name;
    public long coin;
    public long copies;
    public int allocType;
    public String sIcon;
    public String mIcon;
    public String bIcon;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes so that empty values stay visible, and a null
        // field prints as 'null'.
        final StringBuilder sb = new StringBuilder("RedPackBean{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", coin=").append(coin);
        sb.append(", copies=").append(copies);
        sb.append(", allocType=").append(allocType);
        sb.append(", sIcon='").append(sIcon).append('\'');
        sb.append(", mIcon='").append(mIcon).append('\'');
        sb.append(", bIcon='").append(bIcon).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
