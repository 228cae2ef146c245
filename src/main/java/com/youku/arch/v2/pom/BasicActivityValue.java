/*
 * Activity-level value that adds the index templates' starting positions and a global context to
 * ActivityValue; both constructors only defer to the parent.
 */
package com.youku.arch.v2.pom;

import com.youku.arch.v2.core.ActivityValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.property.GlobeContext;

import java.util.List;

public class BasicActivityValue extends ActivityValue {
    /**
     * 所有index接口返回模版的初始位置
     * 例如返回的动态模版需要插到从0到如下集合的坐标的子集下
     */
    public List<Object> indexPositionResult;
    public GlobeContext globalContext;

    public BasicActivityValue() {
    }

    public BasicActivityValue(Node node) {
        super(node);
    }
}
