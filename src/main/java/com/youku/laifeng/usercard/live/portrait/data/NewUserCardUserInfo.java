/*
 * Serializable holder of a user's card data under short field names, mostly longs plus a few
 * strings and lists. Its one method, toString, renders the fields as labelled text. The $ipChange
 * hook can take over that method.
 */
package com.youku.laifeng.usercard.live.portrait.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class NewUserCardUserInfo implements Serializable {
    private static transient IpChange $ipChange;

    public long gd;
    public long u;
    public String n;
    public String f;
    public long ag;
    public long il;

    public long isHost;
    public long l;
    public long ia;
    public String uc;
    public long al;
    public long r;
    public long iad;
    public String sg;
    public long ic;
    public long isa;

    public long im1;
    public long im2;

    public long ik;
    public long ika;
    public long ib;
    public long ibu;

    public long or;

    public long rs;
    public long tr;
    public long atn;
    /**
     * Lists print through List.toString, for example [1, 2], or as null when unset.
     */
    public List<Integer> oms;
    public long vi;
    public long bk;
    public long fs;
    public long dc;
    public long tt;
    public List<String> tgs;
    public String gn;
    public long tgf;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        // If the hook supports this key, its string is returned and none of the local
        // concatenation runs.
        if (AndroidInstantRuntime.support(change, "30885")) {
            return (String) change.ipc$dispatch("30885", new Object[]{this});
        } else {
            // The printed order differs from the declaration order: il comes after atn, and isa
            // after tgf. Match output by label, not by position; a null gn prints as gn='null'.
            return "NewUserCardUserInfo{" +
                    "gd=" + gd +
                    ", u=" + u +
                    ", n='" + n + '\'' +
                    ", f='" + f + '\'' +
                    ", ag=" + ag +
                    ", l=" + l +
                    ", ia=" + ia +
                    ", uc='" + uc + '\'' +
                    ", al=" + al +
                    ", r=" + r +
                    ", iad=" + iad +
                    ", sg='" + sg + '\'' +
                    ", ic=" + ic +
                    ", im1=" + im1 +
                    ", im2=" + im2 +
                    ", ik=" + ik +
                    ", ib=" + ib +
                    ", ibu=" + ibu +
                    ", ika=" + ika +
                    ", or=" + or +
                    ", rs=" + rs +
                    ", tr=" + tr +
                    ", atn=" + atn +
                    ", il=" + il +
                    ", oms=" + oms +
                    ", vi=" + vi +
                    ", bk=" + bk +
                    ", fs=" + fs +
                    ", dc=" + dc +
                    ", tt=" + tt +
                    ", tgf=" + tgf +
                    ", isa=" + isa +
                    ", tgs=" + tgs +
                    ", gn='" + gn + '\'' +
                    '}';
        }
    }
}
