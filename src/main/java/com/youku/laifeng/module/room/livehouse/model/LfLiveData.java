package com.youku.laifeng.module.room.livehouse.model;

import java.io.Serializable;

/**
 * Plain serializable holder. All fields are strings taken as given, with no checks.
 */
public class LfLiveData implements Serializable {
    public String ln;
    public String format;
    public String r;
    public String uid;
    public String upT;
    public String upUrl;


}
