package com.youku.android.liveservice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The play control of a live: the qualities it can be played in.
 */
public class LivePlayControl implements Serializable {
    public List<Quality> qualities;

    /** The quality that plays first: the first one listed, or null when there is none. */
    public Quality getDefaultQuality() {
        return qualities == null || qualities.isEmpty() ? null : qualities.get(0);
    }
}
