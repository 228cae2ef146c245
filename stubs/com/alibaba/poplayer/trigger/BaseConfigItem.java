// Stand-in for the PopLayer pop-up layer SDK (com.alibaba.poplayer, not served): one layer config.
package com.alibaba.poplayer.trigger;

public class BaseConfigItem {
    public String uuid;
}
