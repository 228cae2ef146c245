package com.youku.live.dago.widgetlib.ailproom.manager;

import java.io.Serializable;

/** A resource of the live room (a yell picture, a gift banner, ...) kept by its key. */
public class BaseInfoBean implements Serializable {
}
