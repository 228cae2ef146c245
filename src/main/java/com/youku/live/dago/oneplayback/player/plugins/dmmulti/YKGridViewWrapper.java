/*
 * Serializable response envelope. The top level holds api, version string v and a ret list, and
 * the inner Data holds a GridViewBean payload, a message and an int status.
 */
package com.youku.live.dago.oneplayback.player.plugins.dmmulti;

import com.youku.live.dago.oneplayback.bean.GridViewBean;

import java.io.Serializable;
import java.util.List;

public class YKGridViewWrapper implements Serializable {
    public String    api;

    public Data      data;

    public List<String> ret;

    public String    v;

    public static class Data implements Serializable {
        public GridViewBean data;

        public String msg;

        public int status;
    }
}
