package com.youku.arch.control;

/**
 * A step run on a view holder (e.g. preparing its data before it is bound).
 */
public interface Control {

    void execute(Object target, Object extra);
}
