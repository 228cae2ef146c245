package com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.b;

/**
 * An item of the settings list: its view type comes from the type factory.
 */
public interface b {
    int type(com.youku.laifeng.personalpage.personalsetting.mulitrecycleview.c.b factory);
}
