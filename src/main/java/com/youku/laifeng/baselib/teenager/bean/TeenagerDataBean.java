package com.youku.laifeng.baselib.teenager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the list of teenager-mode feed items under result.
 */
public class TeenagerDataBean implements Serializable {
    public List<LocalAreaModel> result;
}
