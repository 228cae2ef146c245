// Stand-in for the Weex renderer (com.taobao.weex, not served): timings of one page render.
package com.taobao.weex.common;

public class WXPerformance {
}
