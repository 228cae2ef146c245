package com.youku.ykmediafilterengine.utils;

/**
 * The hand-gesture result that travels with an encoded video frame.
 */
public class YKMFEHandInfo {
}
