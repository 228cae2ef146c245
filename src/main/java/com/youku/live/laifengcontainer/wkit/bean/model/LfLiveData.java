package com.youku.live.laifengcontainer.wkit.bean.model;

import java.io.Serializable;

public class LfLiveData implements Serializable {

    public String upUrl;
    public String upT;
    public String format;
    public String r;
    public String ln;
    public String uid;
}
