/*
 * Serializable pairing of an int index with a title string.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.model;

import java.io.Serializable;

public class StreamTitle  implements Serializable {

    public int idx;
    public String title;
}
