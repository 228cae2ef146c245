/*
 * Serializable container pairing one string field with a list of MicStreamInfo entries.
 */
package com.youku.laifeng.baselib.support.model.mic;

import java.io.Serializable;
import java.util.List;

public class MicStreamInfos implements Serializable {
    public String r;
    public List<MicStreamInfo> mics;
}
