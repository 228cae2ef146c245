package com.youku.laifeng.baseutil.utils;

/**
 * AnimationController under the name some callers use.
 */
public class ViewAnimator extends AnimationController {
}
